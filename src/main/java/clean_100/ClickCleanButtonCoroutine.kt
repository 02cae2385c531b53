/*
 * Waits 500 ms, then simulates a tap on the clean button view.
 */
package clean_100

import android.widget.TextView
import com.qihoo360.cleansdk.trashclear.TrashClearActivity
import kotlinx.coroutines.delay

suspend fun TrashClearActivity.clickCleanButtonCoroutine() {
    delay(500)
    findViewById<TextView>(R.id.iv_clean_button)!!.performClick()
}
