/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.games.multiplayer;

public interface Invitation {
}
