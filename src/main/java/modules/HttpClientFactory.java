/*
 * Builds an OkHttpClient whose interceptors see each request in the order added: language header,
 * HTTP cache, then context.
 */
package modules;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {
  private HttpClientFactory() {
  }

  public static OkHttpClient provide(Interceptor languageHeaderInterceptor, Interceptor httpCache, Interceptor contextInterceptor) {
    return new OkHttpClient.Builder()
        .addInterceptor(languageHeaderInterceptor)
        .addInterceptor(httpCache)
        .addInterceptor(contextInterceptor)
        .build();
  }
}
