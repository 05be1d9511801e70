package com.meldelix.chess;

import android.provider.Settings;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.meldelix.wfframework.datamodel.WFUser;

import stubserver.GameServer;

/**
 * Runs a test in the app as the manifest starts it (ChessApplication), with the stand-in game
 * server on a free port: the app's own config path (WFApplication.loadConfig, then the remote
 * service's initialize, as DatabaseManager2.init does) points both services and the ads' service at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GameServer server;
    protected WFApplication app;

    @Before
    public void startServer() throws Exception {
        String data = serverData();
        server = GameServer.start(0, data == null ? null : java.nio.file.Paths.get(getClass().getResource(data).toURI()));
        app = WFApplication.getInstance();
        // the host's part: a device always has its id, which the device account is registered with
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Properties properties = new Properties();
        properties.setProperty("GWF_SERVER_ADDRESS", "127.0.0.1:" + server.getPort());
        properties.setProperty("ZAPI_SERVER_ADDRESS", "127.0.0.1:" + server.getPort());
        properties.setProperty("MOBILE_ADS_API_URL", "http://127.0.0.1:" + server.getPort() + "/");
        app.loadConfig(properties);
        ManagerLocator.getRemoteService().initialize(app, app.getGameType(), app.getGwfServerUrl(), app.getZapiServerUrl());
        // the analytics sender, which onCreate gave the game server's address (initAnalyticsManager)
        AnalyticsManager.getInstance().apiKey = app.getGwfServerUrl();
        ServerRequest.setSessionCookie(null);
    }

    /**
     * The app's singletons outlive a test in Robolectric's sandbox: the session, the database
     * instances, the caches, the user maps and the sync listeners are cleared so that the next test starts as a new
     * install (each new stand-in server numbers its users from the start again).
     */
    @After
    public void forgetSession() {
        ManagerLocator.getRemoteService().clearSession();
        // the next launch starts the server client again, as a new install's first launch does
        ManagerLocator.getRemoteService().started.set(false);
        ServerRequestTask.cachedSessionCookie = null;
        DatabaseManager.instances.clear();
        // the game screen is never finished here, so its finish() does not drop the game-over dialogs it parked
        GameOverDialogs.clearActivity(GameOverDialogs.activityRef.get());
        AppServices2.getUserCenter().userCache.clear();
        AppServices2.getUserCenter().blockedUserIds.clear();
        ManagerLocator.getGameManager().gameListeners.clear(); // the lists of a test that never pauses them
        try {
            java.lang.reflect.Field f = UserManager.class.getDeclaredField("usersById");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(ManagerLocator.getUserManager())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's data file (a test resource, e.g. "/serverdata/clubs.json"), or null for none. */
    protected String serverData() {
        return null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A callback that puts its result ("done" for none), or its error code, in box[0]. */
    protected static <T> ResultCallback<T> into(Object[] box) {
        return new ResultCallback<T>() {
            @Override
            public void onComplete(T result) {
                box[0] = result == null ? "done" : result;
            }

            @Override
            public void onError(ServiceErrorCode code, String message) {
                box[0] = code;
            }
        };
    }

    /** A request callback that puts its result ("done" for none), or its error, in box[0]. */
    protected static <T> RequestCallback<T> request(Object[] box) {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(int code, T result) {
                box[0] = result == null ? "done" : result;
            }

            @Override
            public void onFailure(int code, ApiError error, String message) {
                box[0] = error;
            }

            @Override
            public void onProgress(int a, int b, int c, boolean d, boolean e, T result) {
            }
        };
    }

    /** True when the view, or a view inside it, is a TextView showing the text. */
    protected static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the call and returns what its callback put in box[0]: the result, or the error. */
    protected static Object await(java.util.function.Consumer<Object[]> call) throws InterruptedException {
        Object[] box = new Object[1];
        call.accept(box);
        waitFor(() -> box[0] != null);
        return box[0];
    }

    /** Signs in by email and password as the login screen does; the signed-in user. */
    protected WFUser signIn(String email, String password) throws InterruptedException {
        Object[] box = new Object[1];
        AppServices2.getUserCenter().loginWithEmailAndPassword(email, password, into(box));
        waitFor(() -> box[0] != null);
        return (WFUser) box[0];
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
