/*
 * A Descriptor that also exposes an ordered list of child descriptors.
 */
package com.meldelix.chess;

import java.util.List;

public interface DescriptorWithChildren extends Descriptor {
    List<Descriptor> getChildren();
}
