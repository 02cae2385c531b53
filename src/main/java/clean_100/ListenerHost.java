/*
 * Abstract base holding an enabled flag and a copy-on-write listener list, so listeners can be
 * added while others iterate it.
 */
package clean_100;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerHost {
    public boolean enabled;
    public CopyOnWriteArrayList<b> listeners = new CopyOnWriteArrayList<>();

    public ListenerHost(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(b listener) {
        this.listeners.add(listener);
    }
}
