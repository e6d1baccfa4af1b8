/*
 * Creates a Retrofit implementation of ConfigService from the given instance.
 */
package modules;

import config.ConfigService;
import retrofit2.Retrofit;

public final class LayersApiFactory {
  private LayersApiFactory() {
  }

  public static ConfigService provide(Retrofit retrofit) {
    return retrofit.create(ConfigService.class);
  }
}
