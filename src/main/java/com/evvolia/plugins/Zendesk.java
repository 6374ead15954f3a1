package com.evvolia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class Zendesk {
    private final static String URL = "https://help.gamestudio.example/lang/game/?game_idx=213";


    /**
     * Unlike the page helpers, this starts the view intent itself, so it needs a live activity.
     */
    public static void openZendesk(Activity mainActivity) {
        Locale.getDefault().getLanguage();
        Uri address;
        address = Uri.parse(URL);

        Intent intent = new Intent(Intent.ACTION_VIEW, address);
        mainActivity.startActivity(intent);
    }
}
