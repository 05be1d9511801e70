/*
 * Immutable value holding the wait before the next log request, with equality and hashing based
 * only on that value.
 */
package com.meldelix.chess;

public final class LogResponse extends BaseLogResponse
{
  public final long nextRequestWaitMillis;

  public LogResponse(long nextRequestWaitMillis)
  {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (o instanceof BaseLogResponse) {
      BaseLogResponse that = (BaseLogResponse) o;
      // Any BaseLogResponse with the same wait counts as equal, whatever its subclass.
      return this.nextRequestWaitMillis == that.getNextRequestWaitMillis();

    }
    return false;
  }

  @Override
  public int hashCode()
  {
    int h = 1000003;
    // Folds the high and low 32 bits into the constant seed.
    h ^= (int) ((nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis);
    return h;
  }

  @Override
  public String toString() {
    return "LogResponse{"
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

}
