// Stand-in for Play Games' LeaderboardsClient (Play Games is not served here): keeps each player's best
// score per leaderboard in the app's preferences, the smaller score being the better one, as for
// times, and answers from them. Its leaderboard screen is LeaderboardActivity.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    private final Activity activity;
    private final GoogleSignInAccount account;

    LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    /**
     * The best score of every player kept for the leaderboard.
     */
    static List<Long> getScores(Context context, String leaderboardId) {
        List<Long> scores = new ArrayList<>();
        for (Map.Entry<String, ?> entry : getPreferences(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(leaderboardId + "/")) {
                scores.add((Long) entry.getValue());
            }
        }
        return scores;
    }

    private String getKey(String leaderboardId) {
        return leaderboardId + "/" + account.getId();
    }

    /**
     * The player's best score and its rank; the data holds null when the player has no score.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        SharedPreferences preferences = getPreferences(activity);
        if (!preferences.contains(getKey(leaderboardId))) {
            return Tasks.forResult(new AnnotatedData<LeaderboardScore>(null));
        }
        long score = preferences.getLong(getKey(leaderboardId), 0);
        long rank = 1;
        for (long other : getScores(activity, leaderboardId)) {
            if (other < score) {
                rank++;
            }
        }
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScore(rank, score)));
    }

    public void submitScore(String leaderboardId, long score) {
        SharedPreferences preferences = getPreferences(activity);
        String key = getKey(leaderboardId);
        if (!preferences.contains(key) || score < preferences.getLong(key, 0)) {
            preferences.edit().putLong(key, score).apply();
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(activity, LeaderboardActivity.class)
                .putExtra(LeaderboardActivity.LEADERBOARD_ID, leaderboardId));
    }
}
