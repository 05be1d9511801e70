package com.meldelix.chess.social;

import org.junit.After;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.DatabaseManager;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.RequestCallback;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServerRequestTask;
import com.meldelix.chess.ServiceErrorCode;

/** Signs Ann in through the app as the login screen does; other players live only on the stand-in. */
abstract class SocialTestBase extends AppTestBase {


    protected void signInAnn() throws Exception {
        Remote.signUp(server, "ann@example.com", "Ann");
        Object[] box = new Object[1];
        AppServices2.getUserCenter().loginWithEmailAndPassword("ann@example.com", Remote.PASSWORD, into(box));
        waitFor(() -> box[0] != null);
    }

    /** Runs the call and returns what its callback got: the result, or the error code. */
    protected static Object await(java.util.function.Consumer<Object[]> call) throws InterruptedException {
        Object[] box = new Object[1];
        call.accept(box);
        waitFor(() -> box[0] != null);
        return box[0];
    }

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
}
