/*
 * Opens the store named user_preferences through EncryptedPreferencesFactory; the name is fixed,
 * so every call with any context asks for that same store.
 */
package modules;

import android.content.Context;
import android.content.SharedPreferences;
import app.prefs.EncryptedPreferencesFactory;

public final class SharedPreferencesFactory {
  private SharedPreferencesFactory() {
  }

  public static SharedPreferences provide(Context context) {
    return EncryptedPreferencesFactory.INSTANCE.openPreferences(context, "user_preferences");
  }
}
