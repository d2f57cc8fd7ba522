/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    /** The player's best score on each leaderboard, as it reached Play Games. */
    public final Map<String, Long> scores = new HashMap<String, Long>();

    public static final class SubmitScoreResult implements Result {
        private final Status status;

        SubmitScoreResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        submitScoreImmediate(client, leaderboardId, score, null);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
        submitScoreImmediate(client, leaderboardId, score, scoreTag);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        return submitScoreImmediate(client, leaderboardId, score, null);
    }

    public synchronized PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
        Long best = scores.get(leaderboardId);
        // Higher always counts as better and scoreTag is ignored, whereas a Play Games leaderboard
        // can rank lower scores first and keeps the tag.
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(new Status(0)));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
    }
}
