// Stand-in for the Facebook SDK (3.x): a web dialog (requests, feed); it shows nothing and answers as when the user cancels.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private OnCompleteListener listener;

    WebDialog(Context context) {
        super(context);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(null, new FacebookOperationCanceledException("User canceled"));
                }
            }
        });
    }

    private static class BuilderBase<B extends BuilderBase<B>> {
        private final Context context;
        private OnCompleteListener listener;

        BuilderBase(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public B setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return (B) this;
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(context);
            dialog.setOnCompleteListener(listener);
            return dialog;
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, parameters);
        }
    }

    public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, parameters);
        }
    }
}
