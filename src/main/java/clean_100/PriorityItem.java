/*
 * Base for items ranked by the order of their SortKey, with transform left to subclasses.
 */
package clean_100;

public abstract class PriorityItem {
  
  public abstract SortKey<?> getSortKey();
  
  public abstract Object transform(Object original);
  
  public final boolean isSmallerThan(PriorityItem item) {
    SortKey<?> sortKey = this.getSortKey();
    // A null key on either side gives false. Otherwise orders 1 and 3 give true, and equal orders
    // give false.
    if(sortKey == null) return false;
    
    SortKey otherSortKey = item.getSortKey();
    if(otherSortKey == null) return false;

    return sortKey.getOrder() < otherSortKey.getOrder();
  }
  
  @Override
  public String toString() {
    return this.getClass().getSimpleName() + '@' + CoroutineUtils.hexAddress(this);
  }
}
