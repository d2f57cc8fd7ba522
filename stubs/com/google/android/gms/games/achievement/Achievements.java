/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class Achievements {
    private static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;

    /** The game's achievements as Play Games keeps them for the player; set by whoever runs the stand-in. */
    public final List<Achievement> definitions = new ArrayList<Achievement>();

    public static final class LoadAchievementsResult implements Result {
        private final AchievementBuffer achievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            this.achievements = achievements;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }
    }

    public static final class UpdateAchievementResult implements Result {
        private final Status status;
        private final String achievementId;

        UpdateAchievementResult(Status status, String achievementId) {
            this.status = status;
            this.achievementId = achievementId;
        }

        public String getAchievementId() {
            return achievementId;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /**
     * forceReload is ignored, and the status is always 0.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(definitions)));
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update(id, Achievement.STATE_UNLOCKED, 0, false);
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
        return update(id, Achievement.STATE_REVEALED, 0, false);
    }

    /**
     * Unlike Play services, which rejects step changes on a standard achievement, this stub and
     * setStepsImmediate apply them to any type and report status 0 for a known id.
     */
    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(id, Achievement.STATE_HIDDEN, numSteps, true);
    }

    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(id, Achievement.STATE_HIDDEN, numSteps, false);
    }

    /** Moves the state up to the given one (an incremental achievement unlocks at its total) and the steps forward. */
    private synchronized PendingResult<UpdateAchievementResult> update(String id, int state, int steps, boolean increment) {
        int code = STATUS_ACHIEVEMENT_UNKNOWN;
        for (Achievement achievement : definitions) {
            if (achievement.id.equals(id)) {
                code = 0;
                achievement.currentSteps = Math.min(achievement.totalSteps,
                        increment ? achievement.currentSteps + steps : Math.max(achievement.currentSteps, steps));
                boolean complete = achievement.type == Achievement.TYPE_INCREMENTAL && achievement.currentSteps >= achievement.totalSteps;
                achievement.state = Math.min(achievement.state, complete ? Achievement.STATE_UNLOCKED : state);
                achievement.lastUpdated = System.currentTimeMillis();
            }
        }
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult(new Status(code), id));
    }
}
