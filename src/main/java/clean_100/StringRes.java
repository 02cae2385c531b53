/*
 * Holds int ids for a set of string resources as static final fields. Fields given a value where
 * they are declared are compile-time constants, inlined into every class that reads them, so
 * changing one means rebuilding those classes. Fields assigned in the static block are read from
 * this class at run time, once it is initialized.
 */
package clean_100;

/**
 * 系统部分字符串id 定义
 */

public final class StringRes {

    /**
     * From this field down to abc_toolbar_collapse_description, the values rise by one per field
     * in declaration order, counting those set in the static block.
     */
    public final static int abc_action_bar_home_description = 2131755011;
    public final static int abc_action_bar_up_description;
    public final static int abc_action_menu_overflow_description = 2131755013;
    public final static int abc_action_mode_done = 2131755014;
    public final static int abc_activity_chooser_view_see_all = 2131755015;
    public final static int abc_activitychooserview_choose_application = 2131755016;
    public final static int abc_capital_off = 2131755017;
    public final static int abc_capital_on = 2131755018;
    public final static int abc_menu_alt_shortcut_label;
    public final static int abc_menu_ctrl_shortcut_label;
    public final static int abc_menu_delete_shortcut_label;
    public final static int abc_menu_enter_shortcut_label;
    public final static int abc_menu_function_shortcut_label;
    public final static int abc_menu_meta_shortcut_label;
    public final static int abc_menu_shift_shortcut_label;
    public final static int abc_menu_space_shortcut_label;
    public final static int abc_menu_sym_shortcut_label;
    public final static int abc_prepend_shortcut_label;
    public final static int abc_search_hint = 2131755029;
    public final static int abc_searchview_description_clear = 2131755030;
    public final static int abc_searchview_description_query = 2131755031;
    public final static int abc_searchview_description_search;
    public final static int abc_searchview_description_submit = 2131755033;
    public final static int abc_searchview_description_voice = 2131755034;
    public final static int abc_shareactionprovider_share_with = 2131755035;
    public final static int abc_shareactionprovider_share_with_application = 2131755036;
    public final static int abc_toolbar_collapse_description = 2131755037;
    /**
     * These two fields fall outside that run of consecutive values.
     */
    public final static int search_menu_title = 2131755390;
    public final static int status_bar_notification_info_overflow = 2131755394;

    static {
        // Each blank final field must be assigned exactly once in this block, or the class does
        // not compile.
        abc_action_bar_up_description = 2131755012;
        abc_menu_alt_shortcut_label = 2131755019;
        abc_menu_ctrl_shortcut_label = 2131755020;
        abc_menu_delete_shortcut_label = 2131755021;
        abc_menu_enter_shortcut_label = 2131755022;
        abc_menu_function_shortcut_label = 2131755023;
        abc_menu_meta_shortcut_label = 2131755024;
        abc_menu_shift_shortcut_label = 2131755025;
        abc_menu_space_shortcut_label = 2131755026;
        abc_menu_sym_shortcut_label = 2131755027;
        abc_prepend_shortcut_label = 2131755028;
        abc_searchview_description_search = 2131755032;
    }
}
