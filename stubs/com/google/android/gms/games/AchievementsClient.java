// Stand-in for Play Games Services v2's AchievementsClient: keeps what it is sent in the
// player's record below, and fails while the device has no network; its intent names the
// achievements screen.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final Set<String> unlocked = new HashSet<>();
    public static final Map<String, Integer> steps = new HashMap<>();
    private final Activity activity;

    AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    private boolean offline() {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public Task<Void> unlockImmediate(String id) {
        if (offline()) return Tasks.forException(new IOException("no network"));
        unlocked.add(id);
        return Tasks.forResult(null);
    }

    /** Steps only ever rise; answers whether this call raised them. */
    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        if (offline()) return Tasks.forException(new IOException("no network"));
        Integer before = steps.get(id);
        steps.put(id, Math.max(numSteps, before == null ? 0 : before));
        return Tasks.forResult(before == null || numSteps > before);
    }
}
