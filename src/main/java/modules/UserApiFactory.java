/*
 * Creates the UserApi service from the given Retrofit instance and its client.
 */
package modules;

import app.user.api.UserApi;
import retrofit2.Retrofit;

public final class UserApiFactory {
  private UserApiFactory() {
  }

  public static UserApi provide(Retrofit retrofit) {
    return retrofit.create(UserApi.class);
  }
}
