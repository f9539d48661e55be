/*
 * Static helpers with no state: a connectivity check and a link to the developer's listing.
 * moreApps first tries the store app's scheme, a search by publisher name, and only when no
 * activity accepts that does it open the developer page on the web.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Helper {
    /** The developer's name on the store; a placeholder until the app is published. */
    private static final String DEVELOPER = "Ghost Detector Prank";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no connection, and isConnected also rules out a connection
        // that is still being set up.
        return info != null && info.isConnected();
    }

    /** Opens the developer's page in the store app, or on the web where no store app takes it. */
    public static void moreApps(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + DEVELOPER)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, so if nothing takes the web link either,
            // this second call throws to the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + DEVELOPER)));
        }
    }
}
