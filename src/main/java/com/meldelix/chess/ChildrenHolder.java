package com.meldelix.chess;

import java.util.List;

/**
 * Composite descriptor element that exposes its child descriptors as a list.
 */
public interface ChildrenHolder extends CompositeDescriptor, ElementMarker {

    /**
     * Returns the children of this element.
     *
     * @return list of children
     */
    List<TypedDescriptor> getChildren();

}
