/*
 * Points to an http folder inside the app's cache directory without creating it.
 */
package modules;

import android.content.Context;
import java.io.File;

public final class CacheDirectoryFactory {
  private CacheDirectoryFactory() {
  }

  public static File provide(Context context) {
    return new File(context.getCacheDir(), "http");
  }
}
