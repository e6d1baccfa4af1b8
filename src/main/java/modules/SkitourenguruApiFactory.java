/*
 * Creates the SkitourenguruApi service from the given Retrofit; SkitourenguruRepository calls its
 * risk-symbol fetch through it.
 */
package modules;

import app.tours.skitourenguru.SkitourenguruApi;
import retrofit2.Retrofit;

public final class SkitourenguruApiFactory {
  private SkitourenguruApiFactory() {
  }

  public static SkitourenguruApi provide(Retrofit retrofit) {
    return retrofit.create(SkitourenguruApi.class);
  }
}
