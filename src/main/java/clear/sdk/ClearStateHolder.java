package clear.sdk;

/**
 * The state of the process clear that is running now; ProcessClearer reads it.
 */
public class ClearStateHolder {

	public static volatile ClearState current = new ClearState();
}
