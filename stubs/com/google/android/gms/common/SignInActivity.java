// Stand-in for Google Play services (base): the sign-in screen that a connection failure resolves to. No account signs in here, so it answers as when the user cancels.
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
