package modules;

import app.network.NetworkSettings;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class OfflineRetrofitFactory {
  private OfflineRetrofitFactory() {
  }

  public static Retrofit provide(OkHttpClient client, Moshi moshi) {
    return new Retrofit.Builder()
        .baseUrl(NetworkSettings.API_BASE_URL)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build();
  }
}
