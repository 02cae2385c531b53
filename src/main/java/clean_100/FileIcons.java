package clean_100;

/**
 * Icons of the file kinds.
 */
public class FileIcons {

    /**
     * 4 gives the generic app icon; any other kind the default file icon.
     */
    public static int getDrawableRes(int kind) {
        return kind == 4 ? R.drawable.common_icon_apk : R.drawable.common_icon_default;
    }
}
