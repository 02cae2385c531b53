package clean_100;

import android.widget.ImageView;

/**
 * Told by IconLoader when a row's icon has been set from the loaded thumbnail or APK icon.
 */
public interface FileIconListener extends IconLoader.IconListener {
    void onIconLoaded(ImageView imageView);
}
