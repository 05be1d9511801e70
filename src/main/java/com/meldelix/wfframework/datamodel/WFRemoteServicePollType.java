package com.meldelix.wfframework.datamodel;

/**
 * Why a sync poll is made; sent to the server as the poll_type header of the games poll.
 */
public enum WFRemoteServicePollType {
    EmptyDB,
    Timer,
    Load,
    Game
}
