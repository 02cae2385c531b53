package host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.replugin.Entry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in host's part and no more, under Robolectric: it wraps the application context, calls
 * Entry.create, checks the binder, serves the binders the plug-in asks for, then starts a page and
 * prints what it shows. Started by the README's start command (system properties):
 * host.storage (folder used as shared storage), host.page (class name), host.extras (k=v,...),
 * host.png (screenshot path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    /** Binders the host serves, by "owner/name", as the plug-in's BinderLookup asks for them. */
    static final Map<String, IBinder> SERVED = new HashMap<>();

    @Test
    public void run() throws Exception {
        String storage = System.getProperty("host.storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageDirectory(new File(storage).getAbsoluteFile().toPath());
        }
        Context app = RuntimeEnvironment.getApplication();
        ContextWrapper stub = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return SERVED.containsKey(name) ? SERVED.get(name) : super.getSystemService(name);
            }
        };
        IBinder plugin = Entry.create(stub, HostExample.class.getClassLoader(), new Binder());
        System.out.println("plug-in binder: " + plugin.getClass().getName()
                + ", interface " + plugin.getInterfaceDescriptor()
                + ", getSession(\"main\") -> " + getSession(plugin, "main"));

        String page = System.getProperty("host.page", "com.qihoo360.cleansdk.trashclear.TrashClearActivity");
        Class<?> pageClass;
        try {
            pageClass = Class.forName(page);
        } catch (ClassNotFoundException e) {
            System.out.println("page " + page + " is not in this build");
            return;
        }
        Intent intent = new Intent(app, pageClass);
        String extras = System.getProperty("host.extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                String[] kv = pair.split("=", 2);
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) pageClass, intent).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        String png = System.getProperty("host.png");
        if (png != null) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    static String getSession(IBinder plugin, String name) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(plugin.getInterfaceDescriptor());
        data.writeString(name);
        plugin.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return String.valueOf(reply.readStrongBinder());
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
