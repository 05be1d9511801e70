package com.meldelix.chess.social;


import com.meldelix.chess.Opponent;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.RequestCallback;
import com.meldelix.chess.ApiError;

/** Signs Ann in through the app as the login screen does; other players live only on the stand-in. */
abstract class SocialTestBase extends AppTestBase {


    protected void signInAnn() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
    }

    /** Runs the call and returns what its callback got: the result, or the error code. */
    protected static Object await(java.util.function.Consumer<Object[]> call) throws InterruptedException {
        Object[] box = new Object[1];
        call.accept(box);
        waitFor(() -> box[0] != null);
        return box[0];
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
