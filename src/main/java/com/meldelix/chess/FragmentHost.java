package com.meldelix.chess;

/** Marker interface for activities hosting a BaseDialogFragment. */
public interface FragmentHost
{
}
