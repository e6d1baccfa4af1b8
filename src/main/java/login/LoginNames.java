/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package login;

public final class LoginNames {
  public static final String KEY = "ch.sac.feature.login.LoginViewModel";

  private LoginNames() {
  }

  public static String provide() {
    return KEY;
  }
}
