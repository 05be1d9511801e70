package com.meldelix.chess.game;

import java.util.concurrent.atomic.AtomicReference;



import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

/** Signs a guest in through the app (as the login screen does) and creates games through the app's managers. */
abstract class GameTestBase extends AppTestBase {


    protected WFUser login() throws Exception {
        AtomicReference<Object> u = new AtomicReference<>();
        ServiceRegistry.getUserCenter().loginAsGuest(callback(u));
        waitFor(() -> u.get() != null);
        return as(WFUser.class, u.get());
    }

    protected WFGame gameAgainst(long opponentId) throws Exception {
        AtomicReference<Object> g = new AtomicReference<>();
        ServiceRegistry.getGameManager().createGameOfType(opponentId, callback(g), WFGame.WFGameCreationType.UserName);
        waitFor(() -> g.get() != null);
        return as(WFGame.class, g.get());
    }

    static <T> T as(Class<T> type, Object o) {
        if (!type.isInstance(o)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + o);
        }
        return type.cast(o);
    }

    private static <T> ResultCallback<T> callback(AtomicReference<Object> box) {
        return new ResultCallback<T>() {
            public void onComplete(T r) { box.set(r); }
            public void onError(ServiceErrorCode c, String m) { box.set("ERR " + c + " " + m); }
        };
    }
}
