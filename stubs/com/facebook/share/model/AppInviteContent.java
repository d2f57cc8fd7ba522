/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share.model;

/** The stand-in's dialogs complete whatever the content holds. */
public final class AppInviteContent {
    public static final class Builder {
        public Builder setApplinkUrl(String value) {
            // The link is dropped.
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent();
        }
    }
}
