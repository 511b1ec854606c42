/*
 * Maps view names to fixed int values, one public static final field per name. Most are
 * compile-time constants that other classes inline when compiled. Eight are blank finals whose
 * values come from the static block at the end and are read at run time. Values strictly ascend in
 * declaration order, so no two fields share a value, but the sequence has many gaps.
 */
package app.resource;

/**
 * Declared final with only static members; it has no state of its own, so instances would expose
 * nothing beyond the statics.
 */
public final class ViewIds {
    /**
     * A literal-initialized field is a constant variable, so a referencing class holds a copy of
     * the number; a change here takes effect elsewhere only after those classes are recompiled.
     */
    public static final int action0 = 2131296300;
    public static final int action_bar = 2131296301;
    public static final int action_bar_activity_content = 2131296302;
    public static final int action_bar_container = 2131296303;
    public static final int action_bar_root = 2131296304;
    public static final int action_bar_spinner = 2131296305;
    public static final int action_bar_subtitle = 2131296306;
    public static final int action_bar_title = 2131296307;
    public static final int action_container = 2131296308;
    public static final int action_context_bar = 2131296309;
    public static final int action_divider = 2131296310;
    public static final int action_image = 2131296311;
    public static final int action_menu_divider = 2131296312;
    public static final int action_menu_presenter = 2131296313;
    public static final int action_mode_bar = 2131296314;
    public static final int action_mode_bar_stub = 2131296315;
    public static final int action_mode_close_button = 2131296316;
    public static final int action_text = 2131296317;
    public static final int actions = 2131296318;
    /**
     * Jumps from 2131296318 to 2131296325, so an id cannot be found by offsetting a neighbour.
     */
    public static final int activity_chooser_view_content = 2131296325;
    public static final int add = 2131296339;
    public static final int alertTitle = 2131296351;
    public static final int always = 2131296354;
    /**
     * Blank final, assigned 2131296359 in the static block, which falls between always at
     * 2131296354 and beginning at 2131296399; as a non-constant it cannot be used as a switch case
     * label.
     */
    public static final int app_download_banner;
    public static final int beginning = 2131296399;
    public static final int bottom = 2131296402;
    public static final int buttonPanel = 2131296414;
    public static final int cancel_action = 2131296470;
    public static final int checkbox = 2131296486;
    public static final int chronometer = 2131296488;
    public static final int collapseActionView = 2131296493;
    public static final int contentPanel = 2131296520;
    public static final int custom = 2131296528;
    public static final int customPanel = 2131296529;
    public static final int decor_content_parent = 2131296533;
    public static final int default_activity_button = 2131296534;
    public static final int disableHome = 2131296551;
    public static final int edit_query = 2131296599;
    public static final int end = 2131296613;
    public static final int end_padder = 2131296614;
    public static final int expand_activities_button = 2131296619;
    public static final int expanded_menu = 2131296620;
    public static final int home = 2131296679;
    public static final int homeAsUp = 2131296680;
    public static final int icon = 2131296711;
    public static final int icon_group = 2131296712;
    public static final int ifRoom = 2131296722;
    public static final int image = 2131296724;
    public static final int info = 2131296813;
    /**
     * line1 is 2131296849 and line3 is 2131296850, so name suffixes do not track values and ids
     * must be used by field name.
     */
    public static final int line1 = 2131296849;
    public static final int line3 = 2131296850;
    public static final int listMode = 2131296852;
    public static final int list_item = 2131296853;
    public static final int media_actions = 2131296871;
    public static final int middle = 2131296887;
    public static final int multiply = 2131296893;
    public static final int never = 2131296906;
    public static final int none = 2131296909;
    public static final int normal = 2131296910;
    public static final int notification_background = 2131296913;
    public static final int notification_main_column = 2131296915;
    public static final int notification_main_column_container = 2131296916;
    /**
     * package_icon and package_name are blank finals set to 2131296924 and 2131296926; with
     * package_list at 2131296925, the three ids are consecutive.
     */
    public static final int package_icon;
    public static final int package_list = 2131296925;
    public static final int package_name;
    public static final int parentPanel = 2131296933;
    /**
     * Blank final set to 2131296980, two below progress_circular's 2131296982.
     */
    public static final int progressBar;
    public static final int progress_circular = 2131296982;
    public static final int progress_horizontal = 2131296983;
    public static final int radio = 2131296985;
    public static final int right_icon = 2131297007;
    public static final int right_side = 2131297008;
    public static final int screen = 2131297015;
    public static final int scrollIndicatorDown = 2131297017;
    public static final int scrollIndicatorUp = 2131297018;
    public static final int scrollView = 2131297019;
    public static final int search_badge = 2131297023;
    public static final int search_bar = 2131297024;
    public static final int search_button = 2131297025;
    public static final int search_close_btn = 2131297026;
    public static final int search_edit_frame = 2131297027;
    public static final int search_go_btn = 2131297029;
    public static final int search_mag_icon = 2131297033;
    public static final int search_plate = 2131297034;
    public static final int search_src_text = 2131297035;
    public static final int search_voice_btn = 2131297040;
    public static final int select_dialog_listview = 2131297042;
    public static final int shortcut = 2131297053;
    public static final int showCustom = 2131297054;
    public static final int showHome = 2131297055;
    public static final int showTitle = 2131297056;
    public static final int spacer = 2131297077;
    public static final int split_action_bar = 2131297083;
    public static final int src_atop = 2131297090;
    public static final int src_in = 2131297091;
    public static final int src_over = 2131297092;
    public static final int status_bar_latest_event_content = 2131297101;
    public static final int submenuarrow = 2131297105;
    public static final int submit_area = 2131297106;
    public static final int tabMode = 2131297113;
    public static final int text = 2131297130;
    public static final int text2 = 2131297132;
    public static final int textSpacerNoButtons = 2131297135;
    public static final int textSpacerNoTitle = 2131297136;
    public static final int time = 2131297156;
    public static final int title = 2131297157;
    public static final int titleDividerNoCustom = 2131297158;
    public static final int title_template = 2131297159;
    public static final int top = 2131297164;
    public static final int topPanel = 2131297165;
    public static final int up = 2131297192;
    public static final int useLogo = 2131297193;
    /**
     * webView, webviewEndKey, webviewNaviBar and wholeView are blank finals set to 2131297242,
     * 2131297246, 2131297247 and 2131297252, all between useLogo at 2131297193 and withText at
     * 2131297254.
     */
    public static final int webView;
    public static final int webviewEndKey;
    public static final int webviewNaviBar;
    public static final int wholeView;
    public static final int withText = 2131297254;
    /**
     * Largest id, 2131297256, still below Integer.MAX_VALUE, so every value here is a positive
     * int.
     */
    public static final int wrap_content = 2131297256;

    static {
        // Runs once during class initialization, and a read of any blank final from another class
        // forces it to run first, so callers see the values below rather than the default 0.
        app_download_banner = 2131296359;
        package_icon = 2131296924;
        package_name = 2131296926;
        progressBar = 2131296980;
        webView = 2131297242;
        webviewEndKey = 2131297246;
        webviewNaviBar = 2131297247;
        // Each assignment uses only a literal and reads no other field, so reordering these lines
        // changes no value. Each blank final must still be assigned exactly once, or the class
        // will not compile.
        wholeView = 2131297252;
    }
}
