package clean_100;

/**
 * A dialog the detail page shows and closes.
 */
public interface Cancellable {

    void show();

    void cancel();
}
