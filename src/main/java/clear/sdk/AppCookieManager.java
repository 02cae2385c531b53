/*
 * A CookieManager subclass with a static, initially null instance slot and no behavior of its own.
 */
package clear.sdk;

import java.net.CookieManager;

public class AppCookieManager extends CookieManager {

	public static final String TAG = "cs";

	public static AppCookieManager instance = null;

}
