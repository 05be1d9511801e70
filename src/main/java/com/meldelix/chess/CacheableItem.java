/*
 * Narrows the return type of the inherited s() to jc0.a of CacheableItem subtypes.
 */
package com.meldelix.chess;

public interface CacheableItem extends jc0 {
    @Override
    jc0.a<? extends CacheableItem> s();
}
