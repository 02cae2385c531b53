/*
 * Runnable that lists one directory through the SDK file interface and posts the filtered entries
 * to the browse activity's handler as message 1, with a List of FileItem in obj. Subdirectories
 * are filtered by the activity's navigator, files by the optional time window, and hidden entries
 * are dropped unless FileBrowserUtils.showHidden is set. Each kept directory gets a child count
 * from a second listing. When the path is missing or is not a directory nothing is posted; when
 * the listing returns null an empty list is posted.
 */
package clean_100;

import android.os.Message;

import com.qihoo.cleandroid.sdk.i.IFile;
import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo360.cleansdk.filemanager.FileBrowseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListLoader implements Runnable{

    private final FileBrowseActivity activity;
    private final String path;

    public FileListLoader(FileBrowseActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {

        File fd = new File(path);
        if(fd.exists() && fd.isDirectory()){

            List<FileItem> fileList = new ArrayList<FileItem>();

            if(Logger.isEnabled())
                Logger.info("FileBrowseActivity", "mFileNameList begin " + FileBrowseActivity.getFileNameList(activity).size());

            // The absolute path is the base onto which each child name is joined with the platform
            // separator.
            String fileName = fd.getAbsolutePath();

            IFile iface = ClearSDKUtils.getFileImpl(FileBrowseActivity.getActivityContext(activity));

            List<JniFileInfo> fileSet = iface.listFiles(fileName);
            // A null listing still sends message 1, so the handler always gets a list when the
            // path is an existing directory.
            if(fileSet == null){
                Message ms = FileBrowseActivity.getHandler(activity).obtainMessage(1);
                ms.obj = fileList;
                ms.sendToTarget();
                return;
            }

            for (JniFileInfo fi : fileSet) {

                String additionalFileName = fileName+File.separator+fi.mName;
                // Only the lower-cased path is passed to the navigator checks below.
                String additionalFileNameLow = additionalFileName.toLowerCase();

                if(!fi.isFile()){
                    // A directory is skipped when the navigator already contains its path or when
                    // it fails the navigator's prefix match; files bypass both checks.
                    if(FileBrowseActivity.getNavigator(activity).containsPath(additionalFileNameLow)||!FileBrowseActivity.getNavigator(activity).matchesPrefix(additionalFileNameLow))
                        continue;
                }

                if(FileBrowseActivity.isTimeFilter(activity)){
                    if(fi.isFile()){  //文件才遵循filetime
                        // With mInTime set only files whose mTime is within mTimeSpan of mFileTime
                        // are kept; otherwise only those outside it.
                        boolean IsUntime=(Math.abs(FileBrowseActivity.getFileTime(activity)-fi.mTime)>FileBrowseActivity.getTimeSpan(activity));
                        if(FileBrowseActivity.isInTime(activity)&&IsUntime)
                            continue;
                        if((!FileBrowseActivity.isInTime(activity))&&(!IsUntime))
                            continue;
                    }
                }
                File tmpItem = new File(additionalFileName);
                // With showHidden set every entry is added; otherwise entries that File reports
                // hidden or whose name starts with a dot are left out.
                boolean isAdd=FileBrowserUtils.showHidden;
                if(!isAdd)
                {
                    if(tmpItem.isHidden() ||tmpItem.getName().startsWith("."))
                    {
                        isAdd=false;
                    }else
                    {
                        isAdd=true;
                    }
                }
                if(isAdd)
                {
                    FileItem item = FileBrowserUtils.toFileItem(tmpItem);
                    if(fi.isDirectory()){
                        // A null child listing is counted as zero children.
                        List<String> phoneInnerDirNames = iface.list(additionalFileName);
                        if (phoneInnerDirNames != null) {
                            item.childCount = phoneInnerDirNames.size();
                        } else {
                            item.childCount = 0;
                        }
                    }
                    fileList.add(item);
                }
            }

            if(Logger.isEnabled())
                Logger.info("FileBrowseActivity", "mFileNameList end " + FileBrowseActivity.getFileNameList(activity).size());
            Message ms = FileBrowseActivity.getHandler(activity).obtainMessage(1);
            ms.obj = fileList;
            ms.sendToTarget();

        }
    }

}
