package clean_100;

/**
 * Factory that builds a LifecycleHolderImpl from an owner that is both a LifecycleSource and a
 * StoreOwner, together with that owner's store.
 */
public abstract class LifecycleHolder {
    public static <T extends LifecycleSource & StoreOwner> LifecycleHolder create(T owner) {
        return new LifecycleHolderImpl(owner, ((StoreOwner) owner).getStore());
    }
}
