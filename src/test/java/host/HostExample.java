package host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.qihoo360.cleansdk.trashclear.view.TrashClearView;
import com.qihoo360.replugin.Entry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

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
 * Entry.create, checks the binder, serves the binders the plug-in asks for, then starts a page (or
 * shows the home card) and prints what it shows. Started by the README's start command (system
 * properties): host.storage (folder used as shared storage), host.page (class name), host.extras
 * (k=v,...), host.card (true: the card in a host activity instead of a page), host.clicks (view id
 * names the user clicks, in order), host.png (screenshot path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    /** Binders the host serves, by "owner/name", as the plug-in's BinderLookup asks for them. */
    static final Map<String, IBinder> SERVED = new HashMap<>();

    /**
     * The host's statistics service ("main/IStatWrapper"). Reads a call as the plug-in's proxies
     * write it (token, method, arg, a flag and the bundle), prints it and answers with a bundle.
     */
    static class StatService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("clean_100.IStatService");
            String method = data.readString();
            String arg = data.readString();
            Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if ("METHOD_ON_EVENT".equals(method) && args != null) {
                System.out.println("stat event " + args.getString("KEY_ARGS_ID") + " "
                        + keys(args.getBundle("KEY_ARGS_BUNDLE")) + " acc=" + args.getInt("KEY_ARGS_ACC"));
            } else {
                System.out.println("stat call " + method + " " + arg + " " + keys(args));
            }
            // The host's current page, which the plug-in sends back as "prepage".
            Bundle result = new Bundle();
            result.putString("KEY_RETURN_RESULT", "host_home");
            reply.writeNoException();
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
            return true;
        }

        static String keys(Bundle bundle) {
            if (bundle == null) {
                return "{}";
            }
            StringBuilder out = new StringBuilder("{");
            for (String key : new TreeSet<>(bundle.keySet())) {
                out.append(out.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
            }
            return out.append('}').toString();
        }
    }

    @Test
    public void run() throws Exception {
        String storage = System.getProperty("host.storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageDirectory(new File(storage).getAbsoluteFile().toPath());
        }
        Context app = RuntimeEnvironment.getApplication();
        SERVED.put("main/IStatWrapper", new StatService());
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

        Activity activity;
        if (Boolean.getBoolean("host.card")) {
            // The card is a view the host embeds in one of its own activities.
            activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
            activity.setContentView(new TrashClearView(activity, null));
        } else {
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
            Activity started = Robolectric.buildActivity((Class<Activity>) pageClass, intent).setup().get();
            activity = started;
        }
        settle(activity);
        activity = follow(activity);
        for (String name : System.getProperty("host.clicks", "").split(",")) {
            if (!name.isEmpty()) {
                View view = activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
                System.out.println("click " + name + (view != null && view.performClick() ? "" : ": not clickable"));
                settle(activity);
                activity = follow(activity);
            }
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

    /** Lets the page's main-thread work and a background scan run (3 s). */
    static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Starts, as Android would, each page the plug-in asks for, and returns the last one shown. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity activity) throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("plug-in starts " + (next.getComponent() != null ? next.getComponent().getClassName()
                    : next.getAction() + " " + next.getData()) + " flags 0x" + Integer.toHexString(next.getFlags())
                    + " extras " + StatService.keys(next.getExtras()));
            if (next.getComponent() != null) {
                Class<?> page = Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity((Class<Activity>) page, next).setup().get();
                settle(activity);
            }
        }
        return activity;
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
