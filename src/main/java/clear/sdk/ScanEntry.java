package clear.sdk;

import java.io.File;

/**
 * One entry met by a TreeWalker. type is the dirent kind of JniFileInfo (4 directory, 8 file).
 */
public class ScanEntry {
    public String name;
    public String path;
    public String parentPath;
    public int type;
    public long length;
    public long time;

    public ScanEntry() {
    }

    public ScanEntry(String name, int type, long length, long time, String parentPath) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.time = time;
        this.parentPath = parentPath;
        this.path = parentPath + File.separator + name;
    }

    public boolean isDirectory() {
        return type == 4;
    }
}
