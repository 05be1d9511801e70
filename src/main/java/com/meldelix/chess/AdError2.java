/*
 * Builds ad load and show errors that carry an error code and always report the "GMA" domain. Each
 * static factory fills the base class's reason and format arguments from an ad unit's placement
 * and id, or from a bare message when no unit is at hand. Most factories pass the message twice:
 * once as the reason and again as the last format argument.
 */
package com.meldelix.chess;

/** Ad errors reported under the GMA domain. */
public class AdError2 extends BaseAdError {
    /**
     * The message names the placement. The arguments after the reason are placement, ad unit id,
     * then the same message again.
     */
    public static AdError2 createAdNotLoadedError(AdUnit2 adConfig) {
        String errorMsg = String.format("Cannot show ad that is not loaded for placement %s", adConfig
                .getPlacement());
        return new AdError2(
                AdErrorCode.AD_NOT_LOADED_ERROR,
                errorMsg,
                adConfig.getPlacement(),
                adConfig.getAdUnitId(),
                errorMsg);
    }

    public static AdError2 createQueryNotFoundError(AdUnit2 adConfig) {
        String errorMsg = String.format("Missing queryInfoMetadata for ad %s", adConfig.getPlacement());
        return new AdError2(
                AdErrorCode.QUERY_NOT_FOUND_ERROR,
                errorMsg,
                adConfig.getPlacement(),
                adConfig.getAdUnitId(),
                errorMsg);
    }

    public static AdError2 createInternalLoadError(AdUnit2 adConfig, String errorMsg) {
        return new AdError2(
                AdErrorCode.INTERNAL_LOAD_ERROR,
                errorMsg,
                adConfig.getPlacement(),
                adConfig.getAdUnitId(),
                errorMsg);
    }

    public static AdError2 createInternalShowError(AdUnit2 adConfig, String errorMsg) {
        return new AdError2(
                AdErrorCode.INTERNAL_SHOW_ERROR,
                errorMsg,
                adConfig.getPlacement(),
                adConfig.getAdUnitId(),
                errorMsg);
    }

    /**
     * There is no ad unit here, so the message is both the reason and the only format argument.
     */
    public static AdError2 createInternalSignalsError(String errorMsg) {
        return new AdError2(
                AdErrorCode.INTERNAL_SIGNALS_ERROR,
                errorMsg,
                errorMsg);
    }

    public static AdError2 createScarUnsupportedError(String errorMsg) {
        return new AdError2(
                AdErrorCode.SCAR_UNSUPPORTED,
                errorMsg);
    }

    /**
     * This one differs from the unit-based factories. Its arguments are ad unit id, the caller's
     * error code string, then the message, and there is no placement.
     */
    public static AdError2 createNoAdError(String adUnitId, String errorCodeString, String errorMsg) {
        return new AdError2(
                AdErrorCode.NO_AD_ERROR,
                errorMsg,
                adUnitId,
                errorCodeString,
                errorMsg);
    }

    /**
     * Passes a null reason, so only the error code and the format arguments reach the base class.
     */
    public AdError2(AdErrorCode errorCode, Object... args) {
        super(errorCode, null, args);
    }

    public AdError2(AdErrorCode errorCode, String reasonMsg, Object... args) {
        super(errorCode, reasonMsg, args);
    }

    @Override
    public String getDomain() {
        // The domain is fixed for every instance, whatever factory built it.
        return "GMA";
    }
}
