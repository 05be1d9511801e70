/*
 * Publishes int identifiers as public static final fields, with no methods and no instance state;
 * the class is final and declares no constructor, so the compiler's default public one is its only
 * constructor. Most fields get their value in their own declaration, which makes them constant
 * variables that the compiler inlines into readers. The other 38 are blank finals given their
 * values by the static block, so they are read through the class at run time and hold their values
 * only once class initialization has run that block.
 */
package com.meldelix.chess;

/**
 * Theme attribute resource ids.
 */
public final class ThemeAttributeIds
{

    /**
     * Runs once, when the class is first initialized, and is the only place the blank finals below
     * get a value. Java allows this block to assign a static field by its simple name before the
     * field's declaration, but reading one that way here would be a forward reference and would
     * not compile. Each blank final has to be assigned exactly once here: dropping or doubling an
     * assignment, or adding a blank final without one, is a compile error.
     */
    static
    {
        // Because this value is set in an initializer block rather than in the declaration, it is
        // not a compile-time constant. Callers load it from this class when they run, so editing a
        // number in this block reaches them after only this class is rebuilt, with no need to
        // recompile them.
        actionBarPopupTheme = 2130772124;
        actionBarSize = 2130772129;
        actionBarStyle = 2130772125;
        actionBarTabBarStyle = 2130772120;
        actionBarTabStyle = 2130772119;
        actionBarTabTextStyle = 2130772121;
        actionBarTheme = 2130772127;
        actionBarWidgetTheme = 2130772128;
        actionDropDownStyle = 2130772152;
        actionModePopupWindowStyle = 2130772146;
        actionModeStyle = 2130772134;
        actionOverflowButtonStyle = 2130772122;
        actionOverflowMenuStyle = 2130772123;
        alertDialogCenterButtons = 2130772198;
        alertDialogStyle = 2130772196;
        alertDialogTheme = 2130772199;
        autoCompleteTextViewStyle = 2130772204;
        buttonStyle = 2130772205;
        checkboxStyle = 2130772207;
        // Assignments follow the same name order as the declarations, one per blank final; their
        // order has no effect on the result, since no assignment reads another field.
        colorButtonNormal = 2130772194;
        colorControlActivated = 2130772192;
        colorControlHighlight = 2130772193;
        colorControlNormal = 2130772191;
        colorSwitchThumbNormal = 2130772195;
        dialogTheme = 2130772149;
        dropDownListViewStyle = 2130772180;
        editTextStyle = 2130772209;
        listPopupWindowStyle = 2130772181;
        panelMenuListTheme = 2130772186;
        popupMenuStyle = 2130772167;
        radioButtonStyle = 2130772210;
        ratingBarStyle = 2130772211;
        searchViewStyle = 2130772174;
        spinnerStyle = 2130772212;
        switchStyle = 2130772213;
        textColorSearchUrl = 2130772173;
        toolbarNavigationButtonStyle = 2130772166;
        // None of the fields set in this block can be used as a switch case label or as an
        // annotation element value, since both require a constant expression; a field that gets
        // its value in its own declaration can be used there.
        toolbarStyle = 2130772165;
    }

    /**
     * A field with its value in its declaration is a constant variable: the compiler copies the
     * number into each class that reads it, so a change here only reaches those readers once they
     * are recompiled, and a class compiled earlier keeps the old number.
     */
    public static final int actionBarDivider = 2130772130;
    public static final int actionBarItemBackground = 2130772131;
    /**
     * Declared with no value; like every other bare declaration in this list, it gets its one
     * value from the static block, so both places must change together when such a field is added,
     * renamed or removed.
     */
    public static final int actionBarPopupTheme;
    public static final int actionBarSize;
    /**
     * Declarations are sorted by name with blank finals interleaved among initialized fields, so
     * whether a field is inlined into callers is shown only by whether its declaration has an
     * initializer, not by where it sits.
     */
    public static final int actionBarSplitStyle = 2130772126;
    public static final int actionBarStyle;
    public static final int actionBarTabBarStyle;
    public static final int actionBarTabStyle;
    public static final int actionBarTabTextStyle;
    public static final int actionBarTheme;
    public static final int actionBarWidgetTheme;
    public static final int actionButtonStyle = 2130772156;
    public static final int actionDropDownStyle;
    public static final int actionLayout = 2130772047;
    public static final int actionMenuTextAppearance = 2130772132;
    public static final int actionMenuTextColor = 2130772133;
    public static final int actionModeBackground = 2130772136;
    public static final int actionModeCloseButtonStyle = 2130772135;
    public static final int actionModeCloseDrawable = 2130772138;
    public static final int actionModeCopyDrawable = 2130772140;
    public static final int actionModeCutDrawable = 2130772139;
    public static final int actionModeFindDrawable = 2130772144;
    public static final int actionModePasteDrawable = 2130772141;
    public static final int actionModePopupWindowStyle;
    public static final int actionModeSelectAllDrawable = 2130772142;
    public static final int actionModeShareDrawable = 2130772143;
    public static final int actionModeSplitBackground = 2130772137;
    public static final int actionModeStyle;
    public static final int actionModeWebSearchDrawable = 2130772145;
    public static final int actionOverflowButtonStyle;
    public static final int actionOverflowMenuStyle;
    public static final int actionProviderClass = 2130772049;
    public static final int actionViewClass = 2130772048;
    public static final int activityChooserViewStyle = 2130772164;
    public static final int alertDialogButtonGroupStyle = 2130772197;
    public static final int alertDialogCenterButtons;
    public static final int alertDialogStyle;
    public static final int alertDialogTheme;
    public static final int autoCompleteTextViewStyle;
    public static final int background = 2130771980;
    public static final int backgroundSplit = 2130771982;
    public static final int backgroundStacked = 2130771981;
    public static final int backgroundTint = 2130772230;
    public static final int backgroundTintMode = 2130772231;
    public static final int barSize = 2130772019;
    public static final int borderlessButtonStyle = 2130772161;
    public static final int buttonBarButtonStyle = 2130772158;
    public static final int buttonBarNegativeButtonStyle = 2130772202;
    public static final int buttonBarNeutralButtonStyle = 2130772203;
    public static final int buttonBarPositiveButtonStyle = 2130772201;
    public static final int buttonBarStyle = 2130772157;
    public static final int buttonPanelSideLayout = 2130772002;
    /**
     * buttonStyle is a blank final while its neighbour buttonStyleSmall is initialized in place,
     * so the two differ in how callers read them even though they sit side by side.
     */
    public static final int buttonStyle;
    public static final int buttonStyleSmall = 2130772206;
    public static final int checkboxStyle;
    public static final int checkedTextViewStyle = 2130772208;
    public static final int closeIcon = 2130772081;
    public static final int closeItemLayout = 2130771996;
    public static final int collapseContentDescription = 2130772223;
    public static final int collapseIcon = 2130772222;
    public static final int color = 2130772013;
    public static final int colorAccent = 2130772190;
    public static final int colorButtonNormal;
    public static final int colorControlActivated;
    public static final int colorControlHighlight;
    public static final int colorControlNormal;
    public static final int colorPrimary = 2130772188;
    public static final int colorPrimaryDark = 2130772189;
    public static final int colorSwitchThumbNormal;
    public static final int commitIcon = 2130772086;
    public static final int contentInsetEnd = 2130771991;
    public static final int contentInsetLeft = 2130771992;
    public static final int contentInsetRight = 2130771993;
    public static final int contentInsetStart = 2130771990;
    public static final int customNavigationLayout = 2130771983;
    public static final int defaultQueryHint = 2130772080;
    public static final int dialogPreferredPadding = 2130772150;
    public static final int dialogTheme;
    public static final int disableChildrenWhenDisabled = 2130772096;
    public static final int displayOptions = 2130771973;
    public static final int divider = 2130771979;
    public static final int dividerHorizontal = 2130772163;
    public static final int dividerPadding = 2130772025;
    public static final int dividerVertical = 2130772162;
    public static final int drawableSize = 2130772015;
    public static final int drawerArrowStyle = 2130771968;
    public static final int dropDownListViewStyle;
    public static final int dropdownListPreferredItemHeight = 2130772153;
    public static final int editTextBackground = 2130772170;
    public static final int editTextColor = 2130772169;
    public static final int editTextStyle;
    public static final int elevation = 2130771994;
    public static final int expandActivityOverflowButtonDrawable = 2130771998;
    public static final int gapBetweenBars = 2130772016;
    public static final int goIcon = 2130772082;
    public static final int height = 2130771969;
    public static final int hideOnContentScroll = 2130771989;
    public static final int homeAsUpIndicator = 2130772155;
    public static final int homeLayout = 2130771984;
    public static final int icon = 2130771977;
    public static final int iconifiedByDefault = 2130772078;
    public static final int indeterminateProgressStyle = 2130771986;
    public static final int initialActivityCount = 2130771997;
    public static final int isLightTheme = 2130771970;
    public static final int itemPadding = 2130771988;
    public static final int layout = 2130772077;
    public static final int listChoiceBackgroundIndicator = 2130772187;
    public static final int listDividerAlertDialog = 2130772151;
    public static final int listItemLayout = 2130772006;
    public static final int listLayout = 2130772003;
    public static final int listPopupWindowStyle;
    public static final int listPreferredItemHeight = 2130772175;
    public static final int listPreferredItemHeightLarge = 2130772177;
    public static final int listPreferredItemHeightSmall = 2130772176;
    public static final int listPreferredItemPaddingLeft = 2130772178;
    public static final int listPreferredItemPaddingRight = 2130772179;
    public static final int logo = 2130771978;
    public static final int maxButtonHeight = 2130772221;
    public static final int measureWithLargestChild = 2130772023;
    public static final int middleBarArrowSize = 2130772018;
    public static final int multiChoiceItemLayout = 2130772004;
    public static final int navigationContentDescription = 2130772225;
    public static final int navigationIcon = 2130772224;
    public static final int navigationMode = 2130771972;
    public static final int overlapAnchor = 2130772071;
    public static final int paddingEnd = 2130772228;
    public static final int paddingStart = 2130772227;
    public static final int panelBackground = 2130772184;
    public static final int panelMenuListTheme;
    public static final int panelMenuListWidth = 2130772185;
    public static final int popupMenuStyle;
    public static final int popupPromptView = 2130772095;
    public static final int popupTheme = 2130771995;
    public static final int popupWindowStyle = 2130772168;
    public static final int preserveIconSpacing = 2130772050;
    public static final int progressBarPadding = 2130771987;
    public static final int progressBarStyle = 2130771985;
    public static final int prompt = 2130772093;
    public static final int queryBackground = 2130772088;
    public static final int queryHint = 2130772079;
    public static final int radioButtonStyle;
    public static final int ratingBarStyle;
    public static final int searchHintIcon = 2130772084;
    public static final int searchIcon = 2130772083;
    public static final int searchViewStyle;
    public static final int selectableItemBackground = 2130772159;
    public static final int selectableItemBackgroundBorderless = 2130772160;
    public static final int showAsAction = 2130772046;
    public static final int showDividers = 2130772024;
    public static final int showText = 2130772103;
    public static final int singleChoiceItemLayout = 2130772005;
    public static final int spinBars = 2130772014;
    public static final int spinnerDropDownItemStyle = 2130772154;
    public static final int spinnerMode = 2130772094;
    public static final int spinnerStyle;
    public static final int splitTrack = 2130772102;
    public static final int state_above_anchor = 2130772072;
    public static final int submitBackground = 2130772089;
    public static final int subtitle = 2130771974;
    public static final int subtitleTextAppearance = 2130772215;
    public static final int subtitleTextStyle = 2130771976;
    public static final int suggestionRowLayout = 2130772087;
    public static final int switchMinWidth = 2130772100;
    public static final int switchPadding = 2130772101;
    public static final int switchStyle;
    public static final int switchTextAppearance = 2130772099;
    public static final int textAllCaps = 2130772007;
    public static final int textAppearanceLargePopupMenu = 2130772147;
    public static final int textAppearanceListItem = 2130772182;
    public static final int textAppearanceListItemSmall = 2130772183;
    public static final int textAppearanceSearchResultSubtitle = 2130772172;
    public static final int textAppearanceSearchResultTitle = 2130772171;
    public static final int textAppearanceSmallPopupMenu = 2130772148;
    public static final int textColorAlertDialogListItem = 2130772200;
    public static final int textColorSearchUrl;
    public static final int theme = 2130772229;
    public static final int thickness = 2130772020;
    public static final int thumbTextPadding = 2130772098;
    public static final int title = 2130771971;
    public static final int titleMarginBottom = 2130772220;
    public static final int titleMarginEnd = 2130772218;
    public static final int titleMarginStart = 2130772217;
    public static final int titleMarginTop = 2130772219;
    public static final int titleMargins = 2130772216;
    public static final int titleTextAppearance = 2130772214;
    public static final int titleTextStyle = 2130771975;
    /**
     * toolbarNavigationButtonStyle and toolbarStyle are the last of the blank finals; every
     * declaration after them carries its own value, so any new bare declaration needs its own
     * assignment in the static block.
     */
    public static final int toolbarNavigationButtonStyle;
    public static final int toolbarStyle;
    public static final int topBottomBarArrowSize = 2130772017;
    public static final int track = 2130772097;
    public static final int voiceIcon = 2130772085;
    public static final int windowActionBar = 2130772109;
    public static final int windowActionBarOverlay = 2130772111;
    public static final int windowActionModeOverlay = 2130772112;
    public static final int windowFixedHeightMajor = 2130772116;
    public static final int windowFixedHeightMinor = 2130772114;
    public static final int windowFixedWidthMajor = 2130772113;
    public static final int windowFixedWidthMinor = 2130772115;
    public static final int windowMinWidthMajor = 2130772117;
    public static final int windowMinWidthMinor = 2130772118;
    /**
     * windowNoTitle and the other window fields carry their values in their declarations, so none
     * of them depends on the static block having run.
     */
    public static final int windowNoTitle = 2130772110;
}
