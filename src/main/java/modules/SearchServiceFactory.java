/*
 * Creates SearchService, the hut availability endpoint, from the given Retrofit instance and its
 * client.
 */
package modules;

import services.SearchService;
import retrofit2.Retrofit;

public final class SearchServiceFactory {
  private SearchServiceFactory() {
  }

  public static SearchService provide(Retrofit retrofit) {
    return retrofit.create(SearchService.class);
  }
}
