/*
 * Opens a fixed help-page address by starting a view intent from the given activity, which must
 * not be null.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Zendesk {
    private final static String URL = "https://help.gamestudio.example/lang/game/?game_idx=213";


    public static void openZendesk(Activity mainActivity) {
        mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
    }
}
