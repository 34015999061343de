// Stand-in for Google sign-in (Google Play services, which does the real work, is not here): the
// account signed in through SignInHubActivity is kept in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACCOUNT = "account";

    private GoogleSignIn() {
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody has signed in on this device.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = getPreferences(context).getString(ACCOUNT, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * Reads the result of the sign-in intent; it fails when the sign-in was cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(ACCOUNT) == null) {
            return Tasks.forException(new Exception("Sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(ACCOUNT)));
    }
}
