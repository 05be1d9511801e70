/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no changing
 * state and no order of calls to keep. Each field is static final with a literal initializer, so
 * it is a compile-time constant that javac copies into every class that reads it. Editing a value
 * here therefore changes nothing in callers that were already compiled until they are rebuilt
 * against this class. Fields are declared in ASCII order of their names, but their values follow
 * no such order, so a field's position in the list says nothing about its number.
 */
package com.meldelix.chess;

/**
 * Declared final so no subclass can declare a field of the same name that hides one of these. No
 * constructor is written, so Java supplies a public no-argument one, but an instance would carry
 * no state of its own. Every field is reached through the class name, for example
 * ResourceIds2.AlertDialog_AppCompat.
 */
public final class ResourceIds2  {

     /**
      * Names that start with an uppercase letter come first because ASCII places 'A' to 'Z' before
      * 'a' to 'z'. That puts this field at the head of the list and the lowercase names after
      * Widget_PullToRefresh_ProgressBar_Horizontal_Center. Here, adjacent names happen to have
      * adjacent values: 2131427448, then 2131427449 for the Light variant. That pattern does not
      * hold throughout the class.
      */
     public static final int AlertDialog_AppCompat=2131427448;

     public static final int AlertDialog_AppCompat_Light=2131427449;

     public static final int Animation_AppCompat_Dialog=2131427450;

     public static final int Animation_AppCompat_DropDownUp=2131427451;

     public static final int AppTheme_Dialog=2131427452;

     public static final int Base_AlertDialog_AppCompat=2131427453;

     public static final int Base_AlertDialog_AppCompat_Light=2131427454;

     public static final int Base_Animation_AppCompat_Dialog=2131427455;

     public static final int Base_Animation_AppCompat_DropDownUp=2131427456;

     /**
      * Name order and value order disagree here. "Base_DialogWindowTitleBackground" is declared
      * before "Base_DialogWindowTitle_AppCompat" because 'B' (66) sorts before '_' (95). Its
      * value, 2131427458, is still one higher than the 2131427457 of the field declared after it.
      */
     public static final int Base_DialogWindowTitleBackground_AppCompat=2131427458;

     public static final int Base_DialogWindowTitle_AppCompat=2131427457;

     public static final int Base_TextAppearance_AppCompat=2131427377;

     public static final int Base_TextAppearance_AppCompat_Body1=2131427378;

     public static final int Base_TextAppearance_AppCompat_Body2=2131427379;

     /**
      * Values are not grouped by name prefix. This Button entry is 2131427355, which is 25 below
      * the 2131427380 of the Caption entry declared just after it. Code that tries to find every
      * Base_TextAppearance field by taking a numeric range between two known fields would miss
      * this one.
      */
     public static final int Base_TextAppearance_AppCompat_Button=2131427355;

     public static final int Base_TextAppearance_AppCompat_Caption=2131427380;

     public static final int Base_TextAppearance_AppCompat_Display1=2131427381;

     public static final int Base_TextAppearance_AppCompat_Display2=2131427382;

     public static final int Base_TextAppearance_AppCompat_Display3=2131427383;

     public static final int Base_TextAppearance_AppCompat_Display4=2131427384;

     public static final int Base_TextAppearance_AppCompat_Headline=2131427385;

     /**
      * The Inverse entries in this block form their own low run, from 2131427333 here up to
      * 2131427338 for Title_Inverse. Meanwhile their non-Inverse neighbours sit in the 2131427377
      * to 2131427408 range. Two names that differ only by the _Inverse suffix therefore differ by
      * about fifty in value: Large is 2131427386 and Large_Inverse is 2131427334.
      */
     public static final int Base_TextAppearance_AppCompat_Inverse=2131427333;

     public static final int Base_TextAppearance_AppCompat_Large=2131427386;

     public static final int Base_TextAppearance_AppCompat_Large_Inverse=2131427334;

     public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=2131427387;

     public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=2131427388;

     public static final int Base_TextAppearance_AppCompat_Medium=2131427389;

     public static final int Base_TextAppearance_AppCompat_Medium_Inverse=2131427335;

     public static final int Base_TextAppearance_AppCompat_Menu=2131427390;

     public static final int Base_TextAppearance_AppCompat_SearchResult=2131427459;

     public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=2131427391;

     public static final int Base_TextAppearance_AppCompat_SearchResult_Title=2131427392;

     public static final int Base_TextAppearance_AppCompat_Small=2131427393;

     public static final int Base_TextAppearance_AppCompat_Small_Inverse=2131427336;

     public static final int Base_TextAppearance_AppCompat_Subhead=2131427394;

     public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=2131427337;

     public static final int Base_TextAppearance_AppCompat_Title=2131427395;

     public static final int Base_TextAppearance_AppCompat_Title_Inverse=2131427338;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=2131427396;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=2131427397;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=2131427398;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=2131427399;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=2131427400;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=2131427401;

     public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=2131427402;

     public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=2131427460;

     public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=2131427403;

     public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=2131427404;

     public static final int Base_TextAppearance_AppCompat_Widget_Switch=2131427405;

     public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=2131427406;

     public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=2131427461;

     public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=2131427407;

     public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=2131427408;

     /**
      * Base_ThemeOverlay fields are declared before Base_Theme fields even though "Theme_" looks
      * like a prefix of "ThemeOverlay". After "Base_Theme" the next character is 'O' (79) in one
      * and '_' (95) in the other, and 79 sorts first. Their values, 2131427470 to 2131427474, are
      * also higher than the 2131427409 of Base_Theme_AppCompat below.
      */
     public static final int Base_ThemeOverlay_AppCompat=2131427470;

     public static final int Base_ThemeOverlay_AppCompat_ActionBar=2131427471;

     public static final int Base_ThemeOverlay_AppCompat_Dark=2131427472;

     public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=2131427473;

     public static final int Base_ThemeOverlay_AppCompat_Light=2131427474;

     public static final int Base_Theme_AppCompat=2131427409;

     public static final int Base_Theme_AppCompat_CompactMenu=2131427462;

     public static final int Base_Theme_AppCompat_Dialog=2131427339;

     /**
      * "DialogWhenLarge" precedes "Dialog_Alert" because 'W' (87) sorts before '_' (95). This
      * field's value, 2131427329, is 10 below the 2131427339 of plain Base_Theme_AppCompat_Dialog
      * declared just above it. Its Light counterpart below follows the same pattern at 2131427330.
      */
     public static final int Base_Theme_AppCompat_DialogWhenLarge=2131427329;

     public static final int Base_Theme_AppCompat_Dialog_Alert=2131427463;

     public static final int Base_Theme_AppCompat_Dialog_FixedSize=2131427464;

     public static final int Base_Theme_AppCompat_Dialog_MinWidth=2131427465;

     public static final int Base_Theme_AppCompat_Light=2131427410;

     public static final int Base_Theme_AppCompat_Light_DarkActionBar=2131427466;

     public static final int Base_Theme_AppCompat_Light_Dialog=2131427340;

     public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=2131427330;

     public static final int Base_Theme_AppCompat_Light_Dialog_Alert=2131427467;

     public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=2131427468;

     public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=2131427469;

     /**
      * The version-tagged names sort as text, not as numbers. V11 and V12 come before V21, and V7
      * follows V21 because the character '7' sorts after '2'. So the declared order is V11, V12,
      * V21, V7. Their values do not follow either order: V7_Theme_AppCompat is 2131427475,
      * V21_Theme_AppCompat is 2131427411.
      */
     public static final int Base_V11_Theme_AppCompat_Dialog=2131427341;

     public static final int Base_V11_Theme_AppCompat_Light_Dialog=2131427342;

     public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView=2131427350;

     public static final int Base_V12_Widget_AppCompat_EditText=2131427351;

     public static final int Base_V21_Theme_AppCompat=2131427411;

     public static final int Base_V21_Theme_AppCompat_Dialog=2131427412;

     public static final int Base_V21_Theme_AppCompat_Light=2131427413;

     public static final int Base_V21_Theme_AppCompat_Light_Dialog=2131427414;

     public static final int Base_V7_Theme_AppCompat=2131427475;

     public static final int Base_V7_Theme_AppCompat_Dialog=2131427476;

     public static final int Base_V7_Theme_AppCompat_Light=2131427477;

     public static final int Base_V7_Theme_AppCompat_Light_Dialog=2131427478;

     public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=2131427479;

     public static final int Base_V7_Widget_AppCompat_EditText=2131427480;

     public static final int Base_Widget_AppCompat_ActionBar=2131427481;

     public static final int Base_Widget_AppCompat_ActionBar_Solid=2131427482;

     public static final int Base_Widget_AppCompat_ActionBar_TabBar=2131427483;

     public static final int Base_Widget_AppCompat_ActionBar_TabText=2131427415;

     public static final int Base_Widget_AppCompat_ActionBar_TabView=2131427416;

     public static final int Base_Widget_AppCompat_ActionButton=2131427417;

     public static final int Base_Widget_AppCompat_ActionButton_CloseMode=2131427418;

     public static final int Base_Widget_AppCompat_ActionButton_Overflow=2131427419;

     public static final int Base_Widget_AppCompat_ActionMode=2131427484;

     public static final int Base_Widget_AppCompat_ActivityChooserView=2131427485;

     public static final int Base_Widget_AppCompat_AutoCompleteTextView=2131427352;

     public static final int Base_Widget_AppCompat_Button=2131427420;

     /**
      * ButtonBar (2131427424) is declared before Button_Borderless (2131427421) because after
      * "Button" the character 'B' (66) sorts before '_' (95). As a result, the two Button_ fields
      * below carry lower values than this one, even though they appear later in the class.
      */
     public static final int Base_Widget_AppCompat_ButtonBar=2131427424;

     public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=2131427487;

     public static final int Base_Widget_AppCompat_Button_Borderless=2131427421;

     public static final int Base_Widget_AppCompat_Button_Borderless_Colored=2131427422;

     public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=2131427486;

     public static final int Base_Widget_AppCompat_Button_Small=2131427423;

     public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=2131427425;

     public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=2131427426;

     public static final int Base_Widget_AppCompat_CompoundButton_Switch=2131427488;

     /**
      * The two DrawerArrowToggle names differ only by the _Common suffix, yet their values are 161
      * apart: 2131427328 here and 2131427489 for the Common variant. A shared name stem says
      * nothing about how close the values are.
      */
     public static final int Base_Widget_AppCompat_DrawerArrowToggle=2131427328;

     public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=2131427489;

     public static final int Base_Widget_AppCompat_DropDownItem_Spinner=2131427427;

     public static final int Base_Widget_AppCompat_EditText=2131427353;

     public static final int Base_Widget_AppCompat_Light_ActionBar=2131427490;

     public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=2131427491;

     public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=2131427492;

     public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=2131427428;

     public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=2131427429;

     public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=2131427430;

     public static final int Base_Widget_AppCompat_Light_PopupMenu=2131427431;

     public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=2131427432;

     public static final int Base_Widget_AppCompat_ListPopupWindow=2131427433;

     public static final int Base_Widget_AppCompat_ListView=2131427434;

     public static final int Base_Widget_AppCompat_ListView_DropDown=2131427435;

     public static final int Base_Widget_AppCompat_ListView_Menu=2131427436;

     public static final int Base_Widget_AppCompat_PopupMenu=2131427437;

     public static final int Base_Widget_AppCompat_PopupMenu_Overflow=2131427438;

     public static final int Base_Widget_AppCompat_PopupWindow=2131427493;

     public static final int Base_Widget_AppCompat_ProgressBar=2131427343;

     public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=2131427344;

     public static final int Base_Widget_AppCompat_RatingBar=2131427439;

     public static final int Base_Widget_AppCompat_SearchView=2131427494;

     public static final int Base_Widget_AppCompat_SearchView_ActionBar=2131427495;

     public static final int Base_Widget_AppCompat_Spinner=2131427345;

     public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar=2131427440;

     public static final int Base_Widget_AppCompat_Spinner_Underlined=2131427441;

     public static final int Base_Widget_AppCompat_TextView_SpinnerItem=2131427442;

     public static final int Base_Widget_AppCompat_Toolbar=2131427496;

     public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=2131427443;

     /**
      * The Platform_ fields come in pairs of a plain and a Light variant whose values differ by
      * one. Examples are 2131427346 and 2131427347, or 2131427356 and 2131427357 for V14. The
      * pairs themselves are scattered: the ThemeOverlay pair sits at 2131427444 and 2131427445,
      * between the V11 and V14 pairs in name order.
      */
     public static final int Platform_AppCompat=2131427346;

     public static final int Platform_AppCompat_Light=2131427347;

     public static final int Platform_ThemeOverlay_AppCompat_Dark=2131427444;

     public static final int Platform_ThemeOverlay_AppCompat_Light=2131427445;

     public static final int Platform_V11_AppCompat=2131427348;

     public static final int Platform_V11_AppCompat_Light=2131427349;

     public static final int Platform_V14_AppCompat=2131427356;

     public static final int Platform_V14_AppCompat_Light=2131427357;

     /**
      * Most RtlOverlay values rise with declared order, from 2131427363 here. SearchView_MagIcon
      * (2131427375) is declared before Search_DropDown (2131427370) because 'V' (86) sorts before
      * '_' (95). That breaks the rise for the fields between it and Toolbar_Button_Navigation.
      */
     public static final int RtlOverlay_DialogWindowTitle_AppCompat=2131427363;

     public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=2131427364;

     public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow=2131427365;

     public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=2131427366;

     public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=2131427367;

     public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=2131427368;

     public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text=2131427369;

     public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon=2131427375;

     public static final int RtlOverlay_Widget_AppCompat_Search_DropDown=2131427370;

     public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1=2131427371;

     public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2=2131427372;

     public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query=2131427373;

     public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text=2131427374;

     public static final int RtlOverlay_Widget_AppCompat_Toolbar_Button_Navigation=2131427376;

     /**
      * From this field through TextAppearance_AppCompat_Widget_TextView_SpinnerItem, the 42
      * declarations carry the 42 consecutive values 2131427497 to 2131427538 in declared order.
      * The run breaks at the StatusBar fields (2131427358 to 2131427362) and resumes at 2131427539
      * with the ExpandedMenu_Item field.
      */
     public static final int TextAppearance_AppCompat=2131427497;

     public static final int TextAppearance_AppCompat_Body1=2131427498;

     public static final int TextAppearance_AppCompat_Body2=2131427499;

     public static final int TextAppearance_AppCompat_Button=2131427500;

     public static final int TextAppearance_AppCompat_Caption=2131427501;

     public static final int TextAppearance_AppCompat_Display1=2131427502;

     public static final int TextAppearance_AppCompat_Display2=2131427503;

     public static final int TextAppearance_AppCompat_Display3=2131427504;

     public static final int TextAppearance_AppCompat_Display4=2131427505;

     public static final int TextAppearance_AppCompat_Headline=2131427506;

     public static final int TextAppearance_AppCompat_Inverse=2131427507;

     public static final int TextAppearance_AppCompat_Large=2131427508;

     public static final int TextAppearance_AppCompat_Large_Inverse=2131427509;

     public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle=2131427510;

     public static final int TextAppearance_AppCompat_Light_SearchResult_Title=2131427511;

     public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=2131427512;

     public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=2131427513;

     public static final int TextAppearance_AppCompat_Medium=2131427514;

     public static final int TextAppearance_AppCompat_Medium_Inverse=2131427515;

     public static final int TextAppearance_AppCompat_Menu=2131427516;

     public static final int TextAppearance_AppCompat_SearchResult_Subtitle=2131427517;

     public static final int TextAppearance_AppCompat_SearchResult_Title=2131427518;

     public static final int TextAppearance_AppCompat_Small=2131427519;

     public static final int TextAppearance_AppCompat_Small_Inverse=2131427520;

     public static final int TextAppearance_AppCompat_Subhead=2131427521;

     public static final int TextAppearance_AppCompat_Subhead_Inverse=2131427522;

     public static final int TextAppearance_AppCompat_Title=2131427523;

     public static final int TextAppearance_AppCompat_Title_Inverse=2131427524;

     public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu=2131427525;

     public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle=2131427526;

     public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=2131427527;

     public static final int TextAppearance_AppCompat_Widget_ActionBar_Title=2131427528;

     public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=2131427529;

     public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle=2131427530;

     public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse=2131427531;

     public static final int TextAppearance_AppCompat_Widget_ActionMode_Title=2131427532;

     public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse=2131427533;

     public static final int TextAppearance_AppCompat_Widget_DropDownItem=2131427534;

     public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large=2131427535;

     public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small=2131427536;

     public static final int TextAppearance_AppCompat_Widget_Switch=2131427537;

     public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem=2131427538;

     /**
      * These five StatusBar fields rise by one each, from 2131427358 to 2131427362. They sit far
      * below the values declared on either side: 2131427538 just before and 2131427539 just after.
      * Values close in the list can be far apart in number, and the reverse.
      */
     public static final int TextAppearance_StatusBar_EventContent=2131427358;

     public static final int TextAppearance_StatusBar_EventContent_Info=2131427359;

     public static final int TextAppearance_StatusBar_EventContent_Line2=2131427360;

     public static final int TextAppearance_StatusBar_EventContent_Time=2131427361;

     public static final int TextAppearance_StatusBar_EventContent_Title=2131427362;

     public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item=2131427539;

     public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle=2131427540;

     public static final int TextAppearance_Widget_AppCompat_Toolbar_Title=2131427541;

     /**
      * As with the Base_ block, the ThemeOverlay fields (2131427571 to 2131427575) are declared
      * before the Theme_ fields because 'O' sorts before '_'. Yet they hold higher values than
      * every Theme_ field declared after them. The highest of those is Theme_WhiteBackground at
      * 2131427570.
      */
     public static final int ThemeOverlay_AppCompat=2131427571;

     public static final int ThemeOverlay_AppCompat_ActionBar=2131427572;

     public static final int ThemeOverlay_AppCompat_Dark=2131427573;

     public static final int ThemeOverlay_AppCompat_Dark_ActionBar=2131427574;

     public static final int ThemeOverlay_AppCompat_Light=2131427575;

     /**
      * Values here rise by two, not one: 2131427542 for this field and 2131427544 for
      * Theme_AppCompat. Code must not infer one field's value by adding an offset to another's.
      */
     public static final int Theme_ActionBar=2131427542;

     public static final int Theme_AppCompat=2131427544;

     public static final int Theme_AppCompat_CompactMenu=2131427545;

     public static final int Theme_AppCompat_Dialog=2131427546;

     /**
      * DialogWhenLarge is declared ahead of Dialog_Alert and Dialog_MinWidth because of the 'W'
      * versus '_' ordering. Its value, 2131427549, is higher than both of theirs, 2131427547 and
      * 2131427548. The Light variants below repeat this: 2131427555 is declared before 2131427553
      * and 2131427554.
      */
     public static final int Theme_AppCompat_DialogWhenLarge=2131427549;

     public static final int Theme_AppCompat_Dialog_Alert=2131427547;

     public static final int Theme_AppCompat_Dialog_MinWidth=2131427548;

     public static final int Theme_AppCompat_Light=2131427550;

     public static final int Theme_AppCompat_Light_DarkActionBar=2131427551;

     public static final int Theme_AppCompat_Light_Dialog=2131427552;

     public static final int Theme_AppCompat_Light_DialogWhenLarge=2131427555;

     public static final int Theme_AppCompat_Light_Dialog_Alert=2131427553;

     public static final int Theme_AppCompat_Light_Dialog_MinWidth=2131427554;

     public static final int Theme_AppCompat_Light_NoActionBar=2131427556;

     public static final int Theme_AppCompat_NoActionBar=2131427557;

     /**
      * The value steps from 2131427557 (Theme_AppCompat_NoActionBar) to 2131427559 here. From this
      * field the Theme_ values keep rising by one in declared order until the next field's break.
      */
     public static final int Theme_Dialog_Floating=2131427559;

     public static final int Theme_Dialog_NoBackground=2131427560;

     public static final int Theme_IAPTheme=2131427561;

     public static final int Theme_MMTransparent=2131427562;

     public static final int Theme_NoActionBar=2131427563;

     public static final int Theme_NoBackground=2131427564;

     public static final int Theme_Sherlock_Translucent_NoActionBar=2131427565;

     public static final int Theme_Splash=2131427566;

     public static final int Theme_StripedBackground=2131427567;

     public static final int Theme_StripedBackground_HiddenActionBar=2131427569;

     /**
      * This field's value, 2131427446, sits far below its declared neighbours: 2131427569 before
      * it and 2131427570 after it. It lies instead next to the Platform_ThemeOverlay values
      * 2131427444 and 2131427445.
      */
     public static final int Theme_StripedBackground_NoActionBar=2131427446;

     public static final int Theme_WhiteBackground=2131427570;

     /**
      * The only name here without an underscore-separated prefix. Its value, 2131427576, is one
      * past the last ThemeOverlay value, 2131427575, even though the Theme_ block sits between
      * them in the list.
      */
     public static final int TutorialDialog=2131427576;

     /**
      * The 65 Widget_AppCompat fields from here through Widget_AppCompat_Toolbar_Button_Navigation
      * hold exactly the values 2131427577 to 2131427641, but not strictly in declared order. The
      * ButtonBar pair below, for instance, interrupts the Button_ fields.
      */
     public static final int Widget_AppCompat_ActionBar=2131427577;

     public static final int Widget_AppCompat_ActionBar_Solid=2131427578;

     public static final int Widget_AppCompat_ActionBar_TabBar=2131427579;

     public static final int Widget_AppCompat_ActionBar_TabText=2131427580;

     public static final int Widget_AppCompat_ActionBar_TabView=2131427581;

     public static final int Widget_AppCompat_ActionButton=2131427582;

     public static final int Widget_AppCompat_ActionButton_CloseMode=2131427583;

     public static final int Widget_AppCompat_ActionButton_Overflow=2131427584;

     public static final int Widget_AppCompat_ActionMode=2131427585;

     public static final int Widget_AppCompat_ActivityChooserView=2131427586;

     public static final int Widget_AppCompat_AutoCompleteTextView=2131427587;

     public static final int Widget_AppCompat_Button=2131427588;

     /**
      * Declared before Button_Borderless by the 'B' versus '_' rule. Its value, 2131427593, and
      * the next field's 2131427594 are higher than the four Button_ fields declared after them,
      * which run from 2131427589 to 2131427592.
      */
     public static final int Widget_AppCompat_ButtonBar=2131427593;

     public static final int Widget_AppCompat_ButtonBar_AlertDialog=2131427594;

     public static final int Widget_AppCompat_Button_Borderless=2131427589;

     public static final int Widget_AppCompat_Button_Borderless_Colored=2131427590;

     public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=2131427591;

     public static final int Widget_AppCompat_Button_Small=2131427592;

     public static final int Widget_AppCompat_CompoundButton_CheckBox=2131427595;

     public static final int Widget_AppCompat_CompoundButton_RadioButton=2131427596;

     public static final int Widget_AppCompat_CompoundButton_Switch=2131427597;

     public static final int Widget_AppCompat_DrawerArrowToggle=2131427598;

     public static final int Widget_AppCompat_DropDownItem_Spinner=2131427599;

     public static final int Widget_AppCompat_EditText=2131427600;

     public static final int Widget_AppCompat_Light_ActionBar=2131427601;

     public static final int Widget_AppCompat_Light_ActionBar_Solid=2131427602;

     public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=2131427603;

     public static final int Widget_AppCompat_Light_ActionBar_TabBar=2131427604;

     public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=2131427605;

     public static final int Widget_AppCompat_Light_ActionBar_TabText=2131427606;

     public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=2131427607;

     public static final int Widget_AppCompat_Light_ActionBar_TabView=2131427608;

     public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=2131427609;

     public static final int Widget_AppCompat_Light_ActionButton=2131427610;

     public static final int Widget_AppCompat_Light_ActionButton_CloseMode=2131427611;

     public static final int Widget_AppCompat_Light_ActionButton_Overflow=2131427612;

     public static final int Widget_AppCompat_Light_ActionMode_Inverse=2131427613;

     public static final int Widget_AppCompat_Light_ActivityChooserView=2131427614;

     public static final int Widget_AppCompat_Light_AutoCompleteTextView=2131427615;

     public static final int Widget_AppCompat_Light_DropDownItem_Spinner=2131427616;

     public static final int Widget_AppCompat_Light_ListPopupWindow=2131427617;

     public static final int Widget_AppCompat_Light_ListView_DropDown=2131427618;

     public static final int Widget_AppCompat_Light_PopupMenu=2131427619;

     public static final int Widget_AppCompat_Light_PopupMenu_Overflow=2131427620;

     public static final int Widget_AppCompat_Light_SearchView=2131427621;

     public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=2131427622;

     public static final int Widget_AppCompat_ListPopupWindow=2131427623;

     public static final int Widget_AppCompat_ListView=2131427624;

     public static final int Widget_AppCompat_ListView_DropDown=2131427625;

     public static final int Widget_AppCompat_ListView_Menu=2131427626;

     public static final int Widget_AppCompat_PopupMenu=2131427627;

     public static final int Widget_AppCompat_PopupMenu_Overflow=2131427628;

     public static final int Widget_AppCompat_PopupWindow=2131427629;

     public static final int Widget_AppCompat_ProgressBar=2131427630;

     public static final int Widget_AppCompat_ProgressBar_Horizontal=2131427631;

     public static final int Widget_AppCompat_RatingBar=2131427632;

     public static final int Widget_AppCompat_SearchView=2131427633;

     public static final int Widget_AppCompat_SearchView_ActionBar=2131427634;

     public static final int Widget_AppCompat_Spinner=2131427635;

     public static final int Widget_AppCompat_Spinner_DropDown=2131427636;

     public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=2131427637;

     public static final int Widget_AppCompat_Spinner_Underlined=2131427638;

     public static final int Widget_AppCompat_TextView_SpinnerItem=2131427639;

     public static final int Widget_AppCompat_Toolbar=2131427640;

     public static final int Widget_AppCompat_Toolbar_Button_Navigation=2131427641;

     /**
      * The last uppercase-led name, at 2131427642. The first lowercase field, on the next
      * declaration, is 2131427644, so the two groups are not adjacent in value.
      */
     public static final int Widget_PullToRefresh_ProgressBar_Horizontal_Center=2131427642;

     /**
      * Lowercase names start here. From this point values mostly rise with declared order, up to
      * the final field, though they sometimes skip numbers. The exceptions are the asset_manager
      * and login_edit_text fields, which hold values far below their neighbours.
      */
     public static final int action_bar_search_edit_text=2131427644;

     public static final int action_bar_text_style=2131427645;

     public static final int action_bar_title=2131427646;

     /**
      * At 2131427447 this field's value is lower than both neighbours, 2131427646 above and
      * 2131427647 below. Numerically it sits next to Theme_StripedBackground_NoActionBar
      * (2131427446) and AlertDialog_AppCompat (2131427448).
      */
     public static final int asset_manager_progress_notification_text=2131427447;

     public static final int chat_list_rematch_button=2131427647;

     public static final int chat_view_footer=2131427648;

     public static final int chat_view_footer_chat=2131427649;

     public static final int chat_view_footer_rematch=2131427650;

     public static final int chat_view_game_status=2131427651;

     public static final int chat_view_input_area_image=2131427652;

     public static final int chat_view_list=2131427653;

     public static final int chat_view_list_item=2131427654;

     public static final int chat_view_list_item_image=2131427655;

     public static final int chat_view_list_item_left=2131427656;

     public static final int chat_view_list_item_left_image=2131427657;

     public static final int chat_view_list_item_left_message=2131427658;

     public static final int chat_view_list_item_letter=2131427659;

     public static final int chat_view_list_item_message=2131427660;

     public static final int chat_view_list_item_message_timestamp=2131427661;

     /**
      * The value jumps from 2131427661 on the field above to 2131427664 here. The next
      * declarations then continue in order, 2131427665 and 2131427666, before another jump to
      * 2131427668 at chat_view_list_item_right.
      */
     public static final int chat_view_list_item_move_container=2131427664;

     public static final int chat_view_list_item_move_primary_text=2131427665;

     public static final int chat_view_list_item_move_secondary_text=2131427666;

     public static final int chat_view_list_item_right=2131427668;

     public static final int chat_view_list_item_right_image=2131427669;

     public static final int chat_view_list_item_right_message=2131427670;

     public static final int chat_view_list_item_timestamp=2131427671;

     public static final int chat_view_list_item_timestamp_timestamp=2131427672;

     public static final int chat_view_message=2131427673;

     public static final int chat_view_rematch=2131427675;

     public static final int chat_view_rematch_title=2131427676;

     public static final int chat_view_send=2131427677;

     /**
      * After chat_view_send at 2131427677, this field resumes at 2131427687, a step of ten. Its
      * sibling on the next declaration follows at 2131427688.
      */
     public static final int com_facebook_loginview_default_style=2131427687;

     public static final int com_facebook_loginview_silver_style=2131427688;

     public static final int dropshadow_black=2131427690;

     public static final int dropshadow_dark_blue=2131427691;

     public static final int dropshadow_light_grey=2131427693;

     public static final int dropshadow_red=2131427694;

     public static final int facebook_buttons_invite_flow=2131427696;

     public static final int facebook_contact_list_detail=2131427697;

     public static final int facebook_contact_list_name=2131427698;

     public static final int facebook_contact_list_section_detail=2131427699;

     public static final int facebook_contact_list_section_header=2131427700;

     public static final int feature_button_dropdown=2131427701;

     public static final int feature_button_dropdown_item=2131427702;

     public static final int feature_button_dropdown_item_image=2131427703;

     public static final int feature_button_dropdown_item_text=2131427704;

     public static final int game_create_extras=2131427705;

     public static final int game_create_icon=2131427706;

     public static final int game_create_list=2131427707;

     public static final int game_create_list_item_description=2131427708;

     public static final int game_create_list_item_title=2131427709;

     public static final int game_create_text_container=2131427710;

     public static final int game_list=2131427711;

     public static final int game_list_facebook_cell=2131427712;

     public static final int game_list_item_custom_dialog_title=2131427713;

     public static final int game_list_item_custom_message=2131427714;

     public static final int game_list_item_date=2131427715;

     public static final int game_list_item_delete=2131427716;

     public static final int game_list_item_detail=2131427717;

     public static final int game_list_item_facebook_description=2131427718;

     public static final int game_list_item_facebook_login_message=2131427719;

     public static final int game_list_item_facebook_title=2131427720;

     public static final int game_list_item_mfs_message=2131427721;

     public static final int game_list_item_nudge=2131427722;

     public static final int game_list_item_rematch=2131427723;

     public static final int game_list_item_searching_detail=2131427724;

     public static final int game_list_item_searching_title=2131427725;

     public static final int game_list_item_section_header=2131427726;

     public static final int game_list_item_sms_message=2131427727;

     public static final int game_list_item_spin_message=2131427728;

     public static final int game_list_item_store_message=2131427729;

     public static final int game_list_item_tile_container=2131427730;

     public static final int game_list_item_tile_letter=2131427731;

     public static final int game_list_item_tile_letter_game_over=2131427732;

     public static final int game_list_item_tile_value=2131427733;

     public static final int game_list_item_tile_value_game_over=2131427734;

     public static final int game_list_item_title=2131427735;

     public static final int game_list_item_title_game_over=2131427736;

     public static final int game_list_setting_cell=2131427737;

     public static final int game_list_spin_cell=2131427738;

     public static final int game_list_store_cell=2131427739;

     public static final int header_title=2131427743;

     public static final int leaderboard_time_remaining=2131427749;

     public static final int login_button_base=2131427752;

     public static final int login_details_button_container=2131427753;

     public static final int login_details_edit_container=2131427754;

     public static final int login_details_edit_text=2131427755;

     public static final int login_details_header_text=2131427756;

     public static final int login_details_subheader_text=2131427758;

     public static final int login_details_valid_image=2131427759;

     /**
      * This field's value, 2131427354, is far below the 2131427759 declared before it and the
      * 2131427760 declared after it. It sits one below Base_TextAppearance_AppCompat_Button
      * (2131427355) and one above Base_Widget_AppCompat_EditText (2131427353).
      */
     public static final int login_edit_text=2131427354;

     public static final int login_fragment_content_area=2131427760;

     public static final int login_google_facebook_button=2131427761;

     public static final int login_google_gwf_password_edit_container=2131427762;

     public static final int login_google_gwf_password_edit_text=2131427763;

     public static final int login_google_gwf_password_okay_button=2131427764;

     public static final int login_google_gwf_password_title=2131427765;

     public static final int login_google_gwf_password_valid_image=2131427766;

     public static final int login_google_new_account_button=2131427767;

     public static final int login_google_select_gwf_container=2131427768;

     public static final int login_google_separator_text=2131427769;

     public static final int login_google_title_text=2131427770;

     public static final int login_password_button_container=2131427771;

     public static final int login_password_edit_text=2131427772;

     public static final int login_password_header_text=2131427773;

     public static final int login_password_subheader_text=2131427774;

     public static final int login_primary_button=2131427775;

     public static final int login_secondary_button=2131427776;

     public static final int login_secondary_button_solo=2131427777;

     public static final int login_select_detail_text=2131427778;

     public static final int login_select_facebook_button=2131427779;

     public static final int login_select_google_plus_button=2131427780;

     public static final int login_select_gwf_container=2131427782;

     public static final int login_select_gwf_description=2131427783;

     public static final int login_select_gwf_email_button=2131427784;

     public static final int login_select_gwf_email_edit_text=2131427785;

     public static final int login_select_header_text=2131427786;

     /**
      * The "_2" suffix sorts after the end of "login_select_header_text", so this field follows
      * its shorter sibling directly. Its value, 2131427787, is one past that sibling's 2131427786.
      */
     public static final int login_select_header_text_2=2131427787;

     public static final int login_select_separator_text=2131427788;

     public static final int login_select_subheader_text=2131427789;

     public static final int news_view_badge=2131427790;

     public static final int options_list_item_description=2131427791;

     public static final int options_list_item_title=2131427792;

     /**
      * The value steps from 2131427792 (options_list_item_title) to 2131427806 here, a gap of 14.
      * It then steps again to 2131427810 for section_header_title.
      */
     public static final int progress_indicator=2131427806;

     public static final int section_header_title=2131427810;

     public static final int settings_list_item_description=2131427811;

     public static final int settings_list_item_title=2131427812;

     public static final int sms_invite_detail=2131427813;

     public static final int sms_invite_title=2131427814;

     public static final int store_bank=2131427816;

     public static final int store_bank_coin_value=2131427817;

     public static final int store_bank_container=2131427818;

     public static final int store_coinproduct_unlock_dialog=2131427819;

     public static final int store_coinproduct_unlock_dialog_bank=2131427820;

     public static final int store_coinproduct_unlock_dialog_bank_coin_value=2131427821;

     public static final int store_coinproduct_unlock_dialog_banner=2131427822;

     public static final int store_coinproduct_unlock_dialog_cancel=2131427823;

     public static final int store_coinproduct_unlock_dialog_coin_cost=2131427824;

     public static final int store_coinproduct_unlock_dialog_coin_cost_value=2131427825;

     public static final int store_coinproduct_unlock_dialog_get_coins=2131427826;

     public static final int store_coinproduct_unlock_dialog_ok=2131427827;

     public static final int store_coinproduct_unlock_dialog_product_description=2131427828;

     public static final int store_ok=2131427829;

     public static final int store_tab_coinpacks=2131427830;

     public static final int store_tab_coinproductpackages=2131427831;

     public static final int store_tab_coinproducts=2131427832;

     public static final int tooltip_bubble_text=2131427833;

     public static final int user_lapsed_game_create=2131427843;

     public static final int user_lapsed_list_item_description=2131427844;

     public static final int user_lapsed_list_item_tile_container=2131427845;

     public static final int user_lapsed_list_item_tile_letter=2131427846;

     public static final int user_lapsed_list_item_tile_letter_game_over=2131427847;

     public static final int user_lapsed_list_item_tile_value=2131427848;

     public static final int user_lapsed_list_item_tile_value_game_over=2131427849;

     public static final int user_lapsed_list_item_title=2131427850;

     public static final int user_lapsed_message=2131427851;

     public static final int user_lapsed_title=2131427852;

     public static final int user_list_name=2131427853;

     public static final int user_login_trouble_logging_in_description=2131427854;

     public static final int user_login_trouble_logging_in_title=2131427855;

     public static final int user_search_list=2131427856;

     /**
      * Last field and the highest value in the class, 2131427857. It ends the run of single steps
      * that begins at user_lapsed_game_create (2131427843).
      */
     public static final int wf_pull_refresh_progress_bar=2131427857;
}
