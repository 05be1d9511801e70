// Stand-in for Google Mobile Ads: a mediation adapter, which reports its own and its SDK's versions.
package com.google.android.gms.ads.mediation;

public abstract class Adapter {
    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();
}
