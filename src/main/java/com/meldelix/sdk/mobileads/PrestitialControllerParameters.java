package com.meldelix.sdk.mobileads;

public class PrestitialControllerParameters extends InterstitialControllerParameters {
}
