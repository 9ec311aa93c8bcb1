/** Stand-in for the Hyphenate IM SDK's checked exception. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        // Only a message; the SDK's exception also carries an error code.
        super(message);
    }
}
