/*
 * Declares the activity-scoped Hilt component for a hand-built graph: entry points for view-model
 * factories and for building fragment components, plus one inject method per activity.
 */
package app.di2;

import ch.sac.MainActivity;
import ch.sac.feature.login.LoginActivity;
import ch.sac.feature.onboarding.OnboardingActivity;
import ch.sac.feature.quiz.QuizActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
  /**
   * GraphInjection matches overloads by exact runtime class, so an activity subclass needs its own
   * method.
   */
  public abstract void inject(MainActivity activity);

  public abstract void inject(QuizActivity activity);

  public abstract void inject(OnboardingActivity activity);

  public abstract void inject(LoginActivity activity);
}
