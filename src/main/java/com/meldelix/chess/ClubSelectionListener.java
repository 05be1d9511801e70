/*
 * Callback through which the club list adapter reports a tapped club's name and id.
 */
package com.meldelix.chess;

public interface ClubSelectionListener {
    void onClubSelected(String clubName, long clubId);

}
