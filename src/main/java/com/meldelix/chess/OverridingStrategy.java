/*
 * Callbacks for reporting inheritance and override conflicts and fake overrides, plus a default
 * way to record which members a member overrides.
 */
package com.meldelix.chess;

import java.util.Collection;

public abstract class OverridingStrategy {
   public abstract void inheritanceConflict(Element2 first, Element2 second);

   public abstract void overrideConflict(Element2 first, Element2 second);

   /**
    * Default implementation checks both arguments for null, then hands the collection to the
    * member to keep; subclasses may override it.
    */
   public void setOverriddenDescriptors(Element2 member, Collection<? extends Element2> overridden) {
      Intrinsics.checkNotNullParameter(member, "member");
      Intrinsics.checkNotNullParameter(overridden, "overridden");
      member.setOverriddenDescriptors(overridden);
   }

   public abstract void fakeOverride(Element2 member);
}
