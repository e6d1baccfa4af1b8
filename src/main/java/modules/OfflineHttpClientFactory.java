/*
 * Builds an OkHttpClient whose interceptors see each request in the order added: language header,
 * offline cache, HTTP cache, then context.
 */
package modules;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OfflineHttpClientFactory {
  private OfflineHttpClientFactory() {
  }

  public static OkHttpClient provide(Interceptor languageHeaderInterceptor, Interceptor offlineCacheInterceptor, Interceptor httpCache, Interceptor contextInterceptor) {
    return new OkHttpClient.Builder()
        .addInterceptor(languageHeaderInterceptor)
        .addInterceptor(offlineCacheInterceptor)
        .addInterceptor(httpCache)
        .addInterceptor(contextInterceptor)
        .build();
  }
}
