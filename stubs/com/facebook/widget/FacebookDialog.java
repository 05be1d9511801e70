// Stand-in for the Facebook SDK (3.x): the native share dialog, which needs the Facebook app (not present here).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.UUID;

public class FacebookDialog {
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static class PendingCall {
        private final UUID callId = UUID.randomUUID();

        public UUID getCallId() {
            return callId;
        }
    }

    FacebookDialog() {
    }

    /** The native dialogs live in the Facebook app, which this build never has. */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        return new PendingCall();
    }

    public static class ShareDialogBuilder {
        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setFragment(Fragment fragment) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
