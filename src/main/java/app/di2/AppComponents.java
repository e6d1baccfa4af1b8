package app.di2;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import ch.sac.MainActivity;
import ch.sac.SacApplication;
import ch.sac.feature.auth.AuthViewModel;
import ch.sac.feature.bottomsheethost.BottomSheetHostViewModel;
import ch.sac.feature.fullscreen.FullscreenViewModel;
import ch.sac.feature.login.LoginActivity;
import ch.sac.feature.login.LoginFragment;
import ch.sac.feature.login.LoginViewModel;
import ch.sac.feature.onboarding.OnboardingActivity;
import ch.sac.feature.onboarding.OnboardingViewModel;
import ch.sac.feature.profile.ProfileViewModel;
import ch.sac.feature.publictransport.IxnoFenViewModel;
import ch.sac.feature.quiz.QuizActivity;
import ch.sac.feature.quiz.QuizFragment;
import ch.sac.feature.quiz.QuizViewModel;
import ch.sac.feature.quiz.details.QuizDetailsViewModel;
import ch.sac.feature.settings.AppSettingsViewModel;
import ch.sac.feature.settings.LanguagesViewModel;
import ch.sac.feature.ralnerio.RalneRioViewModel;
import ch.sac.feature.ralnerio.list.ToureReportListViewModel;
import ch.sac.feature.tours.destination.TourDestinationViewModel;
import ch.sac.feature.tours.home.HomeViewModel;
import ch.sac.feature.tours.hut.SolroVoViewModel;
import ch.sac.feature.tours.layers.LayersViewModel;
import ch.sac.feature.tours.map.MapFragment;
import ch.sac.feature.tours.map.MapViewModel;
import ch.sac.feature.tours.offline.OfflineDownloadService;
import ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel;
import ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel;
import ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel;
import ch.sac.feature.tours.dalrora.DalroRaViewModel;
import ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel;
import ch.sac.feature.tours.rainbow.route.NorleZoViewModel;
import ch.sac.feature.tours.route.RouteFragment;
import ch.sac.feature.tours.route.RouteViewModel;
import ch.sac.feature.tours.route.segment.RouteSegmentViewModel;
import ch.sac.feature.tours.search.SearchViewModel;
import ch.sac.feature.tours.watchlist.WatchlistViewModel;
import ch.sac.shared.database.MetadataDatabase;
import ch.sac.shared.database.UserDatabase;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import dagger.internal.SingleCheck;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import net.openid.appauth.AuthorizationService;

import com.squareup.moshi.Moshi;

import auth.AuthNames;
import auth.AuthRepository;
import authstore.AuthStore;
import app.navigation.NetworkUtil;
import app.navigation.DispatcherSet;
import app.conditions.ConditionsApi;
import database.DatabaseProvider;
import database.MetadataDatabaseProvider;
import database.UserDatabaseProvider;
import app.ixnofen.IxnoFenFragment;
import departures.StationNames;
import departures.data.DeparturesModule;
import app.tours.api.TourDestinationApi;
import ch.sac.feature.tours.destination.data.TourDestinationDetailsRepository;
import download.OfflineDownloadInjector;
import app.tours.filter.FilterBottomSheetDialogFragment;
import fullscreen.FullscreenNames;
import tours.home.HomeBottomSheetFragment;
import home.HomeNames;
import solrovo.SolroVoFragment;
import hut.SolroVoNames;
import hut.SolroVoApi;
import app.hut.data.SolroVoRepository;
import feature.tours.layers.LayersBottomSheetFragment;
import layers.LayersNames;
import config.ConfigService;
import app.config.ConfigRepository;
import map.model.NetworkLoader;
import login.LoginNames;
import map.MapFragmentInjector;
import map.MapNames;
import app.download.FileDownloadService;
import app.prefs.PreferencesMigrator;
import modules.AppInitializerFactory;
import modules.ApplicationScopeFactory;
import modules.AuthHttpClientFactory;
import modules.AuthOfflineHttpClientFactory;
import modules.AuthOfflineRetrofitFactory;
import modules.AuthRetrofitFactory;
import modules.AuthStoreFactory;
import modules.AuthorizationServiceFactory;
import modules.CacheDirectoryFactory;
import modules.ConnectivityManagerFactory;
import modules.ContentApiFactory;
import modules.ContextInterceptorFactory;
import modules.DeparturesRepositoryFactory;
import modules.DispatcherProviderFactory;
import modules.HttpCacheFactory;
import modules.HttpClientFactory;
import modules.HutDetailsApiFactory;
import modules.LayersApiFactory;
import modules.MetadataApiFactory;
import modules.MigratorSharedPreferencesFactory;
import modules.MoshiFactory;
import modules.OfflineAreaApiFactory;
import modules.OfflineDataApiFactory;
import modules.OfflineHttpClientFactory;
import modules.OfflineRetrofitFactory;
import modules.PlainHttpClientFactory;
import modules.ProtectionAreaApiFactory;
import modules.RetrofitFactory;
import modules.RouteApiFactory;
import modules.SchedulerInterfaceFactory;
import modules.SearchServiceFactory;
import modules.SharedPreferencesFactory;
import modules.SkitourenguruApiFactory;
import modules.SwissNamesServiceFactory;
import modules.TokenManagerFactory;
import modules.TourDestinationApiFactory;
import modules.TourReportApiFactory;
import modules.TransitClientFactory;
import modules.UserApiFactory;
import modules.WatchlistApiFactory;
import app.network.AuthorizationInterceptor;
import app.network.LanguageHeaderInterceptor;
import app.network.OfflineCacheInterceptor;
import app.network.SecureRequestInterceptor;
import app.cache.HttpCache;
import network.UserAgentInterceptor;
import app.offline2.OfflineDataRepository;
import app.api.LayerUpdateApi;
import app.map.snapshot.CalriVikDetailsFragment;
import calrivik.CalriVikDetailsNames;
import calrivik.CalriVikInjector;
import app.calrivik.layers.CalriVikLayersFragment;
import offlinearealayers.CalriVikLayersNames;
import ui.offline.overview.OfflineDataOverviewFragment;
import offlineoverview.OfflineOverviewNames;
import app.onboarding.ui.InitialOnboardingFragment;
import onboardingmodel.OnboardingNames;
import app.zallarix.ui.ZallaRixDetailsFragment;
import app.photoviewer.PhotoViewerDialogFragment;
import app.preferences.UserPreferences;
import profile.ui.ProfileFragment;
import profile.ProfileNames;
import app.profile.ProfileRepository;
import dalrora.DalroRaFragment;
import dalrora.DalroRaNames;
import dalrora.api.DalroRaService;
import peltalia.DalroRaRepository;
import quiz.QuizNames;
import app.quizdetails.QuizDetailsDialogFragment;
import quizdetails.QuizDetailsNames;
import app.rainbow.destination.RainbowDestinationFragment;
import rainbowdestination.RainbowDestinationNames;
import norlezo.NorleZoFragment;
import norlezo.NorleZoNames;
import app.database.MetadataDatabaseRepository;
import app.database.UserDatabaseRepository;
import route.RouteNames;
import app.api.RouteApi;
import app.api.routes.RouteDetailsApi;
import app.route.RouteRepository;
import app.images.RouteSegmentFragment;
import routesegment.RouteSegmentNames;
import app.search.SearchFragment;
import search.SearchNames;
import services.SearchService;
import services.SwissNamesService;
import app.search.results.SearchRepository;
import app.search.results.SwissNamesRepository;
import session.SessionStore;
import feature.settings.sheet.AppSettingsBottomSheetDialogFragment;
import feature.settings.sheet.LanguagesBottomSheetDialogFragment;
import settings.LanguagesSheetNames;
import settings.SettingsSheetNames;
import app.sheet.BottomSheetHostFragment;
import sheet.SheetNames;
import details.LayerDetailsFragment;
import skitourenguru.SkitourenguruRepository;
import app.tours.skitourenguru.SkitourenguruApi;
import search.sort.SortOrderBottomSheetDialogFragment;
import startup.AppInitializer;
import token.TokenManager;
import app.tourdetail.TourDestinationFragment;
import tourdestination.TourDestinationNames;
import app.ralnerio.RalneRioFragment;
import ralnerio.RalneRioNames;
import app.ralnerio.network.RalneRioApi;
import app.quarivia.RalneRioRepository;
import app.ralnerio.details.RalneRioDetailsFragment;
import ralnerio.RalneRioLegalFragment;
import ralnerio.list.RalneRioListFragment;
import tourreportlist.RalneRioListNames;
import sdk.ViadiSdk;
import onboarding.UpdateboardingV2Fragment;
import app.user.api.UserApi;
import watchlist.WatchlistFragment;
import watchlist.WatchlistNames;
import watchlist.api.WatchlistService;
import watchlist.data.WatchlistRepository;

/**
 * Groups the component implementations and their builders as static nested classes. The only
 * public entry point is builder(); every other component is reached from the singleton one through
 * the builder methods it exposes.
 */
@SuppressWarnings({"unused", "ArraysAsListWithZeroOrOneArgument", "cast", "rawtypes", "deprecation", "nullness:initialization.field.uninitialized"})
public final class AppComponents {
  // Returns a fresh, empty ComponentBuilder on each call; builders share no state, so two builds
  // give two independent graphs.
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  // Collects the one required input, the ApplicationContextModule, which every context-dependent
  // case in the singleton graph later reads through
  // ApplicationContextModule_ProvideContextFactory.
  public static final class ComponentBuilder {
    /**
     * Stays null until applicationContextModule() is called; build() refuses to proceed while it
     * is null.
     */
    public ApplicationContextModule appModule;

    public ComponentBuilder() {
    }

    public ComponentBuilder applicationContextModule(ApplicationContextModule appModule) {
      // Preconditions.checkNotNull throws a NullPointerException at once for a null module, so a
      // missing context is reported here rather than deep inside a later get() call.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public SingletonComponent build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // Each successful build() creates a new SingletonComponentImpl with its own caches, so
      // calling it twice yields two separate sets of cached singletons.
      return new SingletonComponentImpl(appModule);
    }
  }

  // Application-wide graph. Each Provider field wraps a SwitchingProvider whose id selects one case
  // in SwitchingProvider.get(). The field a case reads must match the type that case builds for
  // the surrounding unchecked cast to hold.
  public static final class SingletonComponentImpl extends SingletonComponent {
    /**
     * Source of the application Context: many cases pass
     * ApplicationContextModule_ProvideContextFactory.provideContext(appModule) to a factory or
     * constructor, and the per-call helpers connectivityManager() and migratorSharedPreferences()
     * do the same.
     */
    public final ApplicationContextModule appModule;

    /**
     * Self reference handed to every SwitchingProvider so each case can reach the other provider
     * fields and helper methods of this same instance.
     */
    public final SingletonComponentImpl singletonComponentImpl = this;

    /**
     * Every case that takes a DispatcherSet, here and in the view-model graph, reads this field;
     * the DoubleCheck wrapper makes them all receive one shared DispatcherSet.
     */
    public Provider<DispatcherSet> dispatcherProvider;

    /**
     * Built by case 1 from the shared DispatcherSet; case 0 builds the SchedulerInterface on top
     * of it, and OfflineDataRepository and AuthViewModel receive the same scope.
     */
    public Provider<CoroutineScope> applicationScope;

    public Provider<SchedulerInterface> schedulerInterface;

    public Provider<SharedPreferences> sharedPreferences;

    public Provider<UserPreferences> userPreferences;

    /**
     * Bare SwitchingProvider for id 4: calling get() on this field directly builds a new
     * MetadataDatabaseProvider each time. The cached instance is reached through metadataDatabase,
     * which wraps this very provider.
     */
    public Provider<MetadataDatabaseProvider> metadataDatabaseProvider;

    /**
     * Seen through a raw cast as a DatabaseProvider<MetadataDatabase>; the cast is unchecked, so
     * the object case 4 builds is exactly what MetadataDatabaseRepository receives in case 3.
     */
    public Provider<DatabaseProvider<MetadataDatabase>> metadataDatabase;

    /**
     * One LanguageHeaderInterceptor shared by the clients of cases 8, 15, 19 and 34 and by the
     * NetworkLoader of case 28.
     */
    public Provider<LanguageHeaderInterceptor> languageHeaderInterceptor;

    public Provider<File> cacheDirectory;

    /**
     * One HttpCache, built over the cacheDirectory file, handed to the clients of cases 8, 15, 19
     * and 34, so all four receive the same cache instance.
     */
    public Provider<HttpCache> httpCache;

    /**
     * Holds a UserAgentInterceptor; SingleCheck caches the case 12 result without locking, so two
     * threads racing on the first get() could each build one.
     */
    public Provider<UserAgentInterceptor> contextInterceptor;

    /**
     * Client of case 8, built without authorization or offline-cache interceptors; in this graph
     * only the Retrofit of case 7 uses it.
     */
    public Provider<OkHttpClient> httpClient;

    public Provider<Moshi> moshi;

    /**
     * Retrofit over httpClient; metadataApi() is its only reader.
     */
    public Provider<Retrofit> retrofit;

    public Provider<MetadataDatabaseRepository> metadataRepository;

    /**
     * One AuthStore shared by the authorization service of case 22 and the AuthRepository of case
     * 21.
     */
    public Provider<AuthStore> authStore;

    public Provider<AuthorizationService> authorizationService;

    /**
     * SingleCheck rather than DoubleCheck: the TokenManager is cached after the first get(), but
     * without the lock DoubleCheck takes.
     */
    public Provider<TokenManager> tokenManager;

    /**
     * Client built with no arguments and used only by AuthRepository; case 25 explains why it
     * cannot be authHttpClient.
     */
    public Provider<OkHttpClient> plainHttpClient;

    public Provider<AuthRepository> authRepository;

    /**
     * One AuthorizationInterceptor used by the clients of cases 19 and 34 and by NetworkLoader, so
     * all three depend on the same AuthRepository and AuthorizationService.
     */
    public Provider<AuthorizationInterceptor> authorizationInterceptor;

    public Provider<OkHttpClient> authHttpClient;

    /**
     * Retrofit over authHttpClient; only offlineDataApi() and calriVikApi() read it.
     */
    public Provider<Retrofit> authRetrofit;

    /**
     * The offline-cache interceptor, OfflineDownloadService, several view models, MapFragment and
     * CalriVikDetailsFragment all receive this one cached OfflineDataRepository.
     */
    public Provider<OfflineDataRepository> offlineDataRepository;

    /**
     * Built from the OfflineDataRepository; both offline clients (cases 15 and 34) take this same
     * interceptor.
     */
    public Provider<OfflineCacheInterceptor> offlineCacheInterceptor;

    public Provider<OkHttpClient> offlineHttpClient;

    /**
     * Cached AppInitializer; the application receives this provider rather than an instance, so
     * building it and its long dependency chain waits for the first get().
     */
    public Provider<AppInitializer> appInitializer;

    /**
     * Unwrapped: every get() returns a new PreferencesMigrator with a new migrator
     * SharedPreferences.
     */
    public Provider<PreferencesMigrator> preferencesMigrator;

    /**
     * Cached SessionStore, read only when MapFragment is injected.
     */
    public Provider<SessionStore> sessionStore;

    /**
     * Cached NetworkLoader, shared by MapFragment and CalriVikDetailsViewModel.
     */
    public Provider<NetworkLoader> networkLoader;

    /**
     * Bare provider for id 30; userDatabase below wraps it, and only that wrapper caches.
     */
    public Provider<UserDatabaseProvider> userDatabaseProvider;

    public Provider<DatabaseProvider<UserDatabase>> userDatabase;

    public Provider<UserDatabaseRepository> userDatabaseRepository;

    /**
     * Retrofit over offlineHttpClient; backs the content, layers, DalroRa, SwissNames,
     * Skitourenguru and search APIs.
     */
    public Provider<Retrofit> offlineRetrofit;

    /**
     * Provides the ConfigRepository of case 31; HomeViewModel and LayersViewModel both get this
     * one instance.
     */
    public Provider<ConfigRepository> layerRepository;

    /**
     * Cached SecureRequestInterceptor, used only by the client of case 34.
     */
    public Provider<SecureRequestInterceptor> secureRequestInterceptor;

    public Provider<OkHttpClient> authOfflineHttpClient;

    /**
     * Retrofit over authOfflineHttpClient, whose client is built with both the authorization and
     * offline-cache interceptors; backs the SolroVo, user, route, tour destination, RalneRio and
     * watchlist APIs.
     */
    public Provider<Retrofit> authOfflineRetrofit;

    public SingletonComponentImpl(ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
      // appModule is stored first, then initialize only creates providers, so constructing the
      // component builds none of the bound objects.
      initialize(appModuleParam);
    }

    /**
     * The order of assignments below carries no dependency meaning: each SwitchingProvider reads
     * other fields only inside get(), which cannot run before the constructor returns. A field
     * left unassigned would make any case reading it throw NullPointerException on first use.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void initialize(final ApplicationContextModule appModuleParam) {
      this.dispatcherProvider = DoubleCheck.provider(new SwitchingProvider<DispatcherSet>(singletonComponentImpl, 2));
      this.applicationScope = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonComponentImpl, 1));
      this.schedulerInterface = DoubleCheck.provider(new SwitchingProvider<SchedulerInterface>(singletonComponentImpl, 0));
      this.sharedPreferences = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonComponentImpl, 6));
      this.userPreferences = DoubleCheck.provider(new SwitchingProvider<UserPreferences>(singletonComponentImpl, 5));
      // The assignment inside the argument stores the bare id-4 provider in
      // metadataDatabaseProvider and its DoubleCheck wrapper in metadataDatabase in one step; the
      // raw Provider cast lets a MetadataDatabaseProvider-typed provider fill a
      // DatabaseProvider<MetadataDatabase> field.
      this.metadataDatabase = DoubleCheck.provider((Provider) (this.metadataDatabaseProvider = new SwitchingProvider<MetadataDatabaseProvider>(singletonComponentImpl, 4)));
      this.languageHeaderInterceptor = DoubleCheck.provider(new SwitchingProvider<LanguageHeaderInterceptor>(singletonComponentImpl, 9));
      this.cacheDirectory = DoubleCheck.provider(new SwitchingProvider<File>(singletonComponentImpl, 11));
      this.httpCache = DoubleCheck.provider(new SwitchingProvider<HttpCache>(singletonComponentImpl, 10));
      // SingleCheck is used here and for moshi and tokenManager; every other wrapped singleton
      // binding uses DoubleCheck.
      this.contextInterceptor = SingleCheck.provider(new SwitchingProvider<UserAgentInterceptor>(singletonComponentImpl, 12));
      this.httpClient = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 8));
      this.moshi = SingleCheck.provider(new SwitchingProvider<Moshi>(singletonComponentImpl, 13));
      this.retrofit = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonComponentImpl, 7));
      this.metadataRepository = DoubleCheck.provider(new SwitchingProvider<MetadataDatabaseRepository>(singletonComponentImpl, 3));
      this.authStore = DoubleCheck.provider(new SwitchingProvider<AuthStore>(singletonComponentImpl, 23));
      this.authorizationService = DoubleCheck.provider(new SwitchingProvider<AuthorizationService>(singletonComponentImpl, 22));
      this.tokenManager = SingleCheck.provider(new SwitchingProvider<TokenManager>(singletonComponentImpl, 24));
      this.plainHttpClient = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 25));
      this.authRepository = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonComponentImpl, 21));
      this.authorizationInterceptor = DoubleCheck.provider(new SwitchingProvider<AuthorizationInterceptor>(singletonComponentImpl, 20));
      this.authHttpClient = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 19));
      this.authRetrofit = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonComponentImpl, 18));
      this.offlineDataRepository = DoubleCheck.provider(new SwitchingProvider<OfflineDataRepository>(singletonComponentImpl, 17));
      this.offlineCacheInterceptor = DoubleCheck.provider(new SwitchingProvider<OfflineCacheInterceptor>(singletonComponentImpl, 16));
      this.offlineHttpClient = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 15));
      this.appInitializer = DoubleCheck.provider(new SwitchingProvider<AppInitializer>(singletonComponentImpl, 14));
      // Left bare, unlike every other binding here apart from the two raw database providers, so
      // each get() constructs afresh.
      this.preferencesMigrator = new SwitchingProvider<PreferencesMigrator>(singletonComponentImpl, 26);
      this.sessionStore = DoubleCheck.provider(new SwitchingProvider<SessionStore>(singletonComponentImpl, 27));
      this.networkLoader = DoubleCheck.provider(new SwitchingProvider<NetworkLoader>(singletonComponentImpl, 28));
      // Same pattern as metadataDatabase: userDatabaseProvider gets the bare id-30 provider and
      // userDatabase its cached, raw-cast wrapper.
      this.userDatabase = DoubleCheck.provider((Provider) (this.userDatabaseProvider = new SwitchingProvider<UserDatabaseProvider>(singletonComponentImpl, 30)));
      this.userDatabaseRepository = DoubleCheck.provider(new SwitchingProvider<UserDatabaseRepository>(singletonComponentImpl, 29));
      this.offlineRetrofit = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonComponentImpl, 32));
      this.layerRepository = DoubleCheck.provider(new SwitchingProvider<ConfigRepository>(singletonComponentImpl, 31));
      this.secureRequestInterceptor = DoubleCheck.provider(new SwitchingProvider<SecureRequestInterceptor>(singletonComponentImpl, 35));
      this.authOfflineHttpClient = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 34));
      this.authOfflineRetrofit = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonComponentImpl, 33));
    }

    @Override
    public void inject(SacApplication application) {
      // Fills the application's fields through injectSacApplication.
      injectSacApplication(application);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No contributions exist, so the set is always empty; Collections.emptySet() is immutable
      // and shared between calls.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public UserPreferences userPreferences() {
      // Returns the cached UserPreferences; the first call also builds SharedPreferences through
      // case 6.
      return userPreferences.get();
    }

    @Override
    public UserPreferences getPreferences() {
      // Second name for the same binding as userPreferences(); both read one field, so they can
      // never return different objects.
      return userPreferences.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      // Each call gives a new builder tied to this singleton graph; the service component it makes
      // reads singleton providers from here.
      return new ServiceComponentBuilder(singletonComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained component per call, each with its own cached ActivityRetainedLifecycle but
      // sharing this graph's singletons.
      return new ActivityRetainedComponentBuilder(singletonComponentImpl);
    }

    public final SacApplication injectSacApplication(SacApplication instance) {
      // The only eager get(): building the SchedulerInterface runs case 0, which needs
      // applicationScope (case 1), which needs dispatcherProvider (case 2). The other three are
      // injected as providers, so MetadataDatabaseRepository, AppInitializer and
      // PreferencesMigrator are built only when the application asks for them.
      ApplicationInjector.injectSchedulerInterface(instance, schedulerInterface.get());
      ApplicationInjector.injectMetadataRepository(instance, metadataRepository);
      ApplicationInjector.injectAppInitializer(instance, appInitializer);
      ApplicationInjector.injectPreferencesMigrator(instance, preferencesMigrator);
      return instance;
    }

    /**
     * Each call creates a new ConditionsApi over the cached offlineRetrofit; none of these API
     * helpers cache their result, so sharing happens only through the repositories that hold them.
     * View-model cases 6, 21 and 27 call it.
     */
    public final ConditionsApi contentApi() {
      return ContentApiFactory.provide(offlineRetrofit.get());
    }

    /**
     * Read only by case 31; because ConfigRepository is cached, this normally runs once per graph.
     */
    public final ConfigService layersApi() {
      return LayersApiFactory.provide(offlineRetrofit.get());
    }

    /**
     * Calls the factory on every use. Each NetworkUtil built below therefore gets its own
     * call rather than a stored manager.
     */
    public final ConnectivityManager connectivityManager() {
      return ConnectivityManagerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Uses the plain retrofit, whose client lacks authorization and offline caching; case 3 is its
     * only caller, so MetadataDatabaseRepository gets an API built on that client.
     */
    public final FileDownloadService metadataApi() {
      return MetadataApiFactory.provide(retrofit.get());
    }

    public final SolroVoApi solroVoApi() {
      // New SolroVoApi over authOfflineRetrofit per call; view-model case 6 is the caller.
      return HutDetailsApiFactory.provide(authOfflineRetrofit.get());
    }

    /**
     * OfflineDataRepository itself takes this API and calriVikApi(). Both use authRetrofit
     * because authHttpClient has no OfflineCacheInterceptor. The offline or auth-offline Retrofit
     * would lead back to OfflineDataRepository.
     */
    public final LayerUpdateApi offlineDataApi() {
      return OfflineDataApiFactory.provide(authRetrofit.get());
    }

    public final RouteApi calriVikApi() {
      // Same rule as offlineDataApi(): a new RouteApi over authRetrofit per call, with case 17 as
      // the only caller.
      return OfflineAreaApiFactory.provide(authRetrofit.get());
    }

    public final SharedPreferences migratorSharedPreferences() {
      // Built fresh per call from its own factory, not from the cached sharedPreferences binding;
      // only PreferencesMigrator (case 26) receives it.
      return MigratorSharedPreferencesFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    public final UserApi userApi() {
      // New UserApi per call; ProfileRepository and RalneRioRepository each get their own.
      return UserApiFactory.provide(authOfflineRetrofit.get());
    }

    public final DalroRaService dalroRaApi() {
      // Called by DalroRaRepository (view-model case 11), over offlineRetrofit.
      return ProtectionAreaApiFactory.provide(offlineRetrofit.get());
    }

    public final RouteDetailsApi routeApi() {
      // RouteDetailsApi for RouteRepository (view-model case 27), built on the authorized offline
      // Retrofit.
      return RouteApiFactory.provide(authOfflineRetrofit.get());
    }

    public final SwissNamesService swissNamesService() {
      // Feeds SwissNamesRepository (view-model case 31).
      return SwissNamesServiceFactory.provide(offlineRetrofit.get());
    }

    public final SkitourenguruApi skitourenguruApi() {
      // Feeds SkitourenguruRepository (view-model case 12).
      return SkitourenguruApiFactory.provide(offlineRetrofit.get());
    }

    public final SearchService searchService() {
      // Feeds SearchRepository (view-model case 30).
      return SearchServiceFactory.provide(offlineRetrofit.get());
    }

    public final TourDestinationApi tourDestinationApi() {
      // Feeds TourDestinationDetailsRepository (view-model case 21).
      return TourDestinationApiFactory.provide(authOfflineRetrofit.get());
    }

    public final RalneRioApi ralneRioApi() {
      // Feeds RalneRioRepository (view-model case 37).
      return TourReportApiFactory.provide(authOfflineRetrofit.get());
    }

    public final WatchlistService watchlistApi() {
      // Feeds WatchlistRepository (view-model case 28).
      return WatchlistApiFactory.provide(authOfflineRetrofit.get());
    }

    /**
     * Builds one binding per id and keeps no instance itself: every get() runs the case again. Any
     * sharing comes from the DoubleCheck.provider or SingleCheck.provider wrapping applied to the field that holds the
     * provider.
     */
    public static final class SwitchingProvider<T extends Object> implements Provider<T> {
      /**
       * The component that created this provider; each case reads its fields and helper methods.
       */
      public final SingletonComponentImpl singletonComponentImpl;

      /**
       * Selects the case; valid values are 0 to 35, and anything else reaches the default branch.
       */
      public final int id;

      public SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Cases call get() on other fields, so one request can build a whole chain depth-first
        // before returning, and a cycle among cases would recurse without end. Example: case 7
        // needs httpClient (8), which needs cases 9, 10 (and through it 11) and 12, and then case
        // 7 needs moshi (13).
        switch (id) {
          case 0: // SchedulerInterface
          return (T) SchedulerInterfaceFactory.provide(singletonComponentImpl.applicationScope.get());
          case 1: // application coroutine scope
          return (T) ApplicationScopeFactory.provide(singletonComponentImpl.dispatcherProvider.get());
          case 2: // DispatcherSet
          // The factory takes no arguments, so the DispatcherSet is the root of every chain that
          // needs dispatchers.
          return (T) DispatcherProviderFactory.provide();
          case 3: // MetadataDatabaseRepository
          // A first call from empty caches runs cases 4, 5 and 6 for the database and preferences,
          // the plain Retrofit chain 7 to 13 for metadataApi(), and case 2 for dispatchers.
          return (T) new MetadataDatabaseRepository(singletonComponentImpl.metadataDatabase.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.metadataApi(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          case 4: // MetadataDatabaseProvider
          // Shares the cached UserPreferences with case 3, so both see the same preferences
          // object.
          return (T) new MetadataDatabaseProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          case 5: // UserPreferences
          // Wraps the cached SharedPreferences of case 6; ConfigRepository (case 31) receives that
          // same SharedPreferences instance.
          return (T) new UserPreferences(singletonComponentImpl.sharedPreferences.get());
          case 6: // SharedPreferences
          return (T) SharedPreferencesFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 7: // Retrofit over the plain HTTP client
          // Pairs the client of case 8 with the shared Moshi; cases 18, 32 and 33 follow the same
          // two-argument pattern with a different client.
          return (T) RetrofitFactory.provide(singletonComponentImpl.httpClient.get(), singletonComponentImpl.moshi.get());
          case 8: // plain HTTP client
          // Base client: language header, shared cache and the UserAgentInterceptor. The other
          // clients take more: case 15 adds the offline-cache interceptor, case 19 the
          // authorization interceptor, and case 34 both plus the secure-request interceptor.
          return (T) HttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.contextInterceptor.get());
          case 9: // LanguageHeaderInterceptor
          return (T) new LanguageHeaderInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.userPreferences.get());
          case 10: // HTTP cache
          // The cache is created over cacheDirectory, itself derived from the application context
          // by case 11.
          return (T) HttpCacheFactory.provide(singletonComponentImpl.cacheDirectory.get());
          case 11: // cache directory
          return (T) CacheDirectoryFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 12: // context based interceptor
          return (T) ContextInterceptorFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 13: // Moshi
          return (T) MoshiFactory.provide();
          case 14: // AppInitializer
          // Worked chain from empty caches: offlineHttpClient (15) needs offlineCacheInterceptor
          // (16), then OfflineDataRepository (17), whose two APIs need authRetrofit (18),
          // authHttpClient (19), AuthorizationInterceptor (20), AuthRepository (21) and cases 22
          // to 25, while case 17 also pulls cases 0 to 13. The first get() on appInitializer
          // therefore builds every object of cases 0 through 25.
          return (T) AppInitializerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.offlineHttpClient.get());
          case 15: // HTTP client with offline cache
          // Adds the offline-cache interceptor to the inputs of case 8, reusing the same language,
          // cache and context interceptor instances.
          return (T) OfflineHttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.offlineCacheInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.contextInterceptor.get());
          case 16: // OfflineCacheInterceptor
          // Depends on OfflineDataRepository, so any client built with this interceptor cannot
          // back an API that OfflineDataRepository itself needs.
          return (T) new OfflineCacheInterceptor(singletonComponentImpl.offlineDataRepository.get());
          case 17: // OfflineDataRepository
          // Eight arguments, each a cached singleton or a per-call API; the two APIs are built
          // only here, once per graph because this binding is cached.
          return (T) new OfflineDataRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.applicationScope.get(), singletonComponentImpl.schedulerInterface.get(), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.calriVikApi(), singletonComponentImpl.offlineDataApi(), singletonComponentImpl.dispatcherProvider.get());
          case 18: // Retrofit over the authorized HTTP client
          return (T) AuthRetrofitFactory.provide(singletonComponentImpl.authHttpClient.get(), singletonComponentImpl.moshi.get());
          case 19: // authorized HTTP client
          // Authorized client without offline caching; taking offlineCacheInterceptor here would
          // close a loop through case 17.
          return (T) AuthHttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.authorizationInterceptor.get(), singletonComponentImpl.contextInterceptor.get());
          case 20: // AuthorizationInterceptor
          // Both inputs are cached, so the interceptor and AuthRepository work with one
          // AuthorizationService.
          return (T) new AuthorizationInterceptor(singletonComponentImpl.authRepository.get(), singletonComponentImpl.authorizationService.get(), singletonComponentImpl.dispatcherProvider.get());
          case 21: // AuthRepository
          // AuthStore reaches this object twice, directly and through the authorization service of
          // case 22, and both paths yield the same cached instance.
          return (T) new AuthRepository(singletonComponentImpl.userPreferences.get(), singletonComponentImpl.authorizationService.get(), singletonComponentImpl.tokenManager.get(), singletonComponentImpl.plainHttpClient.get(), singletonComponentImpl.authStore.get(), singletonComponentImpl.dispatcherProvider.get());
          case 22: // authorization service
          return (T) AuthorizationServiceFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.authStore.get());
          case 23: // AuthStore
          return (T) AuthStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 24: // TokenManager
          return (T) TokenManagerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 25: // HTTP client for the auth repository
          // No interceptors from this graph: the authorized client is built from
          // AuthorizationInterceptor (20), which needs AuthRepository (21), so giving
          // AuthRepository authHttpClient would make cases 19, 20 and 21 call each other without
          // end.
          return (T) PlainHttpClientFactory.provide();
          case 26: // PreferencesMigrator
          // Reached only through the bare preferencesMigrator provider, so each run also calls
          // migratorSharedPreferences() again.
          return (T) new PreferencesMigrator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.migratorSharedPreferences());
          case 27: // SessionStore
          return (T) new SessionStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 28: // NetworkLoader
          // Receives the same AuthorizationInterceptor and LanguageHeaderInterceptor instances as
          // the HTTP clients.
          return (T) new NetworkLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.authorizationInterceptor.get(), singletonComponentImpl.languageHeaderInterceptor.get());
          case 29: // UserDatabaseRepository
          // userDatabase wraps the bare id-30 provider, so the repository gets the cached
          // UserDatabaseProvider.
          return (T) new UserDatabaseRepository(singletonComponentImpl.userDatabase.get(), singletonComponentImpl.dispatcherProvider.get());
          case 30: // UserDatabaseProvider
          return (T) new UserDatabaseProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.dispatcherProvider.get());
          case 31: // ConfigRepository
          // layersApi() runs only here; moshi and sharedPreferences are the same instances the
          // Retrofit cases and UserPreferences receive.
          return (T) new ConfigRepository(singletonComponentImpl.moshi.get(), singletonComponentImpl.sharedPreferences.get(), singletonComponentImpl.layersApi(), singletonComponentImpl.dispatcherProvider.get());
          case 32: // Retrofit over the offline HTTP client
          // Depends on offlineHttpClient and so on OfflineDataRepository; no API built on it may
          // feed OfflineDataRepository.
          return (T) OfflineRetrofitFactory.provide(singletonComponentImpl.offlineHttpClient.get(), singletonComponentImpl.moshi.get());
          case 33: // Retrofit over the authorized offline HTTP client
          return (T) AuthOfflineRetrofitFactory.provide(singletonComponentImpl.authOfflineHttpClient.get(), singletonComponentImpl.moshi.get());
          case 34: // authorized HTTP client with offline cache
          // Six inputs: the three of case 8 plus secureRequestInterceptor, offlineCacheInterceptor
          // and authorizationInterceptor, so it depends on both AuthRepository and
          // OfflineDataRepository.
          return (T) AuthOfflineHttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.secureRequestInterceptor.get(), singletonComponentImpl.offlineCacheInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.authorizationInterceptor.get(), singletonComponentImpl.contextInterceptor.get());
          case 35: // SecureRequestInterceptor
          // Built from the same cached AuthRepository that AuthorizationInterceptor uses.
          return (T) new SecureRequestInterceptor(singletonComponentImpl.authRepository.get());
          // Reached only if a provider was created with an id outside 0 to 35; the AssertionError
          // carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Takes no inputs, so build() can be called right away.
  public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final SingletonComponentImpl singletonComponentImpl;

    public ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Each call yields a new retained component whose parent is the shared singleton graph.
      return new ActivityRetainedComponentImpl(singletonComponentImpl);
    }
  }

  // Requires a non-null Service before build().
  public static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public final SingletonComponentImpl singletonComponentImpl;

    /**
     * Null until service() is set.
     */
    public Service service;

    public ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull rejects a null service at set time.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Throws IllegalStateException if service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponentImpl, service);
    }
  }

  // Per-service component. Everything injected into the service comes from the shared singleton
  // graph, apart from the NetworkUtil built here.
  public static final class ServiceComponentImpl extends ServiceComponent {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ServiceComponentImpl serviceComponentImpl = this;

    public ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl, Service service) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public void inject(OfflineDownloadService service) {
      injectOfflineDownloadService(service);
    }

    public final OfflineDownloadService injectOfflineDownloadService(OfflineDownloadService instance) {
      // This get() may be the first request for the repository, in which case it builds cases 0 to
      // 13 and 18 to 25 before case 17 itself; later calls return the cached repository.
      OfflineDownloadInjector.injectOfflineDataRepository(instance, singletonComponentImpl.offlineDataRepository.get());
      OfflineDownloadInjector.injectUserPreferences(instance, singletonComponentImpl.userPreferences.get());
      // Each injection gets a new NetworkUtil over a ConnectivityManager obtained fresh from the
      // context.
      OfflineDownloadInjector.injectConnectivityObserver(instance, connectivityObserver());
      return instance;
    }

    public final NetworkUtil connectivityObserver() {
      // Same construction as the view-model component's connectivityObserver(); neither caches.
      return new NetworkUtil(singletonComponentImpl.connectivityManager());
    }
  }

  // Holds one cached ActivityRetainedLifecycle and builds activity components that share it and
  // the singleton graph.
  public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    public Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;

      initialize();
    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      // DoubleCheck, so repeated getActivityRetainedLifecycle() calls on this component return one
      // lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each builder links a new activity component to this retained component and the singleton
      // graph.
      return new ActivityComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl);
    }

    public static final class SwitchingProvider<T extends Object> implements Provider<T> {
      public final SingletonComponentImpl singletonComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final int id;

      public SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Only id 0 is valid; any other id throws AssertionError.
        switch (id) {
          case 0: // activity retained lifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Requires a non-null Activity before build(); the retained and singleton components come from
  // the constructor.
  public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Null until activity() is set.
     */
    public Activity activity;

    public ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // checkNotNull rejects a null activity at set time.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  // Per-activity component: injects MainActivity, hands out fragment builders and supplies the
  // inputs of the view-model factory.
  public static final class ActivityComponentImpl extends ActivityComponent {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl = this;

    public ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public void inject(MainActivity activity) {
      // MainActivity receives only the cached UserPreferences, through injectMainActivity.
      injectMainActivity(activity);
    }

    /**
     * QuizActivity, OnboardingActivity and LoginActivity get nothing from this component; their
     * inject methods return without touching the activity.
     */
    @Override
    public void inject(QuizActivity activity) {
    }

    @Override
    public void inject(OnboardingActivity activity) {
    }

    @Override
    public void inject(LoginActivity activity) {
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment components keep this activity component and delegate
      // getHiltInternalFactoryFactory() to it.
      return new FragmentComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new name set and a new ViewModelComponentBuilder on each call. The builder
      // carries only the singleton and retained components; the SavedStateHandle and
      // ViewModelLifecycle must be set on it later, before its build().
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getInjectableClassNames(), new ViewModelComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * Each Names class's provide() yields one String element, which the set collects.
     */
    public Set<String> getInjectableClassNames() {
      // The 28 passed to newSetBuilder() equals the number of add() calls that follow, and the view model map
      // also has 28 entries. Adding a view model means extending both lists and both counts.
      return SetBuilder.<String>newSetBuilder(28).add(SettingsSheetNames.provide()).add(AuthNames.provide()).add(SheetNames.provide()).add(FullscreenNames.provide()).add(HomeNames.provide()).add(SolroVoNames.provide()).add(LanguagesSheetNames.provide()).add(LayersNames.provide()).add(LoginNames.provide()).add(MapNames.provide()).add(CalriVikDetailsNames.provide()).add(CalriVikLayersNames.provide()).add(OfflineOverviewNames.provide()).add(OnboardingNames.provide()).add(ProfileNames.provide()).add(DalroRaNames.provide()).add(QuizDetailsNames.provide()).add(QuizNames.provide()).add(RainbowDestinationNames.provide()).add(NorleZoNames.provide()).add(RouteSegmentNames.provide()).add(RouteNames.provide()).add(SearchNames.provide()).add(StationNames.provide()).add(TourDestinationNames.provide()).add(RalneRioNames.provide()).add(RalneRioListNames.provide()).add(WatchlistNames.provide()).build();
    }

    public final MainActivity injectMainActivity(MainActivity instance) {
      // Member injection through MainActivityInjector; the same UserPreferences instance every
      // other consumer gets.
      MainActivityInjector.injectUserPreferences(instance, singletonComponentImpl.userPreferences.get());
      return instance;
    }
  }

  // build() takes both the SavedStateHandle and the context set through savedStateHandle() and viewModelLifecycle(). The resulting
  // component stores only the SavedStateHandle.
  public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Graph references passed on unchanged to the view-model component.
     */
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Null until savedStateHandle() is called; build() checks it first.
     */
    public SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle() is called; build() checks it second.
     */
    public ViewModelLifecycle viewModelContext;

    public ViewModelComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // checkNotNull rejects a null handle at set time; viewModelLifecycle() does the same below.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelContext) {
      this.viewModelContext = Preconditions.checkNotNull(viewModelContext);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both setters are required; a missing one fails here with IllegalStateException, the handle
      // being checked first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelContext, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelContext);
    }
  }

  // Per-view-model component: view-model providers are bare, so each get() builds a new view
  // model, while repositories are DoubleCheck- or SingleCheck-wrapped and cached for the life of
  // this component only.
  public static final class ViewModelComponentImpl extends ViewModelComponent {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * Kept for cases 2, 3 and 29, which pass it straight into their view models.
     */
    public final SavedStateHandle savedStateHandle;

    public Provider<AppSettingsViewModel> appSettingsViewModelProvider;

    public Provider<AuthViewModel> authViewModelProvider;

    public Provider<BottomSheetHostViewModel> bottomSheetHostViewModelProvider;

    public Provider<FullscreenViewModel> fullscreenViewModelProvider;

    public Provider<HomeViewModel> homeViewModelProvider;

    /**
     * Cached per component; each new component gets its own SolroVoRepository.
     */
    public Provider<SolroVoRepository> solroVoRepository;

    public Provider<SolroVoViewModel> solroVoViewModelProvider;

    public Provider<LanguagesViewModel> languagesViewModelProvider;

    public Provider<LayersViewModel> layersViewModelProvider;

    public Provider<LoginViewModel> loginViewModelProvider;

    /**
     * Shared within the component by MapViewModel (case 10) and DalroRaViewModel (case 19).
     */
    public Provider<DalroRaRepository> dalroRaRepository;

    public Provider<SkitourenguruRepository> skitourenguruRepository;

    public Provider<MapViewModel> mapViewModelProvider;

    public Provider<CalriVikDetailsViewModel> calriVikDetailsViewModelProvider;

    public Provider<CalriVikLayersViewModel> calriVikLayersViewModelProvider;

    public Provider<OfflineDataOverviewViewModel> offlineDataOverviewViewModelProvider;

    public Provider<OnboardingViewModel> onboardingViewModelProvider;

    /**
     * Read by ProfileViewModel (case 17).
     */
    public Provider<ProfileRepository> profileRepository;

    public Provider<ProfileViewModel> profileViewModelProvider;

    public Provider<DalroRaViewModel> dalroRaViewModelProvider;

    /**
     * Shared within the component by the QuizDetails, Quiz and TourDestination view models (cases
     * 20, 22 and 35).
     */
    public Provider<TourDestinationDetailsRepository> tourDestinationRepository;

    public Provider<QuizDetailsViewModel> quizDetailsViewModelProvider;

    public Provider<QuizViewModel> quizViewModelProvider;

    public Provider<RainbowDestinationViewModel> rainbowDestinationViewModelProvider;

    public Provider<NorleZoViewModel> norleZoViewModelProvider;

    public Provider<RouteSegmentViewModel> routeSegmentViewModelProvider;

    public Provider<RouteRepository> routeRepository;

    /**
     * Read by RouteViewModel (case 26) and WatchlistViewModel (case 39).
     */
    public Provider<WatchlistRepository> watchlistRepository;

    public Provider<RouteViewModel> routeViewModelProvider;

    /**
     * SingleCheck-wrapped, like swissNamesRepository below; both are read only by SearchViewModel.
     */
    public Provider<SearchRepository> searchRepository;

    public Provider<SwissNamesRepository> swissNamesRepository;

    public Provider<SearchViewModel> searchViewModelProvider;

    /**
     * One ViadiSdk per component, built only when departuresRepository is first built.
     */
    public Provider<ViadiSdk> transitClient;

    public Provider<DeparturesModule> departuresRepository;

    public Provider<IxnoFenViewModel> ixnoFenViewModelProvider;

    public Provider<TourDestinationViewModel> tourDestinationViewModelProvider;

    /**
     * Shared by the RalneRio and ToureReportList view models (cases 36 and 38).
     */
    public Provider<RalneRioRepository> ralneRioRepository;

    public Provider<RalneRioViewModel> ralneRioViewModelProvider;

    public Provider<ToureReportListViewModel> toureReportListViewModelProvider;

    public Provider<WatchlistViewModel> watchlistViewModelProvider;

    public ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle,
        ViewModelLifecycle viewModelContext) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      // Stored before initialize so cases 2, 3 and 29 can read it once providers exist.
      this.savedStateHandle = savedStateHandle;

      initialize(savedStateHandle, viewModelContext);

    }

    /**
     * Only assigns providers; no view model or repository is built here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelContextParam) {
      // Bare provider: each get() runs case 0 and returns a new AppSettingsViewModel.
      this.appSettingsViewModelProvider = new SwitchingProvider<AppSettingsViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<AuthViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.bottomSheetHostViewModelProvider = new SwitchingProvider<BottomSheetHostViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.fullscreenViewModelProvider = new SwitchingProvider<FullscreenViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      // Read by cases 5, 20 and 22. The SolroVo, QuizDetails and Quiz view models of one
      // component all go through this one wrapped provider.
      this.solroVoRepository = DoubleCheck.provider(new SwitchingProvider<SolroVoRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6));
      // Assigned after solroVoRepository, though order does not matter since case 5 reads that
      // field only inside get().
      this.solroVoViewModelProvider = new SwitchingProvider<SolroVoViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.languagesViewModelProvider = new SwitchingProvider<LanguagesViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.layersViewModelProvider = new SwitchingProvider<LayersViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      // DoubleCheck caches one DalroRaRepository per component.
      this.dalroRaRepository = DoubleCheck.provider(new SwitchingProvider<DalroRaRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11));
      this.skitourenguruRepository = DoubleCheck.provider(new SwitchingProvider<SkitourenguruRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12));
      this.mapViewModelProvider = new SwitchingProvider<MapViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.calriVikDetailsViewModelProvider = new SwitchingProvider<CalriVikDetailsViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.calriVikLayersViewModelProvider = new SwitchingProvider<CalriVikLayersViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.offlineDataOverviewViewModelProvider = new SwitchingProvider<OfflineDataOverviewViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.onboardingViewModelProvider = new SwitchingProvider<OnboardingViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.profileRepository = DoubleCheck.provider(new SwitchingProvider<ProfileRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18));
      this.profileViewModelProvider = new SwitchingProvider<ProfileViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.dalroRaViewModelProvider = new SwitchingProvider<DalroRaViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      this.tourDestinationRepository = DoubleCheck.provider(new SwitchingProvider<TourDestinationDetailsRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21));
      this.quizDetailsViewModelProvider = new SwitchingProvider<QuizDetailsViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
      this.quizViewModelProvider = new SwitchingProvider<QuizViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
      this.rainbowDestinationViewModelProvider = new SwitchingProvider<RainbowDestinationViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
      this.norleZoViewModelProvider = new SwitchingProvider<NorleZoViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24);
      this.routeSegmentViewModelProvider = new SwitchingProvider<RouteSegmentViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25);
      this.routeRepository = DoubleCheck.provider(new SwitchingProvider<RouteRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27));
      this.watchlistRepository = DoubleCheck.provider(new SwitchingProvider<WatchlistRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28));
      this.routeViewModelProvider = new SwitchingProvider<RouteViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26);
      // SingleCheck: cached after the first get() but without locking.
      this.searchRepository = SingleCheck.provider(new SwitchingProvider<SearchRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30));
      this.swissNamesRepository = SingleCheck.provider(new SwitchingProvider<SwissNamesRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31));
      this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29);
      // Assigned before departuresRepository here, but only get() order matters: case 33 calls
      // transitClient.get() when it first runs.
      this.transitClient = DoubleCheck.provider(new SwitchingProvider<ViadiSdk>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 34));
      this.departuresRepository = DoubleCheck.provider(new SwitchingProvider<DeparturesModule>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 33));
      this.ixnoFenViewModelProvider = new SwitchingProvider<IxnoFenViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 32);
      this.tourDestinationViewModelProvider = new SwitchingProvider<TourDestinationViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 35);
      this.ralneRioRepository = DoubleCheck.provider(new SwitchingProvider<RalneRioRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 37));
      this.ralneRioViewModelProvider = new SwitchingProvider<RalneRioViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 36);
      this.toureReportListViewModelProvider = new SwitchingProvider<ToureReportListViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 38);
      this.watchlistViewModelProvider = new SwitchingProvider<WatchlistViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 39);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Each call builds a new map from fully qualified class-name strings to the bare view-model
      // providers; a lookup by class name finds a provider only if its key string matches exactly.
      // The raw Provider casts are unchecked, so pairing a key with another view model's provider
      // is not caught at compile time.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(28).put("ch.sac.feature.settings.AppSettingsViewModel", (Provider) appSettingsViewModelProvider)
          .put("ch.sac.feature.auth.AuthViewModel", (Provider) authViewModelProvider)
          .put("ch.sac.feature.bottomsheethost.BottomSheetHostViewModel", (Provider) bottomSheetHostViewModelProvider)
          .put("ch.sac.feature.fullscreen.FullscreenViewModel", (Provider) fullscreenViewModelProvider)
          .put("ch.sac.feature.tours.home.HomeViewModel", (Provider) homeViewModelProvider)
          .put("ch.sac.feature.tours.hut.SolroVoViewModel", (Provider) solroVoViewModelProvider)
          .put("ch.sac.feature.settings.LanguagesViewModel", (Provider) languagesViewModelProvider)
          .put("ch.sac.feature.tours.layers.LayersViewModel", (Provider) layersViewModelProvider)
          .put("ch.sac.feature.login.LoginViewModel", (Provider) loginViewModelProvider)
          .put("ch.sac.feature.tours.map.MapViewModel", (Provider) mapViewModelProvider)
          .put("ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel", (Provider) calriVikDetailsViewModelProvider)
          .put("ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel", (Provider) calriVikLayersViewModelProvider)
          .put("ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel", (Provider) offlineDataOverviewViewModelProvider)
          .put("ch.sac.feature.onboarding.OnboardingViewModel", (Provider) onboardingViewModelProvider)
          .put("ch.sac.feature.profile.ProfileViewModel", (Provider) profileViewModelProvider)
          .put("ch.sac.feature.tours.dalrora.DalroRaViewModel", (Provider) dalroRaViewModelProvider)
          .put("ch.sac.feature.quiz.details.QuizDetailsViewModel", (Provider) quizDetailsViewModelProvider)
          .put("ch.sac.feature.quiz.QuizViewModel", (Provider) quizViewModelProvider)
          .put("ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel", (Provider) rainbowDestinationViewModelProvider)
          .put("ch.sac.feature.tours.rainbow.route.NorleZoViewModel", (Provider) norleZoViewModelProvider)
          .put("ch.sac.feature.tours.route.segment.RouteSegmentViewModel", (Provider) routeSegmentViewModelProvider)
          .put("ch.sac.feature.tours.route.RouteViewModel", (Provider) routeViewModelProvider)
          .put("ch.sac.feature.tours.search.SearchViewModel", (Provider) searchViewModelProvider)
          .put("ch.sac.feature.publictransport.IxnoFenViewModel", (Provider) ixnoFenViewModelProvider)
          .put("ch.sac.feature.tours.destination.TourDestinationViewModel", (Provider) tourDestinationViewModelProvider)
          .put("ch.sac.feature.ralnerio.RalneRioViewModel", (Provider) ralneRioViewModelProvider)
          .put("ch.sac.feature.ralnerio.list.ToureReportListViewModel", (Provider) toureReportListViewModelProvider)
          .put("ch.sac.feature.tours.watchlist.WatchlistViewModel", (Provider) watchlistViewModelProvider).build();
    }

    /**
     * New NetworkUtil per call; only SearchViewModel (case 29) uses it.
     */
    public final NetworkUtil connectivityObserver() {
      return new NetworkUtil(singletonComponentImpl.connectivityManager());
    }

    /**
     * Same switching scheme as the singleton one, with ids 0 to 39, and additionally able to read
     * the per-component repositories and SavedStateHandle.
     */
    public static final class SwitchingProvider<T extends Object> implements Provider<T> {
      public final SingletonComponentImpl singletonComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Valid values are 0 to 39.
       */
      public final int id;

      public SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Cases reading viewModelComponentImpl fields get per-component cached objects; those
        // reading singletonComponentImpl get the app-wide ones.
        switch (id) {
          case 0: // ch.sac.feature.settings.AppSettingsViewModel
          return (T) new AppSettingsViewModel(singletonComponentImpl.userPreferences.get());
          case 1: // ch.sac.feature.auth.AuthViewModel
          // AuthViewModel takes six app-wide singletons and nothing per-component.
          return (T) new AuthViewModel(singletonComponentImpl.authRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.userDatabaseRepository.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.applicationScope.get(), singletonComponentImpl.dispatcherProvider.get());
          case 2: // ch.sac.feature.bottomsheethost.BottomSheetHostViewModel
          // Receives the component's SavedStateHandle directly; case 3 does the same.
          return (T) new BottomSheetHostViewModel(viewModelComponentImpl.savedStateHandle);
          case 3: // ch.sac.feature.fullscreen.FullscreenViewModel
          return (T) new FullscreenViewModel(viewModelComponentImpl.savedStateHandle);
          case 4: // ch.sac.feature.tours.home.HomeViewModel
          return (T) new HomeViewModel(singletonComponentImpl.layerRepository.get());
          case 5: // ch.sac.feature.tours.hut.SolroVoViewModel
          // The repository comes from this component's cache, the metadata repository from the
          // singleton graph.
          return (T) new SolroVoViewModel(viewModelComponentImpl.solroVoRepository.get(), singletonComponentImpl.metadataRepository.get());
          case 6: // SolroVoRepository
          // Both APIs are built anew here: solroVoApi() over authOfflineRetrofit and contentApi()
          // over offlineRetrofit. Because the field wrapping this case is DoubleCheck-cached, that
          // happens once per component.
          return (T) new SolroVoRepository(singletonComponentImpl.solroVoApi(), singletonComponentImpl.contentApi(), singletonComponentImpl.dispatcherProvider.get());
          case 7: // ch.sac.feature.settings.LanguagesViewModel
          return (T) new LanguagesViewModel(singletonComponentImpl.userPreferences.get());
          case 8: // ch.sac.feature.tours.layers.LayersViewModel
          return (T) new LayersViewModel(singletonComponentImpl.layerRepository.get(), singletonComponentImpl.userPreferences.get());
          case 9: // ch.sac.feature.login.LoginViewModel
          return (T) new LoginViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.authRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.dispatcherProvider.get());
          case 10: // ch.sac.feature.tours.map.MapViewModel
          // Two per-component repositories; if case 19 already ran in this component,
          // dalroRaRepository returns that same instance.
          return (T) new MapViewModel(singletonComponentImpl.userPreferences.get(), singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.dalroRaRepository.get(), viewModelComponentImpl.skitourenguruRepository.get());
          case 11: // DalroRaRepository
          return (T) new DalroRaRepository(singletonComponentImpl.dalroRaApi(), singletonComponentImpl.dispatcherProvider.get());
          case 12: // SkitourenguruRepository
          return (T) new SkitourenguruRepository(singletonComponentImpl.skitourenguruApi(), singletonComponentImpl.dispatcherProvider.get());
          case 13: // ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel
          return (T) new CalriVikDetailsViewModel(singletonComponentImpl.userPreferences.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.networkLoader.get(), singletonComponentImpl.dispatcherProvider.get());
          case 14: // ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel
          // Takes no constructor arguments.
          return (T) new CalriVikLayersViewModel();
          case 15: // ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel
          return (T) new OfflineDataOverviewViewModel(singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.dispatcherProvider.get());
          case 16: // ch.sac.feature.onboarding.OnboardingViewModel
          return (T) new OnboardingViewModel(singletonComponentImpl.userPreferences.get());
          case 17: // ch.sac.feature.profile.ProfileViewModel
          // ProfileViewModel and the ProfileRepository of case 18 both receive the one singleton
          // AuthRepository.
          return (T) new ProfileViewModel(singletonComponentImpl.authRepository.get(), viewModelComponentImpl.profileRepository.get());
          case 18: // ProfileRepository
          return (T) new ProfileRepository(singletonComponentImpl.authRepository.get(), singletonComponentImpl.userApi(), singletonComponentImpl.dispatcherProvider.get());
          case 19: // ch.sac.feature.tours.dalrora.DalroRaViewModel
          return (T) new DalroRaViewModel(viewModelComponentImpl.dalroRaRepository.get());
          case 20: // ch.sac.feature.quiz.details.QuizDetailsViewModel
          // Shares solroVoRepository and tourDestinationRepository with cases 22 and 35 of the
          // same component.
          return (T) new QuizDetailsViewModel(singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.solroVoRepository.get(), viewModelComponentImpl.tourDestinationRepository.get());
          case 21: // TourDestinationDetailsRepository
          return (T) new TourDestinationDetailsRepository(singletonComponentImpl.tourDestinationApi(), singletonComponentImpl.contentApi(), singletonComponentImpl.dispatcherProvider.get());
          case 22: // ch.sac.feature.quiz.QuizViewModel
          return (T) new QuizViewModel(singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.solroVoRepository.get(), viewModelComponentImpl.tourDestinationRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          case 23: // ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel
          return (T) new RainbowDestinationViewModel(singletonComponentImpl.metadataRepository.get());
          case 24: // ch.sac.feature.tours.rainbow.route.NorleZoViewModel
          return (T) new NorleZoViewModel(singletonComponentImpl.metadataRepository.get());
          case 25: // ch.sac.feature.tours.route.segment.RouteSegmentViewModel
          return (T) new RouteSegmentViewModel(singletonComponentImpl.metadataRepository.get());
          case 26: // ch.sac.feature.tours.route.RouteViewModel
          // Mixes two per-component repositories with two singletons.
          return (T) new RouteViewModel(viewModelComponentImpl.routeRepository.get(), singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.watchlistRepository.get(), singletonComponentImpl.offlineDataRepository.get());
          case 27: // RouteRepository
          return (T) new RouteRepository(singletonComponentImpl.routeApi(), singletonComponentImpl.contentApi(), singletonComponentImpl.dispatcherProvider.get());
          case 28: // WatchlistRepository
          return (T) new WatchlistRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.watchlistApi(), singletonComponentImpl.dispatcherProvider.get(), singletonComponentImpl.userDatabaseRepository.get(), singletonComponentImpl.userPreferences.get());
          case 29: // ch.sac.feature.tours.search.SearchViewModel
          // Eight arguments in a fixed order: handle, metadata repository, the SwissNames and
          // search repositories (SingleCheck-cached), a new NetworkUtil, preferences, context and
          // dispatchers.
          return (T) new SearchViewModel(viewModelComponentImpl.savedStateHandle, singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.swissNamesRepository.get(), viewModelComponentImpl.searchRepository.get(), viewModelComponentImpl.connectivityObserver(), singletonComponentImpl.userPreferences.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.dispatcherProvider.get());
          case 30: // SearchRepository
          return (T) new SearchRepository(singletonComponentImpl.searchService(), singletonComponentImpl.dispatcherProvider.get());
          case 31: // SwissNamesRepository
          return (T) new SwissNamesRepository(singletonComponentImpl.swissNamesService(), singletonComponentImpl.dispatcherProvider.get());
          case 32: // ch.sac.feature.publictransport.IxnoFenViewModel
          // Chain: case 32 needs departuresRepository (33), which needs transitClient (34), which
          // needs the application context; both of the latter are cached per component.
          return (T) new IxnoFenViewModel(viewModelComponentImpl.departuresRepository.get());
          case 33: // DeparturesModule
          // DeparturesRepositoryFactory returns the DeparturesModule type this binding provides.
          return (T) DeparturesRepositoryFactory.provide(viewModelComponentImpl.transitClient.get(), singletonComponentImpl.dispatcherProvider.get());
          case 34: // ViadiSdk
          return (T) TransitClientFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule));
          case 35: // ch.sac.feature.tours.destination.TourDestinationViewModel
          return (T) new TourDestinationViewModel(viewModelComponentImpl.tourDestinationRepository.get(), singletonComponentImpl.metadataRepository.get());
          case 36: // ch.sac.feature.ralnerio.RalneRioViewModel
          return (T) new RalneRioViewModel(singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.userPreferences.get(), viewModelComponentImpl.ralneRioRepository.get());
          case 37: // RalneRioRepository
          // Calls userApi() and ralneRioApi(), each building a new API object on
          // authOfflineRetrofit.
          return (T) new RalneRioRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.appModule), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.ralneRioApi(), singletonComponentImpl.userApi(), singletonComponentImpl.dispatcherProvider.get());
          case 38: // ch.sac.feature.ralnerio.list.ToureReportListViewModel
          // Reads the same cached RalneRioRepository as case 36.
          return (T) new ToureReportListViewModel(viewModelComponentImpl.ralneRioRepository.get());
          case 39: // ch.sac.feature.tours.watchlist.WatchlistViewModel
          // The WatchlistRepository here is the one RouteViewModel gets in the same component.
          return (T) new WatchlistViewModel(viewModelComponentImpl.watchlistRepository.get(), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          // Ids outside 0 to 39 end here with an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Requires a non-null Fragment before build(); carries the singleton, retained and activity
  // components.
  public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    /**
     * Null until fragment() is set.
     */
    public Fragment fragment;

    public FragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // checkNotNull rejects a null fragment at set time.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Throws IllegalStateException if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  // Per-fragment component. Member injection reaches only MapFragment and
  // CalriVikDetailsFragment; every other inject method here leaves the fragment unchanged.
  public static final class FragmentComponentImpl extends FragmentComponent {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public final FragmentComponentImpl fragmentComponentImpl = this;

    public FragmentComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * Empty body: HomeBottomSheetFragment receives no members from this component.
     */
    @Override
    public void inject(HomeBottomSheetFragment fragment) {
    }

    @Override
    public void inject(RalneRioLegalFragment fragment) {
    }

    @Override
    public void inject(MapFragment fragment) {
      // Delegates to injectMapFragment.
      injectMapFragment(fragment);
    }

    @Override
    public void inject(RalneRioDetailsFragment fragment) {
    }

    @Override
    public void inject(FilterBottomSheetDialogFragment fragment) {
    }

    @Override
    public void inject(TourDestinationFragment fragment) {
    }

    @Override
    public void inject(RalneRioListFragment fragment) {
    }

    @Override
    public void inject(RainbowDestinationFragment fragment) {
    }

    @Override
    public void inject(AppSettingsBottomSheetDialogFragment fragment) {
    }

    public final MapFragment injectMapFragment(MapFragment instance) {
      // Four cached singletons; if none has been requested yet, the offlineDataRepository.get()
      // below builds the long chain of singleton case 17.
      MapFragmentInjector.injectSessionStore(instance, singletonComponentImpl.sessionStore.get());
      MapFragmentInjector.injectMetadataRepository(instance, singletonComponentImpl.metadataRepository.get());
      MapFragmentInjector.injectOfflineDataRepository(instance, singletonComponentImpl.offlineDataRepository.get());
      MapFragmentInjector.injectNetworkLoader(instance, singletonComponentImpl.networkLoader.get());
      return instance;
    }

    public final CalriVikDetailsFragment injectCalriVikDetailsFragment(CalriVikDetailsFragment instance) {
      // OfflineDataRepository is the only member this fragment receives.
      CalriVikInjector.injectOfflineDataRepository(instance, singletonComponentImpl.offlineDataRepository.get());
      return instance;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments get the same kind of name set and a builder over the same retained component as
      // their activity, built as new objects per call.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(QuizFragment fragment) {
    }

    @Override
    public void inject(SearchFragment fragment) {
    }

    @Override
    public void inject(RalneRioFragment fragment) {
    }

    @Override
    public void inject(RouteFragment fragment) {
    }

    @Override
    public void inject(UpdateboardingV2Fragment fragment) {
    }

    @Override
    public void inject(InitialOnboardingFragment fragment) {
    }

    @Override
    public void inject(WatchlistFragment fragment) {
    }

    @Override
    public void inject(BottomSheetHostFragment fragment) {
    }

    @Override
    public void inject(ProfileFragment fragment) {
    }

    @Override
    public void inject(CalriVikDetailsFragment fragment) {
      // Delegates to injectCalriVikDetailsFragment, the only fragment besides MapFragment with
      // member injection.
      injectCalriVikDetailsFragment(fragment);
    }

    @Override
    public void inject(LoginFragment fragment) {
    }

    @Override
    public void inject(LayerDetailsFragment fragment) {
    }

    @Override
    public void inject(NorleZoFragment fragment) {
    }

    @Override
    public void inject(OfflineDataOverviewFragment fragment) {
    }

    @Override
    public void inject(SolroVoFragment fragment) {
    }

    @Override
    public void inject(LayersBottomSheetFragment fragment) {
    }

    @Override
    public void inject(RouteSegmentFragment fragment) {
    }

    @Override
    public void inject(CalriVikLayersFragment fragment) {
    }

    @Override
    public void inject(PhotoViewerDialogFragment fragment) {
    }

    @Override
    public void inject(LanguagesBottomSheetDialogFragment fragment) {
    }

    @Override
    public void inject(IxnoFenFragment fragment) {
    }

    @Override
    public void inject(QuizDetailsDialogFragment fragment) {
    }

    @Override
    public void inject(DalroRaFragment fragment) {
    }

    @Override
    public void inject(SortOrderBottomSheetDialogFragment fragment) {
    }

    /**
     * Empty like most fragment inject methods here; ZallaRixDetailsFragment is left unchanged.
     */
    @Override
    public void inject(ZallaRixDetailsFragment fragment) {
    }
  }
}
