/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    /** The advertising id that this device keeps. */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        // The main thread is allowed here, unlike in Play services.
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return DEVICE_ID;
        }
    }
}
