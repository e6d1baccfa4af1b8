/*
 * Holds one fixed dotted name that provide returns unchanged; the private constructor keeps the
 * class from being instantiated.
 */
package tourdestination;

public final class TourDestinationNames {
  public static final String KEY = "ch.sac.feature.tours.destination.TourDestinationViewModel";

  private TourDestinationNames() {
  }

  public static String provide() {
    return KEY;
  }
}
