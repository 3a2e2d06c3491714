// Stand-in for RongCloud IMLib's Conversation model (SDK not served): the conversation types; a
// type's name is its lower-case constant name, as used in rong:// URIs.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
