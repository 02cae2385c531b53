/*
 * Provides a run method that does nothing.
 */
package clear.sdk;

public class EmptyTask {

	public void run() {
	}

}
