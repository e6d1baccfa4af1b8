/*
 * Supplies the bottom sheet host view model's class name as a key.
 */
package sheet;

public final class SheetNames {
  public static final String KEY = "ch.sac.feature.bottomsheethost.BottomSheetHostViewModel";

  private SheetNames() {
  }

  public static String provide() {
    return KEY;
  }
}
