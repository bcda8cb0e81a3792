/*
 * Provides integer resource ids as constant fields, grouped into one nested class per resource
 * kind: attributes, arrays, booleans, colors, dimensions, drawables, view ids, integers and
 * strings. Nothing here runs. Code elsewhere names a field such as R2.id.webview, and because each
 * field is a static final int set to a literal, the compiler copies the number into that code. All
 * values lie between 0x7F000000 and 0x7FFFFFFF, and each nested class uses its own second byte.
 * Inside a class the low 16 bits climb by one from 0x0001 in declaration order, so no two fields
 * share a value.
 */
package com.ss.lark.signinsdk;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;


/**
 * Final, with only static members and nested classes, so it cannot be extended and an instance
 * holds nothing. The nested classes act as namespaces: the same simple name may appear in two of
 * them, as content, divider, icon and title do in both attr and id, and each qualified name keeps
 * its own number. Because every field is a constant variable, other classes hold copies of the
 * numbers rather than reading this class at run time, so a changed value reaches them only when
 * they are recompiled.
 */
public final class R2 {

    /**
     * Holds 350 attribute ids, from 2130968577 (0x7F040001) to 2130968926 (0x7F04015E); 0x15E is
     * 350, so the run has no gaps. Every value here starts with the two bytes 0x7F04, which no
     * other nested class uses, so checking that (value & 0xFFFF0000) equals 0x7F040000 tells an
     * attribute id apart from any other id in this file. This class is declared first, yet the
     * array ids are lower, so the order of the nested classes says nothing about their numeric
     * ranges.
     */
    public static final class attr {
        @AttrRes
        public static final int actionBarDivider = 2130968577;
        @AttrRes
        public static final int actionBarItemBackground = 2130968578;
        @AttrRes
        public static final int actionBarPopupTheme = 2130968579;
        @AttrRes
        public static final int actionBarSize = 2130968580;
        @AttrRes
        public static final int actionBarSplitStyle = 2130968581;
        @AttrRes
        public static final int actionBarStyle = 2130968582;
        @AttrRes
        public static final int actionBarTabBarStyle = 2130968583;
        @AttrRes
        public static final int actionBarTabStyle = 2130968584;
        @AttrRes
        public static final int actionBarTabTextStyle = 2130968585;
        @AttrRes
        public static final int actionBarTheme = 2130968586;
        @AttrRes
        public static final int actionBarWidgetTheme = 2130968587;
        @AttrRes
        public static final int actionButtonStyle = 2130968588;
        @AttrRes
        public static final int actionDropDownStyle = 2130968589;
        @AttrRes
        public static final int actionLayout = 2130968590;
        @AttrRes
        public static final int actionMenuTextAppearance = 2130968591;
        @AttrRes
        public static final int actionMenuTextColor = 2130968592;
        @AttrRes
        public static final int actionModeBackground = 2130968593;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 2130968594;
        @AttrRes
        public static final int actionModeCloseDrawable = 2130968595;
        @AttrRes
        public static final int actionModeCopyDrawable = 2130968596;
        @AttrRes
        public static final int actionModeCutDrawable = 2130968597;
        @AttrRes
        public static final int actionModeFindDrawable = 2130968598;
        @AttrRes
        public static final int actionModePasteDrawable = 2130968599;
        @AttrRes
        public static final int actionModePopupWindowStyle = 2130968600;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 2130968601;
        @AttrRes
        public static final int actionModeShareDrawable = 2130968602;
        @AttrRes
        public static final int actionModeSplitBackground = 2130968603;
        @AttrRes
        public static final int actionModeStyle = 2130968604;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 2130968605;
        @AttrRes
        public static final int actionOverflowButtonStyle = 2130968606;
        @AttrRes
        public static final int actionOverflowMenuStyle = 2130968607;
        @AttrRes
        public static final int actionProviderClass = 2130968608;
        @AttrRes
        public static final int actionViewClass = 2130968609;
        @AttrRes
        public static final int activityChooserViewStyle = 2130968610;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 2130968611;
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968612;
        @AttrRes
        public static final int alertDialogStyle = 2130968613;
        @AttrRes
        public static final int alertDialogTheme = 2130968614;
        @AttrRes
        public static final int allowStacking = 2130968615;
        /**
         * The attribute named alpha is entry 40 (2130968616). alphabeticModifiers follows it at
         * entry 41 because a name that extends another sorts directly after it. The same rule
         * keeps each prefix group in this class together.
         */
        @AttrRes
        public static final int alpha = 2130968616;
        @AttrRes
        public static final int alphabeticModifiers = 2130968617;
        @AttrRes
        public static final int arrowHeadLength = 2130968618;
        @AttrRes
        public static final int arrowShaftLength = 2130968619;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 2130968620;
        @AttrRes
        public static final int autoSizeMaxTextSize = 2130968621;
        @AttrRes
        public static final int autoSizeMinTextSize = 2130968622;
        @AttrRes
        public static final int autoSizePresetSizes = 2130968623;
        @AttrRes
        public static final int autoSizeStepGranularity = 2130968624;
        @AttrRes
        public static final int autoSizeTextType = 2130968625;
        @AttrRes
        public static final int background = 2130968626;
        @AttrRes
        public static final int backgroundSplit = 2130968627;
        @AttrRes
        public static final int backgroundStacked = 2130968628;
        @AttrRes
        public static final int backgroundTint = 2130968629;
        @AttrRes
        public static final int backgroundTintMode = 2130968630;
        @AttrRes
        public static final int barLength = 2130968631;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 2130968632;
        @AttrRes
        public static final int barrierDirection = 2130968633;
        @AttrRes
        public static final int borderlessButtonStyle = 2130968634;
        @AttrRes
        public static final int buttonBarButtonStyle = 2130968635;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 2130968636;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 2130968637;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 2130968638;
        @AttrRes
        public static final int buttonBarStyle = 2130968639;
        @AttrRes
        public static final int buttonGravity = 2130968640;
        @AttrRes
        public static final int buttonPanelSideLayout = 2130968641;
        @AttrRes
        public static final int buttonStyle = 2130968642;
        @AttrRes
        public static final int buttonStyleSmall = 2130968643;
        @AttrRes
        public static final int buttonTint = 2130968644;
        @AttrRes
        public static final int buttonTintMode = 2130968645;
        @AttrRes
        public static final int chainUseRtl = 2130968646;
        @AttrRes
        public static final int checkboxStyle = 2130968647;
        @AttrRes
        public static final int checkedTextViewStyle = 2130968648;
        /**
         * Opens a run of 21 civ_ prefixed attributes, from entry 73 (2130968649, 0x7F040049) to
         * entry 93 (2130968669) at civ_touch_select_enable. The run sits between
         * checkedTextViewStyle and closeIcon because names are compared character by character:
         * after the shared 'c', 'h' precedes 'i' and 'i' precedes 'l'. A shared prefix therefore
         * keeps a group's ids contiguous, which makes a related set easy to find when scanning
         * this class.
         */
        @AttrRes
        public static final int civ_badge_background = 2130968649;
        @AttrRes
        public static final int civ_badge_icon = 2130968650;
        @AttrRes
        public static final int civ_badge_min_size = 2130968651;
        @AttrRes
        public static final int civ_badge_padding = 2130968652;
        @AttrRes
        public static final int civ_badge_position_angle = 2130968653;
        @AttrRes
        public static final int civ_badge_text = 2130968654;
        @AttrRes
        public static final int civ_badge_text_color = 2130968655;
        @AttrRes
        public static final int civ_badge_text_size = 2130968656;
        @AttrRes
        public static final int civ_border_color = 2130968657;
        @AttrRes
        public static final int civ_border_drawable = 2130968658;
        @AttrRes
        public static final int civ_border_padding = 2130968659;
        @AttrRes
        public static final int civ_border_width = 2130968660;
        @AttrRes
        public static final int civ_oval = 2130968661;
        @AttrRes
        public static final int civ_radius = 2130968662;
        @AttrRes
        public static final int civ_radius_left_bottom = 2130968663;
        @AttrRes
        public static final int civ_radius_left_top = 2130968664;
        @AttrRes
        public static final int civ_radius_right_bottom = 2130968665;
        @AttrRes
        public static final int civ_radius_right_top = 2130968666;
        @AttrRes
        public static final int civ_selected_board_color = 2130968667;
        @AttrRes
        public static final int civ_selected_mask_color = 2130968668;
        @AttrRes
        public static final int civ_touch_select_enable = 2130968669;
        @AttrRes
        public static final int closeIcon = 2130968670;
        @AttrRes
        public static final int closeItemLayout = 2130968671;
        @AttrRes
        public static final int collapseContentDescription = 2130968672;
        @AttrRes
        public static final int collapseIcon = 2130968673;
        /**
         * A field named color inside attr does not clash with the nested class R2.color, because
         * one is a field reached as R2.attr.color and the other is a type. Its value 2130968674 is
         * 0x7F040062, entry 98, and bears no relation to any id in the color class, all of which
         * begin with 0x7F06. Passing R2.attr.color where a color id is wanted compiles, but it
         * points at a different resource kind.
         */
        @AttrRes
        public static final int color = 2130968674;
        @AttrRes
        public static final int colorAccent = 2130968675;
        @AttrRes
        public static final int colorBackgroundFloating = 2130968676;
        @AttrRes
        public static final int colorButtonNormal = 2130968677;
        @AttrRes
        public static final int colorControlActivated = 2130968678;
        @AttrRes
        public static final int colorControlHighlight = 2130968679;
        @AttrRes
        public static final int colorControlNormal = 2130968680;
        @AttrRes
        public static final int colorError = 2130968681;
        @AttrRes
        public static final int colorPrimary = 2130968682;
        @AttrRes
        public static final int colorPrimaryDark = 2130968683;
        @AttrRes
        public static final int colorSwitchThumbNormal = 2130968684;
        @AttrRes
        public static final int commitIcon = 2130968685;
        @AttrRes
        public static final int constraintSet = 2130968686;
        /**
         * Entry 111 (2130968687). It follows constraintSet because upper-case 'S' (0x53) sorts
         * before '_' (0x5F). It precedes content because, after the shared con, 's' comes before
         * 't'.
         */
        @AttrRes
        public static final int constraint_referenced_ids = 2130968687;
        @AttrRes
        public static final int content = 2130968688;
        @AttrRes
        public static final int contentDescription = 2130968689;
        @AttrRes
        public static final int contentInsetEnd = 2130968690;
        @AttrRes
        public static final int contentInsetEndWithActions = 2130968691;
        @AttrRes
        public static final int contentInsetLeft = 2130968692;
        @AttrRes
        public static final int contentInsetRight = 2130968693;
        @AttrRes
        public static final int contentInsetStart = 2130968694;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 2130968695;
        @AttrRes
        public static final int controlBackground = 2130968696;
        @AttrRes
        public static final int customNavigationLayout = 2130968697;
        @AttrRes
        public static final int defaultQueryHint = 2130968698;
        @AttrRes
        public static final int dialogPreferredPadding = 2130968699;
        @AttrRes
        public static final int dialogTheme = 2130968700;
        @AttrRes
        public static final int displayOptions = 2130968701;
        /**
         * Shares its name with R2.id.divider. Here it is 2130968702 (0x7F04007E, entry 126), while
         * the view id is 2131492932 (0x7F0C0044, entry 68). The low 16 bits differ as well as the
         * type byte, because each nested class numbers its own entries from one, following the
         * order of its own names.
         */
        @AttrRes
        public static final int divider = 2130968702;
        @AttrRes
        public static final int dividerHorizontal = 2130968703;
        @AttrRes
        public static final int dividerPadding = 2130968704;
        @AttrRes
        public static final int dividerVertical = 2130968705;
        @AttrRes
        public static final int drawableSize = 2130968706;
        @AttrRes
        public static final int drawerArrowStyle = 2130968707;
        @AttrRes
        public static final int dropDownListViewStyle = 2130968708;
        /**
         * Follows dropDownListViewStyle even though both begin with the same letters. Upper-case
         * 'D' (0x44) sorts before lower-case 'd' (0x64), so letter case decides their order,
         * placing them at entries 132 and 133.
         */
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 2130968709;
        @AttrRes
        public static final int editTextBackground = 2130968710;
        @AttrRes
        public static final int editTextColor = 2130968711;
        @AttrRes
        public static final int editTextStyle = 2130968712;
        @AttrRes
        public static final int elevation = 2130968713;
        @AttrRes
        public static final int emptyVisibility = 2130968714;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 2130968715;
        @AttrRes
        public static final int font = 2130968716;
        @AttrRes
        public static final int fontFamily = 2130968717;
        @AttrRes
        public static final int fontProviderAuthority = 2130968718;
        @AttrRes
        public static final int fontProviderCerts = 2130968719;
        @AttrRes
        public static final int fontProviderFetchStrategy = 2130968720;
        @AttrRes
        public static final int fontProviderFetchTimeout = 2130968721;
        @AttrRes
        public static final int fontProviderPackage = 2130968722;
        @AttrRes
        public static final int fontProviderQuery = 2130968723;
        @AttrRes
        public static final int fontStyle = 2130968724;
        @AttrRes
        public static final int fontWeight = 2130968725;
        @AttrRes
        public static final int gapBetweenBars = 2130968726;
        @AttrRes
        public static final int goIcon = 2130968727;
        @AttrRes
        public static final int height = 2130968728;
        @AttrRes
        public static final int hideOnContentScroll = 2130968729;
        @AttrRes
        public static final int homeAsUpIndicator = 2130968730;
        @AttrRes
        public static final int homeLayout = 2130968731;
        /**
         * Shares its name with R2.id.icon: 2130968732 here (entry 156, 0x9C) against 2131492947
         * there (entry 83, 0x53). As with content and divider, only the enclosing class decides
         * which number a reference gets.
         */
        @AttrRes
        public static final int icon = 2130968732;
        @AttrRes
        public static final int iconTint = 2130968733;
        @AttrRes
        public static final int iconTintMode = 2130968734;
        @AttrRes
        public static final int iconifiedByDefault = 2130968735;
        @AttrRes
        public static final int imageButtonStyle = 2130968736;
        @AttrRes
        public static final int indeterminateProgressStyle = 2130968737;
        @AttrRes
        public static final int initialActivityCount = 2130968738;
        @AttrRes
        public static final int isLightTheme = 2130968739;
        @AttrRes
        public static final int itemPadding = 2130968740;
        @AttrRes
        public static final int layout = 2130968741;
        /**
         * Sorts before the layout_constraint run that follows because, after the common text
         * layout_constrain, 'e' precedes 't'. Its value 2130968742 is entry 166 (0x7F0400A6), two
         * below layout_constraintBaseline_creator at entry 168, with layout_constrainedWidth at
         * 167 between them.
         */
        @AttrRes
        public static final int layout_constrainedHeight = 2130968742;
        @AttrRes
        public static final int layout_constrainedWidth = 2130968743;
        /**
         * First of 39 consecutive layout_constraint attributes, from entry 168 (2130968744,
         * 0x7F0400A8) through entry 206 (2130968782) at layout_constraintWidth_percent. Inside the
         * run, the capitalised word after layout_constraint orders the groups: Baseline, Bottom,
         * Circle, Dimension, End, Guide, Height, Horizontal, Left, Right, Start, Top, Vertical,
         * Width. Each group stays together by its shared text.
         */
        @AttrRes
        public static final int layout_constraintBaseline_creator = 2130968744;
        @AttrRes
        public static final int layout_constraintBaseline_toBaselineOf = 2130968745;
        @AttrRes
        public static final int layout_constraintBottom_creator = 2130968746;
        @AttrRes
        public static final int layout_constraintBottom_toBottomOf = 2130968747;
        @AttrRes
        public static final int layout_constraintBottom_toTopOf = 2130968748;
        @AttrRes
        public static final int layout_constraintCircle = 2130968749;
        @AttrRes
        public static final int layout_constraintCircleAngle = 2130968750;
        @AttrRes
        public static final int layout_constraintCircleRadius = 2130968751;
        @AttrRes
        public static final int layout_constraintDimensionRatio = 2130968752;
        @AttrRes
        public static final int layout_constraintEnd_toEndOf = 2130968753;
        @AttrRes
        public static final int layout_constraintEnd_toStartOf = 2130968754;
        @AttrRes
        public static final int layout_constraintGuide_begin = 2130968755;
        @AttrRes
        public static final int layout_constraintGuide_end = 2130968756;
        @AttrRes
        public static final int layout_constraintGuide_percent = 2130968757;
        @AttrRes
        public static final int layout_constraintHeight_default = 2130968758;
        @AttrRes
        public static final int layout_constraintHeight_max = 2130968759;
        @AttrRes
        public static final int layout_constraintHeight_min = 2130968760;
        @AttrRes
        public static final int layout_constraintHeight_percent = 2130968761;
        @AttrRes
        public static final int layout_constraintHorizontal_bias = 2130968762;
        @AttrRes
        public static final int layout_constraintHorizontal_chainStyle = 2130968763;
        @AttrRes
        public static final int layout_constraintHorizontal_weight = 2130968764;
        @AttrRes
        public static final int layout_constraintLeft_creator = 2130968765;
        @AttrRes
        public static final int layout_constraintLeft_toLeftOf = 2130968766;
        @AttrRes
        public static final int layout_constraintLeft_toRightOf = 2130968767;
        @AttrRes
        public static final int layout_constraintRight_creator = 2130968768;
        @AttrRes
        public static final int layout_constraintRight_toLeftOf = 2130968769;
        @AttrRes
        public static final int layout_constraintRight_toRightOf = 2130968770;
        @AttrRes
        public static final int layout_constraintStart_toEndOf = 2130968771;
        @AttrRes
        public static final int layout_constraintStart_toStartOf = 2130968772;
        @AttrRes
        public static final int layout_constraintTop_creator = 2130968773;
        @AttrRes
        public static final int layout_constraintTop_toBottomOf = 2130968774;
        @AttrRes
        public static final int layout_constraintTop_toTopOf = 2130968775;
        @AttrRes
        public static final int layout_constraintVertical_bias = 2130968776;
        @AttrRes
        public static final int layout_constraintVertical_chainStyle = 2130968777;
        @AttrRes
        public static final int layout_constraintVertical_weight = 2130968778;
        @AttrRes
        public static final int layout_constraintWidth_default = 2130968779;
        @AttrRes
        public static final int layout_constraintWidth_max = 2130968780;
        @AttrRes
        public static final int layout_constraintWidth_min = 2130968781;
        @AttrRes
        public static final int layout_constraintWidth_percent = 2130968782;
        /**
         * Follows the constraint run because, after layout_, the 'e' of editor comes after the 'c'
         * of constraint. This is entry 207 (2130968783). Its pair layout_editor_absoluteY is entry
         * 208; the two names differ only in the final X and Y, which sort in that order.
         */
        @AttrRes
        public static final int layout_editor_absoluteX = 2130968783;
        @AttrRes
        public static final int layout_editor_absoluteY = 2130968784;
        @AttrRes
        public static final int layout_goneMarginBottom = 2130968785;
        @AttrRes
        public static final int layout_goneMarginEnd = 2130968786;
        @AttrRes
        public static final int layout_goneMarginLeft = 2130968787;
        @AttrRes
        public static final int layout_goneMarginRight = 2130968788;
        @AttrRes
        public static final int layout_goneMarginStart = 2130968789;
        @AttrRes
        public static final int layout_goneMarginTop = 2130968790;
        @AttrRes
        public static final int layout_optimizationLevel = 2130968791;
        @AttrRes
        public static final int listChoiceBackgroundIndicator = 2130968792;
        @AttrRes
        public static final int listDividerAlertDialog = 2130968793;
        @AttrRes
        public static final int listItemLayout = 2130968794;
        @AttrRes
        public static final int listLayout = 2130968795;
        @AttrRes
        public static final int listMenuViewStyle = 2130968796;
        @AttrRes
        public static final int listPopupWindowStyle = 2130968797;
        @AttrRes
        public static final int listPreferredItemHeight = 2130968798;
        @AttrRes
        public static final int listPreferredItemHeightLarge = 2130968799;
        @AttrRes
        public static final int listPreferredItemHeightSmall = 2130968800;
        @AttrRes
        public static final int listPreferredItemPaddingLeft = 2130968801;
        @AttrRes
        public static final int listPreferredItemPaddingRight = 2130968802;
        @AttrRes
        public static final int logo = 2130968803;
        @AttrRes
        public static final int logoDescription = 2130968804;
        @AttrRes
        public static final int maxButtonHeight = 2130968805;
        @AttrRes
        public static final int measureWithLargestChild = 2130968806;
        @AttrRes
        public static final int mode = 2130968807;
        @AttrRes
        public static final int multiChoiceItemLayout = 2130968808;
        @AttrRes
        public static final int navigationContentDescription = 2130968809;
        @AttrRes
        public static final int navigationIcon = 2130968810;
        @AttrRes
        public static final int navigationMode = 2130968811;
        @AttrRes
        public static final int numericModifiers = 2130968812;
        @AttrRes
        public static final int overlapAnchor = 2130968813;
        @AttrRes
        public static final int paddingBottomNoButtons = 2130968814;
        @AttrRes
        public static final int paddingEnd = 2130968815;
        @AttrRes
        public static final int paddingStart = 2130968816;
        @AttrRes
        public static final int paddingTopNoTitle = 2130968817;
        @AttrRes
        public static final int panelBackground = 2130968818;
        @AttrRes
        public static final int panelMenuListTheme = 2130968819;
        @AttrRes
        public static final int panelMenuListWidth = 2130968820;
        @AttrRes
        public static final int popupMenuStyle = 2130968821;
        @AttrRes
        public static final int popupTheme = 2130968822;
        @AttrRes
        public static final int popupWindowStyle = 2130968823;
        @AttrRes
        public static final int preserveIconSpacing = 2130968824;
        @AttrRes
        public static final int progressBarPadding = 2130968825;
        @AttrRes
        public static final int progressBarStyle = 2130968826;
        @AttrRes
        public static final int queryBackground = 2130968827;
        @AttrRes
        public static final int queryHint = 2130968828;
        @AttrRes
        public static final int radioButtonStyle = 2130968829;
        @AttrRes
        public static final int ratingBarStyle = 2130968830;
        @AttrRes
        public static final int ratingBarStyleIndicator = 2130968831;
        @AttrRes
        public static final int ratingBarStyleSmall = 2130968832;
        @AttrRes
        public static final int searchHintIcon = 2130968833;
        @AttrRes
        public static final int searchIcon = 2130968834;
        @AttrRes
        public static final int searchViewStyle = 2130968835;
        @AttrRes
        public static final int seekBarStyle = 2130968836;
        @AttrRes
        public static final int selectableItemBackground = 2130968837;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 2130968838;
        @AttrRes
        public static final int showAsAction = 2130968839;
        @AttrRes
        public static final int showDividers = 2130968840;
        @AttrRes
        public static final int showText = 2130968841;
        @AttrRes
        public static final int showTitle = 2130968842;
        /**
         * Begins six sidebar attributes, entries 267 to 272 (2130968843 to 2130968848).
         * sidebarTextColor precedes sidebarTextColorChoose, and sidebarTextSize precedes
         * sidebarTextSizeChoose, because a name that is a prefix of another sorts first. Each
         * Choose variant therefore sits right after its base.
         */
        @AttrRes
        public static final int sidebarBackgroundColor = 2130968843;
        @AttrRes
        public static final int sidebarItemHeight = 2130968844;
        @AttrRes
        public static final int sidebarTextColor = 2130968845;
        @AttrRes
        public static final int sidebarTextColorChoose = 2130968846;
        @AttrRes
        public static final int sidebarTextSize = 2130968847;
        @AttrRes
        public static final int sidebarTextSizeChoose = 2130968848;
        @AttrRes
        public static final int singleChoiceItemLayout = 2130968849;
        @AttrRes
        public static final int spinBars = 2130968850;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 2130968851;
        @AttrRes
        public static final int spinnerStyle = 2130968852;
        @AttrRes
        public static final int splitTrack = 2130968853;
        @AttrRes
        public static final int srcCompat = 2130968854;
        @AttrRes
        public static final int state_above_anchor = 2130968855;
        @AttrRes
        public static final int subMenuArrow = 2130968856;
        @AttrRes
        public static final int submitBackground = 2130968857;
        @AttrRes
        public static final int subtitle = 2130968858;
        @AttrRes
        public static final int subtitleTextAppearance = 2130968859;
        @AttrRes
        public static final int subtitleTextColor = 2130968860;
        @AttrRes
        public static final int subtitleTextStyle = 2130968861;
        @AttrRes
        public static final int suggestionRowLayout = 2130968862;
        @AttrRes
        public static final int switchMinWidth = 2130968863;
        @AttrRes
        public static final int switchPadding = 2130968864;
        @AttrRes
        public static final int switchStyle = 2130968865;
        @AttrRes
        public static final int switchTextAppearance = 2130968866;
        /**
         * Opens ten tb_ attributes, entries 291 to 300 (0x7F040123 to 0x7F04012C). They fall
         * between switchTextAppearance and textAllCaps: 's' precedes 't', and after the shared
         * 't', 'b' precedes 'e'. Within the run, the tb_left_ names come before the tb_title_
         * names because 'l' precedes 't'.
         */
        @AttrRes
        public static final int tb_background = 2130968867;
        @AttrRes
        public static final int tb_left_icon = 2130968868;
        @AttrRes
        public static final int tb_left_padding = 2130968869;
        @AttrRes
        public static final int tb_left_text = 2130968870;
        @AttrRes
        public static final int tb_left_text_color = 2130968871;
        @AttrRes
        public static final int tb_left_text_size = 2130968872;
        @AttrRes
        public static final int tb_left_type = 2130968873;
        @AttrRes
        public static final int tb_title_color = 2130968874;
        @AttrRes
        public static final int tb_title_text = 2130968875;
        @AttrRes
        public static final int tb_title_text_size = 2130968876;
        @AttrRes
        public static final int textAllCaps = 2130968877;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 2130968878;
        @AttrRes
        public static final int textAppearanceListItem = 2130968879;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 2130968880;
        @AttrRes
        public static final int textAppearanceListItemSmall = 2130968881;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 2130968882;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 2130968883;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 2130968884;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 2130968885;
        @AttrRes
        public static final int textColorAlertDialogListItem = 2130968886;
        @AttrRes
        public static final int textColorSearchUrl = 2130968887;
        @AttrRes
        public static final int theme = 2130968888;
        @AttrRes
        public static final int thickness = 2130968889;
        @AttrRes
        public static final int thumbTextPadding = 2130968890;
        @AttrRes
        public static final int thumbTint = 2130968891;
        @AttrRes
        public static final int thumbTintMode = 2130968892;
        @AttrRes
        public static final int tickMark = 2130968893;
        @AttrRes
        public static final int tickMarkTint = 2130968894;
        @AttrRes
        public static final int tickMarkTintMode = 2130968895;
        @AttrRes
        public static final int tint = 2130968896;
        @AttrRes
        public static final int tintMode = 2130968897;
        /**
         * Shares its name with R2.id.title: 2130968898 (0x7F040142, entry 322) here against
         * 2131493043 (0x7F0C00B3, entry 179) in id. The entry numbers differ because attr holds
         * more names sorting before title than id does.
         */
        @AttrRes
        public static final int title = 2130968898;
        @AttrRes
        public static final int titleMargin = 2130968899;
        @AttrRes
        public static final int titleMarginBottom = 2130968900;
        @AttrRes
        public static final int titleMarginEnd = 2130968901;
        @AttrRes
        public static final int titleMarginStart = 2130968902;
        @AttrRes
        public static final int titleMarginTop = 2130968903;
        @AttrRes
        public static final int titleMargins = 2130968904;
        @AttrRes
        public static final int titleTextAppearance = 2130968905;
        @AttrRes
        public static final int titleTextColor = 2130968906;
        @AttrRes
        public static final int titleTextStyle = 2130968907;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 2130968908;
        @AttrRes
        public static final int toolbarStyle = 2130968909;
        @AttrRes
        public static final int tooltipForegroundColor = 2130968910;
        @AttrRes
        public static final int tooltipFrameBackground = 2130968911;
        @AttrRes
        public static final int tooltipText = 2130968912;
        @AttrRes
        public static final int track = 2130968913;
        @AttrRes
        public static final int trackTint = 2130968914;
        @AttrRes
        public static final int trackTintMode = 2130968915;
        @AttrRes
        public static final int voiceIcon = 2130968916;
        @AttrRes
        public static final int windowActionBar = 2130968917;
        @AttrRes
        public static final int windowActionBarOverlay = 2130968918;
        @AttrRes
        public static final int windowActionModeOverlay = 2130968919;
        @AttrRes
        public static final int windowFixedHeightMajor = 2130968920;
        @AttrRes
        public static final int windowFixedHeightMinor = 2130968921;
        @AttrRes
        public static final int windowFixedWidthMajor = 2130968922;
        @AttrRes
        public static final int windowFixedWidthMinor = 2130968923;
        @AttrRes
        public static final int windowMinWidthMajor = 2130968924;
        @AttrRes
        public static final int windowMinWidthMinor = 2130968925;
        /**
         * Highest attribute id, 2130968926. Subtracting the lowest, 2130968577, gives 349, and
         * adding one gives 350, the number of fields in this class. That match shows the run is
         * contiguous with no repeated value, and it is a quick check to repeat after this class
         * changes.
         */
        @AttrRes
        public static final int windowNoTitle = 2130968926;
    }

    /**
     * Holds one array id, 2130903041 (0x7F030001). It is lower than every attribute id above even
     * though attr is declared first. Among the nested classes only this one breaks numeric order;
     * the rest rise from bool (0x7F05) to string (0x7F15).
     */
    public static final class array {
        @ArrayRes
        public static final int quickSideBarLetters = 2130903041;
    }

    /**
     * Holds five boolean ids, 2131034113 to 2131034117 (0x7F050001 to 0x7F050005). A value here is
     * only a key. The true or false it names is stored in the resource and fetched with
     * Resources.getBoolean, so the int itself is never 0 or 1 and cannot be tested as a flag.
     */
    public static final class bool {
        /**
         * All five names share the abc_ prefix, which also appears in color, dimen, drawable,
         * integer and string. The prefix is only text, and each of those classes numbers its own
         * abc_ names under its own second byte.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 2131034113;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 2131034114;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131034115;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131034116;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034117;
    }

    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099672;
        @ColorRes
        public static final int accent_material_dark = 2131099673;
        @ColorRes
        public static final int accent_material_light = 2131099674;
        @ColorRes
        public static final int background_floating_material_dark = 2131099675;
        @ColorRes
        public static final int background_floating_material_light = 2131099676;
        @ColorRes
        public static final int background_material_dark = 2131099677;
        @ColorRes
        public static final int background_material_light = 2131099678;
        /**
         * Entry 31, 2131099679 = 0x7F06001F. Used by mistake as an ARGB color, those bytes would
         * read as alpha 0x7F (127 of 255), red 0x06, green 0x00 and blue 0x1F, a half-transparent
         * near-black that does not stand out as wrong on screen. black_c2 follows at entry 32.
         */
        @ColorRes
        public static final int black_c1 = 2131099679;
        @ColorRes
        public static final int black_c2 = 2131099680;
        @ColorRes
        public static final int blue_6 = 2131099681;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099682;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099683;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099684;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099685;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099686;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099687;
        @ColorRes
        public static final int button_material_dark = 2131099688;
        @ColorRes
        public static final int button_material_light = 2131099689;
        @ColorRes
        public static final int color_transparent = 2131099690;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099691;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099692;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099693;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099694;
        @ColorRes
        public static final int error_color_material = 2131099695;
        @ColorRes
        public static final int foreground_material_dark = 2131099696;
        @ColorRes
        public static final int foreground_material_light = 2131099697;
        /**
         * Starts the grey_ names, entries 50 to 62 (2131099698 to 2131099710). Their order shows
         * the text comparison used throughout: grey_1_alpha_50 follows grey_1 because a name sorts
         * right after its own prefix, and grey_8_alpha_5 sits between grey_8 and grey_9. grey_d8
         * and grey_f0 come last because digits precede letters.
         */
        @ColorRes
        public static final int grey_1 = 2131099698;
        @ColorRes
        public static final int grey_1_alpha_50 = 2131099699;
        @ColorRes
        public static final int grey_2 = 2131099700;
        @ColorRes
        public static final int grey_3 = 2131099701;
        @ColorRes
        public static final int grey_4 = 2131099702;
        @ColorRes
        public static final int grey_5 = 2131099703;
        @ColorRes
        public static final int grey_6 = 2131099704;
        @ColorRes
        public static final int grey_7 = 2131099705;
        @ColorRes
        public static final int grey_8 = 2131099706;
        @ColorRes
        public static final int grey_8_alpha_5 = 2131099707;
        @ColorRes
        public static final int grey_9 = 2131099708;
        @ColorRes
        public static final int grey_d8 = 2131099709;
        @ColorRes
        public static final int grey_f0 = 2131099710;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099711;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099712;
        /**
         * Entry 65, 2131099713. It shares the _6 ending with blue_6 (entry 33) and red_6 (entry
         * 88), but that digit is part of the name only and appears nowhere in the value.
         */
        @ColorRes
        public static final int login_green_6 = 2131099713;
        @ColorRes
        public static final int material_blue_grey_800 = 2131099714;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099715;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099716;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099717;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099718;
        /**
         * Begins seven material_grey_ names, entries 71 to 77. material_grey_50 falls between 300
         * and 600 because names compare as text: '5' sorts between '3' and '6', whatever number it
         * spells.
         */
        @ColorRes
        public static final int material_grey_100 = 2131099719;
        @ColorRes
        public static final int material_grey_300 = 2131099720;
        @ColorRes
        public static final int material_grey_50 = 2131099721;
        @ColorRes
        public static final int material_grey_600 = 2131099722;
        @ColorRes
        public static final int material_grey_800 = 2131099723;
        @ColorRes
        public static final int material_grey_850 = 2131099724;
        @ColorRes
        public static final int material_grey_900 = 2131099725;
        @ColorRes
        public static final int notification_action_color_filter = 2131099726;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099727;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099728;
        @ColorRes
        public static final int primary_dark_material_light = 2131099729;
        @ColorRes
        public static final int primary_material_dark = 2131099730;
        @ColorRes
        public static final int primary_material_light = 2131099731;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099732;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099733;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099734;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099735;
        @ColorRes
        public static final int red_6 = 2131099736;
        @ColorRes
        public static final int ripple_material_dark = 2131099737;
        @ColorRes
        public static final int ripple_material_light = 2131099738;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099739;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099740;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099741;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099742;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099743;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099744;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099745;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099746;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099747;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099748;
        @ColorRes
        public static final int tooltip_background_dark = 2131099749;
        /**
         * Highest color id, 2131099750 = 0x7F060066; 0x66 is 102, the number of fields in this
         * class.
         */
        @ColorRes
        public static final int tooltip_background_light = 2131099750;
    }

    /**
     * Holds 120 dimension ids, 2131230721 to 2131230840 (0x7F080001 to 0x7F080078). Each is a key.
     * The size and its unit live in the resource and are read through Resources.getDimension,
     * getDimensionPixelSize or getDimensionPixelOffset, which differ in how they round the result.
     * Passing the id itself as a pixel count would mean a size of about 2.1 billion pixels.
     */
    public static final class dimen {
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 2131230721;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 2131230722;
        @DimenRes
        public static final int abc_action_bar_default_height_material = 2131230723;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 2131230724;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 2131230725;
        @DimenRes
        public static final int abc_action_bar_elevation_material = 2131230726;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 2131230727;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 2131230728;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 2131230729;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 2131230730;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 2131230731;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 2131230732;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230733;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 2131230734;
        @DimenRes
        public static final int abc_action_button_min_height_material = 2131230735;
        @DimenRes
        public static final int abc_action_button_min_width_material = 2131230736;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 2131230737;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 2131230738;
        @DimenRes
        public static final int abc_button_inset_horizontal_material = 2131230739;
        @DimenRes
        public static final int abc_button_inset_vertical_material = 2131230740;
        @DimenRes
        public static final int abc_button_padding_horizontal_material = 2131230741;
        @DimenRes
        public static final int abc_button_padding_vertical_material = 2131230742;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 2131230743;
        @DimenRes
        public static final int abc_config_prefDialogWidth = 2131230744;
        @DimenRes
        public static final int abc_control_corner_material = 2131230745;
        @DimenRes
        public static final int abc_control_inset_material = 2131230746;
        @DimenRes
        public static final int abc_control_padding_material = 2131230747;
        @DimenRes
        public static final int abc_dialog_fixed_height_major = 2131230748;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 2131230749;
        @DimenRes
        public static final int abc_dialog_fixed_width_major = 2131230750;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 2131230751;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131230752;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 2131230753;
        @DimenRes
        public static final int abc_dialog_min_width_major = 2131230754;
        @DimenRes
        public static final int abc_dialog_min_width_minor = 2131230755;
        @DimenRes
        public static final int abc_dialog_padding_material = 2131230756;
        @DimenRes
        public static final int abc_dialog_padding_top_material = 2131230757;
        @DimenRes
        public static final int abc_dialog_title_divider_material = 2131230758;
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 2131230759;
        @DimenRes
        public static final int abc_disabled_alpha_material_light = 2131230760;
        @DimenRes
        public static final int abc_dropdownitem_icon_width = 2131230761;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 2131230762;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 2131230763;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 2131230764;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 2131230765;
        @DimenRes
        public static final int abc_edit_text_inset_top_material = 2131230766;
        @DimenRes
        public static final int abc_floating_window_z = 2131230767;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 2131230768;
        @DimenRes
        public static final int abc_panel_menu_list_width = 2131230769;
        @DimenRes
        public static final int abc_progress_bar_height_material = 2131230770;
        @DimenRes
        public static final int abc_search_view_preferred_height = 2131230771;
        @DimenRes
        public static final int abc_search_view_preferred_width = 2131230772;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 2131230773;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 2131230774;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 2131230775;
        @DimenRes
        public static final int abc_switch_padding = 2131230776;
        @DimenRes
        public static final int abc_text_size_body_1_material = 2131230777;
        @DimenRes
        public static final int abc_text_size_body_2_material = 2131230778;
        @DimenRes
        public static final int abc_text_size_button_material = 2131230779;
        @DimenRes
        public static final int abc_text_size_caption_material = 2131230780;
        @DimenRes
        public static final int abc_text_size_display_1_material = 2131230781;
        @DimenRes
        public static final int abc_text_size_display_2_material = 2131230782;
        @DimenRes
        public static final int abc_text_size_display_3_material = 2131230783;
        @DimenRes
        public static final int abc_text_size_display_4_material = 2131230784;
        @DimenRes
        public static final int abc_text_size_headline_material = 2131230785;
        @DimenRes
        public static final int abc_text_size_large_material = 2131230786;
        @DimenRes
        public static final int abc_text_size_medium_material = 2131230787;
        @DimenRes
        public static final int abc_text_size_menu_header_material = 2131230788;
        @DimenRes
        public static final int abc_text_size_menu_material = 2131230789;
        @DimenRes
        public static final int abc_text_size_small_material = 2131230790;
        @DimenRes
        public static final int abc_text_size_subhead_material = 2131230791;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 2131230792;
        @DimenRes
        public static final int abc_text_size_title_material = 2131230793;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 2131230794;
        @DimenRes
        public static final int compat_button_inset_horizontal_material = 2131230795;
        @DimenRes
        public static final int compat_button_inset_vertical_material = 2131230796;
        @DimenRes
        public static final int compat_button_padding_horizontal_material = 2131230797;
        @DimenRes
        public static final int compat_button_padding_vertical_material = 2131230798;
        @DimenRes
        public static final int compat_control_corner_material = 2131230799;
        @DimenRes
        public static final int disabled_alpha_material_dark = 2131230800;
        @DimenRes
        public static final int disabled_alpha_material_light = 2131230801;
        @DimenRes
        public static final int disabled_user_avatar_size = 2131230802;
        @DimenRes
        public static final int disabled_user_list_decoration = 2131230803;
        /**
         * Entry 84, 2131230804 = 0x7F080054. The 12 in the name appears nowhere in the value, so
         * the actual size must be read from the resource with one of the dimension getters.
         */
        @DimenRes
        public static final int font_size_12 = 2131230804;
        @DimenRes
        public static final int height_quicksidebaritem = 2131230805;
        @DimenRes
        public static final int height_quicksidebartips = 2131230806;
        @DimenRes
        public static final int highlight_alpha_material_colored = 2131230807;
        @DimenRes
        public static final int highlight_alpha_material_dark = 2131230808;
        @DimenRes
        public static final int highlight_alpha_material_light = 2131230809;
        @DimenRes
        public static final int hint_alpha_material_dark = 2131230810;
        @DimenRes
        public static final int hint_alpha_material_light = 2131230811;
        @DimenRes
        public static final int hint_pressed_alpha_material_dark = 2131230812;
        @DimenRes
        public static final int hint_pressed_alpha_material_light = 2131230813;
        @DimenRes
        public static final int layout_top_margin = 2131230814;
        @DimenRes
        public static final int notification_action_icon_size = 2131230815;
        @DimenRes
        public static final int notification_action_text_size = 2131230816;
        @DimenRes
        public static final int notification_big_circle_margin = 2131230817;
        @DimenRes
        public static final int notification_content_margin_start = 2131230818;
        @DimenRes
        public static final int notification_large_icon_height = 2131230819;
        @DimenRes
        public static final int notification_large_icon_width = 2131230820;
        @DimenRes
        public static final int notification_main_column_padding_top = 2131230821;
        @DimenRes
        public static final int notification_media_narrow_margin = 2131230822;
        @DimenRes
        public static final int notification_right_icon_size = 2131230823;
        @DimenRes
        public static final int notification_right_side_padding_top = 2131230824;
        @DimenRes
        public static final int notification_small_icon_background_padding = 2131230825;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 2131230826;
        @DimenRes
        public static final int notification_subtext_size = 2131230827;
        @DimenRes
        public static final int notification_top_pad = 2131230828;
        @DimenRes
        public static final int notification_top_pad_large_text = 2131230829;
        /**
         * Starts three textSize_ names, entries 110 to 112. They sort after
         * notification_top_pad_large_text and before tooltip_corner_radius: 'n' precedes 't', and
         * after 't', 'e' precedes 'o'. textSize_quicksidebar_choose precedes
         * textSize_quicksidebartips because '_' (0x5F) sorts before 't' (0x74).
         */
        @DimenRes
        public static final int textSize_quicksidebar = 2131230830;
        @DimenRes
        public static final int textSize_quicksidebar_choose = 2131230831;
        @DimenRes
        public static final int textSize_quicksidebartips = 2131230832;
        @DimenRes
        public static final int tooltip_corner_radius = 2131230833;
        @DimenRes
        public static final int tooltip_horizontal_padding = 2131230834;
        @DimenRes
        public static final int tooltip_margin = 2131230835;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 2131230836;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 2131230837;
        @DimenRes
        public static final int tooltip_vertical_padding = 2131230838;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 2131230839;
        /**
         * Highest dimension id, 2131230840 = 0x7F080078, entry 120, matching the field count.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch = 2131230840;
    }

    /**
     * Holds 158 drawable ids, 2131296257 to 2131296414 (0x7F090001 to 0x7F09009E). Each is passed
     * to calls such as Resources.getDrawable or ImageView.setImageResource, which look the image
     * up. The int itself carries no pixels and no size.
     */
    public static final class drawable {
        /**
         * Entry 1. The abc_ names fill entries 1 to 83, ending at abc_vector_test (2131296339).
         * They lead the class because the only other name starting with 'a' is
         * avatar_placeholder_and_error, and its 'v' follows the 'b' of abc_.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296260;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296261;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296262;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296263;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296264;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296265;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296266;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296267;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296268;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296269;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296270;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296271;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296272;
        @DrawableRes
        public static final int abc_control_background_material = 2131296273;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296274;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296275;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296276;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296277;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296278;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296279;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296280;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296281;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296282;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296283;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296284;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296285;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296286;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296287;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296288;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296289;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296290;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296291;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296292;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296293;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296294;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296295;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296296;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 2131296297;
        @DrawableRes
        public static final int abc_list_focused_holo = 2131296298;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 2131296299;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 2131296300;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 2131296301;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 2131296302;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 2131296303;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 2131296304;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 2131296305;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 2131296306;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 2131296307;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131296308;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 2131296309;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 2131296310;
        @DrawableRes
        public static final int abc_ratingbar_material = 2131296311;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 2131296312;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131296313;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131296314;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131296315;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 2131296316;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 2131296317;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 2131296318;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 2131296319;
        @DrawableRes
        public static final int abc_seekbar_track_material = 2131296320;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 2131296321;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 2131296322;
        @DrawableRes
        public static final int abc_switch_thumb_material = 2131296323;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 2131296324;
        @DrawableRes
        public static final int abc_tab_indicator_material = 2131296325;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 2131296326;
        @DrawableRes
        public static final int abc_text_cursor_material = 2131296327;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 2131296328;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 2131296329;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131296330;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 2131296331;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 2131296332;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 2131296333;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 2131296334;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 2131296335;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131296336;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 2131296337;
        @DrawableRes
        public static final int abc_textfield_search_material = 2131296338;
        @DrawableRes
        public static final int abc_vector_test = 2131296339;
        /**
         * Entry 84 (2131296340, 0x7F090054), the first name without the abc_ prefix, directly
         * after abc_vector_test at entry 83.
         */
        @DrawableRes
        public static final int avatar_placeholder_and_error = 2131296340;
        @DrawableRes
        public static final int background_corner10_stroke_grey3 = 2131296341;
        @DrawableRes
        public static final int background_toast = 2131296342;
        @DrawableRes
        public static final int button_corner4_disabled = 2131296343;
        @DrawableRes
        public static final int button_corner4_normal = 2131296344;
        @DrawableRes
        public static final int button_corner4_pressed = 2131296345;
        @DrawableRes
        public static final int button_selector = 2131296346;
        @DrawableRes
        public static final int common_bottom_left_corner4_stroke = 2131296347;
        @DrawableRes
        public static final int common_bottom_right_corner4_stroke = 2131296348;
        @DrawableRes
        public static final int common_bottom_single_corner4_stroke = 2131296349;
        @DrawableRes
        public static final int common_color_white_conner4_down_bg = 2131296350;
        @DrawableRes
        public static final int common_color_white_conner4_up_bg = 2131296351;
        @DrawableRes
        public static final int common_dialog_close_picture = 2131296352;
        @DrawableRes
        public static final int common_dialog_left_btn_selector = 2131296353;
        @DrawableRes
        public static final int common_dialog_right_btn_selector = 2131296354;
        @DrawableRes
        public static final int common_dialog_single_btn_selector = 2131296355;
        @DrawableRes
        public static final int country_divider = 2131296356;
        @DrawableRes
        public static final int dialog_gray_bg = 2131296357;
        @DrawableRes
        public static final int dialog_gray_corner6_bg = 2131296358;
        @DrawableRes
        public static final int dialog_gray_corner6_bottom_bg = 2131296359;
        @DrawableRes
        public static final int dialog_gray_corner6_up_bg = 2131296360;
        @DrawableRes
        public static final int dialog_white_bg = 2131296361;
        @DrawableRes
        public static final int dialog_white_corner6_bg = 2131296362;
        @DrawableRes
        public static final int dialog_white_corner6_bottom_bg = 2131296363;
        @DrawableRes
        public static final int dialog_white_corner6_up_bg = 2131296364;
        @DrawableRes
        public static final int edit_text_cursor = 2131296365;
        @DrawableRes
        public static final int ic_arrow = 2131296366;
        @DrawableRes
        public static final int ic_input_clear = 2131296367;
        @DrawableRes
        public static final int ic_launcher = 2131296368;
        @DrawableRes
        public static final int ic_password_close_preview = 2131296369;
        @DrawableRes
        public static final int ic_password_preview = 2131296370;
        @DrawableRes
        public static final int input_clear = 2131296371;
        @DrawableRes
        public static final int language_triangle = 2131296372;
        @DrawableRes
        public static final int loading_circle_disabled_bg = 2131296373;
        @DrawableRes
        public static final int loading_circle_normal_bg = 2131296374;
        @DrawableRes
        public static final int loading_circle_pressed_bg = 2131296375;
        @DrawableRes
        public static final int loading_circle_selector = 2131296376;
        @DrawableRes
        public static final int login_bg = 2131296377;
        @DrawableRes
        public static final int login_browser_progress_bar_bg = 2131296378;
        @DrawableRes
        public static final int menu_list_bottom_item_selector = 2131296379;
        @DrawableRes
        public static final int menu_list_center_item_selector = 2131296380;
        @DrawableRes
        public static final int menu_list_onlyone_item_selector = 2131296381;
        @DrawableRes
        public static final int menu_list_top_item_selector = 2131296382;
        @DrawableRes
        public static final int notification_action_background = 2131296383;
        @DrawableRes
        public static final int notification_bg = 2131296384;
        @DrawableRes
        public static final int notification_bg_low = 2131296385;
        @DrawableRes
        public static final int notification_bg_low_normal = 2131296386;
        @DrawableRes
        public static final int notification_bg_low_pressed = 2131296387;
        @DrawableRes
        public static final int notification_bg_normal = 2131296388;
        @DrawableRes
        public static final int notification_bg_normal_pressed = 2131296389;
        @DrawableRes
        public static final int notification_icon_background = 2131296390;
        @DrawableRes
        public static final int notification_template_icon_bg = 2131296391;
        @DrawableRes
        public static final int notification_template_icon_low_bg = 2131296392;
        @DrawableRes
        public static final int notification_tile_bg = 2131296393;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 2131296394;
        @DrawableRes
        public static final int preview_cb_bg = 2131296395;
        @DrawableRes
        public static final int pw_cursor_bg = 2131296396;
        @DrawableRes
        public static final int right_arrow_bg = 2131296397;
        @DrawableRes
        public static final int right_arrow_vector = 2131296398;
        @DrawableRes
        public static final int search_icon = 2131296399;
        @DrawableRes
        public static final int searchbar_bg = 2131296400;
        @DrawableRes
        public static final int sign_in_confirm = 2131296401;
        @DrawableRes
        public static final int sign_in_next = 2131296402;
        @DrawableRes
        public static final int switch_login_way_arrow = 2131296403;
        @DrawableRes
        public static final int titlebar_back_black_bg_selector = 2131296404;
        @DrawableRes
        public static final int titlebar_back_normal = 2131296405;
        @DrawableRes
        public static final int titlebar_back_pressed = 2131296406;
        @DrawableRes
        public static final int titlebar_close_black_bg_selector = 2131296407;
        @DrawableRes
        public static final int titlebar_close_normal = 2131296408;
        @DrawableRes
        public static final int titlebar_close_pressed = 2131296409;
        @DrawableRes
        public static final int tooltip_frame_dark = 2131296410;
        @DrawableRes
        public static final int tooltip_frame_light = 2131296411;
        @DrawableRes
        public static final int user_disable = 2131296412;
        @DrawableRes
        public static final int verify_code_cursor_bg = 2131296413;
        /**
         * Highest drawable id, 2131296414 = 0x7F09009E; 0x9E is 158, the field count.
         */
        @DrawableRes
        public static final int web_load_failure = 2131296414;
    }

    /**
     * Holds 193 view ids, 2131492865 to 2131493057 (0x7F0C0001 to 0x7F0C00C1). They serve as keys
     * for findViewById and related lookups. Because they are constant expressions, they may label
     * switch cases, for example case R2.id.webview:, and appear as annotation arguments, neither
     * of which a non-final int field allows.
     */
    public static final class id {
        /**
         * Entry 1 of the view ids. The names from action_bar through action_text and then actions
         * show the rule for underscores: action_text precedes actions because '_' (0x5F) sorts
         * before 's' (0x73).
         */
        @IdRes
        public static final int action_bar = 2131492865;
        @IdRes
        public static final int action_bar_activity_content = 2131492866;
        @IdRes
        public static final int action_bar_container = 2131492867;
        @IdRes
        public static final int action_bar_root = 2131492868;
        @IdRes
        public static final int action_bar_spinner = 2131492869;
        @IdRes
        public static final int action_bar_subtitle = 2131492870;
        @IdRes
        public static final int action_bar_title = 2131492871;
        @IdRes
        public static final int action_container = 2131492872;
        @IdRes
        public static final int action_context_bar = 2131492873;
        @IdRes
        public static final int action_divider = 2131492874;
        @IdRes
        public static final int action_image = 2131492875;
        @IdRes
        public static final int action_menu_divider = 2131492876;
        @IdRes
        public static final int action_menu_presenter = 2131492877;
        @IdRes
        public static final int action_mode_bar = 2131492878;
        @IdRes
        public static final int action_mode_bar_stub = 2131492879;
        @IdRes
        public static final int action_mode_close_button = 2131492880;
        @IdRes
        public static final int action_text = 2131492881;
        @IdRes
        public static final int actions = 2131492882;
        @IdRes
        public static final int activity_chooser_view_content = 2131492883;
        @IdRes
        public static final int add = 2131492884;
        @IdRes
        public static final int address_type_tv = 2131492885;
        @IdRes
        public static final int alertTitle = 2131492886;
        @IdRes
        public static final int arrow = 2131492887;
        @IdRes
        public static final int async = 2131492888;
        @IdRes
        public static final int avatar = 2131492889;
        @IdRes
        public static final int blocking = 2131492890;
        @IdRes
        public static final int bottom = 2131492891;
        @IdRes
        public static final int bottom_layout = 2131492892;
        @IdRes
        public static final int bottom_text = 2131492893;
        @IdRes
        public static final int bottom_zone = 2131492894;
        @IdRes
        public static final int buttonPanel = 2131492895;
        @IdRes
        public static final int center = 2131492896;
        @IdRes
        public static final int checkbox = 2131492897;
        @IdRes
        public static final int chronometer = 2131492898;
        @IdRes
        public static final int contactView = 2131492899;
        @IdRes
        public static final int contacts_label = 2131492900;
        @IdRes
        public static final int contacts_label_mail = 2131492901;
        @IdRes
        public static final int contacts_label_phone = 2131492902;
        @IdRes
        public static final int contacts_switcher = 2131492903;
        @IdRes
        public static final int contacts_switcher_mail = 2131492904;
        @IdRes
        public static final int contacts_switcher_phone = 2131492905;
        @IdRes
        public static final int container = 2131492906;
        /**
         * The view-id counterpart of R2.attr.content. Here the number is 2131492907 (0x7F0C002B,
         * entry 43). contentPanel follows at entry 44, since a name sorts right after its own
         * prefix.
         */
        @IdRes
        public static final int content = 2131492907;
        @IdRes
        public static final int contentPanel = 2131492908;
        @IdRes
        public static final int countdown_tv = 2131492909;
        @IdRes
        public static final int country_code = 2131492910;
        @IdRes
        public static final int country_code_label = 2131492911;
        @IdRes
        public static final int country_display_layout = 2131492912;
        @IdRes
        public static final int country_text = 2131492913;
        @IdRes
        public static final int custom = 2131492914;
        @IdRes
        public static final int customPanel = 2131492915;
        @IdRes
        public static final int cv_text_id = 2131492916;
        @IdRes
        public static final int decor_content_parent = 2131492917;
        @IdRes
        public static final int default_activity_button = 2131492918;
        @IdRes
        public static final int dialog = 2131492919;
        @IdRes
        public static final int dialog_btn_left = 2131492920;
        @IdRes
        public static final int dialog_btn_right = 2131492921;
        @IdRes
        public static final int dialog_buttons_container = 2131492922;
        @IdRes
        public static final int dialog_content_container = 2131492923;
        @IdRes
        public static final int dialog_content_divider = 2131492924;
        @IdRes
        public static final int dialog_content_divider_container = 2131492925;
        @IdRes
        public static final int dialog_message = 2131492926;
        @IdRes
        public static final int dialog_single_btn = 2131492927;
        @IdRes
        public static final int dialog_title = 2131492928;
        @IdRes
        public static final int dialog_title_container = 2131492929;
        @IdRes
        public static final int dialog_vertical_divider = 2131492930;
        @IdRes
        public static final int disable_text = 2131492931;
        @IdRes
        public static final int divider = 2131492932;
        @IdRes
        public static final int divider1 = 2131492933;
        @IdRes
        public static final int divider2 = 2131492934;
        @IdRes
        public static final int edit_query = 2131492935;
        @IdRes
        public static final int email_input = 2131492936;
        @IdRes
        public static final int end = 2131492937;
        @IdRes
        public static final int error_page = 2131492938;
        @IdRes
        public static final int expand_activities_button = 2131492939;
        @IdRes
        public static final int expanded_menu = 2131492940;
        @IdRes
        public static final int forever = 2131492941;
        @IdRes
        public static final int forget_pwd_tv = 2131492942;
        @IdRes
        public static final int fragment_container = 2131492943;
        @IdRes
        public static final int gone = 2131492944;
        @IdRes
        public static final int header_divider = 2131492945;
        @IdRes
        public static final int home = 2131492946;
        @IdRes
        public static final int icon = 2131492947;
        @IdRes
        public static final int icon_group = 2131492948;
        @IdRes
        public static final int image = 2131492949;
        @IdRes
        public static final int info = 2131492950;
        @IdRes
        public static final int input_clear = 2131492951;
        @IdRes
        public static final int input_pwd_tv = 2131492952;
        @IdRes
        public static final int invisible = 2131492953;
        @IdRes
        public static final int italic = 2131492954;
        @IdRes
        public static final int language = 2131492955;
        @IdRes
        public static final int left = 2131492956;
        @IdRes
        public static final int left_container = 2131492957;
        @IdRes
        public static final int left_icon = 2131492958;
        @IdRes
        public static final int left_text = 2131492959;
        @IdRes
        public static final int line1 = 2131492960;
        @IdRes
        public static final int line3 = 2131492961;
        @IdRes
        public static final int list = 2131492962;
        @IdRes
        public static final int listMode = 2131492963;
        @IdRes
        public static final int list_item = 2131492964;
        @IdRes
        public static final int loading_view = 2131492965;
        @IdRes
        public static final int log_web_progressbar = 2131492966;
        @IdRes
        public static final int login_content_frame_container = 2131492967;
        @IdRes
        public static final int login_web_titlebar = 2131492968;
        @IdRes
        public static final int mail = 2131492969;
        @IdRes
        public static final int mail_input = 2131492970;
        @IdRes
        public static final int menu = 2131492971;
        @IdRes
        public static final int message = 2131492972;
        @IdRes
        public static final int multiply = 2131492973;
        @IdRes
        public static final int name_et = 2131492974;
        @IdRes
        public static final int none = 2131492975;
        @IdRes
        public static final int normal = 2131492976;
        @IdRes
        public static final int notification_background = 2131492977;
        @IdRes
        public static final int notification_main_column = 2131492978;
        @IdRes
        public static final int notification_main_column_container = 2131492979;
        @IdRes
        public static final int packed = 2131492980;
        @IdRes
        public static final int parent = 2131492981;
        @IdRes
        public static final int parentPanel = 2131492982;
        @IdRes
        public static final int password_ed = 2131492983;
        @IdRes
        public static final int password_et = 2131492984;
        @IdRes
        public static final int percent = 2131492985;
        @IdRes
        public static final int phone = 2131492986;
        @IdRes
        public static final int phone_input = 2131492987;
        @IdRes
        public static final int phone_input_label = 2131492988;
        @IdRes
        public static final int phone_number_edit = 2131492989;
        @IdRes
        public static final int progress = 2131492990;
        @IdRes
        public static final int progress_circular = 2131492991;
        @IdRes
        public static final int progress_horizontal = 2131492992;
        @IdRes
        public static final int pw_text_id = 2131492993;
        /**
         * Entry 130 (2131492994). Its capital letters do not affect its place, because its
         * neighbours pw_text_id and radio already differ at the first letter: 'p', 'q', 'r'.
         */
        @IdRes
        public static final int quickSideBarView = 2131492994;
        @IdRes
        public static final int radio = 2131492995;
        @IdRes
        public static final int region = 2131492996;
        @IdRes
        public static final int region_label = 2131492997;
        @IdRes
        public static final int right = 2131492998;
        @IdRes
        public static final int right_icon = 2131492999;
        @IdRes
        public static final int right_side = 2131493000;
        @IdRes
        public static final int root = 2131493001;
        @IdRes
        public static final int screen = 2131493002;
        @IdRes
        public static final int scrollIndicatorDown = 2131493003;
        @IdRes
        public static final int scrollIndicatorUp = 2131493004;
        @IdRes
        public static final int scrollView = 2131493005;
        @IdRes
        public static final int search_badge = 2131493006;
        @IdRes
        public static final int search_bar = 2131493007;
        @IdRes
        public static final int search_button = 2131493008;
        @IdRes
        public static final int search_close_btn = 2131493009;
        @IdRes
        public static final int search_country_result_view = 2131493010;
        @IdRes
        public static final int search_edit_frame = 2131493011;
        @IdRes
        public static final int search_et = 2131493012;
        @IdRes
        public static final int search_go_btn = 2131493013;
        @IdRes
        public static final int search_mag_icon = 2131493014;
        @IdRes
        public static final int search_plate = 2131493015;
        @IdRes
        public static final int search_src_text = 2131493016;
        @IdRes
        public static final int search_voice_btn = 2131493017;
        @IdRes
        public static final int select_dialog_listview = 2131493018;
        @IdRes
        public static final int set_pwd_tv = 2131493019;
        @IdRes
        public static final int shortcut = 2131493020;
        @IdRes
        public static final int spacer = 2131493021;
        @IdRes
        public static final int split_action_bar = 2131493022;
        @IdRes
        public static final int spread = 2131493023;
        @IdRes
        public static final int spread_inside = 2131493024;
        @IdRes
        public static final int src_atop = 2131493025;
        @IdRes
        public static final int src_in = 2131493026;
        @IdRes
        public static final int src_over = 2131493027;
        @IdRes
        public static final int start = 2131493028;
        @IdRes
        public static final int submenuarrow = 2131493029;
        @IdRes
        public static final int submit_area = 2131493030;
        @IdRes
        public static final int tabMode = 2131493031;
        @IdRes
        public static final int tag_transition_group = 2131493032;
        @IdRes
        public static final int text = 2131493033;
        @IdRes
        public static final int text2 = 2131493034;
        @IdRes
        public static final int textSpacerNoButtons = 2131493035;
        @IdRes
        public static final int textSpacerNoTitle = 2131493036;
        @IdRes
        public static final int text_menu = 2131493037;
        @IdRes
        public static final int time = 2131493038;
        /**
         * Starts tip, tip_tv, tips and tips2, entries 175 to 178. tip_tv precedes tips because '_'
         * (0x5F) sorts before 's' (0x73), and tips2 follows tips as a name extending it.
         */
        @IdRes
        public static final int tip = 2131493039;
        @IdRes
        public static final int tip_tv = 2131493040;
        @IdRes
        public static final int tips = 2131493041;
        @IdRes
        public static final int tips2 = 2131493042;
        /**
         * Shares its name with R2.attr.title, which is entry 322 there, against 179 here.
         * titleDividerNoCustom sits between this field and title_template because upper-case 'D'
         * (0x44) sorts before '_' (0x5F).
         */
        @IdRes
        public static final int title = 2131493043;
        @IdRes
        public static final int titleDividerNoCustom = 2131493044;
        @IdRes
        public static final int title_template = 2131493045;
        @IdRes
        public static final int title_tv = 2131493046;
        @IdRes
        public static final int top = 2131493047;
        @IdRes
        public static final int topPanel = 2131493048;
        @IdRes
        public static final int top_tv = 2131493049;
        @IdRes
        public static final int uniform = 2131493050;
        @IdRes
        public static final int up = 2131493051;
        @IdRes
        public static final int user_list = 2131493052;
        @IdRes
        public static final int user_name = 2131493053;
        @IdRes
        public static final int vc_et = 2131493054;
        @IdRes
        public static final int webview = 2131493055;
        @IdRes
        public static final int wrap = 2131493056;
        /**
         * Highest view id, 2131493057 = 0x7F0C00C1; 0xC1 is 193, the field count. wrap_content
         * follows wrap as a name extending it.
         */
        @IdRes
        public static final int wrap_content = 2131493057;
    }

    /**
     * Holds nine integer ids, 2131558401 to 2131558409 (0x7F0D0001 to 0x7F0D0009). Each is a key
     * for Resources.getInteger. The number that call returns is stored in the resource and is
     * unrelated to these values.
     */
    public static final class integer {
        /**
         * Entry 1. The two abc_config names lead the class because 'a' precedes the first letters
         * of all the rest: 'c', 's', 't' and 'v'.
         */
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 2131558401;
        @IntegerRes
        public static final int abc_config_activityShortDur = 2131558402;
        /**
         * Entry 3, 2131558403. Because this is an integer resource, getInteger returns a plain int
         * for it, not a float, whatever the name suggests about an alpha.
         */
        @IntegerRes
        public static final int cancel_button_image_alpha = 2131558403;
        @IntegerRes
        public static final int config_tooltipAnimTime = 2131558404;
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558405;
        /**
         * Entries 6 and 7 hold textSize_int_password and textSize_int_verify_code. Despite the
         * textSize prefix, both sit in the integer class, so they are read with getInteger, which
         * returns a bare int with no unit, rather than with the dimension getters.
         */
        @IntegerRes
        public static final int textSize_int_password = 2131558406;
        @IntegerRes
        public static final int textSize_int_verify_code = 2131558407;
        /**
         * Entry 8, 2131558408. The length it names is whatever the integer resource holds, and
         * code must call getInteger with this id to get it. The id stays 2131558408 whatever
         * length is configured.
         */
        @IntegerRes
        public static final int verify_code_view_length = 2131558408;
        /**
         * Highest integer id, 2131558409 = 0x7F0D0009, entry 9.
         */
        @IntegerRes
        public static final int verify_code_view_split_width = 2131558409;
    }

    /**
     * Holds 126 string ids, 2132082689 to 2132082814 (0x7F150001 to 0x7F15007E). These reach text
     * through Context.getString, Resources.getString or setText overloads that take an id. The
     * last value here is the largest in the file and is still 15,400,833 below Integer.MAX_VALUE;
     * every value in the file is positive because the top byte 0x7F leaves the sign bit clear.
     */
    public static final class string {
        /**
         * Entry 1. The Lark_Login_ names take entries 1 to 78 and come before every abc_ name
         * because upper-case 'L' (0x4C) sorts before lower-case 'a' (0x61). The last of them,
         * Lark_Login_WrongFormatOfPhone, is 2132082766.
         */
        @StringRes
        public static final int Lark_Login_AccountButton = 2132082689;
        @StringRes
        public static final int Lark_Login_ActiveFailedMessage = 2132082690;
        @StringRes
        public static final int Lark_Login_ApkInstallFail = 2132082691;
        @StringRes
        public static final int Lark_Login_BackToHome = 2132082692;
        @StringRes
        public static final int Lark_Login_Cancel = 2132082693;
        @StringRes
        public static final int Lark_Login_ClickDescOfAuthentication = 2132082694;
        @StringRes
        public static final int Lark_Login_ComfirmToRestPasword = 2132082695;
        @StringRes
        public static final int Lark_Login_Conjunction = 2132082696;
        @StringRes
        public static final int Lark_Login_DescOfAuthentication = 2132082697;
        @StringRes
        public static final int Lark_Login_DescOfInputPassword = 2132082698;
        @StringRes
        public static final int Lark_Login_DescOfQRCode = 2132082699;
        @StringRes
        public static final int Lark_Login_DescOfResetPassword = 2132082700;
        @StringRes
        public static final int Lark_Login_DescOfSetPassword = 2132082701;
        @StringRes
        public static final int Lark_Login_DescToCreateTeam = 2132082702;
        @StringRes
        public static final int Lark_Login_DescriptionOfResetPasswordPage = 2132082703;
        @StringRes
        public static final int Lark_Login_DescriptionOfSetNewPasswordPage = 2132082704;
        @StringRes
        public static final int Lark_Login_EmailPlaceholder = 2132082705;
        @StringRes
        public static final int Lark_Login_EnableChrome = 2132082706;
        @StringRes
        public static final int Lark_Login_ErrorCode = 2132082707;
        @StringRes
        public static final int Lark_Login_ErrorMassageOfWrongPassword = 2132082708;
        @StringRes
        public static final int Lark_Login_ErrorMessageOfInternet = 2132082709;
        @StringRes
        public static final int Lark_Login_ErrorMessageOfOtherStatus = 2132082710;
        @StringRes
        public static final int Lark_Login_HomeTitleEmail = 2132082711;
        @StringRes
        public static final int Lark_Login_HomeTitleTele = 2132082712;
        @StringRes
        public static final int Lark_Login_Label = 2132082713;
        @StringRes
        public static final int Lark_Login_LanguageCN = 2132082714;
        @StringRes
        public static final int Lark_Login_LanguageEN = 2132082715;
        @StringRes
        public static final int Lark_Login_LanguageJapanese = 2132082716;
        @StringRes
        public static final int Lark_Login_LinkToCreateTeam = 2132082717;
        @StringRes
        public static final int Lark_Login_LinkToForgetPassword = 2132082718;
        @StringRes
        public static final int Lark_Login_LinkToSPP = 2132082719;
        /**
         * Entry 32 (2132082720). It follows Lark_Login_LinkToSPP at entry 31 because, after the
         * shared Link, upper-case 'T' sorts before lower-case 't'. References must spell the name
         * exactly as written here.
         */
        @StringRes
        public static final int Lark_Login_LinktToSUA = 2132082720;
        @StringRes
        public static final int Lark_Login_LoadFailedRetryTip = 2132082721;
        @StringRes
        public static final int Lark_Login_Location = 2132082722;
        @StringRes
        public static final int Lark_Login_NextToRestPasword = 2132082723;
        @StringRes
        public static final int Lark_Login_NoWebExplorer = 2132082724;
        @StringRes
        public static final int Lark_Login_PeriodOfLogin = 2132082725;
        @StringRes
        public static final int Lark_Login_PeriodOfValidity = 2132082726;
        @StringRes
        public static final int Lark_Login_PlaceholderOfNamePage = 2132082727;
        @StringRes
        public static final int Lark_Login_PlaceholderOfResetPassword = 2132082728;
        @StringRes
        public static final int Lark_Login_PlaceholderOfResetPasswordInput = 2132082729;
        @StringRes
        public static final int Lark_Login_PlaceholderOfSearchInput = 2132082730;
        @StringRes
        public static final int Lark_Login_PlaceholderOfSetNewPassword = 2132082731;
        @StringRes
        public static final int Lark_Login_PolicyDesc = 2132082732;
        @StringRes
        public static final int Lark_Login_PsdPlaceholder = 2132082733;
        @StringRes
        public static final int Lark_Login_QRButton = 2132082734;
        @StringRes
        public static final int Lark_Login_RefreshPageButton = 2132082735;
        @StringRes
        public static final int Lark_Login_RefreshQRCode = 2132082736;
        @StringRes
        public static final int Lark_Login_ReminderAfterResetPassword = 2132082737;
        @StringRes
        public static final int Lark_Login_SelectWebExplorer = 2132082738;
        @StringRes
        public static final int Lark_Login_SessionExpiredTip = 2132082739;
        @StringRes
        public static final int Lark_Login_SubtitleOfAuthentication = 2132082740;
        @StringRes
        public static final int Lark_Login_SubtitleOfInputPassword = 2132082741;
        @StringRes
        public static final int Lark_Login_SubtitleOfNamePage = 2132082742;
        @StringRes
        public static final int Lark_Login_SubtitleOfResetPassword = 2132082743;
        @StringRes
        public static final int Lark_Login_SubtitleOfSetPassword = 2132082744;
        @StringRes
        public static final int Lark_Login_SubtitleOfSuspended = 2132082745;
        @StringRes
        public static final int Lark_Login_SuccessTipsOfSubtitle = 2132082746;
        @StringRes
        public static final int Lark_Login_SuccessTipsOfTitle = 2132082747;
        @StringRes
        public static final int Lark_Login_SwitchButtonEmail = 2132082748;
        @StringRes
        public static final int Lark_Login_SwitchButtonTele = 2132082749;
        @StringRes
        public static final int Lark_Login_TelePlaceholeder = 2132082750;
        @StringRes
        public static final int Lark_Login_TitleOfAuthentication = 2132082751;
        @StringRes
        public static final int Lark_Login_TitleOfCountryCode = 2132082752;
        @StringRes
        public static final int Lark_Login_TitleOfInputPassword = 2132082753;
        @StringRes
        public static final int Lark_Login_TitleOfNamePage = 2132082754;
        @StringRes
        public static final int Lark_Login_TitleOfQRPage = 2132082755;
        @StringRes
        public static final int Lark_Login_TitleOfResetPassword = 2132082756;
        @StringRes
        public static final int Lark_Login_TitleOfSelect = 2132082757;
        @StringRes
        public static final int Lark_Login_TitleOfSetNewPassword = 2132082758;
        @StringRes
        public static final int Lark_Login_TitleOfSetPassword = 2132082759;
        @StringRes
        public static final int Lark_Login_TitleOfSuspended = 2132082760;
        @StringRes
        public static final int Lark_Login_WebUrlLoadTip = 2132082761;
        @StringRes
        public static final int Lark_Login_WrongFormatMessageOfNamePage = 2132082762;
        @StringRes
        public static final int Lark_Login_WrongFormatMessageOfResetPassword = 2132082763;
        @StringRes
        public static final int Lark_Login_WrongFormatMessageOfSetPassword = 2132082764;
        @StringRes
        public static final int Lark_Login_WrongFormatOfEmail = 2132082765;
        @StringRes
        public static final int Lark_Login_WrongFormatOfPhone = 2132082766;
        /**
         * Entry 79 (2132082767, 0x7F15004F), the first name beginning in lower case. It and the
         * abc_ names after it fill entries 79 to 107, ending at abc_toolbar_collapse_description
         * (2132082795).
         */
        @StringRes
        public static final int abc_action_bar_home_description = 2132082767;
        @StringRes
        public static final int abc_action_bar_up_description = 2132082768;
        @StringRes
        public static final int abc_action_menu_overflow_description = 2132082769;
        @StringRes
        public static final int abc_action_mode_done = 2132082770;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 2132082771;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 2132082772;
        @StringRes
        public static final int abc_capital_off = 2132082773;
        @StringRes
        public static final int abc_capital_on = 2132082774;
        @StringRes
        public static final int abc_font_family_body_1_material = 2132082775;
        @StringRes
        public static final int abc_font_family_body_2_material = 2132082776;
        @StringRes
        public static final int abc_font_family_button_material = 2132082777;
        @StringRes
        public static final int abc_font_family_caption_material = 2132082778;
        @StringRes
        public static final int abc_font_family_display_1_material = 2132082779;
        @StringRes
        public static final int abc_font_family_display_2_material = 2132082780;
        @StringRes
        public static final int abc_font_family_display_3_material = 2132082781;
        @StringRes
        public static final int abc_font_family_display_4_material = 2132082782;
        @StringRes
        public static final int abc_font_family_headline_material = 2132082783;
        @StringRes
        public static final int abc_font_family_menu_material = 2132082784;
        @StringRes
        public static final int abc_font_family_subhead_material = 2132082785;
        @StringRes
        public static final int abc_font_family_title_material = 2132082786;
        @StringRes
        public static final int abc_search_hint = 2132082787;
        @StringRes
        public static final int abc_searchview_description_clear = 2132082788;
        @StringRes
        public static final int abc_searchview_description_query = 2132082789;
        @StringRes
        public static final int abc_searchview_description_search = 2132082790;
        @StringRes
        public static final int abc_searchview_description_submit = 2132082791;
        @StringRes
        public static final int abc_searchview_description_voice = 2132082792;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 2132082793;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 2132082794;
        @StringRes
        public static final int abc_toolbar_collapse_description = 2132082795;
        /**
         * Entry 108, 2132082796. The names from here to the end keep character order: app_name,
         * the two country_ names, log_ before login_ because '_' precedes 'i', then next_step_des,
         * the phone_ names, search_menu_title, the sign names and
         * status_bar_notification_info_overflow.
         */
        @StringRes
        public static final int app_name = 2132082796;
        @StringRes
        public static final int country_or_region_des = 2132082797;
        @StringRes
        public static final int country_select_close_des = 2132082798;
        @StringRes
        public static final int log_web_progressbar_des = 2132082799;
        @StringRes
        public static final int login_content_frame_container_des = 2132082800;
        @StringRes
        public static final int login_web_titlebar_des = 2132082801;
        @StringRes
        public static final int next_step_des = 2132082802;
        @StringRes
        public static final int phone_change_email_des = 2132082803;
        @StringRes
        public static final int phone_change_email_layout_des = 2132082804;
        @StringRes
        public static final int phone_input_clear_des = 2132082805;
        @StringRes
        public static final int phone_number_des = 2132082806;
        @StringRes
        public static final int search_menu_title = 2132082807;
        /**
         * Entry 120 (2132082808). It precedes sign_in_des because the fourth characters differ,
         * 'i' against 'n'.
         */
        @StringRes
        public static final int sigin_sdk_acount_type = 2132082808;
        @StringRes
        public static final int sign_in_des = 2132082809;
        @StringRes
        public static final int sign_in_lark_web = 2132082810;
        @StringRes
        public static final int sign_in_page_container_des = 2132082811;
        /**
         * Entry 124. sign_in_page_container_des comes just before it at entry 123 because, after
         * the shared sign_in_page_, 'c' precedes 'd'.
         */
        @StringRes
        public static final int sign_in_page_des = 2132082812;
        @StringRes
        public static final int sign_in_web_error_des = 2132082813;
        /**
         * Highest string id and largest value in the file, 2132082814 = 0x7F15007E; 0x7E is 126,
         * the field count.
         */
        @StringRes
        public static final int status_bar_notification_info_overflow = 2132082814;
    }

    /**
     * Public no-argument constructor. R2 has no instance fields, so an object made with it carries
     * nothing, and every field is reached through the class name, as in R2.string.app_name. The
     * nested classes declare no constructor, so each gets the default public one.
     */
    public R2() {
    }
}
