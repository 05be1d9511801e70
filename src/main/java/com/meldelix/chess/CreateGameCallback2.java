/*
 * Callback for creating a game from a ChatFragment. On success, the fragment's pending chat
 * message is sent to the new game's id through the chat manager. On failure, the creating-game
 * dialog is dismissed and the error text passed in is shown under the general error title.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class CreateGameCallback2 implements ServiceCallback
{
    final ChatFragment fragment;

    public CreateGameCallback2(ChatFragment frag)
    {
        fragment = frag;
    }

    @Override
    public void onComplete(Object object)
    {
        // The result object must be a WFGame, or the cast throws ClassCastException.
        onGameCreated((WFGame) object);
    }

    public void onGameCreated(WFGame game)
    {
        ManagerLocator.getChatManager().sendChatMessage(game.getGameId(), ChatFragment.getPendingChatMessage(fragment));
    }

    @Override
    public void onError(ErrorCode errorCode, String error)
    {
        fragment.dismissDialogOnUiThread(DialogKey.ChatFragment_CreatingGame.ordinal());
        fragment.showErrorDialog(fragment.getResourceText(StringIds.error_message_general_title), error);
    }
}
