/*
 * Looks through up to four storage directories tied to a trash item and picks a small preview for
 * it. The preview is thumbnails of media files when any load; otherwise it is up to two audio
 * files, documents, media files, hidden files or empty directories, in that priority.
 * scanTrashInfo drives the flow: extractPaths takes one or two relative paths from the item,
 * resolveFiles places them on the writable volumes, and dispatchFiles scans each resolved
 * directory with scanDirectory. All scan state lives in counters and arrays that reset
 * reallocates, and results go to the listener, which must be a MediaLoadCallback.
 */
package clean_100;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrashMediaScanner {
    public Context context;
    /**
     * The result arrays stay null until reset runs, so reset must come before scanDirectory or
     * notifyThumbnails.
     */
    public File[] documentFiles;
    public File[] audioFiles;
    public File[] mediaFiles;
    public File[] hiddenFiles;
    public File[] emptyDirs;
    /**
     * Holds at most four thumbnails; notifyThumbnails checks only the first slot to decide whether
     * any were found.
     */
    public Bitmap[] thumbnails;
    /**
     * Loaded once at construction and read only by matchesKeyword.
     */
    public String[] keywords;

    /**
     * Each count doubles as the next free index in its array and is capped at that array's length:
     * 4 for thumbnails and 2 for the rest.
     */
    public int thumbnailCount = 0;
    public int audioCount = 0;
    public int documentCount = 0;
    public int mediaCount = 0;
    public int hiddenCount = 0;
    public int emptyDirCount = 0;

    /**
     * Set when any media-type file is seen, even after mediaFiles is full; dispatchFiles requires
     * it alongside mediaCount.
     */
    public boolean hasMedia = false;
    public Listener listener;

    public TrashMediaScanner(Context context) {
        this.context = context;
        this.keywords = context.getResources().getStringArray(R.array.clear_sdk_media_find);
    }

    public final void reset() {
        thumbnailCount = 0;
        audioCount = 0;
        documentCount = 0;
        mediaCount = 0;
        hiddenCount = 0;
        emptyDirCount = 0;
        hasMedia = false;
        thumbnails = new Bitmap[4];
        documentFiles = new File[2];
        audioFiles = new File[2];
        mediaFiles = new File[2];
        hiddenFiles = new File[2];
        emptyDirs = new File[2];
    }

    /**
     * Returns true whenever a thumbnail was stored, even with no listener set, and that result
     * ends dispatchFiles early.
     */
    public final boolean notifyThumbnails(String packageName) {
        if (thumbnails[0] != null) {
            if (listener != null) {
                TrashItemPresenter.MediaLoadTask.showThumbnails(((MediaLoadCallback) listener).target,
                        thumbnails);
            }
            return true;
        }
        return false;
    }

    public void scanTrashInfo(TrashInfo trashInfo) {
        // Results from an earlier scan are cleared, whether or not external storage is mounted.
        reset();
        try {
            // Any exception from here on, such as an empty storage list in resolveFiles, ends the
            // scan with no further reporting.
            String[] pathes = extractPaths(trashInfo);
            String packageName = pathes[0] + trashInfo.packageName;


            File[] files = resolveFiles(pathes);
            dispatchFiles(files, packageName);

        } catch (Exception e) {

        }
    }

    /**
     * The four slots are scanned in index order, skipping null ones, with reset before every scan
     * after the first. The walk stops at the first directory that yields a thumbnail, and the
     * nested branches only encode that order. Because reset clears everything, the fallbacks below
     * see only the last scanned directory: if slot 0 gave one audio file and slot 2 gave two
     * documents, documentFiles is shown and the audio is lost.
     */
    public final boolean dispatchFiles(File[] files, String packageName) {
        boolean hasRet = false;

        File phoneMediaFile = files[0];
        File cardMediaFile = files[1];
        File phoneAndroidMediaFile = files[2];
        File cardAndroidMediaFile = files[3];

        if (phoneMediaFile != null) {
            scanDirectory(phoneMediaFile, 0);
            if (notifyThumbnails(packageName))
                return true;
            if (cardMediaFile != null) {
                reset();
                scanDirectory(cardMediaFile, 0);
                if (notifyThumbnails(packageName))
                    return true;
                if (phoneAndroidMediaFile != null) {
                    reset();
                    scanDirectory(phoneAndroidMediaFile, 0);
                    if (notifyThumbnails(packageName))
                        return true;
                    if (cardAndroidMediaFile != null) {
                        reset();
                        scanDirectory(cardAndroidMediaFile, 0);
                    }
                } else if (cardAndroidMediaFile != null) {
                    reset();
                    scanDirectory(cardAndroidMediaFile, 0);
                }
            } else if (phoneAndroidMediaFile != null) {
                reset();
                scanDirectory(phoneAndroidMediaFile, 0);
                if (notifyThumbnails(packageName))
                    return true;
                if (cardAndroidMediaFile != null) {
                    reset();
                    scanDirectory(cardAndroidMediaFile, 0);
                }
            } else if (cardAndroidMediaFile != null) {
                reset();
                scanDirectory(cardAndroidMediaFile, 0);
            }

        } else if (cardMediaFile != null) {
            scanDirectory(cardMediaFile, 0);
            if (notifyThumbnails(packageName))
                return true;
            if (phoneAndroidMediaFile != null) {
                reset();
                scanDirectory(phoneAndroidMediaFile, 0);
                if (notifyThumbnails(packageName))
                    return true;
                if (cardAndroidMediaFile != null) {
                    reset();
                    scanDirectory(cardAndroidMediaFile, 0);
                }
            } else if (cardAndroidMediaFile != null) {
                reset();
                scanDirectory(cardAndroidMediaFile, 0);
            }
        } else if (phoneAndroidMediaFile != null) {
            scanDirectory(phoneAndroidMediaFile, 0);
            if (notifyThumbnails(packageName))
                return true;
            if (cardAndroidMediaFile != null) {
                reset();
                scanDirectory(cardAndroidMediaFile, 0);
            }
        } else if (cardAndroidMediaFile != null) {
            scanDirectory(cardAndroidMediaFile, 0);
        }

        // Catches a thumbnail from slot 3, whose scans have no check of their own.
        if (notifyThumbnails(packageName))
            return true;

        // Fallback order is audio, documents, media, hidden files, then empty directories; only
        // the first non-empty group is shown.
        if (audioCount > 0) {
            hasRet = true;
            if (listener != null) {
                TrashItemPresenter.MediaLoadTask.showFiles(((MediaLoadCallback) listener).target,
                        audioFiles);
            }
        }
        if (hasRet)
            return true;

        if (documentCount > 0) {
            hasRet = true;
            if (listener != null) {
                TrashItemPresenter.MediaLoadTask.showFiles(((MediaLoadCallback) listener).target,
                        documentFiles);
            }
        }
        if (hasRet)
            return true;

        // Reached only when media files were found but none produced a thumbnail, since a
        // thumbnail would have returned above.
        if (hasMedia && mediaCount > 0) {
            hasRet = true;
            if (listener != null) {
                TrashItemPresenter.MediaLoadTask.showFiles(((MediaLoadCallback) listener).target,
                        mediaFiles);
            }
        }
        if (hasRet)
            return true;

        if (hiddenCount > 0) {
            hasRet = true;
            if (listener != null) {
                TrashItemPresenter.MediaLoadTask.showFiles(((MediaLoadCallback) listener).target,
                        hiddenFiles);
            }
        }
        if (hasRet)
            return true;

        if (emptyDirCount > 0) {
            hasRet = true;
            if (listener != null) {
                TrashItemPresenter.MediaLoadTask.showFiles(((MediaLoadCallback) listener).target,
                        emptyDirs);
            }
        }
        return hasRet;
    }

    /**
     * depth is raised before the check, so a call with 0 lists the start directory and two levels
     * of subdirectories, and a directory at the fourth level is ignored. A directory that lists
     * nothing, whether empty or unreadable, is recorded as an empty directory while fewer than two
     * are stored.
     */
    public final void scanDirectory(File file, int depth) {
        boolean typeMatches = false;
        depth++;
        if (depth < 4) {
            if (thumbnailCount < 4) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    if (emptyDirCount < 2) {
                        emptyDirs[emptyDirCount] = file;
                        emptyDirCount++;
                    }
                    return;
                }
                for (File f : files) {
                    // Directories are recursed before any hidden check, so hidden subdirectories
                    // are still searched; only hidden files land in hiddenFiles.
                    if (f.isDirectory()) {
                        scanDirectory(f, depth);
                    } else if (!f.isHidden()) {
                        // File types 2 and 0 count as media and get a 56 by 56 thumbnail attempt.
                        // Type 1 counts as audio, and any other visible file is a document.
                        typeMatches = FileTypes.getFileType(f.getPath()) == 2 || FileTypes.getFileType(f.getPath()) == 0;
                        if (typeMatches) {
                            hasMedia = true;
                            if (mediaCount < 2) {
                                mediaFiles[mediaCount] = f;
                                mediaCount++;
                            }
                            Bitmap thumbnail = CleanUiUtils.loadThumbnail(f.getAbsolutePath(), 56, 56);
                            if (thumbnail != null) {
                                if (thumbnailCount < 4) {
                                    thumbnails[thumbnailCount] = thumbnail;
                                    thumbnailCount++;
                                    if (thumbnailCount == 4) {
                                        // This return leaves only the current level. Callers keep
                                        // looping, but their later recursive calls stop at the
                                        // thumbnailCount check and no further thumbnail is stored.
                                        return;
                                    }
                                }
                            }
                        } else {
                            typeMatches = FileTypes.getFileType(f.getPath()) == 1;
                            if (typeMatches) {
                                if (audioCount < 2) {
                                    audioFiles[audioCount] = f;
                                    audioCount++;
                                }
                            } else if (documentCount < 2) {
                                documentFiles[documentCount] = f;
                                documentCount++;
                            }
                        }
                    } else if (hiddenCount < 2) {
                        hiddenFiles[hiddenCount] = f;
                        hiddenCount++;
                    }
                }
            }
        }
    }

    /**
     * Slot order is first path on volume 0, second path on volume 0, first path on volume 1, then
     * second path on volume 1, and volumes after the second are not used. With a single volume,
     * slots 2 and 3 stay null. Slots 0 and 1 are then set for every non-null path without checking
     * that the directory exists, and scanDirectory records a missing one as an empty directory. An
     * empty volume list takes the else branch and throws at get(0).
     */
    public final File[] resolveFiles(String[] paths) {
        File[] files = new File[4];

        List<String> storagePaths = StorageDeviceUtils.getCanWriteStorageWithoutRoot(context);

        if (storagePaths.size() == 1) {
            if (paths[0] != null) {
                files[0] = new File(storagePaths.get(0), paths[0]);
            }
            if (paths[1] != null) {
                files[1] = new File(storagePaths.get(0), paths[1]);
            }

        } else {
            // With several volumes, a slot is set only when its directory exists and lists at
            // least one entry; a plain file or an unreadable directory lists nothing.
            String phoneFirstPath = storagePaths.get(0) + File.separator + paths[0];
            File phoneFirstDir = new File(phoneFirstPath);
            if (phoneFirstDir.exists()) {
                String[] listFiles = phoneFirstDir.list();
                if (listFiles != null && listFiles.length > 0) {
                    files[0] = phoneFirstDir;
                }
            }
            String phoneSecondPath = storagePaths.get(0) + File.separator +paths[1];
            File phoneSecondDir = new File(phoneSecondPath);
            if (phoneSecondDir.exists()) {
                String[] listFiles = phoneSecondDir.list();
                if (listFiles != null && listFiles.length > 0) {
                    files[1] = phoneSecondDir;
                }
            }
            String sdCardFirstPath = storagePaths.get(1) + File.separator + paths[0];
            File sdCardFirstDir = new File(sdCardFirstPath);
            if (sdCardFirstDir.exists()) {
                String[] listFiles = sdCardFirstDir.list();
                if (listFiles != null && listFiles.length > 0) {
                    files[2] = sdCardFirstDir;
                }
            }
            String sdCardSecondPath = storagePaths.get(1) + File.separator + paths[1];
            File sdCardSecondDir = new File(sdCardSecondPath);
            if (sdCardSecondDir.exists()) {
                String[] listFiles = sdCardSecondDir.list();
                if (listFiles != null && listFiles.length > 0) {
                    files[3] = sdCardSecondDir;
                }
            }
        }
        return files;
    }

    /**
     * Without a non-empty multiPathList, the item's own path becomes the only path. With a list,
     * entries 0 and 1 are taken as given. A one-entry list leaves pathes[1] null, and a null first
     * entry leaves pathes[0] null rather than falling back to trashInfo.path.
     */
    public final String[] extractPaths(TrashInfo trashInfo) {
        ArrayList<String> pathList = trashInfo.bundle.getStringArrayList("multiPathList");

        String[] pathes = new String[2];
        if (pathList == null || pathList.size() == 0) {
            pathes[0] = trashInfo.path;
        } else {
            if (pathList.get(0) != null) {
                pathes[0] = pathList.get(0);
            }
            if (pathList.size() >= 2) {
                if (pathList.get(1) != null) {
                    pathes[1] = pathList.get(1);
                }
            }
        }
        return pathes;
    }

    public boolean matchesKeyword(String fileName) {
        if (this.keywords == null || fileName == null) {
            return false;
        }
        // Only the file name is lower-cased, so a keyword matches only if it is itself lower case;
        // any substring hit counts.
        String lowerCaseName = fileName.toLowerCase();
        for (String k : this.keywords) {
            if (lowerCaseName.contains(k)) {
                return true;
            }
        }
        return false;
    }

    public interface Listener {

    }
}
