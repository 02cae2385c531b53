package clear.sdk;

import android.os.Bundle;

/**
 * One call to the privileged helper service: 21 delete a folder, 22 delete a file list, 24 check a
 * data folder.
 */
public interface ServiceProxy {
    int invoke(int code, Bundle args) throws Exception;
}
