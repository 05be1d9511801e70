package com.meldelix.chess.clubs;

import com.google.gson.JsonObject;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ChessGuild;
import com.meldelix.chess.ClubManager;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.datamodel.WFUser;

/** Ann signs in as the login screen does; the clubs live on the stand-in's platform API. */
abstract class ClubsTestBase extends AppTestBase {

    protected WFUser ann;

    /** Signs Ann in and waits until the user store (which the club code reads) holds her. */
    protected void signInAnn() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        ann = signIn("ann@example.com", Opponent.PASSWORD);
        waitFor(() -> ManagerLocator.getUserManager().findCurrentUser() != null);
    }

    /** Joins the club as the club list's join button does; the callback's club, or its error code. */
    protected static Object join(String name) throws InterruptedException {
        return await(box -> ManagerLocator.getClubManager().joinClub(name, club(box)));
    }

    /** A club callback that puts the club, or its error code, in box[0]. */
    protected static ClubManager.ClubInfoCallback club(Object[] box) {
        return new ClubManager.ClubInfoCallback() {
            @Override
            public void onClubLoaded(ChessGuild club) {
                box[0] = club;
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response) {
                box[0] = errorCode;
            }
        };
    }

    protected static String clubsPath() {
        return "/guilds/v2/app/" + WFApplication.getInstance().getAppId();
    }

    /** The player founds an open, publicly listed club (the stand-in numbers clubs from 1). */
    protected static void createClub(Opponent founder, String name) throws Exception {
        founder.call("POST", clubsPath() + "/guild", "{\"name\":\"" + name + "\",\"inviteStatus\":\"OPEN\",\"meta\":{\"publicListing\":\"public\"}}");
    }
}
