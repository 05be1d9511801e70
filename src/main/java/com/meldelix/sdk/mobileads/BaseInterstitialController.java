package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent;

/**
 * The states of a full-screen ad slot controller.
 */
public final class BaseInterstitialController {
    private BaseInterstitialController() {
    }

    public interface Interstitial {
        enum LoadState {
            IDLE("idle"),
            LOADING_AD("loading"),
            FAILED_TO_LOAD_AD("failed"),
            AD_READY("ready");

            private final String mJsonValue;

            LoadState(String jsonValue) {
                mJsonValue = jsonValue;
            }

            public String getJsonValue() {
                return mJsonValue;
            }
        }

        /**
         * WAITING_FOR_AD is a show asked for while the ad still loads.
         */
        enum DisplayState {
            IDLE,
            WAITING_FOR_AD,
            DISPLAYING_AD,
            DISPLAYED_AD;

            public AdEvent.DisplayState getEventState() {
                switch (this) {
                    case WAITING_FOR_AD:
                        return AdEvent.DisplayState.Waiting;
                    case DISPLAYING_AD:
                        return AdEvent.DisplayState.Opening;
                    case DISPLAYED_AD:
                        return AdEvent.DisplayState.Displayed;
                    default:
                        return AdEvent.DisplayState.Idle;
                }
            }
        }
    }
}
