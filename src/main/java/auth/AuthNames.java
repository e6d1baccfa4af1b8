/*
 * Supplies a fixed string key naming the auth view model class.
 */
package auth;

public final class AuthNames {
  public static final String KEY = "ch.sac.feature.auth.AuthViewModel";

  private AuthNames() {
  }

  public static String provide() {
    return KEY;
  }
}
