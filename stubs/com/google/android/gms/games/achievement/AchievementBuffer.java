/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class AchievementBuffer extends AbstractDataBuffer<Achievement> {
    AchievementBuffer(List<Achievement> achievements) {
        super(achievements);
    }
}
