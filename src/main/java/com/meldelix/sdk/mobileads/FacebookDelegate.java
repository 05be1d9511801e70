package com.meldelix.sdk.mobileads;

public interface FacebookDelegate {
}
