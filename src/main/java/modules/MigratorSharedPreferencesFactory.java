/*
 * Opens the preferences_migration SharedPreferences file in private mode, which limits it to this
 * app's user ID.
 */
package modules;

import android.content.Context;
import android.content.SharedPreferences;

public final class MigratorSharedPreferencesFactory {
  private MigratorSharedPreferencesFactory() {
  }

  public static SharedPreferences provide(Context context) {
    return context.getSharedPreferences("preferences_migration", Context.MODE_PRIVATE);
  }
}
