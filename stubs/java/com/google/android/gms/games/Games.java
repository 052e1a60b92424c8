// Stand-in for Google Play Games: a connected client is a signed-in player; leaderboards open an intent of their own and keep best scores in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.extra.LEADERBOARD_ID";

    public static final Api<Void> API = new Api<>();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private static final Map<String, Long> BEST_SCORES = new HashMap<>();

    private Games() {
    }

    public static final class Leaderboards {

        private Leaderboards() {
        }

        /** Carries no leaderboard id: the screen lists them all. */
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            checkSignedIn(client);
            return new Intent(ACTION_SHOW_LEADERBOARD);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkSignedIn(client);
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public static void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
            checkSignedIn(client);
            synchronized (BEST_SCORES) {
                Long best = BEST_SCORES.get(leaderboardId);
                if (best == null || score > best) {
                    BEST_SCORES.put(leaderboardId, score);
                }
            }
        }

        /** The player's best score on that leaderboard, or null when none was submitted. */
        public static Long getBestScore(String leaderboardId) {
            synchronized (BEST_SCORES) {
                return BEST_SCORES.get(leaderboardId);
            }
        }

        private static void checkSignedIn(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    }
}
