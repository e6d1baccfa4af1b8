package modules;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory {
  private SharedPreferencesFactory() {
  }

  public static SharedPreferences provide(Context context) {
    return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }
}
