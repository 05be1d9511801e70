package com.meldelix.chess.gamelist;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Before;

import com.meldelix.chess.ApiError;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ChessServerClient;
import com.meldelix.chess.GameManager;
import com.meldelix.chess.ResponseCallback2;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServerRequestTask;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * The player on this device signs in as a guest through the app's UserCenter; a second player
 * ("the other device") is a guest account made through the same server client, whose requests
 * run with its own session cookie.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class GameListTestBase extends AppTestBase {
    protected WFUser me;
    protected WFUser other;
    private String myCookie;
    private String otherCookie;

    @Before
    public void signIn() throws Exception {
        me = (WFUser) call(cb -> ServiceRegistry.getUserCenter().loginAsGuest(cb));
        myCookie = ServerRequestTask.cachedSessionCookie;
        other = (WFUser) raw(cb -> client().createGuestUser(app, cb, ThreadMode.BackgroundThreadCallbackToUI));
        otherCookie = ServerRequestTask.cachedSessionCookie;
        ServerRequestTask.cachedSessionCookie = myCookie;
    }

    protected static GameManager games() {
        return ServiceRegistry.getGameCenter();
    }

    protected static ChessServerClient client() {
        return ServiceRegistry.getRemoteService();
    }

    /** Runs a server-client call as the other player. */
    protected Object asOther(Consumer<ResponseCallback2> request) throws Exception {
        ServerRequestTask.cachedSessionCookie = otherCookie;
        try {
            return raw(request);
        } finally {
            ServerRequestTask.cachedSessionCookie = myCookie;
        }
    }

    protected static Map<String, List<WFGame>> sections() {
        return new ChessGameListFragment().partitionGames(games().getGames(), false);
    }

    /** Waits for a callback; the result, or "ERR <code>" on error. */
    protected static Object call(Consumer<ResultCallback> c) throws Exception {
        AtomicReference<Object> ref = new AtomicReference<>();
        c.accept(new ResultCallback() {
            public void onComplete(Object r) { ref.set(r == null ? "done" : r); }
            public void onError(ServiceErrorCode code, String m) { ref.set("ERR " + code); }
        });
        for (int i = 0; i < 4 && ref.get() == null; i++) {
            waitFor(() -> ref.get() != null); // a request may queue behind the sign-in's own polls
        }
        return ref.get();
    }

    protected static Object raw(Consumer<ResponseCallback2> c) throws Exception {
        AtomicReference<Object> ref = new AtomicReference<>();
        c.accept(new ResponseCallback2() {
            public void handleResult(int id, Object r) { ref.set(r == null ? "done" : r); }
            public void handleError(int id, ApiError e, String m) { ref.set("ERR " + e); }
        });
        for (int i = 0; i < 4 && ref.get() == null; i++) {
            waitFor(() -> ref.get() != null); // a request may queue behind the sign-in's own polls
        }
        return ref.get();
    }
}
