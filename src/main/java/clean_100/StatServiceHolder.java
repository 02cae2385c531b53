package clean_100;

/**
 * Keeps the host's statistics service once it has been looked up.
 */
public final class StatServiceHolder {

    public static final StatServiceHolder instance = new StatServiceHolder();

    public IStatService statService;
}
