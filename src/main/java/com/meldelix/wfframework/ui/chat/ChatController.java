package com.meldelix.wfframework.ui.chat;

/**
 * The chat controller the fragment factory makes. The chat screen (ChatFragment) does its own
 * work and asks nothing of it, so it has no members of its own.
 */
public class ChatController {
}
