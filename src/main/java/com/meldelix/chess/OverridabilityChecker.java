/*
 * Decides how two descriptors relate when they merge, judging only function descriptors that share
 * a name. Both expect yields OVERRIDABLE, neither yields UNKNOWN, and exactly one yields
 * INCOMPATIBLE.
 */
package com.meldelix.chess;

public final class OverridabilityChecker implements MergeResolver {
   @Override
   public MergeResult resolve(Descriptor superDescriptor, Descriptor subDescriptor, CacheKey cacheKey) {
      Intrinsics.checkNotNullParameter(superDescriptor, "superDescriptor");
      Intrinsics.checkNotNullParameter(subDescriptor, "subDescriptor");
      // Non-function descriptors on either side are left undecided.
      if (!(subDescriptor instanceof FunctionDescriptor) || !(superDescriptor instanceof FunctionDescriptor)) {
         return MergeResult.UNKNOWN;
      } else if (!Intrinsics.areEqual(((FunctionDescriptor)subDescriptor).getName(), ((FunctionDescriptor)superDescriptor).getName())) {
         return MergeResult.UNKNOWN;
      } else if (DescriptorUtils.isExpect((FunctionDescriptor)subDescriptor) && DescriptorUtils.isExpect((FunctionDescriptor)superDescriptor)) {
         return MergeResult.OVERRIDABLE;
      } else {
         // Reached only when at least one side is not expect, so INCOMPATIBLE means exactly one
         // side is expect.
         return !DescriptorUtils.isExpect((FunctionDescriptor)subDescriptor) && !DescriptorUtils.isExpect((FunctionDescriptor)superDescriptor) ? MergeResult.UNKNOWN : MergeResult.INCOMPATIBLE;
      }
   }

   @Override
   public ReportFilter getReportFilter() {
      // Always the same filter, whatever descriptors were resolved.
      return ReportFilter.BOTH;
   }
}
