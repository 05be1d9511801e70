package com.meldelix.chess.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.UserManager;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Blocking and muting on the platform API through the app's managers, with the signed-in user's
 * session: block (UserCenter.blockUsers), the blocked-users screen's list and unblock
 * (UserManager.fetchFriends, unblockUsers), and the chat mute read back from the player's profile.
 */
public class BlockingTest extends ServerTestBase {

    private Opponent bob;
    private UserCenter users;
    private UserManager manager;

    @Before
    public void signInAnn() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        signIn("ann@example.com", Opponent.PASSWORD);
        users = ManagerLocator.getUserCenter();
        manager = ManagerLocator.getUserManager();
    }

    @Test
    public void blockThenUnblockAPlayer() throws Exception {
        List<Long> bobOnly = Collections.singletonList(bob.id);
        assertEquals(bobOnly, await(box -> users.blockUsers(bobOnly, response(box))));
        assertTrue(users.isBlockedUser(bob.id));

        // the blocked-users screen lists Bob, and its unblock takes him off the list
        List<?> listed = (List<?>) await(box -> manager.fetchFriends(request(box)));
        assertEquals("Bob", ((WFUser) listed.get(0)).getName());
        assertEquals("done", await(box -> manager.unblockUsers(bobOnly, request(box))));
        assertEquals(0, ((List<?>) await(box -> manager.fetchFriends(request(box)))).size());
        await(box -> users.fetchBlockedUsers(response(box)));
        assertFalse(users.isBlockedUser(bob.id));
    }

    @Test
    public void chatMuteIsReadBackFromTheProfile() throws Exception {
        List<Long> bobOnly = Collections.singletonList(bob.id);
        assertEquals("done", await(box -> users.muteChatUsers(bobOnly, response(box))));
        users.mutedChatUserIds.clear();
        users.fetchMutedChatUsers(null);
        waitFor(() -> users.isChatMuted(bob.id));
        assertTrue(users.isChatMuted(bob.id));
        // muting in chat is not blocking
        await(box -> users.fetchBlockedUsers(response(box)));
        assertFalse(users.isBlockedUser(bob.id));
    }
}
