/*
 * Collects clean items for a target through FileUtils.collect over the PathConfig paths, returning
 * null when the target or those paths are null.
 */
package clear.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppScanner
  extends BaseCleaner
{
  public AppScanner(Context context)
  {
    super(context);
    TAG = AppScanner.class.getSimpleName();
  }
  
  public List<CleanItem> scan(String target)
  {
    if (target == null) {
      return null;
    }
    ArrayList<String> paths = PathConfig.getPaths();
    if (paths == null) {
      return null;
    }
    return FileUtils.collect(this.context, target, paths, true);
  }
}
