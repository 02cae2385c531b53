/*
 * Single-method step applied with two Operation lists, the current update and the updates queue.
 */
package clean_100;

import java.util.List;

public interface Operation {

    void apply(List<Operation> currentUpdate, List<Operation> updatesQueue);

}
