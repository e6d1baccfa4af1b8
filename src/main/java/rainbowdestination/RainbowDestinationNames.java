/*
 * Holds the rainbow destination view model's fully qualified class name; provide() returns that
 * constant unchanged.
 */
package rainbowdestination;

public final class RainbowDestinationNames {
  public static final String KEY = "ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel";

  private RainbowDestinationNames() {
  }

  public static String provide() {
    return KEY;
  }
}
