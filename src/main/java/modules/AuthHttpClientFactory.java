/*
 * Builds an OkHttpClient whose interceptors see each request in the order added: language header,
 * HTTP cache, authorization, then context. Responses pass back through them in reverse.
 */
package modules;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class AuthHttpClientFactory {
  private AuthHttpClientFactory() {
  }

  public static OkHttpClient provide(Interceptor languageHeaderInterceptor, Interceptor httpCache, Interceptor authorizationInterceptor, Interceptor contextInterceptor) {
    return new OkHttpClient.Builder()
        .addInterceptor(languageHeaderInterceptor)
        .addInterceptor(httpCache)
        .addInterceptor(authorizationInterceptor)
        .addInterceptor(contextInterceptor)
        .build();
  }
}
