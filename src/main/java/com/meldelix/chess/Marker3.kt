/*
 * Empty open class that declares no members, so subclasses may extend it.
 */
package com.meldelix.chess

internal open class Marker3
