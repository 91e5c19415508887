// Stand-in for BaseGameUtils, Google's Play Games sample helper (not served): starts a failed
// connection's resolution, or shows the message.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            result.startResolutionForResult(activity, requestCode);
            return true;
        }
        Toast.makeText(activity, fallbackErrorMessage, Toast.LENGTH_LONG).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, String errorDescription) {
        Toast.makeText(activity, errorDescription, Toast.LENGTH_LONG).show();
    }
}
