/*
 * TaskExecutor that reports 100 as its maximum progress; the constructor ignores the application
 * it receives.
 */
package clean_100;

import com.qihoo.zhushou.lite.cleanmaster.CleanApplication;

public class CleanDefaults implements TaskExecutor
{
    public CleanDefaults(CleanApplication application)
    {
    }

    public int getMaxProgress()
    {
        return 100;
    }
}
