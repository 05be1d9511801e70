/*
 * Singleton that exposes the fixed version 1.7.0, callable statically from Java.
 */
package com.meldelix.chess

object VersionHolder {
  @JvmStatic
  fun getVersion(): Version = Version(1, 7, 0)
}
