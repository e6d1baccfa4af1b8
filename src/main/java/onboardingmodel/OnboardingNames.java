/*
 * provide() hands out KEY, the onboarding view model's fully qualified class name.
 */
package onboardingmodel;

public final class OnboardingNames {
  public static final String KEY = "ch.sac.feature.onboarding.OnboardingViewModel";

  private OnboardingNames() {
  }

  public static String provide() {
    return KEY;
  }
}
