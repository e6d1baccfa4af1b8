/*
 * Creates SwissNamesService, the free-text place-name search, from the given Retrofit instance.
 */
package modules;

import services.SwissNamesService;
import retrofit2.Retrofit;

public final class SwissNamesServiceFactory {
  private SwissNamesServiceFactory() {
  }

  public static SwissNamesService provide(Retrofit retrofit) {
    return retrofit.create(SwissNamesService.class);
  }
}
