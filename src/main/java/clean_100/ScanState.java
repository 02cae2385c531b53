/*
 * Lists five states whose ordinal() follows declared order, LOADING through WAIT.
 */
package clean_100;

public enum ScanState {
   LOADING,
   CHOOSE,
   CLEARING,
   AFTER_CLEAR,
   WAIT
}
