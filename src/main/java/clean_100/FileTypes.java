package clean_100;

/**
 * A file's kind from its MIME type: 0 image, 1 audio, 2 video, 4 text, 6 another known type, -1
 * unknown.
 */
public class FileTypes {

    public static int getFileType(String path) {
        String mimeType = CleanUiUtils.getMimeType(path);
        if (mimeType.startsWith("image/")) {
            return 0;
        } else if (mimeType.startsWith("audio/")) {
            return 1;
        } else if (mimeType.startsWith("video/")) {
            return 2;
        } else if (mimeType.startsWith("text/")) {
            return 4;
        } else if (!"*/*".equals(mimeType)) {
            return 6;
        }
        return -1;
    }
}
