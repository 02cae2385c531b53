/*
 * Implements CornerPathBuilder.PathCallback, holding only the Options given at construction.
 */
package clean_100;

public class OptionsPathCallback implements CornerPathBuilder.PathCallback {
   public final Options options;

   public OptionsPathCallback(Options options) {
      this.options = options;
   }
}
