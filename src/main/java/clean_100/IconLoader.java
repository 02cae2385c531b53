/*
 * Loads file thumbnails and APK icons into ImageViews off the main thread, caching them in a
 * process-wide map keyed by path. load tries the cache first; a miss is queued per view in
 * pendingRequests, and message 1 is posted to the main handler. That handler starts or reuses a
 * HandlerThread and asks it for a pass. The worker loads each pending holder in state 0, marks it
 * 2 and posts message 2 back, where the main thread shows loaded icons, notifies the listener, and
 * either schedules another pass or quits the thread.
 */
package clean_100;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class IconLoader implements Handler.Callback {
    /**
     * Static, so loaded holders are shared by every IconLoader in the process and outlive any one
     * instance.
     */
    public static final ConcurrentHashMap<String, IconHolder> iconCache;
    /**
     * Keyed by view, so asking one view for a new path replaces its older request.
     */
    public final ConcurrentHashMap<ImageView, IconRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Built with no looper argument, so it binds to the looper of the thread that constructs the
     * loader; handleMessage runs there.
     */
    public final Handler mainHandler = new Handler(this);

    public final Context appContext;
    public final IconListener listener;
    /**
     * True while a message 1 is queued, so repeated load calls post only one pass.
     */
    public boolean loadPending;
    /**
     * While true, load and handleMessage start no pass, and finished passes leave views untouched.
     */
    public boolean paused;
    /**
     * Null until the first pass and again after the queue empties and the thread quits.
     */
    public IconLoaderThread loaderThread;

    static {
        iconCache = new ConcurrentHashMap<>();
    }

    /**
     * Cache entry for one path; subclasses keep the icon behind a SoftReference, so memory
     * pressure can clear it without removing the entry.
     */
    protected abstract static class IconHolder {
        // 0 = needs loading, 1 = loading, 2 = loaded
        public int state;
        /**
         * Returns false when the soft reference was cleared, which leads loadFromCache to reset
         * the holder for another load.
         */
        public abstract boolean showOn(ImageView imageView);
        public abstract boolean isReleased();
        public abstract void setValue(Object object);
    }

    private static class BitmapHolder extends IconHolder {
        public SoftReference<Bitmap> bitmapRef;

        @Override
        public boolean showOn(ImageView imageView) {
            if (this.bitmapRef.get() == null) {
                return false;
            } else {
                imageView.setImageBitmap(this.bitmapRef.get());
                return true;
            }
        }

        @Override
        public boolean isReleased() {
            // True only after a load stored null; a soft reference cleared by the garbage
            // collector still counts as present.
            return this.bitmapRef == null;
        }

        @Override
        public void setValue(Object object) {
            this.bitmapRef = object == null ? null : new SoftReference<>((Bitmap) object);
        }
    }

    private static class DrawableHolder extends IconHolder {
        public SoftReference<Drawable> drawableRef;

        @Override
        public boolean showOn(ImageView imageView) {
            if (this.drawableRef.get() == null) {
                return false;
            } else {
                imageView.setImageDrawable(this.drawableRef.get());
                return true;
            }
        }

        @Override
        public boolean isReleased() {
            return this.drawableRef == null;
        }

        @Override
        public void setValue(Object object) {
            this.drawableRef = object == null ? null : new SoftReference<>((Drawable) object);
        }
    }

    public static class IconRequest {
        public String path;
        public int type;

        public IconRequest(String path, long unused, int type) {
            this.path = path;
            this.type = type;
        }
    }

    public interface IconListener {
    }

    /**
     * Background thread that runs the blocking decodes; its handler is attached in handleMessage
     * case 1 after the thread starts.
     */
    private class IconLoaderThread extends HandlerThread implements Handler.Callback {
        public Handler workerHandler;

        public IconLoaderThread() {
            super("FileIconLoader");
        }

        @Override
        public boolean handleMessage(Message message) {
            // Iterates the live concurrent map, so views added or removed on the main thread
            // during a pass may or may not be seen in that pass.
            for (IconRequest request : pendingRequests.values()) {
                boolean asFile = true;
                IconHolder iconHolder = iconCache.get(request.path);
                // Only holders in state 0 are loaded; holders already loading or loaded are
                // skipped, and a request whose path has no holder is passed over.
                if (iconHolder != null && iconHolder.state == 0) {
                    iconHolder.state = 1;
                    switch (request.type) {
                        case 0:
                        case 2:
                            // Type 2 decodes through loadThumbnail and type 0 through
                            // decodeScaledBitmap, both at 56 by 56.
                            if (request.type != 2) {
                                asFile = false;
                            }
                            Bitmap loadThumbnail;
                            if (asFile) {
                                loadThumbnail = CleanUiUtils.loadThumbnail(request.path, 56, 56);
                            } else {
                                loadThumbnail = CleanUiUtils.decodeScaledBitmap(request.path, 56, 56);
                            }
                            // A failed load stores null, so a cleared earlier value counts as
                            // released instead of being reloaded on every pass
                            iconHolder.setValue(loadThumbnail);
                            break;
                        case 3:
                            Drawable variableDrawable;
                            Context context = getAppContext(IconLoader.this);
                            String filePath = request.path;
                            PackageManager packageManager = context.getPackageManager();
                            PackageInfo packageInfo = null;
                            try {
                                // Only paths that isApkFile accepts are parsed; any other path
                                // gets a null icon.
                                if (FileBrowserUtils.isApkFile(filePath)) {
                                    // Archive parsing errors leave packageInfo null
                                    packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                                }
                            } catch (Exception e) {
                                packageInfo = null;
                            }
                            Drawable drawable = null;
                            if (packageInfo != null) {
                                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                                // Archive info carries no source paths, so pointing sourceDir and
                                // publicSourceDir at the file lets getApplicationIcon read the
                                // icon from the archive.
                                applicationInfo.sourceDir = filePath;
                                applicationInfo.publicSourceDir = filePath;
                                try {
                                    variableDrawable = packageManager.getApplicationIcon(applicationInfo);
                                    drawable = variableDrawable;
                                } catch (Exception e) {
                                    // If the icon can't be read, the stored value stays null.
                                    variableDrawable = drawable;
                                }
                            } else {
                                variableDrawable = null;
                            }
                            iconHolder.setValue(variableDrawable);
                            break;
                    }
                    iconHolder.state = 2;
                    iconCache.put(request.path, iconHolder);
                }
            }
            // A single message 2 ends the pass, however many loads succeeded.
            getMainHandler(IconLoader.this).sendEmptyMessage(2);
            return true;
        }
    }

    /**
     * Static accessors reach the outer instance's fields; the worker uses getAppContext and
     * getMainHandler.
     */
    public static ConcurrentHashMap getPendingRequests(IconLoader iconLoader) {
        return iconLoader.pendingRequests;
    }

    public static Context getAppContext(IconLoader iconLoader) {
        return iconLoader.appContext;
    }

    public static Handler getMainHandler(IconLoader iconLoader) {
        return iconLoader.mainHandler;
    }

    public IconLoader(Context context, IconListener iconListener) {
        // Keeps the application context instead of the caller's, so the loader does not hold on to
        // a short-lived context.
        this.appContext = context.getApplicationContext();
        this.listener = iconListener;
    }

    /**
     * Returns true when the icon was shown from cache or needs no loading, and false when it was
     * queued. On a hit the view's old request is dropped, so a later pass won't overwrite the
     * image.
     */
    public boolean load(ImageView imageView, String path, long unused, int type) {
        boolean cached = loadFromCache(imageView, path, type);
        if (cached) {
            this.pendingRequests.remove(imageView);
        } else {
            this.pendingRequests.put(imageView, new IconRequest(path, unused, type));
            // While paused, the request is only queued.
            if (!this.paused && !this.loadPending) {
                this.loadPending = true;
                this.mainHandler.sendEmptyMessage(1);
            }
        }
        return cached;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Start a background loading pass
            case 1:
                // Cleared before work starts, so load calls after this point can post a new pass.
                this.loadPending = false;
                if (!this.paused) {
                    // The worker thread and its handler are created on the first pass and then
                    // reused until no request is left
                    if (this.loaderThread == null) {
                        this.loaderThread = new IconLoaderThread();
                        this.loaderThread.start();
                    }
                    IconLoaderThread iconLoaderThread = this.loaderThread;
                    if (iconLoaderThread.workerHandler == null) {
                        // getLooper blocks until the started thread has prepared its looper, so
                        // the handler can be built right after start.
                        iconLoaderThread.workerHandler = new Handler(iconLoaderThread.getLooper(), iconLoaderThread);
                    }
                    iconLoaderThread.workerHandler.sendEmptyMessage(0);
                }
                return true;
            // Background pass finished, show what is loaded
            case 2:
                if (!this.paused) {
                    Iterator<ImageView> it = this.pendingRequests.keySet().iterator();
                    while (it.hasNext()) {
                        ImageView imageView = it.next();
                        IconRequest iconRequest = this.pendingRequests.get(imageView);
                        // A view is done once loadFromCache shows it; otherwise loadFromCache
                        // resets its holder to state 0 for the next pass.
                        if (loadFromCache(imageView, iconRequest.path, iconRequest.type)) {
                            it.remove();
                            ((FileIconListener) this.listener).onIconLoaded(imageView);
                        }
                    }
                    // Views still pending, such as those whose soft reference was cleared, trigger
                    // another pass. With none left the worker thread ends; the next pass starts a
                    // new one, so a discarded loader leaves no thread behind
                    if (!this.pendingRequests.isEmpty()) {
                        scheduleWork();
                    } else if (this.loaderThread != null) {
                        this.loaderThread.quit();
                        this.loaderThread = null;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Unseen paths get an empty holder by type: 0 and 2 get bitmaps, 3 gets drawables. Other types
     * get none and return true, as there is nothing to load. Any holder not shown here, including
     * one in state 1, is reset to state 0 for the next pass
     */
    public final boolean loadFromCache(ImageView imageView, String path, int type) {
        // Example: the first call for a path with type 0 caches an empty BitmapHolder and returns
        // false in state 0. After a pass sets state 2 with a bitmap, the next call shows it and
        // returns true.
        IconHolder iconHolder = iconCache.get(path);
        if (iconHolder == null) {
            switch (type) {
                case 0:
                case 2:
                    iconHolder = new BitmapHolder();
                    break;
                case 1:
                default:
                    iconHolder = null;
                    break;
                case 3:
                    iconHolder = new DrawableHolder();
                    break;
            }
            // Nothing loads for other types, so the request counts as done and stays unqueued
            if (iconHolder == null) {
                return true;
            }
            iconCache.put(path, iconHolder);
        } else if (iconHolder.state == 2) {
            // A released holder returns true so the view stops being queued; its current image is
            // left as it was.
            if (iconHolder.isReleased()) {
                return true;
            }
            if (iconHolder.showOn(imageView)) {
                return true;
            }
        }
        iconHolder.state = 0;
        return false;
    }

    /**
     * Posts a pass only when none is already queued; unlike load, it does not check paused.
     */
    public final void scheduleWork() {
        if (!this.loadPending) {
            this.loadPending = true;
            this.mainHandler.sendEmptyMessage(1);
        }
    }
}
