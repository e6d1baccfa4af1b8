/*
 * Creates a Retrofit implementation of SolroVoApi from the given instance.
 */
package modules;

import hut.SolroVoApi;
import retrofit2.Retrofit;

public final class HutDetailsApiFactory {
  private HutDetailsApiFactory() {
  }

  public static SolroVoApi provide(Retrofit retrofit) {
    return retrofit.create(SolroVoApi.class);
  }
}
