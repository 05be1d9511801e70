/*
 * Immutable value that pairs a dispatch status with the wait before the next request, exposes both
 * through the DispatchResult getters and compares by value.
 */
package com.meldelix.chess;

public final class BackendResponse extends DispatchResult {
   public final DispatchResult.Status status;
   public final long nextRequestWaitMillis;

   public BackendResponse(DispatchResult.Status status, long nextRequestWaitMillis) {
      // A null status is rejected here, so equals, hashCode and toString can use status without a
      // null check.
      if (status == null) {
         throw new NullPointerException("Null status");
      } else {
         this.status = status;
         this.nextRequestWaitMillis = nextRequestWaitMillis;
      }
   }

   @Override
   public boolean equals(Object o) {
      boolean result;
      if (o == this) {
         result = true;
      } else {
         check: {
            // Equality works against any DispatchResult, not only this class: another subclass
            // with the same status and the same retry delay compares equal.
            if (o instanceof DispatchResult) {
               DispatchResult other = (DispatchResult)o;
               if (this.status.equals(other.getStatus()) && this.nextRequestWaitMillis == other.getRetryDelayMillis()) {
                  result = true;
                  break check;
               }
            }

            result = false;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Status hash XOR 1000003, times 1000003, then XOR the delay with its high 32 bits folded
      // onto its low ones; with a delay of 0 the last term is 0, leaving (h ^ 1000003) * 1000003.
      return (this.status.hashCode() ^ 1000003) * 1000003 ^ (int)(this.nextRequestWaitMillis ^ this.nextRequestWaitMillis >>> 32);
   }

   @Override
   public long getRetryDelayMillis() {
      return this.nextRequestWaitMillis;
   }

   @Override
   public DispatchResult.Status getStatus() {
      return this.status;
   }

   @Override
   public String toString() {
      return "BackendResponse{status=" + this.status + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
   }
}
