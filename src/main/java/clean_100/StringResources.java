/*
 * Maps string names to int ids as public static final fields, most set inline and sixteen assigned
 * in the static block. The inline ones are compile-time constants that javac copies into each
 * reading class. The block-assigned ones are read from the field at run time and cannot serve as
 * switch case labels. Fields appear in alphabetical order with ascending values, but the sequence
 * has gaps.
 */
package clean_100;

public final class StringResources {
   /**
    * The 27 abc_ fields take consecutive values from 2131755011 through 2131755037 in declared
    * order.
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
    * Values jump here from 2131755037 to 2131755046, so ids are not contiguous across the class.
    */
   public static final int appbar_scrolling_view_behavior = 2131755046;
   public static final int bottom_sheet_behavior = 2131755047;
   /**
    * These four blank fields are filled in the static block with 2131755048 to 2131755051,
    * continuing the run after bottom_sheet_behavior.
    */
   public static final int bottomsheet_action_expand_halfway;
   public static final int character_counter_content_description;
   public static final int character_counter_overflowed_content_description;
   public static final int character_counter_pattern;
   /**
    * chip_text follows with a gap, since 2131755052 and 2131755053 are unused here.
    */
   public static final int chip_text = 2131755054;
   /**
    * The next three blank fields get 2131755236, 2131755277 and 2131755278 in the static block,
    * far above chip_text.
    */
   public static final int clear_text_end_icon_content_description;
   public static final int error_icon_content_description;
   public static final int exposed_dropdown_menu_content_description;
   /**
    * These continue at 2131755279 right after the block-assigned
    * exposed_dropdown_menu_content_description.
    */
   public static final int fab_transformation_scrim_behavior = 2131755279;
   public static final int fab_transformation_sheet_behavior = 2131755280;
   public static final int hide_bottom_view_on_scroll_behavior = 2131755294;
   public static final int icon_content_description = 2131755295;
   public static final int item_view_role_description = 2131755300;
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
    * From here inline and block-assigned fields interleave in one run, e.g.
    * mtrl_chip_close_icon_content_description gets 2131755331 between 2131755330 and 2131755332.
    */
   public static final int mtrl_badge_numberless_content_description = 2131755330;
   public static final int mtrl_chip_close_icon_content_description;
   public static final int mtrl_exceed_max_badge_number_content_description = 2131755332;
   public static final int mtrl_exceed_max_badge_number_suffix = 2131755333;
   public static final int mtrl_picker_a11y_next_month = 2131755334;
   public static final int mtrl_picker_a11y_prev_month = 2131755335;
   public static final int mtrl_picker_announce_current_selection;
   public static final int mtrl_picker_cancel = 2131755337;
   public static final int mtrl_picker_confirm = 2131755338;
   public static final int mtrl_picker_date_header_selected = 2131755339;
   public static final int mtrl_picker_date_header_title = 2131755340;
   public static final int mtrl_picker_date_header_unselected = 2131755341;
   public static final int mtrl_picker_day_of_week_column_header;
   public static final int mtrl_picker_invalid_format = 2131755343;
   public static final int mtrl_picker_invalid_format_example = 2131755344;
   public static final int mtrl_picker_invalid_format_use = 2131755345;
   public static final int mtrl_picker_invalid_range = 2131755346;
   public static final int mtrl_picker_navigate_to_year_description;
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
   /**
    * These four toggle fields get 2131755361 to 2131755364 in the static block, after the year
    * abbreviation's 2131755360.
    */
   public static final int mtrl_picker_toggle_to_calendar_input_mode;
   public static final int mtrl_picker_toggle_to_day_selection;
   public static final int mtrl_picker_toggle_to_text_input_mode;
   public static final int mtrl_picker_toggle_to_year_selection;
   /**
    * Assigned 2131755367 in the block; the path_password fields then continue inline from
    * 2131755368.
    */
   public static final int password_toggle_content_description;
   public static final int path_password_eye = 2131755368;
   public static final int path_password_eye_mask_strike_through = 2131755369;
   public static final int path_password_eye_mask_visible = 2131755370;
   public static final int path_password_strike_through = 2131755371;
   /**
    * The last two values, 2131755390 and 2131755394, are separated by gaps.
    */
   public static final int search_menu_title = 2131755390;
   public static final int status_bar_notification_info_overflow = 2131755394;

   static {
      // These assignments run once during class initialization, in the order written; reads from
      // other classes trigger that initialization first, so they see the assigned values.
      bottomsheet_action_expand_halfway = 2131755048;
      character_counter_content_description = 2131755049;
      character_counter_overflowed_content_description = 2131755050;
      character_counter_pattern = 2131755051;
      clear_text_end_icon_content_description = 2131755236;
      error_icon_content_description = 2131755277;
      exposed_dropdown_menu_content_description = 2131755278;
      mtrl_chip_close_icon_content_description = 2131755331;
      mtrl_picker_announce_current_selection = 2131755336;
      mtrl_picker_day_of_week_column_header = 2131755342;
      mtrl_picker_navigate_to_year_description = 2131755347;
      mtrl_picker_toggle_to_calendar_input_mode = 2131755361;
      mtrl_picker_toggle_to_day_selection = 2131755362;
      mtrl_picker_toggle_to_text_input_mode = 2131755363;
      mtrl_picker_toggle_to_year_selection = 2131755364;
      password_toggle_content_description = 2131755367;
   }
}
