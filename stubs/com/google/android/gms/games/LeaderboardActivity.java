// Stand-in for the leaderboard screen of Play Games (not here): lists the best scores kept on this
// device for the leaderboard asked for, read as times in milliseconds, the best first.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LeaderboardActivity extends Activity {
    static final String LEADERBOARD_ID = "leaderboard_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String leaderboardId = getIntent().getStringExtra(LEADERBOARD_ID);
        List<Long> scores = LeaderboardsClient.getScores(this, leaderboardId);
        Collections.sort(scores);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < scores.size(); i++) {
            long score = scores.get(i);
            text.append(String.format(Locale.US, "%d. %02d:%02d.%02d\n", i + 1, score / 60000, score / 1000 % 60, score % 1000 / 10));
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
