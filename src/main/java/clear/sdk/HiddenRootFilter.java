package clear.sdk;

/**
 * The storage roots whose files are not the user's own (mounted vaults and the like): the disk scan
 * keeps them but classifies nothing under them.
 */
public class HiddenRootFilter {

    /**
     * No such root is known here.
     */
    public boolean matches(String path) {
        return false;
    }
}
