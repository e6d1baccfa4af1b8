package modules;

import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

// The same Retrofit setup as RetrofitFactory; only the client the graph passes differs.
public final class AuthOfflineRetrofitFactory {
  private AuthOfflineRetrofitFactory() {
  }

  public static Retrofit provide(OkHttpClient client, Moshi moshi) {
    return RetrofitFactory.provide(client, moshi);
  }
}
