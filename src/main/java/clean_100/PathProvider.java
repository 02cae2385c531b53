package clean_100;

import android.graphics.Path;

/**
 * An Operation that can also supply an android.graphics.Path through getPath.
 */
public interface PathProvider extends Operation {
    Path getPath();
}
