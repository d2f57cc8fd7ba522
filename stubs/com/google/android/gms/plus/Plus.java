/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class Account {
        /**
         * Ignores the client's state; Play services requires it to be connected.
         */
        public String getAccountName(GoogleApiClient client) {
            return GoogleApiClient.accountName;
        }
    }
}
