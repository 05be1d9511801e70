/*
 * Contract for types that expose a location string and a show operation.
 */
package com.meldelix.chess

interface Showable2 {
  val location: String
  fun show()
}
