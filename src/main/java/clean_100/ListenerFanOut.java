/*
 * Forwards each event it receives to every listener in the owning registry's list, in iteration
 * order.
 */
package clean_100;

import java.util.Iterator;

public class ListenerFanOut extends Listener {
    public final ListenerRegistry owner;

    public ListenerFanOut(ListenerRegistry registry) {
        this.owner = registry;
    }

    @Override
    public void onEvent(Object event) {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((Listener) it.next()).onEvent(event);
        }
    }
}
