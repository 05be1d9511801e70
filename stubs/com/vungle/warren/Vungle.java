// Stand-in for the Vungle SDK: the consent values.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }
}
