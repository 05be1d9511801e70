/*
 * Class resolver that also exposes a source element.
 */
package com.meldelix.chess;

public interface SourceHolder extends ClassResolver {
    SourceElement getSource();
}
