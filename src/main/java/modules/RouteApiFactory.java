package modules;

import app.api.RouteApi;
import retrofit2.Retrofit;

public final class RouteApiFactory {
  private RouteApiFactory() {
  }

  public static RouteApi provide(Retrofit retrofit) {
    return retrofit.create(RouteApi.class);
  }
}
