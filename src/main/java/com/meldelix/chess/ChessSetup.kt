/*
 * Open, instantiable subclass of ChessSetupBase that adds no members of its own.
 */
package com.meldelix.chess

public open class ChessSetup : ChessSetupBase()
