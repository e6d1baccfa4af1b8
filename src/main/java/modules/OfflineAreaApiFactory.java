/*
 * Creates a Retrofit implementation of RouteApi from the given instance.
 */
package modules;

import app.api.RouteApi;
import retrofit2.Retrofit;

public final class OfflineAreaApiFactory {
  private OfflineAreaApiFactory() {
  }

  public static RouteApi provide(Retrofit retrofit) {
    return retrofit.create(RouteApi.class);
  }
}
