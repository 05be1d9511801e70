package com.meldelix.chess.profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.googleplay.R;

/** The signed-in player's profile share variant (cwf_profile_share 2, from the stand-in's data file) on the stats tab. */
public class ProfileShareTest extends ProfileTestBase {

    @Override
    protected String serverData() {
        return "/serverdata/share.json";
    }

    @Test
    public void myProfileSharesAnOpaqueImageThroughItsDialog() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = startOnTheStatsTab();

        Shadows.shadowOf(app).clearNextStartedActivities();  // the first start's tutorial and permission prompt
        page.findViewById(R.id.profile_share_button).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.dialog_share_button).performClick();
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        assertEquals(255, Color.alpha(bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1)));
    }
}
