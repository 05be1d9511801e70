package com.meldelix.chess.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AppRequest;
import com.meldelix.chess.AppRequestsManager;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.gamescreen.GameScreenTestBase;

/** The gift inbox opened with a Facebook request link; the Facebook stand-in has no session, so the requests come back as none. */
public class GiftInboxTest extends GameScreenTestBase {

    @Test
    public void requestLinkWithoutASessionEndsInAnEmptyInbox() throws Exception {
        signInAsGuest();
        Intent link = new Intent(app, ActivityRegistry.getInstance().getGiftInboxActivity()).setData(Uri.parse("chess://launch?request_ids=12,34"));

        android.app.Activity inbox = Robolectric.buildActivity(ActivityRegistry.getInstance().getGiftInboxActivity(), link).setup().get();
        waitFor(() -> false);

        assertEquals("loading is over", View.INVISIBLE, inbox.findViewById(ViewIds2.gift_inbox_progress).getVisibility());
        assertEquals(0, ((ListView) inbox.findViewById(ViewIds2.gift_inbox_list)).getAdapter().getCount());
        assertFalse(inbox.isFinishing());
    }

    /** Twelve requests arrive at once: the ten newest are kept, as many as the pending cap allows. */
    @Test
    public void mergedRequestsStopAtThePendingCap() {
        AppRequestsManager requests = new AppRequestsManager();
        List<AppRequest> received = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            received.add(new AppRequest(String.valueOf(100 + i), "Your move! " + i, null, "7", "Bob", 1400000000L + i));
        }
        requests.mergeRequests(received);
        assertEquals(10, requests.getCount());
    }
}
