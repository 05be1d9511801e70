/*
 * Builder interface: withOptions returns a ChainableBuilder so calls can be chained, and
 * getBuilder exposes a MemberOwner.
 */
package com.meldelix.chess;

public interface ChainableBuilder extends EmptyMarkerInterface {

    ChainableBuilder withOptions(BuilderOptions options);

    MemberOwner getBuilder();
}
