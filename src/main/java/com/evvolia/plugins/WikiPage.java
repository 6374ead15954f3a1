/*
 * Returns a view intent for a fixed web address, and leaves starting it to the caller.
 */
package com.evvolia.plugins;

import android.content.Intent;
import android.net.Uri;

public class WikiPage {
      private final static String URL = "https://en.wikipedia.org";

      public static Intent openWiki() {
          return new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
      }
}
