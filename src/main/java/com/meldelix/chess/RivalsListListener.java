package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.List;

/**
 * Receives at most the top three rivals, ordered by matches played.
 */
public interface RivalsListListener {
    public void onRivalsLoaded(List<WFUserStats> rivals);
}
