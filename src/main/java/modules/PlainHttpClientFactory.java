/*
 * Builds an OkHttp client with the library defaults: no interceptors and no cache.
 */
package modules;

import okhttp3.OkHttpClient;

public final class PlainHttpClientFactory {
  private PlainHttpClientFactory() {
  }

  public static OkHttpClient provide() {
    return new OkHttpClient.Builder().build();
  }
}
