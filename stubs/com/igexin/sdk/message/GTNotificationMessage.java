/** Stand-in for Getui's notification message; the stand-in shows no push notifications. */
package com.igexin.sdk.message;

/**
 * Empty here; Getui's carries the notification's title and content.
 */
public class GTNotificationMessage {
}
