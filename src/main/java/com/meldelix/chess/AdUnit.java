/*
 * Pairs an ad unit id with a numeric ad type (0 interstitial, 1 rewarded, 2 banner) and gives
 * instances value equality on both fields, so they can serve as map keys or set members.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class AdUnit {
    public final String unitId;
    public final int adType;

    public AdUnit(int adType, String unitId) {
        this.unitId = unitId;
        this.adType = adType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) {
            return false;
        }
        AdUnit adUnit = (AdUnit) obj;
        // Units are equal only when both the type and the id match, so the same id under two types
        // gives two distinct units.
        return adUnit.adType == adType && adUnit.unitId.equals(unitId);
    }

    @NonNull
    @Override
    public String toString() {
        // Any type other than 0, 1 or 2 yields an empty string, not the id.
        switch (adType) {
            case 0:
                return unitId + " (Interstitial)";
            case 1:
                return unitId + " (Rewarded)";
            case 2:
                return unitId + " (Banner)";
        }
        return "";
    }

    public String typeName() {
        switch (adType) {
            case 0:
                return "interstitial";
            case 1:
                return "rewarded";
            case 2:
                return "banner";
        }
        return "unknown";
    }

    @Override
    public int hashCode() {
        // Hashing the joined "type:id" string keeps this consistent with equals; for example, type
        // 1 with id "abc" hashes the string "1:abc".
        return (adType + ":" + unitId).hashCode();
    }
}
