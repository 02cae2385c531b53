/*
 * Checks that Entry.create, given a wrapper around the application context, returns a
 * DefaultPlugin binder and stores the wrapper and its base context in BinderLookup. It then sends
 * one first-call transaction carrying an unknown session name through the IPlugin interface and
 * expects a reply with no exception and a null binder.
 */
package com.qihoo360.replugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import clean_100.BinderLookup;
import clean_100.DefaultPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void createReturnsThePluginBinderThatAnswersItsInterface() throws Exception {
        ContextWrapper stub = new ContextWrapper(RuntimeEnvironment.getApplication());
        IBinder binder = Entry.create(stub, getClass().getClassLoader(), null);

        assertTrue(binder instanceof DefaultPlugin);
        assertSame(stub, BinderLookup.context);
        assertSame(stub.getBaseContext(), BinderLookup.baseContext);
        assertEquals("com.qihoo360.loader2.IPlugin", binder.getInterfaceDescriptor());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.qihoo360.loader2.IPlugin");
        data.writeString("no-such-session");
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
        // The reply's position sits at the end of what was written, so it is reset to the start
        // before reading.
        reply.setDataPosition(0);
        // readException throws if the plug-in wrote an exception instead of a no-exception header,
        // which fails the test.
        reply.readException();
        assertNull(reply.readStrongBinder());
    }
}
