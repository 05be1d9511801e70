package com.meldelix.chess;

/**
 * Holds int constants for named colors. All but one are compile-time constants, so other classes
 * keep the number they were compiled with. Changing a value here means rebuilding every class that
 * reads it.
 */
public final class ColorResources {
    public static final int abc_background_cache_hint_selector_material_dark = 2131689779;
    public static final int abc_background_cache_hint_selector_material_light = 2131689780;
    /**
     * This field gets no value in its declaration and is set in the static block, so it is not a
     * compile-time constant. Readers load it at run time and never inline it.
     */
    public static final int abc_input_method_navigation_guard;
    public static final int abc_primary_text_disable_only_material_dark = 2131689781;
    public static final int abc_primary_text_disable_only_material_light = 2131689782;
    public static final int abc_primary_text_material_dark = 2131689783;
    public static final int abc_primary_text_material_light = 2131689784;
    public static final int abc_search_url_text = 2131689785;
    public static final int abc_search_url_text_normal = 2131689473;
    public static final int abc_search_url_text_pressed = 2131689474;
    public static final int abc_search_url_text_selected = 2131689475;
    public static final int abc_secondary_text_material_dark = 2131689786;
    public static final int abc_secondary_text_material_light = 2131689787;
    public static final int accent_material_dark = 2131689476;
    public static final int accent_material_light = 2131689477;
    public static final int background_floating_material_dark = 2131689478;
    public static final int background_floating_material_light = 2131689479;
    public static final int background_material_dark = 2131689480;
    public static final int background_material_light = 2131689481;
    public static final int bright_foreground_disabled_material_dark = 2131689488;
    public static final int bright_foreground_disabled_material_light = 2131689489;
    public static final int bright_foreground_inverse_material_dark = 2131689490;
    public static final int bright_foreground_inverse_material_light = 2131689491;
    public static final int bright_foreground_material_dark = 2131689492;
    public static final int bright_foreground_material_light = 2131689493;
    public static final int button_material_dark = 2131689494;
    public static final int button_material_light = 2131689495;
    public static final int dim_foreground_disabled_material_dark = 2131689559;
    public static final int dim_foreground_disabled_material_light = 2131689560;
    public static final int dim_foreground_material_dark = 2131689561;
    public static final int dim_foreground_material_light = 2131689562;
    public static final int highlighted_text_material_dark = 2131689634;
    public static final int highlighted_text_material_light = 2131689635;
    public static final int hint_foreground_material_dark = 2131689636;
    public static final int hint_foreground_material_light = 2131689637;
    public static final int link_text_material_dark = 2131689660;
    public static final int link_text_material_light = 2131689661;
    public static final int material_blue_grey_800 = 2131689669;
    public static final int material_blue_grey_900 = 2131689670;
    public static final int material_blue_grey_950 = 2131689671;
    public static final int material_deep_teal_200 = 2131689672;
    public static final int material_deep_teal_500 = 2131689673;
    public static final int primary_dark_material_dark = 2131689699;
    public static final int primary_dark_material_light = 2131689700;
    public static final int primary_material_dark = 2131689701;
    public static final int primary_material_light = 2131689702;
    public static final int primary_text_default_material_dark = 2131689703;
    public static final int primary_text_default_material_light = 2131689704;
    public static final int primary_text_disabled_material_dark = 2131689705;
    public static final int primary_text_disabled_material_light = 2131689706;
    public static final int ripple_material_dark = 2131689714;
    public static final int ripple_material_light = 2131689715;
    public static final int secondary_text_default_material_dark = 2131689716;
    public static final int secondary_text_default_material_light = 2131689717;
    public static final int secondary_text_disabled_material_dark = 2131689718;
    public static final int secondary_text_disabled_material_light = 2131689719;
    public static final int switch_thumb_disabled_material_dark = 2131689741;
    public static final int switch_thumb_disabled_material_light = 2131689742;
    public static final int switch_thumb_material_dark = 2131689803;
    public static final int switch_thumb_material_light = 2131689804;
    public static final int switch_thumb_normal_material_dark = 2131689743;
    public static final int switch_thumb_normal_material_light = 2131689744;

    static {
        // Runs once, when the class is initialized. The first read from any class triggers that
        // initialization, so no reader sees the field unset.
        abc_input_method_navigation_guard = 2131689472;
    }

    /**
     * Has no instance state; every field is static.
     */
    public ColorResources() {
    }
}
