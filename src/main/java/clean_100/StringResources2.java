/*
 * Holds a flat table of named int constants that other code reads by field name; there are no
 * methods and no instance state. Most fields get their value at the declaration, but some are
 * declared blank and only receive a value in the static initializer at the end, which runs when
 * the class is initialized. Taken together in declaration order, the values strictly ascend and
 * none repeat. Some numbers inside the run are left unused. Field names appear in ascending
 * character order and fall into groups that share a prefix.
 */
package clean_100;

/**
 * Every field is static, so instances carry nothing. Being final, the class cannot be subclassed.
 * With no constructor declared, Java supplies a public no-argument one.
 */
final public class StringResources2 {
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
   * The action_ and app_ fields continue straight on from 2131755038, one above the last abc_
   * value.
   */
  public static final int action_forcestop = 2131755038;
  public static final int action_scan = 2131755039;
  public static final int app_feedback_fails = 2131755040;
  public static final int app_feedback_success = 2131755041;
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
   * The value jumps from 2131755051 to 2131755054 here, so 2131755052 and 2131755053 belong to no
   * field in this class.
   */
  public static final int chip_text = 2131755054;
  /**
   * This field is declared without a value, so as a blank static final it must be assigned exactly
   * once in the static block, where it gets 2131755062. That skips 2131755055 to 2131755061 before
   * it and 2131755063 to 2131755064 after it. Unlike the inline fields, it is not a compile-time
   * constant, so it cannot appear as a switch case label.
   */
  public static final int choose_safe_clean;
  public static final int clean_result = 2131755065;
  public static final int clean_result_common_result = 2131755066;
  public static final int clean_result_left_btn = 2131755067;
  public static final int clean_result_notification_text = 2131755068;
  public static final int clean_result_right_btn = 2131755069;
  public static final int clean_scan_title = 2131755070;
  public static final int clean_sdk_clean;
  public static final int clean_sdk_file_brower;
  public static final int clean_sdk_file_brower_dialog_caution_content;
  public static final int clean_sdk_file_brower_dialog_caution_delete;
  public static final int clean_sdk_file_brower_dialog_caution_part;
  public static final int clean_sdk_file_brower_dialog_select_type;
  public static final int clean_sdk_file_brower_dialog_type_audio;
  public static final int clean_sdk_file_brower_dialog_type_image;
  public static final int clean_sdk_file_brower_dialog_type_text;
  public static final int clean_sdk_file_brower_dialog_type_video;
  public static final int clean_sdk_file_brower_no_delete_permission;
  public static final int clean_sdk_file_brower_no_file;
  /**
   * This is the only inline field inside its file-browser run. Because it is a constant variable,
   * code compiled against it embeds 2131755083 directly, and reading it does not trigger class
   * initialization. Its blank neighbours get their values only once the static block has run.
   */
  public static final int clean_sdk_file_brower_no_sdcard = 2131755083;
  public static final int clean_sdk_file_brower_notopen_tips;
  public static final int clean_sdk_file_brower_please_selected;
  public static final int clean_sdk_file_brower_trash_clear;
  public static final int clean_sdk_file_brower_wait_clear;
  /**
   * This inline value, 2131755088, sits between 2131755087 and 2131755089, which are both assigned
   * in the static block.
   */
  public static final int clean_sdk_memory_boost = 2131755088;
  public static final int clean_sdk_warn_clear_tips;
  public static final int clean_sdk_warn_clear_tips2;
  public static final int clean_sdk_warn_clear_tips3;
  public static final int clean_sdk_warn_clear_tips4;
  /**
   * These last two clean_sdk_ values, 2131755093 and 2131755094, are inline. The next field starts
   * at 2131755104, so 2131755095 to 2131755103 are unused here.
   */
  public static final int clean_sdk_warn_clear_tips_content = 2131755093;
  public static final int clean_sdk_warn_clear_title = 2131755094;
  /**
   * The apk group is fully inline and contiguous, running from 2131755104 through 2131755111.
   */
  public static final int clear_sdk_apk_3_date_uninstall = 2131755104;
  public static final int clear_sdk_apk_backup = 2131755105;
  public static final int clear_sdk_apk_damaged = 2131755106;
  public static final int clear_sdk_apk_installed = 2131755107;
  public static final int clear_sdk_apk_old = 2131755108;
  public static final int clear_sdk_apk_repeat = 2131755109;
  public static final int clear_sdk_apk_uninstall = 2131755110;
  public static final int clear_sdk_apk_update = 2131755111;
  public static final int clear_sdk_bigfile_dialog_apk;
  public static final int clear_sdk_bigfile_dialog_caution_content;
  public static final int clear_sdk_bigfile_dialog_caution_part;
  public static final int clear_sdk_bigfile_dialog_document;
  public static final int clear_sdk_bigfile_dialog_font;
  public static final int clear_sdk_bigfile_dialog_music;
  public static final int clear_sdk_bigfile_dialog_reg = 2131755118;
  public static final int clear_sdk_bigfile_dialog_size;
  public static final int clear_sdk_bigfile_dialog_unknown;
  public static final int clear_sdk_bigfile_dialog_video;
  public static final int clear_sdk_bigfile_dialog_zip;
  public static final int clear_sdk_bigfile_other = 2131755123;
  public static final int clear_sdk_bigfile_src;
  public static final int clear_sdk_bigfile_src_comefrom;
  public static final int clear_sdk_bigfile_src_root;
  /**
   * An inline run from 2131755127 to 2131755133 follows.
   */
  public static final int clear_sdk_cache_title_suffix = 2131755127;
  public static final int clear_sdk_cancel_scan = 2131755128;
  public static final int clear_sdk_clear_end_tips = 2131755129;
  public static final int clear_sdk_clear_end_tips2 = 2131755130;
  public static final int clear_sdk_clear_onekey = 2131755131;
  public static final int clear_sdk_clear_trash = 2131755132;
  public static final int clear_sdk_conntiue_scan = 2131755133;
  public static final int clear_sdk_devices_choices_title;
  public static final int clear_sdk_dialog_btn_dir;
  public static final int clear_sdk_dialog_checkbox_apk;
  public static final int clear_sdk_dialog_checkbox_cache;
  public static final int clear_sdk_dialog_checkbox_uninstalled;
  public static final int clear_sdk_dialog_uninstalled_caution_content = 2131755139;
  public static final int clear_sdk_dialog_uninstalled_caution_content_arg;
  public static final int clear_sdk_dialog_uninstalled_caution_tips_arg;
  public static final int clear_sdk_dialog_uninstalled_chinese_comma;
  public static final int clear_sdk_dialog_uninstalled_chinese_period;
  public static final int clear_sdk_external;
  /**
   * This field holds 2131755145 inline, between the block-assigned 2131755144 and 2131755146.
   */
  public static final int clear_sdk_fast_scan = 2131755145;
  public static final int clear_sdk_internal;
  /**
   * The value 2131755147 is skipped: the previous field holds 2131755146 and this one gets
   * 2131755148 in the block.
   */
  public static final int clear_sdk_manual_clear;
  public static final int clear_sdk_memroy_used;
  public static final int clear_sdk_open;
  public static final int clear_sdk_paly;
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
  /**
   * The next two fields, 2131755174 and 2131755175, are block-assigned. The inline run then
   * resumes at 2131755176.
   */
  public static final int clear_sdk_selected_item;
  public static final int clear_sdk_seletet_all_app_cache_tips;
  public static final int clear_sdk_start_scan = 2131755176;
  public static final int clear_sdk_stop_scan = 2131755177;
  public static final int clear_sdk_stop_scan_tips = 2131755178;
  public static final int clear_sdk_trash_adplugin;
  public static final int clear_sdk_trash_apk;
  public static final int clear_sdk_trash_application_clear = 2131755181;
  public static final int clear_sdk_trash_bigfile;
  public static final int clear_sdk_trash_cache;
  public static final int clear_sdk_trash_clear = 2131755184;
  public static final int clear_sdk_trash_count;
  public static final int clear_sdk_trash_data;
  public static final int clear_sdk_trash_dialog_content1;
  public static final int clear_sdk_trash_dialog_content2;
  public static final int clear_sdk_trash_dialog_content_systemcache;
  public static final int clear_sdk_trash_media_dialog_btn_ok;
  public static final int clear_sdk_trash_media_dialog_file_find_error;
  public static final int clear_sdk_trash_media_dialog_summary;
  public static final int clear_sdk_trash_media_dialog_title;
  public static final int clear_sdk_trash_media_loading_text = 2131755194;
  public static final int clear_sdk_trash_memory;
  public static final int clear_sdk_trash_net_cache;
  public static final int clear_sdk_trash_path;
  public static final int clear_sdk_trash_safe_clear = 2131755198;
  public static final int clear_sdk_trash_size;
  public static final int clear_sdk_trash_system;
  public static final int clear_sdk_trash_system_app_cache;
  public static final int clear_sdk_trash_title_suffix = 2131755202;
  public static final int clear_sdk_trash_uninstalled;
  public static final int clear_sdk_warn_doc = 2131755204;
  public static final int clear_sdk_warn_image = 2131755205;
  public static final int clear_sdk_warn_music = 2131755206;
  public static final int clear_sdk_warn_video = 2131755207;
  /**
   * The apk whitelist fields run inline from 2131755209 to 2131755214. The next field takes
   * 2131755216 in the block, so 2131755215 is unused.
   */
  public static final int clear_sdk_whitelist_apk_detail = 2131755209;
  public static final int clear_sdk_whitelist_apk_empty_1 = 2131755210;
  public static final int clear_sdk_whitelist_apk_empty_2 = 2131755211;
  public static final int clear_sdk_whitelist_apk_empty_3 = 2131755212;
  public static final int clear_sdk_whitelist_apk_empty_4 = 2131755213;
  public static final int clear_sdk_whitelist_apk_root_dir = 2131755214;
  public static final int clear_sdk_whitelist_cache_add_success;
  public static final int clear_sdk_whitelist_cache_detail = 2131755217;
  public static final int clear_sdk_whitelist_cache_empty_1 = 2131755218;
  public static final int clear_sdk_whitelist_cache_empty_2 = 2131755219;
  public static final int clear_sdk_whitelist_cache_empty_3 = 2131755220;
  public static final int clear_sdk_whitelist_cache_empty_4 = 2131755221;
  public static final int clear_sdk_whitelist_cache_remove_success;
  public static final int clear_sdk_whitelist_path_add_success;
  public static final int clear_sdk_whitelist_path_remove_success;
  public static final int clear_sdk_whitelist_process_add_success;
  public static final int clear_sdk_whitelist_process_remove_success;
  public static final int clear_sdk_whitelist_remove = 2131755227;
  public static final int clear_sdk_whitelist_uninstalled_add_success;
  public static final int clear_sdk_whitelist_uninstalled_detail = 2131755230;
  public static final int clear_sdk_whitelist_uninstalled_empty_1 = 2131755231;
  public static final int clear_sdk_whitelist_uninstalled_empty_2 = 2131755232;
  public static final int clear_sdk_whitelist_uninstalled_empty_3 = 2131755233;
  public static final int clear_sdk_whitelist_uninstalled_empty_4 = 2131755234;
  /**
   * This block-assigned field holds 2131755235. The inline field after it holds 2131755236, and
   * the next one jumps to 2131755238, so 2131755237 is unused.
   */
  public static final int clear_sdk_whitelist_uninstalled_remove_success;
  public static final int clear_text_end_icon_content_description = 2131755236;
  public static final int close_remind_dialog_cancel = 2131755238;
  public static final int close_remind_dialog_content_red = 2131755239;
  public static final int close_remind_dialog_ok = 2131755240;
  public static final int common_add = 2131755241;
  public static final int common_advice_clear = 2131755242;
  public static final int common_already_allowed = 2131755243;
  public static final int common_already_close = 2131755244;
  public static final int common_already_finished = 2131755245;
  public static final int common_already_forbidden = 2131755246;
  public static final int common_already_open = 2131755247;
  public static final int common_already_used = 2131755248;
  public static final int common_cancel;
  public static final int common_cancle_selected_all = 2131755250;
  public static final int common_click_set = 2131755251;
  public static final int common_close;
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
  public static final int common_selected;
  public static final int common_selected_all = 2131755265;
  public static final int common_setting = 2131755266;
  public static final int common_setting_up = 2131755267;
  public static final int common_switch_checkbox_off = 2131755268;
  public static final int common_switch_checkbox_on = 2131755269;
  public static final int common_unit1 = 2131755270;
  public static final int common_unit2 = 2131755271;
  public static final int common_unselected;
  public static final int common_yes = 2131755273;
  /**
   * An inline run covers 2131755274 to 2131755284. The next field starts at 2131755287, leaving
   * 2131755285 and 2131755286 unused.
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
  public static final int forcestop_cancelled = 2131755287;
  public static final int forcestop_finished = 2131755288;
  public static final int forcestoping = 2131755289;
  public static final int gallery_page_img_warning_title = 2131755290;
  public static final int gallery_page_video_warning_title = 2131755291;
  /**
   * The value 2131755292 is skipped, so this field holds 2131755293, one past the gap after
   * 2131755291.
   */
  public static final int goto_setting = 2131755293;
  public static final int hide_bottom_view_on_scroll_behavior = 2131755294;
  public static final int icon_content_description = 2131755295;
  public static final int image_detail_dialog_title = 2131755296;
  public static final int install_mobile_safe_cancel = 2131755297;
  public static final int install_mobile_safe_ensure = 2131755298;
  public static final int install_mobile_safe_wait = 2131755299;
  public static final int item_view_role_description = 2131755300;
  /**
   * This run starts at 2131755305, leaving 2131755301 to 2131755304 unused after the previous
   * value, 2131755300. The material_ fields then run contiguously to 2131755324.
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
  /**
   * The digits in these names do not give offsets. The suffixes 1, 3, 4 and 5 map to the
   * consecutive values 2131755325 to 2131755328, so type3 is 2131755326, not 2131755327.
   */
  public static final int mem_clean_animation_end_type1 = 2131755325;
  public static final int mem_clean_animation_end_type3 = 2131755326;
  public static final int mem_clean_animation_end_type4 = 2131755327;
  public static final int mem_clean_animation_end_type5 = 2131755328;
  public static final int mem_clean_title = 2131755329;
  /**
   * The mtrl_ group is one unbroken inline run of 35 fields, from 2131755330 to 2131755364.
   */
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
   * This field takes 2131755366, so 2131755365 is unused.
   */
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
  public static final int scan_zero_text = 2131755387;
  public static final int scaning = 2131755388;
  /**
   * This field takes 2131755390, skipping 2131755389, which falls after the value 2131755388 on
   * the line before.
   */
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
  public static final int title_btncancel = 2131755403;
  public static final int title_btnok = 2131755404;
  public static final int title_homepage_enter = 2131755405;
  public static final int title_small_pic = 2131755406;
  public static final int title_small_video = 2131755407;
  /**
   * These fields resume at 2131755410 after 2131755407, so 2131755408 and 2131755409 are unused.
   * The table ends at 2131755413.
   */
  public static final int video_clear_desc_tv = 2131755410;
  public static final int video_clear_tv = 2131755411;
  public static final int video_detail_dialog_title = 2131755412;
  public static final int video_detail_title = 2131755413;

  static {
    // This block runs once, when the class is initialized. A read of any blank field above
    // triggers that, but a read of an inline constant does not. Each blank final must be assigned
    // here exactly once: a missing or repeated assignment fails to compile. Each right-hand side
    // is a literal, so the order of these lines does not change any value. They are kept in the
    // same ascending order as the declarations.
    choose_safe_clean = 2131755062;
    clean_sdk_clean = 2131755071;
    clean_sdk_file_brower = 2131755072;
    clean_sdk_file_brower_dialog_caution_content = 2131755073;
    clean_sdk_file_brower_dialog_caution_delete = 2131755074;
    clean_sdk_file_brower_dialog_caution_part = 2131755075;
    clean_sdk_file_brower_dialog_select_type = 2131755076;
    clean_sdk_file_brower_dialog_type_audio = 2131755077;
    clean_sdk_file_brower_dialog_type_image = 2131755078;
    clean_sdk_file_brower_dialog_type_text = 2131755079;
    clean_sdk_file_brower_dialog_type_video = 2131755080;
    clean_sdk_file_brower_no_delete_permission = 2131755081;
    clean_sdk_file_brower_no_file = 2131755082;
    clean_sdk_file_brower_notopen_tips = 2131755084;
    clean_sdk_file_brower_please_selected = 2131755085;
    clean_sdk_file_brower_trash_clear = 2131755086;
    clean_sdk_file_brower_wait_clear = 2131755087;
    clean_sdk_warn_clear_tips = 2131755089;
    clean_sdk_warn_clear_tips2 = 2131755090;
    clean_sdk_warn_clear_tips3 = 2131755091;
    clean_sdk_warn_clear_tips4 = 2131755092;
    clear_sdk_bigfile_dialog_apk = 2131755112;
    clear_sdk_bigfile_dialog_caution_content = 2131755113;
    clear_sdk_bigfile_dialog_caution_part = 2131755114;
    clear_sdk_bigfile_dialog_document = 2131755115;
    clear_sdk_bigfile_dialog_font = 2131755116;
    clear_sdk_bigfile_dialog_music = 2131755117;
    clear_sdk_bigfile_dialog_size = 2131755119;
    clear_sdk_bigfile_dialog_unknown = 2131755120;
    clear_sdk_bigfile_dialog_video = 2131755121;
    clear_sdk_bigfile_dialog_zip = 2131755122;
    clear_sdk_bigfile_src = 2131755124;
    clear_sdk_bigfile_src_comefrom = 2131755125;
    clear_sdk_bigfile_src_root = 2131755126;
    // This assignment continues at 2131755134 after 2131755126, because 2131755127 to 2131755133
    // are inline declarations.
    clear_sdk_devices_choices_title = 2131755134;
    clear_sdk_dialog_btn_dir = 2131755135;
    clear_sdk_dialog_checkbox_apk = 2131755136;
    clear_sdk_dialog_checkbox_cache = 2131755137;
    clear_sdk_dialog_checkbox_uninstalled = 2131755138;
    clear_sdk_dialog_uninstalled_caution_content_arg = 2131755140;
    clear_sdk_dialog_uninstalled_caution_tips_arg = 2131755141;
    clear_sdk_dialog_uninstalled_chinese_comma = 2131755142;
    clear_sdk_dialog_uninstalled_chinese_period = 2131755143;
    clear_sdk_external = 2131755144;
    clear_sdk_internal = 2131755146;
    clear_sdk_manual_clear = 2131755148;
    clear_sdk_memroy_used = 2131755149;
    clear_sdk_open = 2131755150;
    clear_sdk_paly = 2131755151;
    // This assignment jumps from 2131755151 to 2131755174, because the whole span 2131755152 to
    // 2131755173 is assigned inline.
    clear_sdk_selected_item = 2131755174;
    clear_sdk_seletet_all_app_cache_tips = 2131755175;
    // The trash assignments leave out 2131755181, 2131755184, 2131755194, 2131755198 and
    // 2131755202, all of which are held by inline declarations.
    clear_sdk_trash_adplugin = 2131755179;
    clear_sdk_trash_apk = 2131755180;
    clear_sdk_trash_bigfile = 2131755182;
    clear_sdk_trash_cache = 2131755183;
    clear_sdk_trash_count = 2131755185;
    clear_sdk_trash_data = 2131755186;
    clear_sdk_trash_dialog_content1 = 2131755187;
    clear_sdk_trash_dialog_content2 = 2131755188;
    clear_sdk_trash_dialog_content_systemcache = 2131755189;
    clear_sdk_trash_media_dialog_btn_ok = 2131755190;
    clear_sdk_trash_media_dialog_file_find_error = 2131755191;
    clear_sdk_trash_media_dialog_summary = 2131755192;
    clear_sdk_trash_media_dialog_title = 2131755193;
    clear_sdk_trash_memory = 2131755195;
    clear_sdk_trash_net_cache = 2131755196;
    clear_sdk_trash_path = 2131755197;
    clear_sdk_trash_size = 2131755199;
    clear_sdk_trash_system = 2131755200;
    clear_sdk_trash_system_app_cache = 2131755201;
    clear_sdk_trash_uninstalled = 2131755203;
    clear_sdk_whitelist_cache_add_success = 2131755216;
    clear_sdk_whitelist_cache_remove_success = 2131755222;
    clear_sdk_whitelist_path_add_success = 2131755223;
    clear_sdk_whitelist_path_remove_success = 2131755224;
    clear_sdk_whitelist_process_add_success = 2131755225;
    clear_sdk_whitelist_process_remove_success = 2131755226;
    clear_sdk_whitelist_uninstalled_add_success = 2131755229;
    clear_sdk_whitelist_uninstalled_remove_success = 2131755235;
    // These final four assignments are the only block-set values in the common_ group. Every other
    // value from 2131755241 to 2131755273 is fixed at its declaration.
    common_cancel = 2131755249;
    common_close = 2131755252;
    common_selected = 2131755264;
    common_unselected = 2131755272;
  }
}
