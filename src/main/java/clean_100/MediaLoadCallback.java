package clean_100;

/**
 * Hands TrashMediaScanner's results back to the media dialog's load task.
 */
public class MediaLoadCallback implements TrashMediaScanner.Listener {
    public final TrashItemPresenter.MediaLoadTask target;

    public MediaLoadCallback(TrashItemPresenter.MediaLoadTask target) {
        this.target = target;
    }
}
