/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share.model;

import android.net.Uri;

/** The stand-in's dialogs complete whatever the content holds. */
public final class ShareLinkContent {
    public static final class Builder {
        public Builder setContentUrl(Uri value) {
            // The URL is dropped.
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
