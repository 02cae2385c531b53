/*
 * Holds path elements and applies them to a destination Path in reverse list order, last item
 * first, through PathUtils.applyElement.
 */
package clean_100;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathGroup
{
    public List<PathElement> items = new ArrayList<>();

    public void applyTo(Path dst)
    {
        for (int i = this.items.size() - 1; i >= 0; i--)
        {
            PathUtils.applyElement(dst, this.items.get(i));
        }
    }
}
