// Stand-in for Play Games Services v2's PlayGames: hands out the sign-in, achievement and
// leaderboard clients of the stand-in.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
