/*
 * Heads a list whose nodes link back to it. describeList starts at getNext, follows nextNode until
 * Wz.a(node, this) returns true, and appends only ListItem nodes. toString uses that description
 * only when DebugFlags.debug is set, and otherwise prints the class name and identity hash.
 */
package clean_100;

public final class ListHead extends NodeBase implements ActiveNode {
    public final String describeList(String state) {
        StringBuilder builder = TextBuilder.join("List{", state, "}[");
        boolean first = true;

        String result;
        for(ListNode node = ((ListNode)this.getNext()); !Wz.a((Object)node, (Object)this); node = node.nextNode()) {
            if (node instanceof ListItem) {
                ListItem item = (ListItem)node;
                // The first flag keeps a separator out of the front, so items A and B print as "A,
                // B".
                if (first) {
                    first = false;
                } else {
                    builder.append(", ");
                }

                builder.append(item);
            }
        }

        result = builder.append("]").toString();
        Wz.a((Object)result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }

    @Override
    public ListHead self() {
        return this;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String toString() {
        String result;
        if (DebugFlags.debug) {
            result = this.describeList("Active");
        } else {
            String name = ListHead.class.getSimpleName();
            // The identity hash is used rather than hashCode, so the text does not depend on any
            // overridden hashCode.
            String hash = Integer.toHexString(System.identityHashCode((Object)this));
            result = name + '@' + hash;
        }

        return result;
    }
}
