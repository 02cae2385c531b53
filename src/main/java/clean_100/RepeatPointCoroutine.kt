/*
 * Animates the status line with one to three trailing dots while the page is loading or clearing,
 * updating every 500 ms.
 */
package clean_100

import android.widget.TextView
import com.qihoo360.cleansdk.trashclear.TrashClearActivity
import kotlinx.coroutines.delay

suspend fun TrashClearActivity.repeatPointCoroutine() {
    try {
        var count = 1
        // Does nothing unless the page is loading or clearing when called.
        if (pageStatus == ScanState.LOADING || pageStatus == ScanState.CLEARING) {
            delay(500)
            while (true) {
                val str: String = getString(R.string.cleaning_tips_end).appendDots(count)

                if (pageStatus == ScanState.LOADING) {
                    findViewById<TextView>(R.id.tv_status_process)!!.text =
                        "${getString(R.string.loading_tips)}$str"
                } else if (pageStatus == ScanState.CLEARING) {
                    findViewById<TextView>(R.id.tv_status_process)!!.text =
                        "${getString(R.string.cleaning_tips)}$str"
                }

                // Cycles count 1, 2, 3, 1; for example, count 3 gives 3 % 3 + 1 = 1.
                count = (count % 3) + 1
                // Rechecks the status on each pass, and any other status ends the loop.
                if (pageStatus == ScanState.LOADING || pageStatus == ScanState.CLEARING) {
                    delay(500)
                } else {
                    break
                }
            }
        }
    } catch (e: Throwable) {
        print(e.message)
    }
}

// One to three dots after the text, as the loop's count cycles.
fun String.appendDots(count: Int): String = this + ".".repeat(count)
