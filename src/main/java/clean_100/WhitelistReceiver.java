/*
 * Forwards whitelist-change broadcasts to the clear helper: for an intent whose action is
 * WHITELIST_CHANGED, it reads the "whitelist_changed_list" parcelable list extra and passes it to
 * clearHelper.trashClearHelper.onWhitelistChanged, ignoring null intents and other actions.
 */
package clean_100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.cleandroid.sdk.BaseClearHelper;

import java.util.ArrayList;

public class WhitelistReceiver extends BroadcastReceiver {

  public final BaseClearHelper clearHelper;

  public WhitelistReceiver(BaseClearHelper clearHelper) {
    this.clearHelper = clearHelper;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    final String action = intent.getAction();
    if ("com.qihoo.cleandroid.sdk.WHITELIST_CHANGED".equals(action)) {
      final ArrayList whitelistChangedList = intent.getParcelableArrayListExtra("whitelist_changed_list");
      clearHelper.trashClearHelper.onWhitelistChanged(whitelistChangedList);
    }
  }
}
