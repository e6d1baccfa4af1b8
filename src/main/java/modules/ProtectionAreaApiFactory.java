/*
 * Creates DalroRaService from the given Retrofit, so its calls share that instance's base URL,
 * client and converters.
 */
package modules;

import dalrora.api.DalroRaService;
import retrofit2.Retrofit;

public final class ProtectionAreaApiFactory {
  private ProtectionAreaApiFactory() {
  }

  public static DalroRaService provide(Retrofit retrofit) {
    return retrofit.create(DalroRaService.class);
  }
}
