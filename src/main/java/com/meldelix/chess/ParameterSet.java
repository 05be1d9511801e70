/*
 * Holds an optional header ParameterInfo and its list of parameter ParameterInfo entries, with a
 * Kotlin-style constructor that fills in defaults.
 */
package com.meldelix.chess;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

/*
    Container for a header and its parameter details
 */
public final class ParameterSet {

    public final ParameterInfo header;

    public final List<ParameterInfo> parameters;

    public ParameterSet(ParameterInfo header, List<ParameterInfo> parametersInfo) {
        xm0.f(parametersInfo, "parametersInfo");
        this.header = header;
        this.parameters = parametersInfo;
    }

    public /*synthetic*/ ParameterSet(ParameterInfo header, List parametersInfo,
            int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces header with null, and bit 2 replaces the list with
        // CollectionUtil.emptyList().
        this((mask & 1) != 0 ? null : header, (mask & 2) != 0
                ? CollectionUtil.emptyList() : parametersInfo);
    }

    public ParameterSet() {
        // Mask 3 sets both bits, giving a null header and an empty parameter list.
        this(null, null, 3, null);
    }

    public final List<ParameterInfo> getParameters() {
        return this.parameters;
    }

    public final ParameterInfo getHeader() {
        return this.header;
    }
}
