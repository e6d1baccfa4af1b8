/*
 * provide() returns KEY, the route segment view model's fully qualified class name.
 */
package routesegment;

public final class RouteSegmentNames {
  public static final String KEY = "ch.sac.feature.tours.route.segment.RouteSegmentViewModel";

  private RouteSegmentNames() {
  }

  public static String provide() {
    return KEY;
  }
}
