/*
 * Creates the TourDestinationApi service from the given Retrofit, so it shares that instance's
 * base URL and client.
 */
package modules;

import app.tours.api.TourDestinationApi;
import retrofit2.Retrofit;

public final class TourDestinationApiFactory {
  private TourDestinationApiFactory() {
  }

  public static TourDestinationApi provide(Retrofit retrofit) {
    return retrofit.create(TourDestinationApi.class);
  }
}
