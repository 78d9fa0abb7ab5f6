// Stand-in for the Dropbox SDK's AuthActivity: sign-in is not rebuilt here. It holds the
// parameters that AuthSetup stores and starts the auth Intent it is given; no sign-in happens.
package com.dropbox.core.android;

import android.app.Activity;
import android.content.Intent;

import app.settings.AuthParams;

public class AuthActivity extends Activity {
    public static AuthParams sAuthParams;

    /** The state that the answer to the started Intent must carry. */
    public String expectedState;

    public static void a(AuthActivity activity, Intent intent, String state) {
        activity.expectedState = state;
        activity.startActivity(intent);
    }
}
