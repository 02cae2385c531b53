/*
 * Deletes every selected FileItem on the calling thread and totals the bytes actually freed. It
 * then subtracts that total from the shared FileBrowseActivity.trashInfo and reports the number of
 * failed deletions to the activity's handler as message 3. Unselected items change neither the
 * size total nor the failure count.
 */
package clean_100;

import android.os.Message;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo360.cleansdk.filemanager.FileBrowseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DeleteFilesTask implements Runnable {
    public final FileBrowseActivity activity;
    public final ArrayList<FileItem> files;

    public DeleteFilesTask(FileBrowseActivity activity, ArrayList<FileItem> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run() {
        long mDeleteLength = 0L;
        int unDelCount = 0;
        Iterator<FileItem> iterator = this.files.iterator();

        FileItem item;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item.selected) {
                if (Logger.isEnabled()) {
                    Logger.debug("FileBrowseActivity",
                            new StringBuilder("isDir : ").append(item.isDir).append(", filePath : ").append(item.filePath).toString());
                }

                // Size is read before deleting, since afterwards the path no longer exists. What a
                // failed delete leaves behind is taken off again below.
                if (item.isDir) {
                    mDeleteLength += FileBrowserUtils.getSize(FileBrowseActivity.getActivityContext(this.activity), item.filePath, 0);
                } else {
                    mDeleteLength += (new File(item.filePath)).length();
                }

                boolean deleted = FileBrowserUtils.delete(FileBrowseActivity.getActivityContext(this.activity), item.filePath);
                if (!deleted) {
                    ++unDelCount;
                    // Subtracting what is still present after a failed delete keeps only freed
                    // bytes. A 100-byte folder that loses 60 bytes first adds 100, then takes off
                    // 40, counting 60.
                    mDeleteLength -= FileBrowserUtils.getSize(FileBrowseActivity.getActivityContext(this.activity), item.filePath, 0);
                }
            }
        }


        if (Logger.isEnabled()) {
            Logger.info("FileBrowseActivity",
                    new StringBuilder("clearFiles unDelCount : ").append(unDelCount).append(", mDeleteLength : ").append(FormatUtils.formatTrashSize(mDeleteLength)).toString());
        }


        TrashInfo trashInfo = FileBrowseActivity.trashInfo;
        if (trashInfo != null) {
            // When trashInfo is null, the freed total is only logged and not applied.
            trashInfo.size -= mDeleteLength;
        }


        Message message = FileBrowseActivity.getHandler(this.activity).obtainMessage(3);
        // arg1 carries the failure count, so 0 means every selected item's delete returned true.
        message.arg1 = unDelCount;
        FileBrowseActivity.getHandler(this.activity).sendMessage(message);
    }
}
