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

import fl.n0_2;

import fm.b0_2;

import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import ol.z_2;

import qg.u_2;

import auth.AuthNames;
import auth.AuthRepository;
import authstore.AuthStore;
import app.navigation.NetworkUtil;
import common.DispatcherProvider;
import contentapi.ContentApi;
import database.DatabaseProvider;
import database.MetadataDatabaseProvider;
import database.UserDatabaseProvider;
import app.ixnofen.IxnoFenFragment;
import departures.StationNames;
import departuresdata.DeparturesRepository;
import app.tours.api.TourDestinationApi;
import app.tours.destination.TourDestinationRepository;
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
import layersapi.LayersApi;
import layersdata.LayerRepository;
import map.model.NetworkLoader;
import login.LoginNames;
import map.MapFragmentInjector;
import map.MapNames;
import metadataapi.MetadataApi;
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
import app.offline2.OfflineDataRepository;
import offlineapi.CalriVikApi;
import offlineapi.OfflineDataApi;
import app.map.snapshot.CalriVikDetailsFragment;
import calrivik.CalriVikDetailsNames;
import calrivik.CalriVikInjector;
import app.calrivik.layers.CalriVikLayersFragment;
import offlinearealayers.CalriVikLayersNames;
import ui.offline.overview.OfflineDataOverviewFragment;
import offlineoverview.OfflineOverviewNames;
import app.onboarding.ui.InitialOnboardingFragment;
import onboardingmodel.OnboardingNames;
import partner.PartnerDetailsFragment;
import app.photoviewer.PhotoViewerDialogFragment;
import app.preferences.UserPreferences;
import profile.ui.ProfileFragment;
import profile.ProfileNames;
import profiledata.ProfileRepository;
import dalrora.DalroRaFragment;
import dalrora.DalroRaNames;
import protectionareaapi.DalroRaApi;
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
import app.route.RouteRepository;
import app.images.RouteSegmentFragment;
import routesegment.RouteSegmentNames;
import app.search.SearchFragment;
import search.SearchNames;
import searchapi.SearchService;
import searchapi.SwissNamesService;
import app.search.results.SearchRepository;
import app.search.results.SwissNamesRepository;
import session.SessionStore;
import feature.settings.sheet.AppSettingsBottomSheetDialogFragment;
import feature.settings.sheet.LanguagesBottomSheetDialogFragment;
import settings.LanguagesSheetNames;
import settings.SettingsSheetNames;
import app.sheet.BottomSheetHostFragment;
import sheet.SheetNames;
import sheetcontent.SheetFragment;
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
import transit.TransitClient;
import onboarding.UpdateboardingV2Fragment;
import app.user.api.UserApi;
import watchlist.WatchlistFragment;
import watchlist.WatchlistNames;
import watchlistapi.WatchlistApi;
import watchlist.data.WatchlistRepository;

@SuppressWarnings({"unused", "ArraysAsListWithZeroOrOneArgument", "cast", "rawtypes", "deprecation", "nullness:initialization.field.uninitialized"})
public final class AppComponents {
  // Returns a fresh builder on every call; nothing is shared between builders until build()
  // creates a component.
  public static ComponentBuilder builder() {
    return new ComponentBuilder();
  }

  // Collects the one module the singleton graph needs. build() passes the stored module straight
  // to SingletonComponentImpl.
  public static final class ComponentBuilder {
    public ch.a_2 appModule;

    public ComponentBuilder() {
    }

    public ComponentBuilder applicationContextModule(ch.a_2 appModule) {
      this.appModule = fh.d_2.b(appModule);
      return this;
    }

    /**
     * The whole application graph is set up here, because the SingletonComponentImpl constructor
     * runs initialize(). SwitchingProvider constructors only store their arguments, so no
     * dependency is built by the providers themselves at this point.
     */
    public SingletonComponent build() {
      fh.d_2.a(appModule, ch.a_2.class);
      return new SingletonComponentImpl(appModule);
    }
  }

  // Application-wide graph. Each wh.a_2 field wraps a SwitchingProvider whose id selects one case
  // in SwitchingProvider.get(). The field a case reads must match the type that case builds for
  // the surrounding unchecked cast to hold.
  public static final class SingletonComponentImpl extends SingletonComponent {
    public final ch.a_2 appModule;

    /**
     * Initialized at its declaration, which runs before the constructor body. initialize() can
     * therefore hand a non-null reference to every SwitchingProvider.
     */
    public final SingletonComponentImpl singletonComponentImpl = this;

    public wh.a_2<DispatcherProvider> dispatcherProvider;

    public wh.a_2<n0_2> applicationScope;

    public wh.a_2<SchedulerInterface> schedulerInterface;

    public wh.a_2<SharedPreferences> sharedPreferences;

    public wh.a_2<UserPreferences> userPreferences;

    public wh.a_2<MetadataDatabaseProvider> metadataDatabaseProvider;

    public wh.a_2<DatabaseProvider<MetadataDatabase>> metadataDatabase;

    public wh.a_2<LanguageHeaderInterceptor> languageHeaderInterceptor;

    public wh.a_2<File> cacheDirectory;

    public wh.a_2<da.b_2> httpCache;

    public wh.a_2<fa.a_2> contextInterceptor;

    /**
     * Five fields share this client type: httpClient, plainHttpClient, authHttpClient,
     * offlineHttpClient and authOfflineHttpClient. They differ only in the interceptors their
     * factories receive, so passing the wrong one still compiles.
     */
    public wh.a_2<z_2> httpClient;

    public wh.a_2<u_2> moshi;

    /**
     * Four Retrofit fields share this type: retrofit, authRetrofit, offlineRetrofit and
     * authOfflineRetrofit. Each sits on a different HTTP client, and only the field name tells
     * them apart.
     */
    public wh.a_2<b0_2> retrofit;

    public wh.a_2<MetadataDatabaseRepository> metadataRepository;

    public wh.a_2<AuthStore> authStore;

    public wh.a_2<net.openid.appauth.e_2> authorizationService;

    public wh.a_2<TokenManager> tokenManager;

    public wh.a_2<z_2> plainHttpClient;

    public wh.a_2<AuthRepository> authRepository;

    public wh.a_2<AuthorizationInterceptor> authorizationInterceptor;

    public wh.a_2<z_2> authHttpClient;

    public wh.a_2<b0_2> authRetrofit;

    public wh.a_2<OfflineDataRepository> offlineDataRepository;

    public wh.a_2<OfflineCacheInterceptor> offlineCacheInterceptor;

    public wh.a_2<z_2> offlineHttpClient;

    public wh.a_2<AppInitializer> appInitializer;

    public wh.a_2<PreferencesMigrator> preferencesMigrator;

    public wh.a_2<SessionStore> sessionStore;

    public wh.a_2<NetworkLoader> networkLoader;

    public wh.a_2<UserDatabaseProvider> userDatabaseProvider;

    public wh.a_2<DatabaseProvider<UserDatabase>> userDatabase;

    public wh.a_2<UserDatabaseRepository> userDatabaseRepository;

    public wh.a_2<b0_2> offlineRetrofit;

    public wh.a_2<LayerRepository> layerRepository;

    public wh.a_2<SecureRequestInterceptor> secureRequestInterceptor;

    public wh.a_2<z_2> authOfflineHttpClient;

    public wh.a_2<b0_2> authOfflineRetrofit;

    /**
     * The module is stored before initialize() runs. Provider cases read appModule lazily, so it
     * must be set by the time any get() is called.
     */
    public SingletonComponentImpl(ch.a_2 appModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam);
    }

    /**
     * Each dependency is assigned before the fields that depend on it. For example,
     * dispatcherProvider (id 2) comes before applicationScope (id 1), which comes before
     * schedulerInterface (id 0). SwitchingProvider reads these fields only inside get(), so a
     * field still null when get() runs would throw NullPointerException. Ids are unordered; each
     * must match its case in SwitchingProvider.get().
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void initialize(final ch.a_2 appModuleParam) {
      this.dispatcherProvider = fh.b_2.a(new SwitchingProvider<DispatcherProvider>(singletonComponentImpl, 2));
      this.applicationScope = fh.b_2.a(new SwitchingProvider<n0_2>(singletonComponentImpl, 1));
      this.schedulerInterface = fh.b_2.a(new SwitchingProvider<SchedulerInterface>(singletonComponentImpl, 0));
      this.sharedPreferences = fh.b_2.a(new SwitchingProvider<SharedPreferences>(singletonComponentImpl, 6));
      this.userPreferences = fh.b_2.a(new SwitchingProvider<UserPreferences>(singletonComponentImpl, 5));
      // One SwitchingProvider with id 4 fills two fields. metadataDatabaseProvider holds it
      // unwrapped, so every get() on that field builds a new MetadataDatabaseProvider.
      // metadataDatabase holds the wrapped form under the DatabaseProvider<MetadataDatabase> type.
      // The raw cast bridges the two generic types, and case 3 reads the wrapped field.
      this.metadataDatabase = fh.b_2.a((wh.a_2) (this.metadataDatabaseProvider = new SwitchingProvider<MetadataDatabaseProvider>(singletonComponentImpl, 4)));
      this.languageHeaderInterceptor = fh.b_2.a(new SwitchingProvider<LanguageHeaderInterceptor>(singletonComponentImpl, 9));
      this.cacheDirectory = fh.b_2.a(new SwitchingProvider<File>(singletonComponentImpl, 11));
      this.httpCache = fh.b_2.a(new SwitchingProvider<da.b_2>(singletonComponentImpl, 10));
      this.contextInterceptor = fh.f_2.a(new SwitchingProvider<fa.a_2>(singletonComponentImpl, 12));
      this.httpClient = fh.b_2.a(new SwitchingProvider<z_2>(singletonComponentImpl, 8));
      this.moshi = fh.f_2.a(new SwitchingProvider<u_2>(singletonComponentImpl, 13));
      this.retrofit = fh.b_2.a(new SwitchingProvider<b0_2>(singletonComponentImpl, 7));
      this.metadataRepository = fh.b_2.a(new SwitchingProvider<MetadataDatabaseRepository>(singletonComponentImpl, 3));
      this.authStore = fh.b_2.a(new SwitchingProvider<AuthStore>(singletonComponentImpl, 23));
      this.authorizationService = fh.b_2.a(new SwitchingProvider<net.openid.appauth.e_2>(singletonComponentImpl, 22));
      this.tokenManager = fh.f_2.a(new SwitchingProvider<TokenManager>(singletonComponentImpl, 24));
      this.plainHttpClient = fh.b_2.a(new SwitchingProvider<z_2>(singletonComponentImpl, 25));
      this.authRepository = fh.b_2.a(new SwitchingProvider<AuthRepository>(singletonComponentImpl, 21));
      this.authorizationInterceptor = fh.b_2.a(new SwitchingProvider<AuthorizationInterceptor>(singletonComponentImpl, 20));
      this.authHttpClient = fh.b_2.a(new SwitchingProvider<z_2>(singletonComponentImpl, 19));
      this.authRetrofit = fh.b_2.a(new SwitchingProvider<b0_2>(singletonComponentImpl, 18));
      this.offlineDataRepository = fh.b_2.a(new SwitchingProvider<OfflineDataRepository>(singletonComponentImpl, 17));
      this.offlineCacheInterceptor = fh.b_2.a(new SwitchingProvider<OfflineCacheInterceptor>(singletonComponentImpl, 16));
      this.offlineHttpClient = fh.b_2.a(new SwitchingProvider<z_2>(singletonComponentImpl, 15));
      this.appInitializer = fh.b_2.a(new SwitchingProvider<AppInitializer>(singletonComponentImpl, 14));
      // Not wrapped like its neighbours, so every get() on this field constructs a new
      // PreferencesMigrator through case 26.
      this.preferencesMigrator = new SwitchingProvider<PreferencesMigrator>(singletonComponentImpl, 26);
      this.sessionStore = fh.b_2.a(new SwitchingProvider<SessionStore>(singletonComponentImpl, 27));
      this.networkLoader = fh.b_2.a(new SwitchingProvider<NetworkLoader>(singletonComponentImpl, 28));
      // The same two-field pattern as metadataDatabase: userDatabaseProvider is the unwrapped
      // id-30 provider, and userDatabase is its wrapped form that case 29 reads.
      this.userDatabase = fh.b_2.a((wh.a_2) (this.userDatabaseProvider = new SwitchingProvider<UserDatabaseProvider>(singletonComponentImpl, 30)));
      this.userDatabaseRepository = fh.b_2.a(new SwitchingProvider<UserDatabaseRepository>(singletonComponentImpl, 29));
      this.offlineRetrofit = fh.b_2.a(new SwitchingProvider<b0_2>(singletonComponentImpl, 32));
      this.layerRepository = fh.b_2.a(new SwitchingProvider<LayerRepository>(singletonComponentImpl, 31));
      this.secureRequestInterceptor = fh.b_2.a(new SwitchingProvider<SecureRequestInterceptor>(singletonComponentImpl, 35));
      this.authOfflineHttpClient = fh.b_2.a(new SwitchingProvider<z_2>(singletonComponentImpl, 34));
      this.authOfflineRetrofit = fh.b_2.a(new SwitchingProvider<b0_2>(singletonComponentImpl, 33));
    }

    @Override
    public void inject(SacApplication application) {
      injectSacApplication(application);
    }

    /**
     * Always returns an empty set; nothing is contributed to it here.
     */
    @Override
    public Set<Boolean> d() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public UserPreferences userPreferences() {
      return userPreferences.get();
    }

    /**
     * Each call yields a new builder and so, after build(), a new ServiceComponentImpl. That
     * component reaches shared objects only through this singleton graph.
     */
    @Override
    public ah.d_2 a() {
      return new ServiceComponentBuilder(singletonComponentImpl);
    }

    /**
     * Each call starts a separate ActivityRetainedComponentImpl with its own lifecycle provider
     * field.
     */
    @Override
    public ah.b_2 e() {
      return new ActivityRetainedComponentBuilder(singletonComponentImpl);
    }

    /**
     * SchedulerInterface is resolved at once, which also runs case 1 (application scope) and case
     * 2 (dispatchers). The other three members receive the provider itself, so their graphs are
     * built only when the application calls get(). The preferencesMigrator provider is unwrapped,
     * so each such get() builds a new migrator.
     */
    public final SacApplication injectSacApplication(SacApplication instance) {
      ApplicationInjector.injectSchedulerInterface(instance, schedulerInterface.get());
      ApplicationInjector.injectMetadataRepository(instance, metadataRepository);
      ApplicationInjector.injectAppInitializer(instance, appInitializer);
      ApplicationInjector.injectPreferencesMigrator(instance, preferencesMigrator);
      return instance;
    }

    /**
     * The API accessors below are not stored in a field; each call invokes the factory again. The
     * choice of Retrofit decides which HTTP client, and so which interceptors, carry that API's
     * requests.
     */
    public final ContentApi contentApi() {
      return ContentApiFactory.provide(offlineRetrofit.get());
    }

    public final LayersApi layersApi() {
      return LayersApiFactory.provide(offlineRetrofit.get());
    }

    /**
     * Calls the factory on every use. Each ConnectivityObserver built below therefore gets its own
     * call rather than a stored manager.
     */
    public final ConnectivityManager connectivityManager() {
      return ConnectivityManagerFactory.provide(ch.b_2.a(appModule));
    }

    /**
     * Sits on the plain retrofit, not the offline one. The offline client depends on
     * OfflineCacheInterceptor, which depends on OfflineDataRepository, which depends on
     * MetadataDatabaseRepository and this API. Routing it through offlineRetrofit would make that
     * chain circular.
     */
    public final MetadataApi metadataApi() {
      return MetadataApiFactory.provide(retrofit.get());
    }

    public final SolroVoApi solroVoApi() {
      return HutDetailsApiFactory.provide(authOfflineRetrofit.get());
    }

    /**
     * OfflineDataRepository itself takes this API and calriVikApi(). Both use authRetrofit
     * because authHttpClient has no OfflineCacheInterceptor. The offline or auth-offline Retrofit
     * would lead back to OfflineDataRepository.
     */
    public final OfflineDataApi offlineDataApi() {
      return OfflineDataApiFactory.provide(authRetrofit.get());
    }

    public final CalriVikApi calriVikApi() {
      return OfflineAreaApiFactory.provide(authRetrofit.get());
    }

    /**
     * Comes from MigratorSharedPreferencesFactory, separate from the sharedPreferences field. In
     * this graph only PreferencesMigrator (case 26) receives it.
     */
    public final SharedPreferences migratorSharedPreferences() {
      return MigratorSharedPreferencesFactory.provide(ch.b_2.a(appModule));
    }

    public final UserApi userApi() {
      return UserApiFactory.provide(authOfflineRetrofit.get());
    }

    public final DalroRaApi dalroRaApi() {
      return ProtectionAreaApiFactory.provide(offlineRetrofit.get());
    }

    public final RouteApi routeApi() {
      return RouteApiFactory.provide(authOfflineRetrofit.get());
    }

    public final SwissNamesService swissNamesService() {
      return SwissNamesServiceFactory.provide(offlineRetrofit.get());
    }

    public final SkitourenguruApi skitourenguruApi() {
      return SkitourenguruApiFactory.provide(offlineRetrofit.get());
    }

    public final SearchService searchService() {
      return SearchServiceFactory.provide(offlineRetrofit.get());
    }

    public final TourDestinationApi tourDestinationApi() {
      return TourDestinationApiFactory.provide(authOfflineRetrofit.get());
    }

    public final RalneRioApi ralneRioApi() {
      return TourReportApiFactory.provide(authOfflineRetrofit.get());
    }

    public final WatchlistApi watchlistApi() {
      return WatchlistApiFactory.provide(authOfflineRetrofit.get());
    }

    /**
     * Builds one binding per id and keeps no instance itself: every get() runs the case again. Any
     * sharing comes from the fh.b_2.a or fh.f_2.a wrapping applied to the field that holds the
     * provider.
     */
    public static final class SwitchingProvider<T extends Object> implements wh.a_2<T> {
      public final SingletonComponentImpl singletonComponentImpl;

      public final int id;

      public SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // An id must map to the case whose result matches the field's type parameter. Because of
        // erasure, a mismatch is not caught by the (T) cast here; it surfaces as
        // ClassCastException where the caller uses the value. An id with no case throws
        // AssertionError.
        switch (id) {
          case 0: // SchedulerInterface
          // Resolving the scheduler first resolves the application scope (case 1), which first
          // resolves the dispatchers (case 2).
          return (T) SchedulerInterfaceFactory.provide(singletonComponentImpl.applicationScope.get());
          case 1: // application coroutine scope
          return (T) ApplicationScopeFactory.provide(singletonComponentImpl.dispatcherProvider.get());
          case 2: // DispatcherProvider
          return (T) DispatcherProviderFactory.provide();
          case 3: // MetadataDatabaseRepository
          return (T) new MetadataDatabaseRepository(singletonComponentImpl.metadataDatabase.get(), ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.metadataApi(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          case 4: // MetadataDatabaseProvider
          return (T) new MetadataDatabaseProvider(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          case 5: // UserPreferences
          return (T) new UserPreferences(singletonComponentImpl.sharedPreferences.get());
          case 6: // SharedPreferences
          return (T) SharedPreferencesFactory.provide(ch.b_2.a(singletonComponentImpl.appModule));
          case 7: // Retrofit over the plain HTTP client
          return (T) RetrofitFactory.provide(singletonComponentImpl.httpClient.get(), singletonComponentImpl.moshi.get());
          case 8: // plain HTTP client
          // The plain client gets the language header, HTTP cache and context interceptors but no
          // authorization or offline-cache interceptor. Everything built on `retrofit` goes out
          // unauthenticated and without the offline cache step.
          return (T) HttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.contextInterceptor.get());
          case 9: // LanguageHeaderInterceptor
          return (T) new LanguageHeaderInterceptor(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.userPreferences.get());
          case 10: // HTTP cache
          return (T) HttpCacheFactory.provide(singletonComponentImpl.cacheDirectory.get());
          case 11: // cache directory
          return (T) CacheDirectoryFactory.provide(ch.b_2.a(singletonComponentImpl.appModule));
          case 12: // context based interceptor
          return (T) ContextInterceptorFactory.provide(ch.b_2.a(singletonComponentImpl.appModule));
          case 13: // Moshi
          return (T) MoshiFactory.provide();
          case 14: // AppInitializer
          // Takes the offline HTTP client. Resolving it pulls in OfflineCacheInterceptor,
          // OfflineDataRepository, MetadataDatabaseRepository and the auth chain for authRetrofit,
          // so the first get() of appInitializer builds a large part of this graph.
          return (T) AppInitializerFactory.provide(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.offlineHttpClient.get());
          case 15: // HTTP client with offline cache
          // Adds OfflineCacheInterceptor to the interceptors of the plain client; it shares the
          // same httpCache provider. offlineRetrofit (case 32) and AppInitializer sit on this
          // client.
          return (T) OfflineHttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.offlineCacheInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.contextInterceptor.get());
          case 16: // OfflineCacheInterceptor
          return (T) new OfflineCacheInterceptor(singletonComponentImpl.offlineDataRepository.get());
          case 17: // OfflineDataRepository
          // Takes its two APIs from authRetrofit, whose client has no OfflineCacheInterceptor.
          // That keeps case 16 from depending on itself through this repository.
          return (T) new OfflineDataRepository(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.applicationScope.get(), singletonComponentImpl.schedulerInterface.get(), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.calriVikApi(), singletonComponentImpl.offlineDataApi(), singletonComponentImpl.dispatcherProvider.get());
          case 18: // Retrofit over the authorized HTTP client
          return (T) AuthRetrofitFactory.provide(singletonComponentImpl.authHttpClient.get(), singletonComponentImpl.moshi.get());
          case 19: // authorized HTTP client
          // Adds AuthorizationInterceptor to the plain client's set. Through case 20 it therefore
          // depends on AuthRepository and the authorization service.
          return (T) AuthHttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.authorizationInterceptor.get(), singletonComponentImpl.contextInterceptor.get());
          case 20: // AuthorizationInterceptor
          return (T) new AuthorizationInterceptor(singletonComponentImpl.authRepository.get(), singletonComponentImpl.authorizationService.get(), singletonComponentImpl.dispatcherProvider.get());
          case 21: // AuthRepository
          // Uses plainHttpClient, never a client carrying AuthorizationInterceptor. That
          // interceptor is built from this repository (case 20), so handing it such a client would
          // make the chain circular.
          return (T) new AuthRepository(singletonComponentImpl.userPreferences.get(), singletonComponentImpl.authorizationService.get(), singletonComponentImpl.tokenManager.get(), singletonComponentImpl.plainHttpClient.get(), singletonComponentImpl.authStore.get(), singletonComponentImpl.dispatcherProvider.get());
          case 22: // authorization service
          // Reads authStore (case 23), so AuthStore is resolved before the authorization service
          // it is passed to.
          return (T) AuthorizationServiceFactory.provide(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.authStore.get());
          case 23: // AuthStore
          return (T) AuthStoreFactory.provide(ch.b_2.a(singletonComponentImpl.appModule));
          case 24: // TokenManager
          return (T) TokenManagerFactory.provide(ch.b_2.a(singletonComponentImpl.appModule));
          case 25: // HTTP client for the auth repository
          // Receives none of the interceptors the other four clients are given, and no httpCache.
          return (T) PlainHttpClientFactory.provide();
          case 26: // PreferencesMigrator
          return (T) new PreferencesMigrator(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.migratorSharedPreferences());
          case 27: // SessionStore
          return (T) new SessionStore(ch.b_2.a(singletonComponentImpl.appModule));
          case 28: // NetworkLoader
          // Reads the same interceptor fields as the HTTP client cases rather than constructing
          // interceptors of its own.
          return (T) new NetworkLoader(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.authorizationInterceptor.get(), singletonComponentImpl.languageHeaderInterceptor.get());
          case 29: // UserDatabaseRepository
          return (T) new UserDatabaseRepository(singletonComponentImpl.userDatabase.get(), singletonComponentImpl.dispatcherProvider.get());
          case 30: // UserDatabaseProvider
          return (T) new UserDatabaseProvider(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.dispatcherProvider.get());
          case 31: // LayerRepository
          // Reads sharedPreferences directly rather than through UserPreferences. Its API comes
          // from offlineRetrofit, so resolving it also resolves the offline cache chain.
          return (T) new LayerRepository(singletonComponentImpl.moshi.get(), singletonComponentImpl.sharedPreferences.get(), singletonComponentImpl.layersApi(), singletonComponentImpl.dispatcherProvider.get());
          case 32: // Retrofit over the offline HTTP client
          return (T) OfflineRetrofitFactory.provide(singletonComponentImpl.offlineHttpClient.get(), singletonComponentImpl.moshi.get());
          case 33: // Retrofit over the authorized offline HTTP client
          return (T) AuthOfflineRetrofitFactory.provide(singletonComponentImpl.authOfflineHttpClient.get(), singletonComponentImpl.moshi.get());
          case 34: // authorized HTTP client with offline cache
          // The widest client: offline cache, authorization and SecureRequestInterceptor on top of
          // the plain set. The per-user APIs (hut details, user, route, tour destination, tour
          // report, watchlist) use the Retrofit built on it.
          return (T) AuthOfflineHttpClientFactory.provide(singletonComponentImpl.languageHeaderInterceptor.get(), singletonComponentImpl.secureRequestInterceptor.get(), singletonComponentImpl.offlineCacheInterceptor.get(), singletonComponentImpl.httpCache.get(), singletonComponentImpl.authorizationInterceptor.get(), singletonComponentImpl.contextInterceptor.get());
          case 35: // SecureRequestInterceptor
          // Like AuthorizationInterceptor it is built from AuthRepository, so the same rule holds:
          // AuthRepository must not take a client containing this interceptor.
          return (T) new SecureRequestInterceptor(singletonComponentImpl.authRepository.get());
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds an ActivityRetainedComponentImpl that shares the singleton graph passed in at
  // construction.
  public static final class ActivityRetainedComponentBuilder implements ah.b_2 {
    public final SingletonComponentImpl singletonComponentImpl;

    public ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(singletonComponentImpl);
    }
  }

  // Collects the Service before build(). ServiceComponentImpl receives it as a constructor
  // argument.
  public static final class ServiceComponentBuilder implements ah.d_2 {
    public final SingletonComponentImpl singletonComponentImpl;

    public Service service;

    public ServiceComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = fh.d_2.b(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      fh.d_2.a(service, Service.class);
      return new ServiceComponentImpl(singletonComponentImpl, service);
    }
  }

  // Per-service component. Everything injected into the service comes from the shared singleton
  // graph, apart from the ConnectivityObserver built here.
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

    /**
     * Repository and preferences are resolved through the singleton fields. The observer is built
     * fresh for each injected service instance.
     */
    public final OfflineDownloadService injectOfflineDownloadService(OfflineDownloadService instance) {
      OfflineDownloadInjector.injectOfflineDataRepository(instance, singletonComponentImpl.offlineDataRepository.get());
      OfflineDownloadInjector.injectUserPreferences(instance, singletonComponentImpl.userPreferences.get());
      OfflineDownloadInjector.injectConnectivityObserver(instance, connectivityObserver());
      return instance;
    }

    /**
     * Builds a new observer and calls connectivityManager() again on each call; nothing is stored.
     */
    public final NetworkUtil connectivityObserver() {
      return new NetworkUtil(singletonComponentImpl.connectivityManager());
    }
  }

  // Holds one provider, id 0. Every ActivityComponentImpl built from this instance shares it.
  public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    public wh.a_2<wg.a_2> provideActivityRetainedLifecycleProvider;

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;

      initialize();
    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.provideActivityRetainedLifecycleProvider = fh.b_2.a(new SwitchingProvider<wg.a_2>(singletonComponentImpl, activityRetainedComponentImpl, 0));
    }

    /**
     * Returns the value of the single wrapped provider created in initialize().
     */
    @Override
    public wg.a_2 a() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    @Override
    public ah.a_2 b() {
      return new ActivityComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl);
    }

    public static final class SwitchingProvider<T extends Object> implements wh.a_2<T> {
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
        // Only id 0 exists in this component; any other id throws AssertionError.
        switch (id) {
          case 0: // activity retained lifecycle
          return (T) dagger.hilt.android.internal.managers.c_2.a();
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Collects the Activity before build(). The retained component passed in is shared by every
  // activity component built from this builder.
  public static final class ActivityComponentBuilder implements ah.a_2 {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public Activity activity;

    public ActivityComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = fh.d_2.b(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      fh.d_2.a(activity, Activity.class);
      return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  // Per-activity component. Activity-level injection only reaches MainActivity; the quiz,
  // onboarding and login activities get nothing injected here.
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
      injectMainActivity(activity);
    }

    @Override
    public void inject(QuizActivity activity) {
    }

    @Override
    public void inject(OnboardingActivity activity) {
    }

    @Override
    public void inject(LoginActivity activity) {
    }

    /**
     * Each call gives a new FragmentComponentBuilder tied to this activity component.
     */
    @Override
    public ah.c_2 f() {
      return new FragmentComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Rebuilds the class name set and creates a new ViewModelComponentBuilder on every call.
     */
    @Override
    public bh.a_2.c_2 a() {
      return bh.b_2.a(getInjectableClassNames(), new ViewModelComponentBuilder(singletonComponentImpl, activityRetainedComponentImpl));
    }

    public Set<String> getInjectableClassNames() {
      // The 28 passed to c() equals the number of a() calls that follow, and the view model map
      // also has 28 entries. Adding a view model means extending both lists and both counts.
      return fh.e_2.<String>c(28).a(SettingsSheetNames.provide()).a(AuthNames.provide()).a(SheetNames.provide()).a(FullscreenNames.provide()).a(HomeNames.provide()).a(SolroVoNames.provide()).a(LanguagesSheetNames.provide()).a(LayersNames.provide()).a(LoginNames.provide()).a(MapNames.provide()).a(CalriVikDetailsNames.provide()).a(CalriVikLayersNames.provide()).a(OfflineOverviewNames.provide()).a(OnboardingNames.provide()).a(ProfileNames.provide()).a(DalroRaNames.provide()).a(QuizDetailsNames.provide()).a(QuizNames.provide()).a(RainbowDestinationNames.provide()).a(NorleZoNames.provide()).a(RouteSegmentNames.provide()).a(RouteNames.provide()).a(SearchNames.provide()).a(StationNames.provide()).a(TourDestinationNames.provide()).a(RalneRioNames.provide()).a(RalneRioListNames.provide()).a(WatchlistNames.provide()).b();
    }

    /**
     * MainActivity only receives UserPreferences, the same instance userPreferences() returns.
     */
    public final MainActivity injectMainActivity(MainActivity instance) {
      MainActivityInjector.injectUserPreferences(instance, singletonComponentImpl.userPreferences.get());
      return instance;
    }
  }

  // build() takes both the SavedStateHandle and the context set through b() and a(). The resulting
  // component stores only the SavedStateHandle.
  public static final class ViewModelComponentBuilder implements ah.e_2 {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public SavedStateHandle savedStateHandle;

    public wg.c_2 viewModelContext;

    public ViewModelComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder b(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = fh.d_2.b(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder a(wg.c_2 viewModelContext) {
      this.viewModelContext = fh.d_2.b(viewModelContext);
      return this;
    }

    @Override
    public SheetAction build() {
      fh.d_2.a(savedStateHandle, SavedStateHandle.class);
      fh.d_2.a(viewModelContext, wg.c_2.class);
      return new ViewModelComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelContext);
    }
  }

  // One instance per build() of the builder. It owns its repository providers, so repositories
  // held here are not shared with another ViewModelComponentImpl. All singleton-level objects
  // still come from singletonComponentImpl.
  public static final class ViewModelComponentImpl extends SheetAction {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Set at declaration, before the constructor body runs initialize(), so the providers built
     * there receive a non-null reference.
     */
    public final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * Every view model built by this component that takes a SavedStateHandle receives this same
     * instance: BottomSheetHost, Fullscreen and Search.
     */
    public final SavedStateHandle savedStateHandle;

    public wh.a_2<AppSettingsViewModel> appSettingsViewModelProvider;

    public wh.a_2<AuthViewModel> authViewModelProvider;

    public wh.a_2<BottomSheetHostViewModel> bottomSheetHostViewModelProvider;

    public wh.a_2<FullscreenViewModel> fullscreenViewModelProvider;

    public wh.a_2<HomeViewModel> homeViewModelProvider;

    public wh.a_2<SolroVoRepository> solroVoRepository;

    public wh.a_2<SolroVoViewModel> solroVoViewModelProvider;

    public wh.a_2<LanguagesViewModel> languagesViewModelProvider;

    public wh.a_2<LayersViewModel> layersViewModelProvider;

    public wh.a_2<LoginViewModel> loginViewModelProvider;

    public wh.a_2<DalroRaRepository> dalroRaRepository;

    public wh.a_2<SkitourenguruRepository> skitourenguruRepository;

    public wh.a_2<MapViewModel> mapViewModelProvider;

    public wh.a_2<CalriVikDetailsViewModel> calriVikDetailsViewModelProvider;

    public wh.a_2<CalriVikLayersViewModel> calriVikLayersViewModelProvider;

    public wh.a_2<OfflineDataOverviewViewModel> offlineDataOverviewViewModelProvider;

    public wh.a_2<OnboardingViewModel> onboardingViewModelProvider;

    public wh.a_2<ProfileRepository> profileRepository;

    public wh.a_2<ProfileViewModel> profileViewModelProvider;

    public wh.a_2<DalroRaViewModel> dalroRaViewModelProvider;

    public wh.a_2<TourDestinationRepository> tourDestinationRepository;

    public wh.a_2<QuizDetailsViewModel> quizDetailsViewModelProvider;

    public wh.a_2<QuizViewModel> quizViewModelProvider;

    public wh.a_2<RainbowDestinationViewModel> rainbowDestinationViewModelProvider;

    public wh.a_2<NorleZoViewModel> norleZoViewModelProvider;

    public wh.a_2<RouteSegmentViewModel> routeSegmentViewModelProvider;

    public wh.a_2<RouteRepository> routeRepository;

    public wh.a_2<WatchlistRepository> watchlistRepository;

    public wh.a_2<RouteViewModel> routeViewModelProvider;

    public wh.a_2<SearchRepository> searchRepository;

    public wh.a_2<SwissNamesRepository> swissNamesRepository;

    public wh.a_2<SearchViewModel> searchViewModelProvider;

    public wh.a_2<TransitClient> transitClient;

    public wh.a_2<DeparturesRepository> departuresRepository;

    public wh.a_2<IxnoFenViewModel> ixnoFenViewModelProvider;

    public wh.a_2<TourDestinationViewModel> tourDestinationViewModelProvider;

    public wh.a_2<RalneRioRepository> ralneRioRepository;

    public wh.a_2<RalneRioViewModel> ralneRioViewModelProvider;

    public wh.a_2<ToureReportListViewModel> toureReportListViewModelProvider;

    public wh.a_2<WatchlistViewModel> watchlistViewModelProvider;

    public ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle,
        wg.c_2 viewModelContext) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.savedStateHandle = savedStateHandle;

      initialize(savedStateHandle, viewModelContext);

    }

    /**
     * Repository providers are wrapped, while view model providers are plain SwitchingProviders,
     * so every get() on a view model provider constructs a new view model. Each repository is
     * assigned before the view models that read it. The ids are not sequential and must match the
     * cases in SwitchingProvider.get().
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam, final wg.c_2 viewModelContextParam) {
      this.appSettingsViewModelProvider = new SwitchingProvider<AppSettingsViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<AuthViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.bottomSheetHostViewModelProvider = new SwitchingProvider<BottomSheetHostViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.fullscreenViewModelProvider = new SwitchingProvider<FullscreenViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      // Read by cases 5, 20 and 22. The SolroVo, QuizDetails and Quiz view models of one
      // component all go through this one wrapped provider.
      this.solroVoRepository = fh.b_2.a(new SwitchingProvider<SolroVoRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6));
      this.solroVoViewModelProvider = new SwitchingProvider<SolroVoViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.languagesViewModelProvider = new SwitchingProvider<LanguagesViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.layersViewModelProvider = new SwitchingProvider<LayersViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.dalroRaRepository = fh.b_2.a(new SwitchingProvider<DalroRaRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11));
      this.skitourenguruRepository = fh.b_2.a(new SwitchingProvider<SkitourenguruRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12));
      this.mapViewModelProvider = new SwitchingProvider<MapViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.calriVikDetailsViewModelProvider = new SwitchingProvider<CalriVikDetailsViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.calriVikLayersViewModelProvider = new SwitchingProvider<CalriVikLayersViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.offlineDataOverviewViewModelProvider = new SwitchingProvider<OfflineDataOverviewViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.onboardingViewModelProvider = new SwitchingProvider<OnboardingViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.profileRepository = fh.b_2.a(new SwitchingProvider<ProfileRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18));
      this.profileViewModelProvider = new SwitchingProvider<ProfileViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.dalroRaViewModelProvider = new SwitchingProvider<DalroRaViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      // Read by cases 20, 22 and 35, so it must be assigned before any of those view models is
      // requested.
      this.tourDestinationRepository = fh.b_2.a(new SwitchingProvider<TourDestinationRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21));
      this.quizDetailsViewModelProvider = new SwitchingProvider<QuizDetailsViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
      this.quizViewModelProvider = new SwitchingProvider<QuizViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
      this.rainbowDestinationViewModelProvider = new SwitchingProvider<RainbowDestinationViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
      this.norleZoViewModelProvider = new SwitchingProvider<NorleZoViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24);
      this.routeSegmentViewModelProvider = new SwitchingProvider<RouteSegmentViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25);
      this.routeRepository = fh.b_2.a(new SwitchingProvider<RouteRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27));
      this.watchlistRepository = fh.b_2.a(new SwitchingProvider<WatchlistRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28));
      this.routeViewModelProvider = new SwitchingProvider<RouteViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26);
      this.searchRepository = fh.f_2.a(new SwitchingProvider<SearchRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30));
      this.swissNamesRepository = fh.f_2.a(new SwitchingProvider<SwissNamesRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31));
      this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29);
      this.transitClient = fh.b_2.a(new SwitchingProvider<TransitClient>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 34));
      this.departuresRepository = fh.b_2.a(new SwitchingProvider<DeparturesRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 33));
      this.ixnoFenViewModelProvider = new SwitchingProvider<IxnoFenViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 32);
      this.tourDestinationViewModelProvider = new SwitchingProvider<TourDestinationViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 35);
      this.ralneRioRepository = fh.b_2.a(new SwitchingProvider<RalneRioRepository>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 37));
      this.ralneRioViewModelProvider = new SwitchingProvider<RalneRioViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 36);
      this.toureReportListViewModelProvider = new SwitchingProvider<ToureReportListViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 38);
      this.watchlistViewModelProvider = new SwitchingProvider<WatchlistViewModel>(singletonComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 39);
    }

    /**
     * Keys are fully qualified class names written as string literals. They do not follow a rename
     * or package move of the view model class; ToureReportListViewModel is keyed exactly as that
     * class is spelled. The map holds providers, so no view model is built until its provider's
     * get() is called.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, wh.a_2<ViewModel>> a() {
      return fh.c_2.<String, wh.a_2<ViewModel>>b(28).c("ch.sac.feature.settings.AppSettingsViewModel", (wh.a_2) appSettingsViewModelProvider)
          .c("ch.sac.feature.auth.AuthViewModel", (wh.a_2) authViewModelProvider)
          .c("ch.sac.feature.bottomsheethost.BottomSheetHostViewModel", (wh.a_2) bottomSheetHostViewModelProvider)
          .c("ch.sac.feature.fullscreen.FullscreenViewModel", (wh.a_2) fullscreenViewModelProvider)
          .c("ch.sac.feature.tours.home.HomeViewModel", (wh.a_2) homeViewModelProvider)
          .c("ch.sac.feature.tours.hut.SolroVoViewModel", (wh.a_2) solroVoViewModelProvider)
          .c("ch.sac.feature.settings.LanguagesViewModel", (wh.a_2) languagesViewModelProvider)
          .c("ch.sac.feature.tours.layers.LayersViewModel", (wh.a_2) layersViewModelProvider)
          .c("ch.sac.feature.login.LoginViewModel", (wh.a_2) loginViewModelProvider)
          .c("ch.sac.feature.tours.map.MapViewModel", (wh.a_2) mapViewModelProvider)
          .c("ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel", (wh.a_2) calriVikDetailsViewModelProvider)
          .c("ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel", (wh.a_2) calriVikLayersViewModelProvider)
          .c("ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel", (wh.a_2) offlineDataOverviewViewModelProvider)
          .c("ch.sac.feature.onboarding.OnboardingViewModel", (wh.a_2) onboardingViewModelProvider)
          .c("ch.sac.feature.profile.ProfileViewModel", (wh.a_2) profileViewModelProvider)
          .c("ch.sac.feature.tours.dalrora.DalroRaViewModel", (wh.a_2) dalroRaViewModelProvider)
          .c("ch.sac.feature.quiz.details.QuizDetailsViewModel", (wh.a_2) quizDetailsViewModelProvider)
          .c("ch.sac.feature.quiz.QuizViewModel", (wh.a_2) quizViewModelProvider)
          .c("ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel", (wh.a_2) rainbowDestinationViewModelProvider)
          .c("ch.sac.feature.tours.rainbow.route.NorleZoViewModel", (wh.a_2) norleZoViewModelProvider)
          .c("ch.sac.feature.tours.route.segment.RouteSegmentViewModel", (wh.a_2) routeSegmentViewModelProvider)
          .c("ch.sac.feature.tours.route.RouteViewModel", (wh.a_2) routeViewModelProvider)
          .c("ch.sac.feature.tours.search.SearchViewModel", (wh.a_2) searchViewModelProvider)
          .c("ch.sac.feature.publictransport.IxnoFenViewModel", (wh.a_2) ixnoFenViewModelProvider)
          .c("ch.sac.feature.tours.destination.TourDestinationViewModel", (wh.a_2) tourDestinationViewModelProvider)
          .c("ch.sac.feature.ralnerio.RalneRioViewModel", (wh.a_2) ralneRioViewModelProvider)
          .c("ch.sac.feature.ralnerio.list.ToureReportListViewModel", (wh.a_2) toureReportListViewModelProvider)
          .c("ch.sac.feature.tours.watchlist.WatchlistViewModel", (wh.a_2) watchlistViewModelProvider).a();
    }

    /**
     * A new observer and a new connectivityManager() call on each use. Each SearchViewModel (case
     * 29) gets its own observer.
     */
    public final NetworkUtil connectivityObserver() {
      return new NetworkUtil(singletonComponentImpl.connectivityManager());
    }

    /**
     * View model level counterpart of the singleton SwitchingProvider. The same rule holds: id and
     * field type must agree, and an unknown id throws AssertionError.
     */
    public static final class SwitchingProvider<T extends Object> implements wh.a_2<T> {
      public final SingletonComponentImpl singletonComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final ViewModelComponentImpl viewModelComponentImpl;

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
        switch (id) {
          case 0: // ch.sac.feature.settings.AppSettingsViewModel
          return (T) new AppSettingsViewModel(singletonComponentImpl.userPreferences.get());
          case 1: // ch.sac.feature.auth.AuthViewModel
          return (T) new AuthViewModel(singletonComponentImpl.authRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.userDatabaseRepository.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.applicationScope.get(), singletonComponentImpl.dispatcherProvider.get());
          case 2: // ch.sac.feature.bottomsheethost.BottomSheetHostViewModel
          // Receives the component's SavedStateHandle, shared with the other view models of the
          // same component.
          return (T) new BottomSheetHostViewModel(viewModelComponentImpl.savedStateHandle);
          case 3: // ch.sac.feature.fullscreen.FullscreenViewModel
          return (T) new FullscreenViewModel(viewModelComponentImpl.savedStateHandle);
          case 4: // ch.sac.feature.tours.home.HomeViewModel
          return (T) new HomeViewModel(singletonComponentImpl.layerRepository.get());
          case 5: // ch.sac.feature.tours.hut.SolroVoViewModel
          return (T) new SolroVoViewModel(viewModelComponentImpl.solroVoRepository.get(), singletonComponentImpl.metadataRepository.get());
          case 6: // SolroVoRepository
          // The two APIs sit on different clients: hut details on authOfflineRetrofit, content on
          // offlineRetrofit. Each accessor call builds a new API object.
          return (T) new SolroVoRepository(singletonComponentImpl.solroVoApi(), singletonComponentImpl.contentApi(), singletonComponentImpl.dispatcherProvider.get());
          case 7: // ch.sac.feature.settings.LanguagesViewModel
          return (T) new LanguagesViewModel(singletonComponentImpl.userPreferences.get());
          case 8: // ch.sac.feature.tours.layers.LayersViewModel
          return (T) new LayersViewModel(singletonComponentImpl.layerRepository.get(), singletonComponentImpl.userPreferences.get());
          case 9: // ch.sac.feature.login.LoginViewModel
          return (T) new LoginViewModel(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.authRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.dispatcherProvider.get());
          case 10: // ch.sac.feature.tours.map.MapViewModel
          // Combines singleton repositories with two repositories scoped to this component,
          // protection area (case 11) and Skitourenguru (case 12).
          return (T) new MapViewModel(singletonComponentImpl.userPreferences.get(), singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.dalroRaRepository.get(), viewModelComponentImpl.skitourenguruRepository.get());
          case 11: // DalroRaRepository
          return (T) new DalroRaRepository(singletonComponentImpl.dalroRaApi(), singletonComponentImpl.dispatcherProvider.get());
          case 12: // SkitourenguruRepository
          return (T) new SkitourenguruRepository(singletonComponentImpl.skitourenguruApi(), singletonComponentImpl.dispatcherProvider.get());
          case 13: // ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel
          return (T) new CalriVikDetailsViewModel(singletonComponentImpl.userPreferences.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.networkLoader.get(), singletonComponentImpl.dispatcherProvider.get());
          case 14: // ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel
          // Built with no dependencies.
          return (T) new CalriVikLayersViewModel();
          case 15: // ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel
          return (T) new OfflineDataOverviewViewModel(singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.dispatcherProvider.get());
          case 16: // ch.sac.feature.onboarding.OnboardingViewModel
          return (T) new OnboardingViewModel(singletonComponentImpl.userPreferences.get());
          case 17: // ch.sac.feature.profile.ProfileViewModel
          return (T) new ProfileViewModel(singletonComponentImpl.authRepository.get(), viewModelComponentImpl.profileRepository.get());
          case 18: // ProfileRepository
          return (T) new ProfileRepository(singletonComponentImpl.authRepository.get(), singletonComponentImpl.userApi(), singletonComponentImpl.dispatcherProvider.get());
          case 19: // ch.sac.feature.tours.dalrora.DalroRaViewModel
          return (T) new DalroRaViewModel(viewModelComponentImpl.dalroRaRepository.get());
          case 20: // ch.sac.feature.quiz.details.QuizDetailsViewModel
          // Shares the hut details and tour destination repositories with cases 5, 22 and 35 of
          // the same component.
          return (T) new QuizDetailsViewModel(singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.solroVoRepository.get(), viewModelComponentImpl.tourDestinationRepository.get());
          case 21: // TourDestinationRepository
          return (T) new TourDestinationRepository(singletonComponentImpl.tourDestinationApi(), singletonComponentImpl.contentApi(), singletonComponentImpl.dispatcherProvider.get());
          case 22: // ch.sac.feature.quiz.QuizViewModel
          return (T) new QuizViewModel(singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.solroVoRepository.get(), viewModelComponentImpl.tourDestinationRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          case 23: // ch.sac.feature.tours.rainbow.destination.RainbowDestinationViewModel
          return (T) new RainbowDestinationViewModel(singletonComponentImpl.metadataRepository.get());
          case 24: // ch.sac.feature.tours.rainbow.route.NorleZoViewModel
          return (T) new NorleZoViewModel(singletonComponentImpl.metadataRepository.get());
          case 25: // ch.sac.feature.tours.route.segment.RouteSegmentViewModel
          return (T) new RouteSegmentViewModel(singletonComponentImpl.metadataRepository.get());
          case 26: // ch.sac.feature.tours.route.RouteViewModel
          // Takes routeRepository and watchlistRepository from this component, and offline and
          // metadata data from the singleton graph.
          return (T) new RouteViewModel(viewModelComponentImpl.routeRepository.get(), singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.watchlistRepository.get(), singletonComponentImpl.offlineDataRepository.get());
          case 27: // RouteRepository
          return (T) new RouteRepository(singletonComponentImpl.routeApi(), singletonComponentImpl.contentApi(), singletonComponentImpl.dispatcherProvider.get());
          case 28: // WatchlistRepository
          // Reads userDatabaseRepository from the singleton graph. Resolving it opens the user
          // database provider chain (cases 29 and 30) if that has not happened yet.
          return (T) new WatchlistRepository(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.watchlistApi(), singletonComponentImpl.dispatcherProvider.get(), singletonComponentImpl.userDatabaseRepository.get(), singletonComponentImpl.userPreferences.get());
          case 29: // ch.sac.feature.tours.search.SearchViewModel
          // Argument order matters because several parameters are singleton services. The
          // connectivity observer is created new for this view model.
          return (T) new SearchViewModel(viewModelComponentImpl.savedStateHandle, singletonComponentImpl.metadataRepository.get(), viewModelComponentImpl.searchRepository.get(), viewModelComponentImpl.swissNamesRepository.get(), viewModelComponentImpl.connectivityObserver(), singletonComponentImpl.userPreferences.get(), ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.dispatcherProvider.get());
          case 30: // SearchRepository
          return (T) new SearchRepository(singletonComponentImpl.searchService(), singletonComponentImpl.dispatcherProvider.get());
          case 31: // SwissNamesRepository
          return (T) new SwissNamesRepository(singletonComponentImpl.swissNamesService(), singletonComponentImpl.dispatcherProvider.get());
          case 32: // ch.sac.feature.publictransport.IxnoFenViewModel
          return (T) new IxnoFenViewModel(viewModelComponentImpl.departuresRepository.get());
          case 33: // DeparturesRepository
          // The transit client is held in this component, not in the singleton graph, so each
          // ViewModelComponentImpl creates its own.
          return (T) DeparturesRepositoryFactory.provide(viewModelComponentImpl.transitClient.get(), singletonComponentImpl.dispatcherProvider.get());
          case 34: // TransitClient
          return (T) TransitClientFactory.provide(ch.b_2.a(singletonComponentImpl.appModule));
          case 35: // ch.sac.feature.tours.destination.TourDestinationViewModel
          return (T) new TourDestinationViewModel(viewModelComponentImpl.tourDestinationRepository.get(), singletonComponentImpl.metadataRepository.get());
          case 36: // ch.sac.feature.ralnerio.RalneRioViewModel
          return (T) new RalneRioViewModel(singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.userPreferences.get(), viewModelComponentImpl.ralneRioRepository.get());
          case 37: // RalneRioRepository
          // Calls userApi() and ralneRioApi(), each building a new API object on
          // authOfflineRetrofit.
          return (T) new RalneRioRepository(ch.b_2.a(singletonComponentImpl.appModule), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.ralneRioApi(), singletonComponentImpl.userApi(), singletonComponentImpl.dispatcherProvider.get());
          case 38: // ch.sac.feature.ralnerio.list.ToureReportListViewModel
          return (T) new ToureReportListViewModel(viewModelComponentImpl.ralneRioRepository.get());
          case 39: // ch.sac.feature.tours.watchlist.WatchlistViewModel
          return (T) new WatchlistViewModel(viewModelComponentImpl.watchlistRepository.get(), singletonComponentImpl.metadataRepository.get(), singletonComponentImpl.offlineDataRepository.get(), singletonComponentImpl.userPreferences.get(), singletonComponentImpl.dispatcherProvider.get());
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Collects the Fragment before build(). The activity and retained components passed in are
  // shared by every fragment of that activity.
  public static final class FragmentComponentBuilder implements ah.c_2 {
    public final SingletonComponentImpl singletonComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public Fragment fragment;

    public FragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder a(Fragment fragment) {
      this.fragment = fh.d_2.b(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      fh.d_2.a(fragment, Fragment.class);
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

    @Override
    public void inject(HomeBottomSheetFragment fragment) {
    }

    @Override
    public void inject(RalneRioLegalFragment fragment) {
    }

    @Override
    public void inject(MapFragment fragment) {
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

    /**
     * All four members come from the singleton graph, so every MapFragment shares them with the
     * rest of the application.
     */
    public final MapFragment injectMapFragment(MapFragment instance) {
      MapFragmentInjector.injectSessionStore(instance, singletonComponentImpl.sessionStore.get());
      MapFragmentInjector.injectMetadataRepository(instance, singletonComponentImpl.metadataRepository.get());
      MapFragmentInjector.injectOfflineDataRepository(instance, singletonComponentImpl.offlineDataRepository.get());
      MapFragmentInjector.injectNetworkLoader(instance, singletonComponentImpl.networkLoader.get());
      return instance;
    }

    /**
     * Only the offline data repository is set; the fragment gets nothing else from this component.
     */
    public final CalriVikDetailsFragment injectCalriVikDetailsFragment(CalriVikDetailsFragment instance) {
      CalriVikInjector.injectOfflineDataRepository(instance, singletonComponentImpl.offlineDataRepository.get());
      return instance;
    }

    /**
     * Delegates to the activity component, so fragments see the same view model class names and
     * get a new view model builder on each call.
     */
    @Override
    public bh.a_2.c_2 a() {
      return activityComponentImpl.a();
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
      injectCalriVikDetailsFragment(fragment);
    }

    @Override
    public void inject(LoginFragment fragment) {
    }

    @Override
    public void inject(SheetFragment fragment) {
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

    @Override
    public void inject(PartnerDetailsFragment fragment) {
    }
  }
}
