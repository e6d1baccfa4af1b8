/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package hut;

public final class SolroVoNames {
  public static final String KEY = "ch.sac.feature.tours.hut.SolroVoViewModel";

  private SolroVoNames() {
  }

  public static String provide() {
    return KEY;
  }
}
