package clean_100;

/**
 * A deprecated subclass of BaseView that adds no members of its own.
 */
@Deprecated
public class LegacyView extends BaseView {
}
