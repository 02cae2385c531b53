/*
 * An immutable ActiveNode that holds only an active-or-new flag and belongs to no list.
 */
package clean_100;

public final class EmptyState implements ActiveNode {

    // The object's status is either new or active
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        // Prints Empty{Active} or Empty{New}.
        return StringConcat.builder("Empty{").append(active ? "Active" : "New").append('}').toString();
    }

    @Override
    public ListHead getList() {
        // This state never has a list, so callers must handle null.
        return null;
    }

}
