/*
 * Creates the RouteDetailsApi service from the given Retrofit, sharing its base URL and client.
 */
package modules;

import app.api.routes.RouteDetailsApi;
import retrofit2.Retrofit;

public final class RouteApiFactory {
  private RouteApiFactory() {
  }

  public static RouteDetailsApi provide(Retrofit retrofit) {
    return retrofit.create(RouteDetailsApi.class);
  }
}
