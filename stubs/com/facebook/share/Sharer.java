/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
