/*
 * Predicate that ignores its Element2 argument and reports whether the stored descriptor's
 * signature is a key of the mapped-class map from BuiltinsBase.get.
 */
package com.meldelix.chess;

public final class ContainsKeyCheck extends aw0<Boolean> implements ExceptionHandler2<Element2, Boolean> {
   public final CacheableItem descriptor;

   public ContainsKeyCheck(CacheableItem descriptor) {
      super(1);
      this.descriptor = descriptor;
   }

   @Override
   public final Boolean invoke(Element2 item) {
      xm0.f(item, "it");
      return BuiltinsBase.get.getMappedClassesBySignature().containsKey(DescriptorUtils.getSignature(this.descriptor));
   }
}
