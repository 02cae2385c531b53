package clean_100;

/**
 * Where StatWrapperClient finds the host's statistics binder: the host serves it under "main", as
 * the pages ask for it.
 */
public final class StatConstants {

    public static final String SERVICE_PACKAGE = "main";
}
