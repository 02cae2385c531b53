/*
 * Turns byte counts and timestamps into short display strings. The three size methods return the
 * number and the unit separately. Each switches to the next unit at 1000 of the smaller 1024-based
 * unit, so no number shows four integer digits. Anything above 999 GiB is capped at "999" GB. All
 * of them reconfigure the single static NumberFormat before each format call, so its
 * fraction-digit setting is mutable state shared by every caller.
 */
package com.qihoo.cleandroid.sdk.utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormatUtils {

    public static final long KB_IN_BYTES = 1024L;
    public static final long MB_IN_BYTES = KB_IN_BYTES * KB_IN_BYTES;
    public static final long GB_IN_BYTES = KB_IN_BYTES * KB_IN_BYTES * KB_IN_BYTES;
    public static final long TB_IN_BYTES = KB_IN_BYTES * KB_IN_BYTES * KB_IN_BYTES * KB_IN_BYTES;
    /**
     * 100 MiB, 104,857,600 bytes; the int product fits below 2^31 before widening to long.
     */
    public static final long SIZE_100M = 1024 * 1024 * 100;
    /**
     * Float forms of 1024^3, 1024^2 and 1024, so the divisions below are done in float.
     */
    public static final float NUMBER_SIZE_G = 1073741824.0F;
    public static final float NUMBER_SIZE_M = 1048576.0F;
    public static final float NUMBER_SIZE_K = 1024.0F;

    /**
     * The default locale's grouping and decimal separator apply to every formatted size; only the
     * fraction digits are changed per call.
     */
    public static NumberFormat sNumSizeFormat = NumberFormat.getInstance();

    static {
        FormatUtils.sNumSizeFormat.setMaximumFractionDigits(0);
        FormatUtils.sNumSizeFormat.setMinimumFractionDigits(0);
    }

    /**
     * time is epoch milliseconds, rendered in the default time zone to minute precision; a new
     * formatter per call avoids sharing SimpleDateFormat state.
     */
    public static String formatTime(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        String formatTime = sf.format(time);
        return formatTime;
    }

    public static String formatTrashSize(long trashSize) {
        // Number and unit are joined with no space, e.g. 1,536,000 bytes is at least 1000 KiB and
        // below 10 MiB, so it gives "1.46MB".
        String[] sizes = getFormatSizeSource(trashSize);
        return sizes[0] + sizes[1];
    }

    public static String[] getFormatSizeSource(long sizeBytes) {
        String[] sizes = new String[2];
        float sizef = sizeBytes;

        // GB starts at 1000 MiB rather than 1024 MiB, so 1000 MiB shows as "0.98" GB instead of
        // "1000" MB.
        if (sizef >= 1000 * NUMBER_SIZE_M) {
            sizes[1] = "GB";
            if (sizef > 999 * NUMBER_SIZE_G) {
                sizes[0] = "999";
            } else if (sizef >= 100 * NUMBER_SIZE_G) {
                // Decimals shrink as the number grows: none from 100, one from 10, two below 10,
                // which keeps about three significant digits, e.g. 15 GiB gives "15.0".
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(0);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(0);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_G);
            } else if (sizef >= 10 * NUMBER_SIZE_G) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(1);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(1);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_G);
            } else {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_G);
            }
        } else if (sizef >= 1000 * NUMBER_SIZE_K) {
            sizes[1] = "MB";
            if (sizef >= 100 * NUMBER_SIZE_M) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(0);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(0);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_M);
            } else if (sizef >= 10 * NUMBER_SIZE_M) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(1);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(1);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_M);
            } else {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_M);
            }
        } else if (sizeBytes >= 1000) {// 用1024换算大于999会显示1024B
            sizes[1] = "KB";
            if (sizef >= 100 * NUMBER_SIZE_K) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(0);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(0);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_K);
            } else if (sizef >= 10 * NUMBER_SIZE_K) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(1);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(1);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_K);
            } else {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_K);
            }
        } else {
            sizes[1] = "B";
            // Negative sizes fail every threshold and end here, printed as "0".
            sizes[0] = String.valueOf(sizeBytes >= 0 ? sizeBytes : 0);
        }

        return sizes;
    }

    /**
     * Same as getFormatSizeSource except that the whole GB range uses two decimals, e.g. 150 GiB
     * gives "150.00" instead of "150".
     */
    public static String[] getFormatSizeSourceGbTwoDecimals(long sizeBytes) {
        String[] sizes = new String[2];
        float sizef = sizeBytes;

        if (sizef >= 1000 * NUMBER_SIZE_M) {
            sizes[1] = "GB";
            if (sizef > 999 * NUMBER_SIZE_G) {
                sizes[0] = "999";
            } else {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_G);
            }
        } else if (sizef >= 1000 * NUMBER_SIZE_K) {
            sizes[1] = "MB";
            if (sizef >= 100 * NUMBER_SIZE_M) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(0);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(0);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_M);
            } else if (sizef >= 10 * NUMBER_SIZE_M) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(1);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(1);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_M);
            } else {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_M);
            }
        } else if (sizeBytes >= 1000) {// 用1024换算大于999会显示1024B
            sizes[1] = "KB";
            if (sizef >= 100 * NUMBER_SIZE_K) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(0);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(0);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_K);
            } else if (sizef >= 10 * NUMBER_SIZE_K) {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(1);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(1);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_K);
            } else {
                FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
                FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
                sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                        / NUMBER_SIZE_K);
            }
        } else {
            sizes[1] = "B";
            sizes[0] = String.valueOf(sizeBytes >= 0 ? sizeBytes : 0);
        }

        return sizes;
    }

    public static String[] getFormatSizeSourceInMb(long sizeBytes) {
        String[] sizes = new String[2];
        float sizef = sizeBytes;

        // Only the cap uses GB; everything from 1000 KiB up to 999 GiB stays in MB with two
        // decimals, e.g. 2 GiB gives "2,048.00" in a locale with comma grouping.
        if (sizef > 999 * NUMBER_SIZE_G) {
            sizes[0] = "999";
            sizes[1] = "GB";
            return sizes;
        }
        if (sizef >= 1000 * NUMBER_SIZE_K) {
            sizes[1] = "MB";
            FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
            FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
            sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                    / NUMBER_SIZE_M);
        } else if (sizeBytes >= 1000) {// 用1024换算大于999会显示1024B
            // Between 1000 bytes and 1000 KiB the size is shown in KB with two decimals; smaller
            // non-negative values stay as a plain byte count.
            sizes[1] = "KB";
            FormatUtils.sNumSizeFormat.setMaximumFractionDigits(2);
            FormatUtils.sNumSizeFormat.setMinimumFractionDigits(2);
            sizes[0] = FormatUtils.sNumSizeFormat.format(sizeBytes
                    / NUMBER_SIZE_K);
        } else {
            sizes[1] = "B";
            sizes[0] = String.valueOf(sizeBytes >= 0 ? sizeBytes : 0);
        }

        return sizes;
    }
}
