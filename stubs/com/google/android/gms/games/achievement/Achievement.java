/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.games.achievement;

/** An achievement of the game with the player's progress on it. */
public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    final String id;
    private final String name;
    private final String description;
    final int type;
    final int totalSteps;
    private final long xpValue;
    int state;
    int currentSteps;
    long lastUpdated;

    public Achievement(String id, String name, String description, int type, int totalSteps, long xpValue, int state) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.totalSteps = totalSteps;
        this.xpValue = xpValue;
        this.state = state;
    }

    public String getAchievementId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdated;
    }

    /** The stand-in holds no images. */
    public String getRevealedImageUrl() {
        return null;
    }

    public String getUnlockedImageUrl() {
        return null;
    }

    public long getXpValue() {
        return xpValue;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * Gives plain digits, so 1500 steps read "1500"; Play services formats these two values for
     * the user's locale.
     */
    public String getFormattedCurrentSteps() {
        return String.valueOf(currentSteps);
    }

    public String getFormattedTotalSteps() {
        return String.valueOf(totalSteps);
    }
}
