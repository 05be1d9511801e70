package com.meldelix.chess.server;

import com.meldelix.chess.ApiError;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ResponseCallback2;

/** The older request generation's callback that puts its result ("done" for none), or its error, in box[0]. */
abstract class ServerTestBase extends AppTestBase {

    static <T> ResponseCallback2<T> response(Object[] box) {
        return new ResponseCallback2<T>() {
            @Override
            public void handleResult(int code, T result) {
                box[0] = result == null ? "done" : result;
            }

            @Override
            public void handleError(int code, ApiError error, String message) {
                box[0] = error;
            }

            @Override
            public void handleResponse(int a, int b, int c, boolean d, boolean e, T result) {
            }
        };
    }
}
