package com.meldelix.chess;

import androidx.annotation.Nullable;

/**
 * Equality and hashing use only clientType and androidInfo, so two instances with the same pair
 * are interchangeable.
 */
public final class ClientInfo extends BaseClientInfo {

  @Nullable public final ClientType clientType;

  @Nullable public final AndroidClientInfo androidInfo;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BaseClientInfo can be equal to this, because the other side is read through its getters
    // rather than its fields.
    if (o instanceof BaseClientInfo) {
      BaseClientInfo that = (BaseClientInfo) o;
      return ((this.clientType == null) ? (that.getClientType() == null) : this.clientType.equals(that.getClientType())) && ((this.androidInfo == null) ? (that.getAndroidInfo() == null) : this.androidInfo.equals(that.getAndroidInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Null fields count as 0. With both null the result is 1000003 * 1000003, wrapped to int.
    int h = 1;
    h *= 1000003;
    h ^= (clientType == null) ? 0 : this.clientType.hashCode();
    h *= 1000003;
    h ^= (androidInfo == null) ? 0 : this.androidInfo.hashCode();
    return h;
  }

  public ClientInfo(@Nullable ClientType clientType, @Nullable AndroidClientInfo androidInfo) {
    this.clientType = clientType;
    this.androidInfo = androidInfo;
  }

  @Nullable
  @Override
  public AndroidClientInfo getAndroidInfo() {
    return androidInfo;
  }

  @Nullable
  @Override
  public ClientType getClientType() {
    return clientType;
  }

  @Override
  public String toString() {
    return "ClientInfo{" + "clientType=" + clientType + ", " + "androidClientInfo=" + androidInfo + "}";
  }

  public static final class Builder extends BaseClientInfo.Builder {

    public ClientType clientType;

    public AndroidClientInfo androidInfo;

    @Override
    public BaseClientInfo.Builder setClientType(@Nullable ClientType clientType) {
      this.clientType = clientType;
      return this;
    }

    @Override
    public BaseClientInfo.Builder setAndroidInfo(@Nullable AndroidClientInfo androidInfo) {
      this.androidInfo = androidInfo;
      return this;
    }

    /**
     * Each call makes a new ClientInfo, and either field may still be null.
     */
    @Override
    public BaseClientInfo build() {
      return new ClientInfo(clientType, androidInfo);
    }

  }

}
