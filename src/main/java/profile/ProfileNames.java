/*
 * Supplies the profile view model's fully qualified class name as a key.
 */
package profile;

public final class ProfileNames {
  public static final String KEY = "ch.sac.feature.profile.ProfileViewModel";

  private ProfileNames() {
  }

  public static String provide() {
    return KEY;
  }
}
