/*
 * Holds a flat table of 406 named int constants whose values run from 2131755008 to 2131755413,
 * rising by exactly one per declaration in the order the names appear. There are no methods and no
 * mutable state; every field is a compile-time constant, so a class that reads one gets the number
 * copied into its own bytecode when it is compiled. Names are ordered by character code: uppercase
 * before lowercase, a name before any longer name it prefixes, digits before the underscore, and
 * the underscore before lowercase letters. Because value and position move together, each name's
 * place in that order fixes its number.
 */
package clean_100;

/**
 * Declared final so nothing can subclass it. No constructor is written, so the compiler supplies a
 * public no-argument one, but an instance would hold no state because every field is static.
 * Reading any field here does not start initialization of the class, since Java treats access to a
 * static final primitive with a constant initializer as a constant and folds the value in at
 * compile time.
 */
public final class StringResourceIds {
    /**
     * GB is the base value, 2131755008. Subtracting GB from any constant in this table gives its
     * position, for example app_name gives 2131755042 minus 2131755008, which is 34. The three
     * uppercase names come first because their first letters have codes 71, 75 and 77, all below
     * the 97 of lowercase a, so GB, KB and MB take positions 0, 1 and 2.
     */
    public static final int GB = 2131755008;
    public static final int KB = 2131755009;
    public static final int MB = 2131755010;
    /**
     * First lowercase name, position 3. Within this abc_ group the order is again by character
     * code: abc_activity_chooser_view_see_all, 2131755015, sits before
     * abc_activitychooserview_choose_application, 2131755016, because at the first difference the
     * underscore, code 95, is lower than the letter c, code 99.
     */
    public static final int abc_action_bar_home_description = 2131755011;
    public static final int abc_action_bar_up_description = 2131755012;
    public static final int abc_action_menu_overflow_description = 2131755013;
    public static final int abc_action_mode_done = 2131755014;
    public static final int abc_activity_chooser_view_see_all = 2131755015;
    public static final int abc_activitychooserview_choose_application = 2131755016;
    public static final int abc_capital_off = 2131755017;
    public static final int abc_capital_on = 2131755018;
    public static final int abc_menu_alt_shortcut_label = 2131755019;
    public static final int abc_menu_ctrl_shortcut_label = 2131755020;
    public static final int abc_menu_delete_shortcut_label = 2131755021;
    public static final int abc_menu_enter_shortcut_label = 2131755022;
    public static final int abc_menu_function_shortcut_label = 2131755023;
    public static final int abc_menu_meta_shortcut_label = 2131755024;
    public static final int abc_menu_shift_shortcut_label = 2131755025;
    public static final int abc_menu_space_shortcut_label = 2131755026;
    public static final int abc_menu_sym_shortcut_label = 2131755027;
    public static final int abc_prepend_shortcut_label = 2131755028;
    public static final int abc_search_hint = 2131755029;
    public static final int abc_searchview_description_clear = 2131755030;
    public static final int abc_searchview_description_query = 2131755031;
    public static final int abc_searchview_description_search = 2131755032;
    public static final int abc_searchview_description_submit = 2131755033;
    public static final int abc_searchview_description_voice = 2131755034;
    public static final int abc_shareactionprovider_share_with = 2131755035;
    public static final int abc_shareactionprovider_share_with_application = 2131755036;
    public static final int abc_toolbar_collapse_description = 2131755037;
    /**
     * Position 30. The table keeps one step per line, so placing a new name before this one while
     * keeping that rule would move this constant and every one after it, 376 in all, up by one.
     * Classes compiled against the old numbers keep the copies inlined in their bytecode, so they
     * must be recompiled too or they would use numbers that now belong to a different name.
     */
    public static final int action_forcestop = 2131755038;
    public static final int action_scan = 2131755039;
    public static final int app_feedback_fails = 2131755040;
    public static final int app_feedback_success = 2131755041;
    /**
     * Position 34, value 2131755042. No two constants share a value, and all are compile-time
     * constants, so any set of them can serve as case labels in one switch statement; Java rejects
     * duplicate case labels, which cannot arise here while each value stays distinct.
     */
    public static final int app_name = 2131755042;
    public static final int app_usage_guide_fail_unable_jump_settings = 2131755043;
    public static final int app_usage_guide_summary = 2131755044;
    public static final int app_usage_guide_title = 2131755045;
    public static final int appbar_scrolling_view_behavior = 2131755046;
    public static final int bottom_sheet_behavior = 2131755047;
    public static final int bottomsheet_action_expand_halfway = 2131755048;
    public static final int character_counter_content_description = 2131755049;
    public static final int character_counter_overflowed_content_description = 2131755050;
    public static final int character_counter_pattern = 2131755051;
    /**
     * A name that is a prefix of a longer one always comes first, so check_trash_detail is
     * 2131755052 and check_trash_detail_data follows at 2131755053. The same rule places
     * clean_result at 2131755065 just ahead of clean_result_common_result at 2131755066.
     */
    public static final int check_trash_detail = 2131755052;
    public static final int check_trash_detail_data = 2131755053;
    public static final int chip_text = 2131755054;
    public static final int choose_clean = 2131755055;
    public static final int choose_clean_null = 2131755056;
    public static final int choose_clean_safe = 2131755057;
    public static final int choose_clean_zero = 2131755058;
    public static final int choose_find = 2131755059;
    public static final int choose_no = 2131755060;
    public static final int choose_no_size = 2131755061;
    public static final int choose_safe_clean = 2131755062;
    public static final int choose_safe_clean_size = 2131755063;
    public static final int choose_title = 2131755064;
    public static final int clean_result = 2131755065;
    public static final int clean_result_common_result = 2131755066;
    public static final int clean_result_left_btn = 2131755067;
    public static final int clean_result_notification_text = 2131755068;
    public static final int clean_result_right_btn = 2131755069;
    public static final int clean_scan_title = 2131755070;
    /**
     * The clean_sdk_ group runs from position 63 here to clean_sdk_warn_clear_tips_content at
     * position 85, then clean_sdk_warn_clear_title at 86. The tips names order as tips, tips2,
     * tips3, tips4, then tips_content, because the digits 2 to 4, codes 50 to 52, all sort below
     * the underscore, code 95.
     */
    public static final int clean_sdk_clean = 2131755071;
    public static final int clean_sdk_file_brower = 2131755072;
    public static final int clean_sdk_file_brower_dialog_caution_content = 2131755073;
    public static final int clean_sdk_file_brower_dialog_caution_delete = 2131755074;
    public static final int clean_sdk_file_brower_dialog_caution_part = 2131755075;
    public static final int clean_sdk_file_brower_dialog_select_type = 2131755076;
    public static final int clean_sdk_file_brower_dialog_type_audio = 2131755077;
    public static final int clean_sdk_file_brower_dialog_type_image = 2131755078;
    public static final int clean_sdk_file_brower_dialog_type_text = 2131755079;
    public static final int clean_sdk_file_brower_dialog_type_video = 2131755080;
    public static final int clean_sdk_file_brower_no_delete_permission = 2131755081;
    public static final int clean_sdk_file_brower_no_file = 2131755082;
    public static final int clean_sdk_file_brower_no_sdcard = 2131755083;
    public static final int clean_sdk_file_brower_notopen_tips = 2131755084;
    public static final int clean_sdk_file_brower_please_selected = 2131755085;
    public static final int clean_sdk_file_brower_trash_clear = 2131755086;
    public static final int clean_sdk_file_brower_wait_clear = 2131755087;
    public static final int clean_sdk_memory_boost = 2131755088;
    public static final int clean_sdk_warn_clear_tips = 2131755089;
    public static final int clean_sdk_warn_clear_tips2 = 2131755090;
    public static final int clean_sdk_warn_clear_tips3 = 2131755091;
    public static final int clean_sdk_warn_clear_tips4 = 2131755092;
    public static final int clean_sdk_warn_clear_tips_content = 2131755093;
    public static final int clean_sdk_warn_clear_title = 2131755094;
    /**
     * cleaning_tips, 2131755095, follows every clean_sdk_ name because after the shared clean the
     * underscore, code 95, sorts below the letter i, code 105. clear_clean, 2131755097, then
     * follows cleaning_tips_end because at the fourth letter n, code 110, sorts below r, code 114.
     */
    public static final int cleaning_tips = 2131755095;
    public static final int cleaning_tips_end = 2131755096;
    public static final int clear_clean = 2131755097;
    public static final int clear_find_trash = 2131755098;
    public static final int clear_finish = 2131755099;
    public static final int clear_goto_clean = 2131755100;
    public static final int clear_manual_sorting_cleaning = 2131755101;
    /**
     * Start of the clear_sdk_ group, position 94. It ends with
     * clear_sdk_whitelist_uninstalled_remove_success at 2131755235, position 227, so the group
     * holds 227 minus 94 plus 1, which is 134 constants, the longest run sharing one prefix in the
     * table.
     */
    public static final int clear_sdk_add_2_homepager = 2131755102;
    public static final int clear_sdk_add_success = 2131755103;
    /**
     * clear_sdk_apk_3_date_uninstall, 2131755104, comes before clear_sdk_apk_backup, 2131755105,
     * since at the first difference the digit 3, code 51, is lower than the letter b, code 98.
     * Names that begin with a digit after an underscore therefore land at the front of their
     * group.
     */
    public static final int clear_sdk_apk_3_date_uninstall = 2131755104;
    public static final int clear_sdk_apk_backup = 2131755105;
    public static final int clear_sdk_apk_damaged = 2131755106;
    public static final int clear_sdk_apk_installed = 2131755107;
    public static final int clear_sdk_apk_old = 2131755108;
    public static final int clear_sdk_apk_repeat = 2131755109;
    public static final int clear_sdk_apk_uninstall = 2131755110;
    public static final int clear_sdk_apk_update = 2131755111;
    public static final int clear_sdk_bigfile_dialog_apk = 2131755112;
    public static final int clear_sdk_bigfile_dialog_caution_content = 2131755113;
    public static final int clear_sdk_bigfile_dialog_caution_part = 2131755114;
    public static final int clear_sdk_bigfile_dialog_document = 2131755115;
    public static final int clear_sdk_bigfile_dialog_font = 2131755116;
    public static final int clear_sdk_bigfile_dialog_music = 2131755117;
    public static final int clear_sdk_bigfile_dialog_reg = 2131755118;
    public static final int clear_sdk_bigfile_dialog_size = 2131755119;
    public static final int clear_sdk_bigfile_dialog_unknown = 2131755120;
    public static final int clear_sdk_bigfile_dialog_video = 2131755121;
    public static final int clear_sdk_bigfile_dialog_zip = 2131755122;
    public static final int clear_sdk_bigfile_other = 2131755123;
    public static final int clear_sdk_bigfile_src = 2131755124;
    public static final int clear_sdk_bigfile_src_comefrom = 2131755125;
    public static final int clear_sdk_bigfile_src_root = 2131755126;
    public static final int clear_sdk_cache_title_suffix = 2131755127;
    public static final int clear_sdk_cancel_scan = 2131755128;
    /**
     * Prefix rule again: clear_sdk_clear_end_tips is 2131755129 and clear_sdk_clear_end_tips2 is
     * 2131755130, one apart, with clear_sdk_clear_onekey next at 2131755131 because e sorts below
     * o.
     */
    public static final int clear_sdk_clear_end_tips = 2131755129;
    public static final int clear_sdk_clear_end_tips2 = 2131755130;
    public static final int clear_sdk_clear_onekey = 2131755131;
    public static final int clear_sdk_clear_trash = 2131755132;
    public static final int clear_sdk_conntiue_scan = 2131755133;
    public static final int clear_sdk_devices_choices_title = 2131755134;
    public static final int clear_sdk_dialog_btn_dir = 2131755135;
    public static final int clear_sdk_dialog_checkbox_apk = 2131755136;
    public static final int clear_sdk_dialog_checkbox_cache = 2131755137;
    public static final int clear_sdk_dialog_checkbox_uninstalled = 2131755138;
    public static final int clear_sdk_dialog_uninstalled_caution_content = 2131755139;
    public static final int clear_sdk_dialog_uninstalled_caution_content_arg = 2131755140;
    public static final int clear_sdk_dialog_uninstalled_caution_tips_arg = 2131755141;
    public static final int clear_sdk_dialog_uninstalled_chinese_comma = 2131755142;
    public static final int clear_sdk_dialog_uninstalled_chinese_period = 2131755143;
    public static final int clear_sdk_external = 2131755144;
    public static final int clear_sdk_fast_scan = 2131755145;
    public static final int clear_sdk_internal = 2131755146;
    public static final int clear_sdk_main = 2131755147;
    public static final int clear_sdk_manual_clear = 2131755148;
    public static final int clear_sdk_memroy_used = 2131755149;
    public static final int clear_sdk_open = 2131755150;
    public static final int clear_sdk_paly = 2131755151;
    public static final int clear_sdk_please_selected_process = 2131755152;
    public static final int clear_sdk_process_account_notlogin_major_desc = 2131755153;
    public static final int clear_sdk_process_account_notlogin_minor_desc = 2131755154;
    public static final int clear_sdk_process_android_o_desc = 2131755155;
    public static final int clear_sdk_process_cache = 2131755156;
    public static final int clear_sdk_process_cache_clear = 2131755157;
    public static final int clear_sdk_process_cautious_clear = 2131755158;
    public static final int clear_sdk_process_clear_end = 2131755159;
    public static final int clear_sdk_process_clear_end2 = 2131755160;
    public static final int clear_sdk_process_item_noclear = 2131755161;
    public static final int clear_sdk_process_item_size = 2131755162;
    public static final int clear_sdk_process_just_clear = 2131755163;
    public static final int clear_sdk_process_whitelist = 2131755164;
    public static final int clear_sdk_process_whitelist_add = 2131755165;
    public static final int clear_sdk_process_whitelist_add_suc_txt = 2131755166;
    public static final int clear_sdk_process_whitelist_all_add = 2131755167;
    public static final int clear_sdk_process_whitelist_empty = 2131755168;
    public static final int clear_sdk_process_whitelist_title_add = 2131755169;
    public static final int clear_sdk_process_whitelist_title_delete = 2131755170;
    public static final int clear_sdk_process_whitelist_unadd = 2131755171;
    public static final int clear_sdk_scann_item = 2131755172;
    public static final int clear_sdk_scanning = 2131755173;
    public static final int clear_sdk_selected_item = 2131755174;
    public static final int clear_sdk_seletet_all_app_cache_tips = 2131755175;
    public static final int clear_sdk_start_scan = 2131755176;
    public static final int clear_sdk_stop_scan = 2131755177;
    public static final int clear_sdk_stop_scan_tips = 2131755178;
    public static final int clear_sdk_trash_adplugin = 2131755179;
    public static final int clear_sdk_trash_apk = 2131755180;
    public static final int clear_sdk_trash_application_clear = 2131755181;
    public static final int clear_sdk_trash_bigfile = 2131755182;
    public static final int clear_sdk_trash_cache = 2131755183;
    public static final int clear_sdk_trash_clear = 2131755184;
    public static final int clear_sdk_trash_count = 2131755185;
    public static final int clear_sdk_trash_data = 2131755186;
    /**
     * content1 at 2131755187 and content2 at 2131755188 precede content_systemcache at 2131755189
     * because digits sort below the underscore. The same holds for the numbered empty_1 to empty_4
     * names below, which differ only in their last digit and so take four consecutive values each
     * time.
     */
    public static final int clear_sdk_trash_dialog_content1 = 2131755187;
    public static final int clear_sdk_trash_dialog_content2 = 2131755188;
    public static final int clear_sdk_trash_dialog_content_systemcache = 2131755189;
    public static final int clear_sdk_trash_media_dialog_btn_ok = 2131755190;
    public static final int clear_sdk_trash_media_dialog_file_find_error = 2131755191;
    public static final int clear_sdk_trash_media_dialog_summary = 2131755192;
    public static final int clear_sdk_trash_media_dialog_title = 2131755193;
    public static final int clear_sdk_trash_media_loading_text = 2131755194;
    public static final int clear_sdk_trash_memory = 2131755195;
    public static final int clear_sdk_trash_net_cache = 2131755196;
    public static final int clear_sdk_trash_path = 2131755197;
    public static final int clear_sdk_trash_safe_clear = 2131755198;
    public static final int clear_sdk_trash_size = 2131755199;
    public static final int clear_sdk_trash_system = 2131755200;
    public static final int clear_sdk_trash_system_app_cache = 2131755201;
    public static final int clear_sdk_trash_title_suffix = 2131755202;
    public static final int clear_sdk_trash_uninstalled = 2131755203;
    public static final int clear_sdk_warn_doc = 2131755204;
    public static final int clear_sdk_warn_image = 2131755205;
    public static final int clear_sdk_warn_music = 2131755206;
    public static final int clear_sdk_warn_video = 2131755207;
    /**
     * The clear_sdk_whitelist_ names fill positions 200 to 227. Each numbered run such as
     * clear_sdk_whitelist_apk_empty_1 to _4, 2131755210 to 2131755213, is contiguous because no
     * other name can sort between two names that differ only in their final digit.
     */
    public static final int clear_sdk_whitelist_apk = 2131755208;
    public static final int clear_sdk_whitelist_apk_detail = 2131755209;
    public static final int clear_sdk_whitelist_apk_empty_1 = 2131755210;
    public static final int clear_sdk_whitelist_apk_empty_2 = 2131755211;
    public static final int clear_sdk_whitelist_apk_empty_3 = 2131755212;
    public static final int clear_sdk_whitelist_apk_empty_4 = 2131755213;
    public static final int clear_sdk_whitelist_apk_root_dir = 2131755214;
    public static final int clear_sdk_whitelist_cache = 2131755215;
    public static final int clear_sdk_whitelist_cache_add_success = 2131755216;
    public static final int clear_sdk_whitelist_cache_detail = 2131755217;
    public static final int clear_sdk_whitelist_cache_empty_1 = 2131755218;
    public static final int clear_sdk_whitelist_cache_empty_2 = 2131755219;
    public static final int clear_sdk_whitelist_cache_empty_3 = 2131755220;
    public static final int clear_sdk_whitelist_cache_empty_4 = 2131755221;
    public static final int clear_sdk_whitelist_cache_remove_success = 2131755222;
    public static final int clear_sdk_whitelist_path_add_success = 2131755223;
    public static final int clear_sdk_whitelist_path_remove_success = 2131755224;
    public static final int clear_sdk_whitelist_process_add_success = 2131755225;
    public static final int clear_sdk_whitelist_process_remove_success = 2131755226;
    public static final int clear_sdk_whitelist_remove = 2131755227;
    public static final int clear_sdk_whitelist_uninstalled = 2131755228;
    public static final int clear_sdk_whitelist_uninstalled_add_success = 2131755229;
    public static final int clear_sdk_whitelist_uninstalled_detail = 2131755230;
    public static final int clear_sdk_whitelist_uninstalled_empty_1 = 2131755231;
    public static final int clear_sdk_whitelist_uninstalled_empty_2 = 2131755232;
    public static final int clear_sdk_whitelist_uninstalled_empty_3 = 2131755233;
    public static final int clear_sdk_whitelist_uninstalled_empty_4 = 2131755234;
    public static final int clear_sdk_whitelist_uninstalled_remove_success = 2131755235;
    public static final int clear_text_end_icon_content_description = 2131755236;
    public static final int clear_trash = 2131755237;
    public static final int close_remind_dialog_cancel = 2131755238;
    public static final int close_remind_dialog_content_red = 2131755239;
    public static final int close_remind_dialog_ok = 2131755240;
    /**
     * The common_ group runs from 2131755241 to 2131755273, which is 273 minus 241 plus 1, or 33
     * constants. common_cancel, 2131755249, comes before common_cancle_selected_all, 2131755250,
     * because at their fifth letter e, code 101, sorts below l, code 108.
     */
    public static final int common_add = 2131755241;
    public static final int common_advice_clear = 2131755242;
    public static final int common_already_allowed = 2131755243;
    public static final int common_already_close = 2131755244;
    public static final int common_already_finished = 2131755245;
    public static final int common_already_forbidden = 2131755246;
    public static final int common_already_open = 2131755247;
    public static final int common_already_used = 2131755248;
    public static final int common_cancel = 2131755249;
    public static final int common_cancle_selected_all = 2131755250;
    public static final int common_click_set = 2131755251;
    public static final int common_close = 2131755252;
    public static final int common_confirm = 2131755253;
    public static final int common_default = 2131755254;
    public static final int common_finish = 2131755255;
    public static final int common_loading = 2131755256;
    public static final int common_loading_dialog = 2131755257;
    public static final int common_menu = 2131755258;
    public static final int common_no = 2131755259;
    public static final int common_notice = 2131755260;
    public static final int common_open = 2131755261;
    public static final int common_prompt = 2131755262;
    public static final int common_return = 2131755263;
    public static final int common_selected = 2131755264;
    public static final int common_selected_all = 2131755265;
    public static final int common_setting = 2131755266;
    public static final int common_setting_up = 2131755267;
    public static final int common_switch_checkbox_off = 2131755268;
    public static final int common_switch_checkbox_on = 2131755269;
    /**
     * common_unit1 and common_unit2 take 2131755270 and 2131755271 and come before
     * common_unselected at 2131755272, because at the fourth letter after common_ the i of unit
     * sorts below the s of unselected.
     */
    public static final int common_unit1 = 2131755270;
    public static final int common_unit2 = 2131755271;
    public static final int common_unselected = 2131755272;
    public static final int common_yes = 2131755273;
    /**
     * Position 266. delete is a prefix of delete_with_size, so it takes the lower value,
     * 2131755274 against 2131755275.
     */
    public static final int delete = 2131755274;
    public static final int delete_with_size = 2131755275;
    public static final int dialog_title_text = 2131755276;
    public static final int error_icon_content_description = 2131755277;
    public static final int exposed_dropdown_menu_content_description = 2131755278;
    public static final int fab_transformation_scrim_behavior = 2131755279;
    public static final int fab_transformation_sheet_behavior = 2131755280;
    public static final int feedback_msg_shortage = 2131755281;
    public static final int feedback_net_inavailable = 2131755282;
    public static final int feedback_success_dialog_title = 2131755283;
    public static final int feedback_title = 2131755284;
    public static final int find_no_trash = 2131755285;
    public static final int finish_tips = 2131755286;
    public static final int forcestop_cancelled = 2131755287;
    public static final int forcestop_finished = 2131755288;
    public static final int forcestoping = 2131755289;
    public static final int gallery_page_img_warning_title = 2131755290;
    public static final int gallery_page_video_warning_title = 2131755291;
    public static final int goto_clean = 2131755292;
    public static final int goto_setting = 2131755293;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755294;
    public static final int icon_content_description = 2131755295;
    public static final int image_detail_dialog_title = 2131755296;
    public static final int install_mobile_safe_cancel = 2131755297;
    public static final int install_mobile_safe_ensure = 2131755298;
    public static final int install_mobile_safe_wait = 2131755299;
    public static final int item_view_role_description = 2131755300;
    public static final int loading_stop = 2131755301;
    public static final int loading_tips = 2131755302;
    public static final int manual_clean = 2131755303;
    public static final int manual_clean_release = 2131755304;
    /**
     * The material_ names, positions 297 to 316, precede mem_clean_ at 317 and mtrl_ at 322, since
     * the second letters a, e and t sort in that order. The mem_clean_animation_end_type names
     * take 2131755325 to 2131755328 in the order of their trailing digits.
     */
    public static final int material_clock_display_divider = 2131755305;
    public static final int material_clock_toggle_content_description = 2131755306;
    public static final int material_hour_selection = 2131755307;
    public static final int material_hour_suffix = 2131755308;
    public static final int material_minute_selection = 2131755309;
    public static final int material_minute_suffix = 2131755310;
    public static final int material_motion_easing_accelerated = 2131755311;
    public static final int material_motion_easing_decelerated = 2131755312;
    public static final int material_motion_easing_emphasized = 2131755313;
    public static final int material_motion_easing_linear = 2131755314;
    public static final int material_motion_easing_standard = 2131755315;
    public static final int material_slider_range_end = 2131755316;
    public static final int material_slider_range_start = 2131755317;
    public static final int material_timepicker_am = 2131755318;
    public static final int material_timepicker_clock_mode_description = 2131755319;
    public static final int material_timepicker_hour = 2131755320;
    public static final int material_timepicker_minute = 2131755321;
    public static final int material_timepicker_pm = 2131755322;
    public static final int material_timepicker_select_time = 2131755323;
    public static final int material_timepicker_text_input_mode_description = 2131755324;
    public static final int mem_clean_animation_end_type1 = 2131755325;
    public static final int mem_clean_animation_end_type3 = 2131755326;
    public static final int mem_clean_animation_end_type4 = 2131755327;
    public static final int mem_clean_animation_end_type5 = 2131755328;
    public static final int mem_clean_title = 2131755329;
    public static final int mtrl_badge_numberless_content_description = 2131755330;
    public static final int mtrl_chip_close_icon_content_description = 2131755331;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755332;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755333;
    public static final int mtrl_picker_a11y_next_month = 2131755334;
    public static final int mtrl_picker_a11y_prev_month = 2131755335;
    public static final int mtrl_picker_announce_current_selection = 2131755336;
    public static final int mtrl_picker_cancel = 2131755337;
    public static final int mtrl_picker_confirm = 2131755338;
    public static final int mtrl_picker_date_header_selected = 2131755339;
    public static final int mtrl_picker_date_header_title = 2131755340;
    public static final int mtrl_picker_date_header_unselected = 2131755341;
    public static final int mtrl_picker_day_of_week_column_header = 2131755342;
    public static final int mtrl_picker_invalid_format = 2131755343;
    public static final int mtrl_picker_invalid_format_example = 2131755344;
    public static final int mtrl_picker_invalid_format_use = 2131755345;
    public static final int mtrl_picker_invalid_range = 2131755346;
    public static final int mtrl_picker_navigate_to_year_description = 2131755347;
    public static final int mtrl_picker_out_of_range = 2131755348;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755349;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755350;
    public static final int mtrl_picker_range_header_selected = 2131755351;
    public static final int mtrl_picker_range_header_title = 2131755352;
    public static final int mtrl_picker_range_header_unselected = 2131755353;
    public static final int mtrl_picker_save = 2131755354;
    public static final int mtrl_picker_text_input_date_hint = 2131755355;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755356;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755357;
    public static final int mtrl_picker_text_input_day_abbr = 2131755358;
    public static final int mtrl_picker_text_input_month_abbr = 2131755359;
    public static final int mtrl_picker_text_input_year_abbr = 2131755360;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755361;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755362;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755363;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755364;
    /**
     * Position 357. ok follows at 2131755366 because n sorts below o, and the password and path
     * names after it order by their second letter, a for both, then by the first letter that
     * differs.
     */
    public static final int no_trash = 2131755365;
    public static final int ok = 2131755366;
    public static final int password_toggle_content_description = 2131755367;
    public static final int path_password_eye = 2131755368;
    public static final int path_password_eye_mask_strike_through = 2131755369;
    public static final int path_password_eye_mask_visible = 2131755370;
    public static final int path_password_strike_through = 2131755371;
    public static final int permission_request_dialog_content1 = 2131755372;
    public static final int permission_request_dialog_content2 = 2131755373;
    public static final int pic_detail_right = 2131755374;
    public static final int pic_detail_right_delete = 2131755375;
    public static final int pic_detail_title = 2131755376;
    public static final int pic_item_desc = 2131755377;
    public static final int pic_item_name = 2131755378;
    public static final int play_video_error = 2131755379;
    public static final int scan_clear_btn = 2131755380;
    public static final int scan_clear_tv = 2131755381;
    public static final int scan_finish_txt = 2131755382;
    public static final int scan_recycle_status_text = 2131755383;
    public static final int scan_retry_btn_txt = 2131755384;
    public static final int scan_retry_txt = 2131755385;
    public static final int scan_title = 2131755386;
    /**
     * scan_zero_text, 2131755387, sorts before scaning, 2131755388, and scaning_file, 2131755389,
     * because after the shared scan the underscore, code 95, is lower than the letter i, code 105.
     */
    public static final int scan_zero_text = 2131755387;
    public static final int scaning = 2131755388;
    public static final int scaning_file = 2131755389;
    public static final int search_menu_title = 2131755390;
    public static final int select_sleep_app_below_text1 = 2131755391;
    public static final int sending_report = 2131755392;
    public static final int start_forcestoping = 2131755393;
    public static final int status_bar_notification_info_overflow = 2131755394;
    public static final int stop_allpackagenum = 2131755395;
    public static final int stop_closecontent = 2131755396;
    public static final int stop_forcestop = 2131755397;
    public static final int stop_hint = 2131755398;
    public static final int stop_packagenum = 2131755399;
    public static final int stop_scan = 2131755400;
    public static final int title_activity_home = 2131755401;
    public static final int title_big_pic = 2131755402;
    /**
     * title_btncancel, 2131755403, precedes title_btnok, 2131755404, since c sorts below o.
     * title_homepage_enter at 2131755405 then comes before the three title_small_ names because h
     * sorts below s.
     */
    public static final int title_btncancel = 2131755403;
    public static final int title_btnok = 2131755404;
    public static final int title_homepage_enter = 2131755405;
    public static final int title_small_pic = 2131755406;
    public static final int title_small_video = 2131755407;
    public static final int try_manual_clean = 2131755408;
    public static final int try_select_trash = 2131755409;
    public static final int video_clear_desc_tv = 2131755410;
    public static final int video_clear_tv = 2131755411;
    public static final int video_detail_dialog_title = 2131755412;
    /**
     * Last and largest value, 2131755413, position 405, so the table spans 406 constants. It sits
     * 15728234 below Integer.MAX_VALUE, 2147483647, and the difference between any two values here
     * is at most 405, so subtracting one constant from another never overflows an int.
     */
    public static final int video_detail_title = 2131755413;
}
