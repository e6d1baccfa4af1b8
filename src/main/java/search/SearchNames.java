/*
 * Supplies the search view model's fully qualified class name as a key.
 */
package search;

public final class SearchNames {
  public static final String KEY = "ch.sac.feature.tours.search.SearchViewModel";

  private SearchNames() {
  }

  public static String provide() {
    return KEY;
  }
}
