package com.meldelix.chess.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

import com.meldelix.chess.YourTurnWidgetRemoteViewsFactory;
import com.meldelix.chess.app.ChessApplication;

/**
 * YourTurnWidgetService.java
 * <p/>
 * This class handles creation of the remoteviews factory. It provides the factory with the app
 * context and the intent.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YourTurnWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory gets the application context rather than this service, plus the intent that
        // onUpdate built with the widget id.
        return new YourTurnWidgetRemoteViewsFactory(ChessApplication.getChessApplication().getApplicationContext(), intent);
    }
}
