package clear.sdk;

import android.content.Context;

/**
 * The SDK's environment as the host sets it up: for now the login check.
 */
public class ClearSdkEnv {

    /**
     * isLogin answers null when the login state is unknown.
     */
    public interface LoginChecker {
        Boolean isLogin(String action);
    }

    public static ClearSdkEnv sInstance;

    public LoginChecker loginChecker = new LoginChecker() {
        @Override
        public Boolean isLogin(String action) {
            return null;
        }
    };

    public static synchronized ClearSdkEnv getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClearSdkEnv();
        }
        return sInstance;
    }

    public LoginChecker getLoginChecker() {
        return loginChecker;
    }
}
