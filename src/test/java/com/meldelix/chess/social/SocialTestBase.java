package com.meldelix.chess.social;

import com.meldelix.chess.Opponent;
import com.meldelix.chess.AppTestBase;

/** Signs Ann in through the app as the login screen does; other players live only on the stand-in. */
abstract class SocialTestBase extends AppTestBase {

    protected void signInAnn() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
    }
}
