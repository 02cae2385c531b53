/*
 * Holds twelve notification int constants plus abc_vector_test, each with the same value as the
 * same-named field in DrawableIds.
 */
package clean_100;

public final class NotificationIds {
    /**
     * Blank final that the static block sets to 2131230804. Unlike the inline fields below, it is
     * read at run time, and its first read triggers class initialisation.
     */
    public static final int abc_vector_test;
    public static final int notification_action_background = 2131230972;
    public static final int notification_bg = 2131230973;
    public static final int notification_bg_low = 2131230974;
    public static final int notification_bg_low_normal = 2131230975;
    public static final int notification_bg_low_pressed = 2131230976;
    public static final int notification_bg_normal = 2131230977;
    public static final int notification_bg_normal_pressed = 2131230978;
    public static final int notification_icon_background = 2131230979;
    public static final int notification_template_icon_bg = 2131230980;
    public static final int notification_template_icon_low_bg = 2131230981;
    public static final int notification_tile_bg = 2131230982;
    public static final int notify_panel_notification_icon_bg = 2131230983;

    static {
        abc_vector_test = 2131230804;
    }
}
