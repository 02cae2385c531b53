/*
 * Formats a byte count as two strings: the number at index 0 and the unit B, KB, MB or GB at index
 * 1, scaling by powers of 1024. Fewer fraction digits are shown as the number grows. One
 * NumberFormat is shared by all calls.
 */
package clean_100;

import java.text.NumberFormat;

public class FileSizeFormatter {
    /**
     * Each branch sets both the minimum and maximum fraction digits before formatting, because the
     * settings left by the previous call stay on this shared instance.
     */
    public static NumberFormat numberFormat = NumberFormat.getInstance();

    public FileSizeFormatter() {
    }

    public static String[] formatFileSize(long size) {
        long clampedSize = size;
        if (size < 0L) {
            clampedSize = 0L;
        }

        String[] result = new String[2];
        float value = (float)clampedSize;
        // Each unit takes over at 1000 of the smaller unit. For example, 1.048576E9 bytes is 1000
        // × 1024 × 1024 and prints as 0.98 GB.
        if (value >= 1.048576E9F) {
            result[1] = "GB";
            // Above about 999 × 2^30 bytes, the number is capped at 999.
            if (value > 1.0726681E12F) {
                result[0] = "999";
            } else {
                if (value >= 1.0737418E11F) {
                    numberFormat.setMaximumFractionDigits(0);
                    numberFormat.setMinimumFractionDigits(0);
                } else if (value >= 1.0737418E10F) {
                    numberFormat.setMaximumFractionDigits(1);
                    numberFormat.setMinimumFractionDigits(1);
                } else {
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setMinimumFractionDigits(2);
                }

                result[0] = numberFormat.format(value / 1.0737418E9F);
            }
        } else {
            if (value >= 1.024E6F) {
                result[1] = "MB";
                if (value >= 1.048576E8F) {
                    numberFormat.setMaximumFractionDigits(0);
                    numberFormat.setMinimumFractionDigits(0);
                } else if (value >= 1.048576E7F) {
                    numberFormat.setMaximumFractionDigits(1);
                    numberFormat.setMinimumFractionDigits(1);
                } else {
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setMinimumFractionDigits(2);
                }

                result[0] = numberFormat.format(value / 1.048576E6F);
            } else if (size >= 1000L) {
                result[1] = "KB";
                // Two decimals are shown below 10 units, one below 100, and none above that. For
                // example, 10240 bytes prints as 10.0 KB.
                if (value >= 102400.0F) {
                    numberFormat.setMaximumFractionDigits(0);
                    numberFormat.setMinimumFractionDigits(0);
                } else if (value >= 10240.0F) {
                    numberFormat.setMaximumFractionDigits(1);
                    numberFormat.setMinimumFractionDigits(1);
                } else {
                    numberFormat.setMaximumFractionDigits(2);
                    numberFormat.setMinimumFractionDigits(2);
                }

                result[0] = numberFormat.format(value / 1024.0F);
            } else {
                result[1] = "B";
                result[0] = String.valueOf(clampedSize);
            }
        }

        return result;
    }
}
