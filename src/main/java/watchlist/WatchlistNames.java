/*
 * provide() returns KEY, the watchlist view model's fully qualified class name.
 */
package watchlist;

public final class WatchlistNames {
  public static final String KEY = "ch.sac.feature.tours.watchlist.WatchlistViewModel";

  private WatchlistNames() {
  }

  public static String provide() {
    return KEY;
  }
}
