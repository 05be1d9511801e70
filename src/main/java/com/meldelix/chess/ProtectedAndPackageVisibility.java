/*
 * Singleton visibility named protected_and_package, which reports the protected visibility as its
 * base.
 */
package com.meldelix.chess;

public final class ProtectedAndPackageVisibility extends AccessVisibility {

    public static final ProtectedAndPackageVisibility INSTANCE  = new ProtectedAndPackageVisibility();

    public ProtectedAndPackageVisibility() {
          super("protected_and_package", true);

      }

    @Override
      public AccessVisibility getBaseVisibility()  {

          return AccessVisibilities.Protected.INSTANCE;
      }

    @Override
      public Integer compareVisibility(AccessVisibility visibility) {

          RuntimeChecks.checkParameterNotNull(visibility, "visibility");

          // Returns 0 for itself and null for the incomparable visibility. Otherwise it returns 1
          // when AccessVisibilities reports the given visibility as more restrictive, and -1 when
          // it does not.
          if (RuntimeChecks.areEqual(this, visibility)) {

              return 0;
          }

          if (visibility == AccessVisibilities.Incomparable.INSTANCE) {

              return null;
          } else {

              return AccessVisibilities.INSTANCE.isMoreRestrictive(visibility) ? 1 : -1;
          }
      }

    @Override
    public String getInternalName() {

        return "protected/*protected and package*/";
    }
}
