/*
 * Input filter that accepts an edit only while the whole resulting text parses as an int no
 * greater than max.
 */
package clean_100;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter {

    public int max;

    public MaxValueInputFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        try {
            // Rebuilds the text the edit would produce. With max 100 and dest "10", typing "5" at
            // the end gives "105", so "" is returned and the edit is dropped; null keeps it.
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(
                    dstart, dend, source.subSequence(start, end).toString());
            return (Integer.parseInt(builder.toString()) <= max) ? null : "";
        } catch (NumberFormatException ignore) {
            // Non-int results are also rejected, including empty text.
            return "";
        }
    }
}
