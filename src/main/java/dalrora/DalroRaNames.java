/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package dalrora;

public final class DalroRaNames {
  public static final String KEY = "ch.sac.feature.tours.dalrora.DalroRaViewModel";

  private DalroRaNames() {
  }

  public static String provide() {
    return KEY;
  }
}
