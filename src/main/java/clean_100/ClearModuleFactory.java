/*
 * ClearModuleFactory holds a context, a function manager and an authorization code in one
 * IClearModule. getInterface compares the requested class with four interfaces by identity and
 * builds a new implementation on each call. Options live in a plain map behind synchronized
 * accessors.
 */
package clean_100;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.i.IFile;
import com.qihoo.cleandroid.sdk.i.IFunctionManager;
import com.qihoo.cleandroid.sdk.i.processclear.IProcessCleaner;
import com.qihoo.cleandroid.sdk.i.trashclear.ITrashClear;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;

import java.util.HashMap;
import java.util.Map;

/**
 * The clear module that ClearSDKUtils hands out: it keeps the options and gives the
 * implementation of each interface the plug-in uses; every other interface gets null.
 */
public class ClearModuleFactory implements IClearModule {
    public final Context context;
    public final IFunctionManager functionManager;
    public final String authorizationCode;
    /**
     * Guarded by this object's lock through setOption and getOption; a missing key reads as null.
     */
    public final Map<String, String> options = new HashMap<>();

    public ClearModuleFactory(Context context, IFunctionManager functionManager, String authorizationCode) {
        this.context = context;
        this.functionManager = functionManager;
        this.authorizationCode = authorizationCode;
    }

    public static IClearModule create(Context context, IFunctionManager functionManager, String authorizationCode) {
        return new ClearModuleFactory(context, functionManager, authorizationCode);
    }

    /**
     * Interfaces with no implementation here get null.
     */
    @Override
    public Object getInterface(Class<?> clazz) {
        // The comparison is by identity, so a subinterface or any other class falls through to
        // null. Each call returns a fresh object, not a cached one.
        if (clazz == ITrashClear.class) {
            return new clear.sdk.TrashClearModule(context);
        }
        if (clazz == IWhitelist.class) {
            return new clear.sdk.WhitelistImpl(context);
        }
        if (clazz == IFile.class) {
            return new FileImpl();
        }
        if (clazz == IProcessCleaner.class) {
            return new clear.sdk.ProcessCleanerImpl();
        }
        return null;
    }

    @Override
    public synchronized void setOption(String key, String value) {
        options.put(key, value);
    }

    @Override
    public synchronized String getOption(String key) {
        return options.get(key);
    }
}
