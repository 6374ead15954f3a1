/*
 * Static helpers over the Play Games v2 clients of a given activity. checkAuth and signIn both
 * pass their authentication task to answer, which stores the outcome in sSignedIn and then reports
 * it. isSignedIn reads that flag and signOut only clears it. The remaining methods hand out
 * achievement and leaderboard clients and ask for a server auth code.
 */
package com.evvolia.util;

import android.app.Activity;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

/**
 * Play Games v2 in the shape GooglePlayService uses. v2 has no sign-out call, so the signed-in
 * state is kept here.
 */
public class MxPlayGamesV2 {
    /**
     * Shared across activities, and written only by answer and signOut.
     */
    private static boolean sSignedIn = false;

    public interface SignInCallback {
        void onResult(boolean signedIn);
    }

    public interface ServerAccessCallback {
        /** serverAuthCode is null when the request failed; error then says why. */
        void onResult(String serverAuthCode, Exception error);
    }

    /** The silent check: answers whether the player is signed in already. */
    public static void checkAuth(Activity activity, SignInCallback callback) {
        answer(PlayGames.getGamesSignInClient(activity).isAuthenticated(), callback);
    }

    public static void signIn(Activity activity, SignInCallback callback) {
        answer(PlayGames.getGamesSignInClient(activity).signIn(), callback);
    }

    private static void answer(Task<AuthenticationResult> task, SignInCallback callback) {
        task.addOnCompleteListener(t -> {
            // The && short-circuits, so a failed task gives false without calling getResult, which
            // throws for a failed Task.
            sSignedIn = t.isSuccessful() && t.getResult().isAuthenticated();
            callback.onResult(sSignedIn);
        });
    }

    public static void signOut() {
        // Play Games itself stays signed in, so a later checkAuth can set the flag back to true.
        sSignedIn = false;
    }

    public static boolean isSignedIn() {
        return sSignedIn;
    }

    public static AchievementsClient achievements(Activity activity) {
        return PlayGames.getAchievementsClient(activity);
    }

    public static LeaderboardsClient leaderboards(Activity activity) {
        return PlayGames.getLeaderboardsClient(activity);
    }

    public static void requestServerAccess(Activity activity, String clientId, ServerAccessCallback callback) {
        // Passing false asks for a code without forcing a refresh token.
        PlayGames.getGamesSignInClient(activity).requestServerSideAccess(clientId, false)
                .addOnCompleteListener(t -> {
                    if (t.isSuccessful()) {
                        callback.onResult(t.getResult(), null);
                    } else {
                        callback.onResult(null, t.getException());
                    }
                });
    }
}
