/*
 * Creates a Retrofit implementation of FileDownloadService from the given Retrofit instance.
 */
package modules;

import app.download.FileDownloadService;
import retrofit2.Retrofit;

public final class MetadataApiFactory {
  private MetadataApiFactory() {
  }

  public static FileDownloadService provide(Retrofit retrofit) {
    return retrofit.create(FileDownloadService.class);
  }
}
