/*
 * Maps string names to fixed int values. Most are compile-time constants, and some are blank
 * finals assigned in the static block. Values ascend in declaration order, so none repeat.
 */
package app.resource;

public final class StringRes {
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    /**
     * Values jump from 2131820551 to 2131820562 here, so neighbouring names are not guaranteed
     * neighbouring ids.
     */
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int app_name = 2131820581;
    /**
     * Blank final assigned 2131821034 in the static block, one below the constant that follows;
     * being non-constant, it is read at run time and cannot be a switch case label.
     */
    public static final int naveroauthlogin_string_getting_token;
    public static final int naveroauthlogin_string_group_id_not_available = 2131821035;
    public static final int naveroauthlogin_string_msg_naverapp_download_desc;
    public static final int naveroauthlogin_string_msg_naverapp_download_link;
    public static final int naveroauthlogin_string_network_state_not_available;
    public static final int naveroauthlogin_string_token_invalid = 2131821039;
    public static final int naveroauthlogin_string_update_naverapp = 2131821040;
    /**
     * This field and the last one are blank finals too, set to 2131821131 and 2131821231 below,
     * which keeps the ascending order around search_menu_title and
     * status_bar_notification_info_overflow.
     */
    public static final int retry;
    public static final int search_menu_title = 2131821146;
    public static final int status_bar_notification_info_overflow = 2131821195;
    public static final int use_application;

    static {
        // These assignments run once at class initialization and read no other field, so their
        // order here does not matter.
        naveroauthlogin_string_getting_token = 2131821034;
        naveroauthlogin_string_msg_naverapp_download_desc = 2131821036;
        naveroauthlogin_string_msg_naverapp_download_link = 2131821037;
        naveroauthlogin_string_network_state_not_available = 2131821038;
        retry = 2131821131;
        use_application = 2131821231;
    }
}
