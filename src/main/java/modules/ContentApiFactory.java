/*
 * Creates a Retrofit implementation of ConditionsApi from the given instance.
 */
package modules;

import app.conditions.ConditionsApi;
import retrofit2.Retrofit;

public final class ContentApiFactory {
  private ContentApiFactory() {
  }

  public static ConditionsApi provide(Retrofit retrofit) {
    return retrofit.create(ConditionsApi.class);
  }
}
