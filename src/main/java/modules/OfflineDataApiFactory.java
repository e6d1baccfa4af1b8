/*
 * Creates a Retrofit implementation of LayerUpdateApi from the given Retrofit instance.
 */
package modules;

import app.api.LayerUpdateApi;
import retrofit2.Retrofit;

public final class OfflineDataApiFactory {
  private OfflineDataApiFactory() {
  }

  public static LayerUpdateApi provide(Retrofit retrofit) {
    return retrofit.create(LayerUpdateApi.class);
  }
}
