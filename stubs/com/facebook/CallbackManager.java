/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook;

/** The stand-in answers at once, so nothing waits on activity results here. */
public interface CallbackManager {
    final class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
