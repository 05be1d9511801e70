/*
 * Activity whose startActivityForResult override only delegates to the platform implementation.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;

class FacebookActivity extends Activity {
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
