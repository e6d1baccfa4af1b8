/*
 * Builds an OkHttpClient with six interceptors that see each request in the order added: language
 * header, secure request, offline cache, HTTP cache, authorization, then context. Responses pass
 * back through them in reverse.
 */
package modules;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class AuthOfflineHttpClientFactory {
  private AuthOfflineHttpClientFactory() {
  }

  public static OkHttpClient provide(Interceptor languageHeaderInterceptor, Interceptor secureRequestInterceptor, Interceptor offlineCacheInterceptor, Interceptor httpCache, Interceptor authorizationInterceptor, Interceptor contextInterceptor) {
    return new OkHttpClient.Builder()
        .addInterceptor(languageHeaderInterceptor)
        .addInterceptor(secureRequestInterceptor)
        .addInterceptor(offlineCacheInterceptor)
        .addInterceptor(httpCache)
        .addInterceptor(authorizationInterceptor)
        .addInterceptor(contextInterceptor)
        .build();
  }
}
