/*
 * Three package-private constants with no fields or methods: GRANTED, DENIED and NOT_FOUND.
 */
package com.lordenia.zy.thirteen.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
