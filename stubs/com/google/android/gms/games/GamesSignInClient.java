// Stand-in for Play Games Services v2's GamesSignInClient. The player's sign-in is kept in the
// app's preferences, as the Play Games app keeps it across launches: the silent check answers
// false until signIn, which always succeeds. The server code is derived from the client id and
// the app.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private final Activity activity;
    private final SharedPreferences prefs;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(prefs.getBoolean("signed_in", false)));
    }

    public Task<AuthenticationResult> signIn() {
        prefs.edit().putBoolean("signed_in", true).commit();
        return isAuthenticated();
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!prefs.getBoolean("signed_in", false)) {
            return Tasks.forException(new IllegalStateException("player not signed in"));
        }
        String player = activity.getPackageName();
        return Tasks.forResult("4/" + Integer.toHexString((serverClientId + "|" + player).hashCode()));
    }
}
