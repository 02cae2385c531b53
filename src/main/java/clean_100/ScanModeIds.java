/*
 * Holds three int ids named clean, lite_scan and scan. They are set in the static block, so they
 * are not compile-time constants.
 */
package clean_100;

public final class ScanModeIds {
   public static final int clean;
   public static final int lite_scan;
   public static final int scan;

   static {
      clean = 2131689472;
      lite_scan = 2131689473;
      scan = 2131689474;
   }
}
