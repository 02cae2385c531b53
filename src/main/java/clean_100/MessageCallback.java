/*
 * Handler callback that passes messages with what 0 to the owner's handleRecord, with obj cast to
 * RecordHandler.Record. Other codes return false, so the Handler's own handleMessage receives
 * them.
 */
package clean_100;

import android.os.Handler;
import android.os.Message;

public class MessageCallback implements Handler.Callback {
    public final RecordHandler mOwner;

    public MessageCallback(RecordHandler owner) {
      mOwner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          mOwner.handleRecord((RecordHandler.Record) msg.obj);
          return true;
      }
      return false;
    }
}
