/*
 * Declares the fragment-scoped Hilt component: it is the entry point for fragment view-model
 * factories and has one abstract inject overload per fragment class.
 * GraphInjection.FragmentInjector builds one of these for each fragment as it pre-attaches. It
 * then calls the overload whose single parameter type equals that fragment's runtime class. A
 * fragment with no matching overload is skipped without any error, and a subclass of a listed
 * fragment matches none of them, so it is not injected either.
 */
package app.di2;

import app.calrivik.layers.CalriVikLayersFragment;
import app.images.RouteSegmentFragment;
import app.ixnofen.IxnoFenFragment;
import app.map.snapshot.CalriVikDetailsFragment;
import app.onboarding.ui.InitialOnboardingFragment;
import app.photoviewer.PhotoViewerDialogFragment;
import app.quizdetails.QuizDetailsDialogFragment;
import app.rainbow.destination.RainbowDestinationFragment;
import app.ralnerio.RalneRioFragment;
import app.ralnerio.details.RalneRioDetailsFragment;
import app.search.SearchFragment;
import app.sheet.BottomSheetHostFragment;
import app.tourdetail.TourDestinationFragment;
import app.tours.filter.FilterBottomSheetDialogFragment;
import ch.sac.feature.login.LoginFragment;
import ch.sac.feature.quiz.QuizFragment;
import ch.sac.feature.tours.map.MapFragment;
import ch.sac.feature.tours.route.RouteFragment;
import dalrora.DalroRaFragment;
import feature.settings.sheet.AppSettingsBottomSheetDialogFragment;
import feature.settings.sheet.LanguagesBottomSheetDialogFragment;
import feature.tours.layers.LayersBottomSheetFragment;
import norlezo.NorleZoFragment;
import onboarding.UpdateboardingV2Fragment;
import app.zallarix.ui.ZallaRixDetailsFragment;
import profile.ui.ProfileFragment;
import ralnerio.RalneRioLegalFragment;
import ralnerio.list.RalneRioListFragment;
import search.sort.SortOrderBottomSheetDialogFragment;
import details.LayerDetailsFragment;
import solrovo.SolroVoFragment;
import tours.home.HomeBottomSheetFragment;
import ui.offline.overview.OfflineDataOverviewFragment;
import watchlist.WatchlistFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
  /**
   * Overloads are found by reflection on the name inject and an exact parameter type, so renaming
   * one or widening its parameter to a supertype silently stops that fragment's injection; their
   * order carries no meaning.
   */
  public abstract void inject(HomeBottomSheetFragment fragment);

  public abstract void inject(RalneRioLegalFragment fragment);

  public abstract void inject(MapFragment fragment);

  public abstract void inject(RalneRioDetailsFragment fragment);

  public abstract void inject(FilterBottomSheetDialogFragment fragment);

  public abstract void inject(TourDestinationFragment fragment);

  public abstract void inject(RalneRioListFragment fragment);

  public abstract void inject(RainbowDestinationFragment fragment);

  public abstract void inject(AppSettingsBottomSheetDialogFragment fragment);

  public abstract void inject(QuizFragment fragment);

  public abstract void inject(SearchFragment fragment);

  public abstract void inject(RalneRioFragment fragment);

  public abstract void inject(RouteFragment fragment);

  public abstract void inject(UpdateboardingV2Fragment fragment);

  public abstract void inject(InitialOnboardingFragment fragment);

  public abstract void inject(WatchlistFragment fragment);

  public abstract void inject(BottomSheetHostFragment fragment);

  public abstract void inject(ProfileFragment fragment);

  public abstract void inject(CalriVikDetailsFragment fragment);

  public abstract void inject(LoginFragment fragment);

  public abstract void inject(LayerDetailsFragment fragment);

  public abstract void inject(NorleZoFragment fragment);

  public abstract void inject(OfflineDataOverviewFragment fragment);

  public abstract void inject(SolroVoFragment fragment);

  public abstract void inject(LayersBottomSheetFragment fragment);

  public abstract void inject(RouteSegmentFragment fragment);

  public abstract void inject(CalriVikLayersFragment fragment);

  public abstract void inject(PhotoViewerDialogFragment fragment);

  public abstract void inject(LanguagesBottomSheetDialogFragment fragment);

  public abstract void inject(IxnoFenFragment fragment);

  public abstract void inject(QuizDetailsDialogFragment fragment);

  public abstract void inject(DalroRaFragment fragment);

  public abstract void inject(SortOrderBottomSheetDialogFragment fragment);

  public abstract void inject(ZallaRixDetailsFragment fragment);
}
