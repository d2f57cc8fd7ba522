/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share.internal;

public final class LikeContent {
    private final String objectId;

    private LikeContent(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public static final class Builder {
        private String objectId;

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public LikeContent build() {
            return new LikeContent(objectId);
        }
    }
}
