// Stand-in for Play Games Services v2's AchievementsClient: keeps what it is sent in the
// player's record below; its intent names the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final Set<String> unlocked = new HashSet<>();
    public static final Map<String, Integer> steps = new HashMap<>();

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public Task<Void> unlockImmediate(String id) {
        unlocked.add(id);
        return Tasks.forResult(null);
    }

    /** Steps only ever rise; answers whether this call raised them. */
    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        Integer before = steps.get(id);
        steps.put(id, Math.max(numSteps, before == null ? 0 : before));
        return Tasks.forResult(before == null || numSteps > before);
    }
}
