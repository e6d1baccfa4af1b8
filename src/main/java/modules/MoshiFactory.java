/*
 * Builds a Moshi instance with LocalDateAdapter, KletternDifficultyAdapter and
 * DalroRaLocationAdapter added. Moshi checks adapters added this way before its built-in ones.
 */
package modules;

import ch.sac.common.network.adapter.DalroRaLocationAdapter;
import ch.sac.common.network.adapter.KletternDifficultyAdapter;
import ch.sac.common.network.adapter.LocalDateAdapter;
import com.squareup.moshi.Moshi;

public final class MoshiFactory {
  private MoshiFactory() {
  }

  public static Moshi provide() {
    return new Moshi.Builder()
        .add(new LocalDateAdapter())
        .add(new KletternDifficultyAdapter())
        .add(new DalroRaLocationAdapter())
        .build();
  }
}
