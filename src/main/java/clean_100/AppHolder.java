package clean_100;

/**
 * Keeps the host's statistics service once it has been looked up.
 */
public final class AppHolder {

    public static final AppHolder instance = new AppHolder();

    public IStatService statService;
}
