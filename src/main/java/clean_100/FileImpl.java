package clean_100;

import com.qihoo.cleandroid.sdk.i.IFile;
import com.qihoo.cleandroid.sdk.i.JniFileInfo;

import clear.sdk.cx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The IFile that ClearModuleFactory hands out: a folder's entries read through java.io. Both
 * lists are null when the folder cannot be listed.
 */
public class FileImpl implements IFile {

    @Override
    public List<JniFileInfo> listFiles(String path) {
        List<String> names = cx.a(path);
        if (names == null) {
            return null;
        }
        List<JniFileInfo> infos = new ArrayList<JniFileInfo>(names.size());
        for (String name : names) {
            File file = new File(path, name);
            JniFileInfo info = new JniFileInfo();
            info.mName = name;
            info.mLength = file.length();
            info.mTime = file.lastModified();
            // The readdir entry types: 4 a folder, 8 a plain file
            info.mType = file.isDirectory() ? 4 : (file.isFile() ? 8 : 0);
            infos.add(info);
        }
        return infos;
    }

    @Override
    public List<String> list(String path) {
        return cx.a(path);
    }
}
