package com.meldelix.sdk.mobileads;

public class RewardedControllerParameters extends InterstitialControllerParameters {
}
