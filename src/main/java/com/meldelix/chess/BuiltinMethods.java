/*
 * Singleton, built once in the static block, that answers questions about function descriptors by
 * their signature, using the signature-keyed map and the removeAt entry held by BuiltinsBase.get.
 * getMappedClass returns null when a descriptor has no signature or when its signature has no
 * entry in the map.
 */
package com.meldelix.chess;

import java.util.Map;

public final class BuiltinMethods extends BuiltinsBase {
   public static final BuiltinMethods INSTANCE;

   public final MappedClass getMappedClass(CacheableItem functionDescriptor) {
      xm0.f(functionDescriptor, "functionDescriptor");
      Map<String, MappedClass> signatureMap = BuiltinsBase.get.getMappedClassesBySignature();
      String signature = DescriptorUtils.getSignature(functionDescriptor);
      if (signature == null) {
         return null;
      } else {
         return signatureMap.get(signature);
      }
   }

   public final boolean isSpecialBuiltin(CacheableItem functionDescriptor) {
      xm0.f(functionDescriptor, "functionDescriptor");
      // Both conditions must hold; the predicate given to findFirstOverridden is a
      // ContainsKeyCheck on this same descriptor, so it tests this descriptor's signature, not
      // that of the element it is handed.
      return DescriptorHelpers.isBuiltIn(functionDescriptor) && OverriddenUtils.findFirstOverridden(functionDescriptor, false, new ContainsKeyCheck(functionDescriptor), 1, null) != null;
   }


   public final boolean isRemoveAtFunction(CacheableItem descriptor) {
    xm0.f(descriptor, "<this>");
      String name = descriptor.getName().asString();
    if (!xm0.b(name, "removeAt")) {
      return false;
    } else {
      return xm0.b(DescriptorUtils.getSignature(descriptor),
        BuiltinsBase.get.getRemoveAtEntry().getSignature());
    }
  }

   static {
      BuiltinMethods instance = new BuiltinMethods();
      INSTANCE = instance;
   }
}
