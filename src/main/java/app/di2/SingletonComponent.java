/*
 * Declares the application-wide Hilt component. Its entry points cover the fragment context fix,
 * building activity-retained and service components, and LocaleActivity's language lookup. It also
 * injects the application.
 */
package app.di2;

import app.preferences.UserPreferences;
import app.ui.LocaleActivity;
import ch.sac.SacApplication;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonComponent implements dagger.hilt.components.SingletonComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    LocaleActivity.LanguageEntryPoint,
    GeneratedComponent {
  public abstract void inject(SacApplication application);

  /**
   * Provision method: callers read the preferences straight from the component, without field
   * injection.
   */
  public abstract UserPreferences userPreferences();
}
