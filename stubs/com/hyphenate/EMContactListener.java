/** Stand-in for the Hyphenate IM SDK's contact listener: told of each contact added for the signed-in user. */
package com.hyphenate;

public interface EMContactListener {

    void onContactAdded(String username);
}
