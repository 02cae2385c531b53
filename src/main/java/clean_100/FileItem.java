package clean_100;

/**
 * One row of the file browser: a file or folder, whether it is chosen for deleting, and for a
 * folder the number of entries it holds.
 */
public class FileItem {
    public String filePath;
    public boolean isDir;
    public boolean selected;
    public int childCount;
}
