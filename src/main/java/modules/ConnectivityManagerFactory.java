/*
 * Looks up the connectivity system service from the given context and returns it cast to
 * ConnectivityManager.
 */
package modules;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityManagerFactory {
  private ConnectivityManagerFactory() {
  }

  public static ConnectivityManager provide(Context context) {
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }
}
