/*
 * Login screen panels that ViewStateUpdater can show, plus HIDE_ALL.
 */
package com.meldelix.chess;

public enum LoginViewState
{
    OPTIONS, PASSWORD_GWF, DETAILS_GWF, GOOGLE_SELECT, GOOGLE_GWF_PASSWORD, HIDE_ALL;
}
