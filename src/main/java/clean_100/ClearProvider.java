package clean_100;

import android.content.Context;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.IClear;

/**
 * Hands out the one IClear that the home card and the pages share, so a scan started on the card
 * is the one the main page shows. A destroyed one is replaced by a new one.
 */
public class ClearProvider {
    public static SharedClear sClear;

    public static synchronized IClear getClear(Context context) {
        if (sClear == null || sClear.destroyed) {
            sClear = new SharedClear(context);
        }
        return sClear;
    }

    /**
     * Process scanning is part of the job when the scan types include 31.
     */
    public static class SharedClear extends BaseClearHelper {

        public SharedClear(Context context) {
            super(context, "ClearProvider");
        }

        /**
         * scan() resets all scan state itself. setScanParams looks for the process helper before
         * it sets the types, so the helper for type 31 is made here.
         */
        @Override
        public void init() {
            initProcessHelper();
        }

        @Override
        public boolean isContainProcess() {
            int[] types = trashClearHelper.mTrashTypes;
            if (types != null) {
                for (int type : types) {
                    if (type == 31) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
