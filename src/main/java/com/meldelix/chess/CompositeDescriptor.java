/*
 * A descriptor element that combines several parent interfaces and also exposes its Declaration.
 */
package com.meldelix.chess;

public interface CompositeDescriptor extends DescriptorElement, dp0, ModifierOwner {
    Declaration getDeclaration();
}
