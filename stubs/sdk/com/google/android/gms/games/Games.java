// Stand-in for Play Games services (a sign-in service is not rebuilt): scores, unlocks and
// increments are kept in memory by id and logged; the dashboards are Intents for the Play Games
// screens.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Games {
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();
    public static final AchievementsClient Achievements = new AchievementsClient();
    public static final EventsClient Events = new EventsClient();

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    private static Intent screen(String name) {
        return new Intent("com.google.android.gms.games.SHOW").putExtra("screen", name);
    }

    private static void add(Map<String, Long> counts, String kind, String id, long value) {
        counts.merge(id, value, Long::sum);
        Log.i("PlayGames", kind + " " + id + " +" + value + " = " + counts.get(id));
    }

    public static class LeaderboardsClient {
        public final Map<String, Long> scores = new HashMap<>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return screen("leaderboard:" + leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return screen("leaderboards");
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Keeps the larger score for each id whatever the board's order, where Play Games also
            // has boards on which a lower score ranks higher.
            scores.merge(leaderboardId, score, Math::max);
            Log.i("PlayGames", "score " + leaderboardId + " " + score);
        }
    }

    public static class AchievementsClient {
        public final Set<String> unlocked = new HashSet<>();
        public final Map<String, Long> steps = new HashMap<>();

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return screen("achievements");
        }

        public void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
            Log.i("PlayGames", "unlock " + achievementId);
        }

        public void increment(GoogleApiClient client, String achievementId, int numSteps) {
            // Steps add up with no cap and never unlock the achievement, unlike Play Games, which
            // unlocks it on reaching its total.
            add(steps, "achievement", achievementId, numSteps);
        }
    }

    public static class EventsClient {
        public final Map<String, Long> counts = new HashMap<>();

        public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
            add(counts, "event", eventId, incrementAmount);
        }
    }
}
