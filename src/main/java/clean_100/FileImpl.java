package clean_100;

import com.qihoo.cleandroid.sdk.i.IFile;
import com.qihoo.cleandroid.sdk.i.JniFileInfo;

import clear.sdk.FileLister;
import clear.sdk.DirectoryNames;

import java.util.List;

/**
 * The IFile that ClearModuleFactory hands out: a folder's entries through the engine's lister,
 * with no cap on their number. Both lists are null when the folder cannot be listed.
 */
public class FileImpl implements IFile {

    @Override
    public List<JniFileInfo> listFiles(String path) {
        return FileLister.list(path, Integer.MAX_VALUE);
    }

    @Override
    public List<String> list(String path) {
        return DirectoryNames.list(path);
    }
}
