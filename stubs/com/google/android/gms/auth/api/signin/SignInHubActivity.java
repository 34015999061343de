// Stand-in for the sign-in screen of Google Play services (not here): signs the local player in at
// once, remembers it on the device and returns the account to the caller.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    static final String LOCAL_PLAYER = "local_player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn.getPreferences(this).edit().putString(GoogleSignIn.ACCOUNT, LOCAL_PLAYER).apply();
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.ACCOUNT, LOCAL_PLAYER));
        finish();
    }
}
