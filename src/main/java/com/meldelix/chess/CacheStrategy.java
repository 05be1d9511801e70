/*
 * Decides, for one HTTP request and an optionally stored response, whether to go to the network,
 * answer from the cache, or send a conditional request that revalidates the stored copy. Factory
 * reads the cached response's Date, Expires, Last-Modified, ETag and Age headers once, in its
 * constructor. computeFreshnessLifetime and computeCurrentAge turn those headers into
 * milliseconds, and createCandidate compares the two against the request's cache directives.
 * getCandidate wraps createCandidate and applies only-if-cached. The resulting CacheStrategy holds
 * the request to send, the response to use, both, or neither.
 */
package com.meldelix.chess;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A null request means no network call is planned, and a null response means no cached copy is
 * used; getCandidate returns both as null when only-if-cached forbids the network.
 */
public final class CacheStrategy {
  public final HttpRequest request;
  public final HttpResponse response;

  public CacheStrategy(HttpRequest request, HttpResponse response) {
    this.request = request;
    this.response = response;
  }

  /**
   * Status codes not listed in the switch make the response uncacheable, and so do 302 and 307
   * unless they carry Expires, max-age, public or private; 308 is always allowed through to the
   * no-store check.
   */
  public static boolean isCacheable(HttpResponse response, HttpRequest request) {
    switch(response.getCode()) {
      case 200:
      case 203:
      case 204:
      case 300:
      case 301:
      case 404:
      case 405:
      case 410:
      case 414:
      case 501:
        break;
      case 302:
      case 307:
        // Redirects are only cacheable with explicit freshness or visibility information.
        if (response.header("Expires") == null && response.getCacheControl().getMaxAgeSeconds() == -1
            && !response.getCacheControl().isPublic() && !response.getCacheControl().isPrivate()) {
          return false;
        }
        break;
      case 308:
        break;
      default:
        return false;
    }

    // A no-store directive on either the response or the request vetoes caching even for a listed
    // status code.
    return !response.getCacheControl().isNoStore() && !request.getCacheControl().isNoStore();
  }

  public static class Factory {
    public final long nowMillis;
    public final HttpRequest request;
    public final HttpResponse cachedResponse;
    public Date servedDate;
    public String servedDateString;
    public Date lastModified;
    public String lastModifiedString;
    public Date expires;
    public long requestSentAtMillis;
    public long responseReceivedAtMillis;
    public String etag;
    public int ageSeconds = -1;

    /**
     * With a null cachedResponse every parsed field keeps its default: null dates, times of 0 and
     * ageSeconds -1.
     */
    public Factory(long nowMillis, HttpRequest request, HttpResponse cachedResponse) {
      this.nowMillis = nowMillis;
      this.request = request;
      this.cachedResponse = cachedResponse;
      if (cachedResponse != null) {
        this.requestSentAtMillis = cachedResponse.getSentRequestAtMillis();
        this.responseReceivedAtMillis = cachedResponse.getReceivedResponseAtMillis();
        HttpHeaders headers = cachedResponse.getHeaders();
        int i = 0;

        // Headers are scanned in order, so if a header name repeats, the last value wins.
        for(int size = headers.size(); i < size; ++i) {
          String name = headers.name(i);
          String value = headers.value(i);
          if ("Date".equalsIgnoreCase(name)) {
            this.servedDate = HttpDateParser.parse(value);
            this.servedDateString = value;
          } else if ("Expires".equalsIgnoreCase(name)) {
            this.expires = HttpDateParser.parse(value);
          } else if ("Last-Modified".equalsIgnoreCase(name)) {
            this.lastModified = HttpDateParser.parse(value);
            this.lastModifiedString = value;
          } else if ("ETag".equalsIgnoreCase(name)) {
            this.etag = value;
          } else if ("Age".equalsIgnoreCase(name)) {
            // An Age value that fails to parse becomes -1, which the rest of the code treats as
            // absent.
            this.ageSeconds = ParseUtils.parseInt(value, -1);
          }
        }

      }
    }

    /**
     * Precedence is response max-age, then Expires, then the Last-Modified heuristic, then 0.
     * Example: Date at 10:00 and Last-Modified at 00:00 give a 10-hour span and a 1-hour lifetime.
     */
    public final long computeFreshnessLifetime() {
      CacheDirectives cacheControl = this.cachedResponse.getCacheControl();
      long lifetime;
      if (cacheControl.getMaxAgeSeconds() != -1) {
        lifetime = TimeUnit.SECONDS.toMillis((long)cacheControl.getMaxAgeSeconds());
      } else if (this.expires != null) {
        long servedMillis;
        if (this.servedDate != null) {
          servedMillis = this.servedDate.getTime();
        } else {
          servedMillis = this.responseReceivedAtMillis;
        }

        lifetime = this.expires.getTime() - servedMillis;
        if (lifetime <= 0L) {
          return 0L;
        }
      } else if (this.lastModified != null && this.cachedResponse.getRequest().getUrl().getQuery() == null) {
        long servedMillis;
        if (this.servedDate != null) {
          servedMillis = this.servedDate.getTime();
        } else {
          servedMillis = this.requestSentAtMillis;
        }

        lifetime = servedMillis - this.lastModified.getTime();
        if (lifetime <= 0L) {
          return 0L;
        }

        // Heuristic: a tenth of the time since the last modification.
        lifetime /= 10L;
      } else {
        lifetime = 0L;
      }

      return lifetime;
    }

    /**
     * Adds the larger of apparent age and Age header, the round trip, and time spent in cache.
     * Example: sent 1000, received 1500, Date 1200, Age 5 s, now 11500 gives 5000 + 500 + 10000 =
     * 15500 ms.
     */
    public final long computeCurrentAge() {
      long apparentAge = 0L;
      if (this.servedDate != null) {
        apparentAge = Math.max(0L, this.responseReceivedAtMillis - this.servedDate.getTime());
      }

      long receivedAge = apparentAge;
      if (this.ageSeconds != -1) {
        receivedAge = Math.max(apparentAge, TimeUnit.SECONDS.toMillis((long)this.ageSeconds));
      }

      return receivedAge + (this.responseReceivedAtMillis - this.requestSentAtMillis) + (this.nowMillis - this.responseReceivedAtMillis);
    }

    public CacheStrategy getCandidate() {
      CacheStrategy candidate = this.createCandidate();
      // If the candidate needs the network but the request allows only cached answers, neither a
      // request nor a response is returned.
      return candidate.request != null && this.request.getCacheControl().isOnlyIfCached() ? new CacheStrategy(null, null) : candidate;
    }

    /**
     * The early returns, in order, fall back to a plain network request: no cached copy, HTTPS
     * without a recorded handshake, an uncacheable copy, or a request that is no-cache or already
     * conditional.
     */
    public final CacheStrategy createCandidate() {
      if (this.cachedResponse == null) {
        return new CacheStrategy(this.request, null);
      } else if (this.request.isHttps() && this.cachedResponse.getHandshake() == null) {
        return new CacheStrategy(this.request, null);
      } else if (!CacheStrategy.isCacheable(this.cachedResponse, this.request)) {
        return new CacheStrategy(this.request, null);
      } else {
        CacheDirectives requestCaching = this.request.getCacheControl();
        if (!requestCaching.isNoCache() && !hasConditionalHeaders(this.request)) {
          CacheDirectives responseCaching = this.cachedResponse.getCacheControl();
          long ageMillis = this.computeCurrentAge();
          long freshnessLifetime = this.computeFreshnessLifetime();
          long freshMillis = freshnessLifetime;
          // A request max-age can only shorten the response's freshness, never lengthen it.
          if (requestCaching.getMaxAgeSeconds() != -1) {
            freshMillis = Math.min(freshnessLifetime, TimeUnit.SECONDS.toMillis((long)requestCaching.getMaxAgeSeconds()));
          }

          long minFreshMillis;
          if (requestCaching.getMinFreshSeconds() != -1) {
            minFreshMillis = TimeUnit.SECONDS.toMillis((long)requestCaching.getMinFreshSeconds());
          } else {
            minFreshMillis = 0L;
          }

          long maxStaleMillis = 0L;
          // must-revalidate on the response turns off the request's max-stale allowance.
          if (!responseCaching.isMustRevalidate() && requestCaching.getMaxStaleSeconds() != -1) {
            maxStaleMillis = TimeUnit.SECONDS.toMillis((long)requestCaching.getMaxStaleSeconds());
          }

          if (!responseCaching.isNoCache()) {
            long ageWithMinFresh = minFreshMillis + ageMillis;
            long freshWithMaxStale = maxStaleMillis + freshMillis;
            // Example: fresh 60000, age 50000, min-fresh 20000: 70000 < 60000 fails without
            // max-stale, but with a 30000 max-stale 70000 < 90000 passes, and 70000 >= 60000 adds
            // the stale warning.
            if (ageWithMinFresh < freshWithMaxStale) {
              HttpResponse.Builder builder = this.cachedResponse.newBuilder();
              if (ageWithMinFresh >= freshMillis) {
                builder.addHeader("Warning", "110 HttpURLConnection \"Response is stale\"");
              }

              // Older than one day with only a heuristic lifetime.
              if (ageMillis > 86400000L && this.hasNoExpiry()) {
                builder.addHeader("Warning", "113 HttpURLConnection \"Heuristic expiration\"");
              }

              HttpResponse staleResponse = builder.build();
              return new CacheStrategy(null, staleResponse);
            }
          }

          String conditionName;
          String conditionValue;
          // An ETag is preferred as validator, then the original Last-Modified string, then the
          // Date string.
          if (this.etag != null) {
            conditionName = "If-None-Match";
            conditionValue = this.etag;
          } else if (this.lastModified != null) {
            conditionName = "If-Modified-Since";
            conditionValue = this.lastModifiedString;
          } else {
            // With no validator at all, a conditional request cannot be built, so the request goes
            // out unchanged.
            if (this.servedDate == null) {
              return new CacheStrategy(this.request, null);
            }

            conditionName = "If-Modified-Since";
            conditionValue = this.servedDateString;
          }

          HttpHeaders.Builder conditionalHeaders = this.request.getHeaders().newBuilder();
          InternalBridge.instance.addLenientHeaderPair(conditionalHeaders, conditionName, conditionValue);
          HttpRequest conditionalRequest = this.request.newBuilder().headers(conditionalHeaders.build()).build();
          // Both fields are set: the request carries the validator and the cached response is kept
          // alongside it.
          return new CacheStrategy(conditionalRequest, this.cachedResponse);
        } else {
          return new CacheStrategy(this.request, null);
        }
      }
    }

    public static boolean hasConditionalHeaders(HttpRequest request) {
      return request.header("If-Modified-Since") != null || request.header("If-None-Match") != null;
    }

    /**
     * True when the response gave neither max-age nor Expires, so any freshness came from the
     * Last-Modified heuristic or is zero.
     */
    public final boolean hasNoExpiry() {
      return this.cachedResponse.getCacheControl().getMaxAgeSeconds() == -1 && this.expires == null;
    }
  }
}
