/*
 * Creates the RalneRioApi service from the given Retrofit; its calls go through that instance's
 * client.
 */
package modules;

import app.ralnerio.network.RalneRioApi;
import retrofit2.Retrofit;

public final class TourReportApiFactory {
  private TourReportApiFactory() {
  }

  public static RalneRioApi provide(Retrofit retrofit) {
    return retrofit.create(RalneRioApi.class);
  }
}
