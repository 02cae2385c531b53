/*
 * Holds three volatile flags (running, enabled, forced) that threads share. isForced also returns
 * true whenever SdkConfig.debugEnabled is set, whatever the stored flag is.
 */
package clear.sdk;

public class ClearState {

	public volatile boolean running;

	public volatile boolean enabled;

	public volatile boolean forced;

	public ClearState() {
		running = false;
		forced = false;
		enabled = false;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public boolean isForced() {
		return forced || SdkConfig.debugEnabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
