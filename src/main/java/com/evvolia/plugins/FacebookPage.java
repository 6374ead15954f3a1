/*
 * Builds a view intent for a fixed social page address, and leaves starting it to the caller.
 */
package com.evvolia.plugins;

import android.content.Intent;
import android.net.Uri;

public class FacebookPage {
    private final static String URL = "https://social.example/gamestudioen";
    private final static String URL_kr = "https://social.example/gamestudio";

    public static Intent openFacebookPage() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
    }
}
