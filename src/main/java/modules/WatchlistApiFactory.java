/*
 * Creates WatchlistService, the endpoints under v1/merkliste, from the given Retrofit instance.
 */
package modules;

import watchlist.api.WatchlistService;
import retrofit2.Retrofit;

public final class WatchlistApiFactory {
  private WatchlistApiFactory() {
  }

  public static WatchlistService provide(Retrofit retrofit) {
    return retrofit.create(WatchlistService.class);
  }
}
