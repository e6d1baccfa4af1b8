/*
 * Supplies the route view model's fully qualified class name as a key.
 */
package route;

public final class RouteNames {
  public static final String KEY = "ch.sac.feature.tours.route.RouteViewModel";

  private RouteNames() {
  }

  public static String provide() {
    return KEY;
  }
}
