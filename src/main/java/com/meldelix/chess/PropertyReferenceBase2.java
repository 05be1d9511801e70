/*
 * A base for property references that compares by owner, name, signature and bound receiver. The
 * five-argument constructor passes bit 0 of flags to PropertyBase as a boolean. isConst and
 * isLateinit forward to the reflected property.
 */
package com.meldelix.chess;

public abstract class PropertyReferenceBase2 extends PropertyBase implements KProperty {
   public PropertyReferenceBase2() {
   }

   public PropertyReferenceBase2(Object receiver) {
      super(receiver);
   }

   public PropertyReferenceBase2(Object receiver, Class owner, String name, String signature, int flags) {
      // Only bit 0 counts: flags 3 gives true, and flags 2 gives false.
      super(receiver, owner, name, signature, (flags & 1) == 1);
   }

   @Override
   public KProperty getReflected() {
      return (KProperty)super.getReflected();
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         PropertyBase reference;
         if (other instanceof PropertyReferenceBase2) {
            reference = (PropertyReferenceBase2)other;
            // The bound receivers are compared with Intrinsics.b after the owner, name and
            // signature match.
            return this.getOwner().equals(reference.getOwner()) && this.getName().equals(reference.getName()) && this.getSignature().equals(reference.getSignature()) && Intrinsics.b(this.getBoundReceiver(), reference.getBoundReceiver());
         } else {
            if (other instanceof KProperty) {
               // Another KProperty implementation is compared against the result of compute, not
               // against this object.
               return other.equals(this.compute());
            } else {
               return false;
            }
         }
      }
   }

   @Override
   public int hashCode() {
      // The receiver is left out, which keeps the result consistent with equals, since equal
      // references share owner, name and signature. Each step multiplies by 31 before adding the
      // next hash.
      return (this.getOwner().hashCode() * 31 + this.getName().hashCode()) * 31 + this.getSignature().hashCode();
   }

   @Override
   public String toString() {
      KCallable callable = this.compute();
      // When compute returns this object, a fixed text naming the property is shown instead.
      return callable != this ? callable.toString() : ("property " + this.getName() + " (Kotlin reflection is not available)");
   }

   @Override
   public boolean isConst() {
      return this.getReflected().isConst();
   }

   @Override
   public boolean isLateinit() {
      return this.getReflected().isLateinit();
   }
}
