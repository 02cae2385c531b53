/*
 * Bootstraps a plugin: installs the given class loader, publishes the stub context and its base
 * context through static BinderLookup fields, then returns a custom IPlugin.Stub when one loads
 * and instantiates, otherwise a new DefaultPlugin.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;

import clean_100.BinderLookup;
import clean_100.ClassLoaderInstaller;
import clean_100.DefaultPlugin;
import clean_100.IPlugin;

/**
 * RePlugin的入口
 */
public class Entry {

    public static final IBinder create(Context stubContext, ClassLoader base, IBinder raw) {
        ClassLoaderInstaller.install(base);
        BinderLookup.context = stubContext;
        // The stub context must be a ContextWrapper, otherwise this cast throws before any plugin
        // is chosen.
        BinderLookup.baseContext = ((ContextWrapper) stubContext).getBaseContext();

        IPlugin.Stub customPlugin = findCustomPlugin();

        if (customPlugin == null) {
            return new DefaultPlugin();
        }

        return customPlugin;
    }

    public static final IPlugin.Stub findCustomPlugin() {
        Object instance ;

        try {
            // Loaded by name. A load or instantiation failure, or an instance that is not a IPlugin.Stub,
            // yields null, so create falls back to DefaultPlugin.
            Class<?> customPlugin = Entry.class.getClassLoader()
                    .loadClass("com.qihoo360.replugin.CustomPlugin");
            instance = customPlugin.newInstance();
        } catch (Exception e) {
            return null;
        }

        if (instance instanceof IPlugin.Stub) {
            return (IPlugin.Stub) instance;
        }

        return null;
    }

}
