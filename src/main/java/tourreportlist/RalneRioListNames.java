/*
 * Exposes one constant dotted name through provide; the private constructor keeps the class from
 * being instantiated.
 */
package tourreportlist;

public final class RalneRioListNames {
  public static final String KEY = "ch.sac.feature.ralnerio.list.ToureReportListViewModel";

  private RalneRioListNames() {
  }

  public static String provide() {
    return KEY;
  }
}
