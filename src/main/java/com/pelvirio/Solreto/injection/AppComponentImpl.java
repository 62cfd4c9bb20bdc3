/*
 * Builds the application's object graph by hand and hands objects to Android classes as they are
 * created. AppComponentBuilder takes the Application, and the root component then caches the data
 * stack: Realm, DBAdapter, AppDataStore, SolretoApiClient and UserRepository, one of each per
 * component. inject(DaggerApplication) gives the application dispatching injectors keyed by class.
 * When an activity is injected, its class selects a provider that yields a fresh builder, which is
 * seeded with that activity and built into a per-activity subcomponent. MainActivity's
 * subcomponent repeats this pattern one level down, with a 30-entry map of fragment builders.
 * Presenters, fragments and pagers are either cached per subcomponent through DoubleCheck or made
 * new on each call, and that choice decides which screens share an instance.
 */
package com.pelvirio.Solreto.injection;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.pelvirio.Solreto.auth.emailForgotPassActivity.EmailForgotPassActivity;
import com.pelvirio.Solreto.auth.emailForgotPassActivity.ForgotPassPresenter;
import com.pelvirio.Solreto.auth.emailForgotPassActivity.ForgotPassPresenterFactory;
import com.pelvirio.Solreto.auth.emailForgotPassActivity.ForgotPassPresenterInjector;
import com.pelvirio.Solreto.auth.emailLoginActivity.EmailLoginActivity;
import com.pelvirio.Solreto.auth.emailLoginActivity.LoginPresenter;
import com.pelvirio.Solreto.auth.emailLoginActivity.LoginPresenterFactory;
import com.pelvirio.Solreto.auth.emailLoginActivity.LoginPresenterInjector;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivityInjector;
import com.pelvirio.Solreto.auth.initialActivity.InitialPresenter;
import com.pelvirio.Solreto.auth.initialActivity.InitialPresenterFactory;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceActivity;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceInjector;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntrancePresenter;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntrancePresenterFactory;
import com.pelvirio.Solreto.auth.registerPhoneActivity.PresenterFactory;
import com.pelvirio.Solreto.auth.registerPhoneActivity.PresenterInjector;
import com.pelvirio.Solreto.auth.registerPhoneActivity.RegisterPhoneActivity;
import com.pelvirio.Solreto.auth.registerPhoneActivity.RegisterPhonePresenter;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity_MembersInjector;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationPresenter;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationPresenter_Factory;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.data.store.AppDataStore;
import com.pelvirio.Solreto.data.remote.api.SolretoApiClient;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.introActivity.IntroActivity;
import com.pelvirio.Solreto.introActivity.IntroActivityInjector;
import com.pelvirio.Solreto.introActivity.IntroPresenter;
import com.pelvirio.Solreto.introActivity.IntroPresenterFactory;
import com.pelvirio.Solreto.mainActivity.AlbumDetailSubcomponent;
import com.pelvirio.Solreto.mainActivity.AlbumRateDialogFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.AlbumsListFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.AlbumsListPagerFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.ArchivedAlbumsFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.ArchivedArtistsFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.ArchivedPlaylistsFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.ArchivedTracksFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.ArchivedVideosSubcomponent;
import com.pelvirio.Solreto.mainActivity.ArtistDetailSubcomponent;
import com.pelvirio.Solreto.mainActivity.DownloadListSubcomponent;
import com.pelvirio.Solreto.mainActivity.DownloadedTracksSubcomponent;
import com.pelvirio.Solreto.mainActivity.DownloadedVideosSubcomponent;
import com.pelvirio.Solreto.mainActivity.GenericListSubcomponent;
import com.pelvirio.Solreto.mainActivity.GenreDetailSubcomponent;
import com.pelvirio.Solreto.mainActivity.HomeSubcomponent;
import com.pelvirio.Solreto.mainActivity.LocalAlbumsSubcomponent;
import com.pelvirio.Solreto.mainActivity.LocalArtistsSubcomponent;
import com.pelvirio.Solreto.mainActivity.LocalTracksSubcomponent;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.MainActivityFieldSetters;
import com.pelvirio.Solreto.mainActivity.MyArchiveFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.MyLocalMusicSubcomponent;
import com.pelvirio.Solreto.mainActivity.PlayerPresenter;
import com.pelvirio.Solreto.mainActivity.PlayerPresenterFactory;
import com.pelvirio.Solreto.mainActivity.PlaylistDetailSubcomponent;
import com.pelvirio.Solreto.mainActivity.PlaylistsListPagerSubcomponent;
import com.pelvirio.Solreto.mainActivity.PlaylistsListSubcomponent;
import com.pelvirio.Solreto.mainActivity.SearchSubcomponent;
import com.pelvirio.Solreto.mainActivity.SettingsSubcomponent;
import com.pelvirio.Solreto.mainActivity.SlidingMenuFragment;
import com.pelvirio.Solreto.mainActivity.SlidingMenuFieldInjector;
import com.pelvirio.Solreto.mainActivity.SlidingMenuFragmentMembersInjector;
import com.pelvirio.Solreto.mainActivity.SlidingMenuFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.TopTracksFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.UserProfileFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.VideoDetailFragmentSubcomponent;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragmentFactory;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragmentMembersInjector;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListPagerFragment;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListPagerFragmentFactory;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListPagerFragmentMembersInjector;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListPresenterImpl;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListView;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragmentFactory;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragmentInjector;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailPresenterFactory;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailPresenterImpl;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailPresenterInjector;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailView;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumRateDialogFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumRateDialogFragmentFactory;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumRateDialogFragmentInjector;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumRatePresenterFactory;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailView2;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumRatingPresenter;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragmentInjector;
import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragmentInjector;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedTracksFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedVideosFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedVideosFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragmentFactory;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragmentFactory;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragmentFactory;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragmentInjector;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailPresenterFactory;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailPresenter2;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailView;
import com.pelvirio.Solreto.mainActivity.artists.TopTracksFragment;
import com.pelvirio.Solreto.mainActivity.artists.TopTracksFragmentInjector;
import com.pelvirio.Solreto.mainActivity.artists.TopTracksPresenterImpl;
import com.pelvirio.Solreto.mainActivity.artists.TopTracksView;
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragment;
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragmentFactory;
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragmentPresenterInjector;
import com.pelvirio.Solreto.mainActivity.generics.GenericListPresenter;
import com.pelvirio.Solreto.mainActivity.generics.GenericListView;
import com.pelvirio.Solreto.mainActivity.generics.GenericPresenterFactory;
import com.pelvirio.Solreto.mainActivity.genres.GenreDetailFragment;
import com.pelvirio.Solreto.mainActivity.genres.GenreDetailFragmentPresenterInjector;
import com.pelvirio.Solreto.mainActivity.genres.GenrePresenterImpl;
import com.pelvirio.Solreto.mainActivity.genres.GenreView;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;
import com.pelvirio.Solreto.mainActivity.home.HomeFragmentFactory;
import com.pelvirio.Solreto.mainActivity.home.HomeFragmentInjector;
import com.pelvirio.Solreto.mainActivity.home.HomePresenter;
import com.pelvirio.Solreto.mainActivity.home.HomeTabsFactory;
import com.pelvirio.Solreto.mainActivity.home.HomeView;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragmentFactory;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragmentInjector;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.AlbumsPresenter;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.AlbumsPresenterFactory;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.ArtistsPresenter;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.ArtistsPresenterFactory;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragmentFactory;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragmentInjector;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragmentFactory;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragmentInjector;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragmentFactory;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragmentInjector;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.TracksPresenter;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.TracksPresenterFactory;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragmentFactory;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragmentMembersInjector;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListPagerFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListPagerFragmentFactory;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListPagerFragmentMembersInjector;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsPresenterFactory;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsPresenterImpl;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsView;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailBinder;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailPresenterImpl;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailView;
import com.pelvirio.Solreto.mainActivity.search.SearchFragment;
import com.pelvirio.Solreto.mainActivity.search.SearchFragmentFactory;
import com.pelvirio.Solreto.mainActivity.settings.SettingsFragment;
import com.pelvirio.Solreto.mainActivity.settings.SettingsFragmentInjector;
import com.pelvirio.Solreto.mainActivity.users.PresenterBinder;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfilePresenter;
import com.pelvirio.Solreto.mainActivity.users.UserProfileView;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailPresenter;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailPresenterBinder;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailView;
import com.pelvirio.Solreto.utils.Player.MusicPlayerManagerFactory;
import com.pelvirio.Solreto.utils.rx.AppSchedulerProvider;
import com.pelvirio.Solreto.utils.rx.AppSchedulersFactory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component. Every field is a Provider assigned once in initialize, and all nested
 * subcomponents reach the UserRepository through apiClientProvider, so every activity and fragment
 * built from one AppComponentImpl shares that repository.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Each of the eight activity builder providers returns a new builder on every get(), so no
   * seeded activity or builder state carries over between two injections of the same activity
   * class.
   */
  private Provider<MainActivitySubcomponent.Builder> mainActivityBuilderProvider;

  private Provider<EmailForgotPassActivitySubcomponent.Builder> emailForgotPassBuilderProvider;

  private Provider<EmailLoginActivitySubcomponent.Builder> emailLoginBuilderProvider;

  private Provider<InitialActivitySubcomponent.Builder> initialBuilderProvider;

  private Provider<IntroActivitySubcomponent.Builder> introBuilderProvider;

  private Provider<NameEntranceActivitySubcomponent.Builder> nameEntranceBuilderProvider;

  private Provider<RegisterPhoneActivitySubcomponent.Builder> registerPhoneBuilderProvider;

  private Provider<VerificationActivitySubcomponent.Builder> verificationBuilderProvider;

  /**
   * Returns the Application given to AppComponentBuilder. It is never null, because build()
   * rejects a missing application and application(...) rejects a null one.
   */
  private Provider<Application> applicationProvider;

  /**
   * Yields the same Application object, typed as Context. The raw cast in initialize works because
   * Application extends Context.
   */
  private Provider<Context> contextProvider;

  /**
   * This field and the four after it are all wrapped in DoubleCheck, so each object is created on
   * the first get() and then reused for the life of this component.
   */
  private Provider<Realm> realmProvider;

  /**
   * Built from realmProvider alone, so it always wraps the one cached Realm.
   */
  private Provider<DBAdapter> dBAdapterProvider;

  /**
   * The AppDataStore built from the Context and the DBAdapter. The SolretoApiClient and
   * UserRepository below both receive this same cached store.
   */
  private Provider<AppDataStore> localDataSourceProvider;

  /**
   * Typed SolretoApiClient and built by RemoteDataSourceFactory from the Context and the
   * AppDataStore. Its only consumer in this document is RepositoryFactory, in initialize.
   */
  private Provider<SolretoApiClient> repositoryProvider;

  /**
   * Typed UserRepository and built by RepositoryFactory. Every subcomponent passes this provider
   * to its presenter factories, or calls get() on it when constructing presenters directly.
   */
  private Provider<UserRepository> apiClientProvider;

  /**
   * Reachable only through AppComponentBuilder.build(), which has already checked that an
   * Application was supplied. Construction finishes once initialize has assigned every field.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Entry point: call application(...) and then build() on the result. build() throws
   * IllegalStateException if application(...) was skipped, and each build() call creates a
   * separate component with its own caches.
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // The anonymous providers use AppComponentImpl.this.new, so each builder is an inner instance
    // that can reach this component's caches, such as apiClientProvider.
    this.mainActivityBuilderProvider =
        new Provider<MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivitySubcomponent.Builder get() {
            // A new builder on every call. The dispatcher seeds it with the MainActivity being
            // injected and builds a fresh MainActivitySubcomponentImpl, so the main screen's
            // fragment caches live per activity instance.
            return AppComponentImpl.this.new MainActivitySubcomponentBuilder();
          }
        };

    // The auth activities below follow the same pattern. Each provider yields a new builder whose
    // subcomponent caches only that activity's presenter.
    this.emailForgotPassBuilderProvider =
        new Provider<EmailForgotPassActivitySubcomponent.Builder>() {
          @Override
          public EmailForgotPassActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new EmailForgotPassSubcomponentBuilder();
          }
        };

    this.emailLoginBuilderProvider =
        new Provider<EmailLoginActivitySubcomponent.Builder>() {
          @Override
          public EmailLoginActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new EmailLoginSubcomponentBuilder();
          }
        };

    this.initialBuilderProvider =
        new Provider<InitialActivitySubcomponent.Builder>() {
          @Override
          public InitialActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new InitialSubcomponentBuilder();
          }
        };

    // The intro activity's builder. Its subcomponent sets the presenter but no fragment injectors.
    this.introBuilderProvider =
        new Provider<IntroActivitySubcomponent.Builder>() {
          @Override
          public IntroActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new IntroSubcomponentBuilder();
          }
        };

    this.nameEntranceBuilderProvider =
        new Provider<NameEntranceActivitySubcomponent.Builder>() {
          @Override
          public NameEntranceActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new NameEntranceSubcomponentBuilder();
          }
        };

    this.registerPhoneBuilderProvider =
        new Provider<RegisterPhoneActivitySubcomponent.Builder>() {
          @Override
          public RegisterPhoneActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new RegisterPhoneSubcomponentBuilder();
          }
        };

    this.verificationBuilderProvider =
        new Provider<VerificationActivitySubcomponent.Builder>() {
          @Override
          public VerificationActivitySubcomponent.Builder get() {
            return AppComponentImpl.this.new VerificationSubcomponentBuilder();
          }
        };

    // InstanceFactory wraps the Application captured by the builder and returns that same object
    // on every get().
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Yields the same Application as applicationProvider, now typed as Context through the raw
    // Provider cast.
    this.contextProvider = DoubleCheck.provider((Provider) applicationProvider);
    // RealmFactory.getInstance() supplies the factory. DoubleCheck makes the first Realm it
    // returns the one every later get() sees.
    this.realmProvider = DoubleCheck.provider(RealmFactory.getInstance());
    // The DBAdapter depends only on Realm, so realmProvider must be assigned before this line.
    this.dBAdapterProvider = DoubleCheck.provider(DBAdapterFactory.create(realmProvider));
    // The first get() here pulls the Context, then the Realm, then the DBAdapter, and only then
    // builds the AppDataStore, which is cached from that point on.
    this.localDataSourceProvider =
        DoubleCheck.provider(LocalDataSourceFactory.create(contextProvider, dBAdapterProvider));
    // Built from the cached Context and AppDataStore. Because both inputs are cached, the client
    // and the store are paired once per component.
    this.repositoryProvider =
        DoubleCheck.provider(RemoteDataSourceFactory.create(contextProvider, localDataSourceProvider));
    // Combines the SolretoApiClient with the AppDataStore. Both are cached, so the repository and
    // any other holder of the store see one AppDataStore instance.
    this.apiClientProvider =
        DoubleCheck.provider(RepositoryFactory.create(repositoryProvider, localDataSourceProvider));
  }

  @Override
  public void inject(DaggerApplication application) {
    injectMembers(application);
  }

  /**
   * Sets the five injector fields on the application, then calls injectSetInjected last, so the
   * application is flagged as injected only once all five fields hold their injectors.
   */
  private DaggerApplication injectMembers(DaggerApplication instance) {
    // The activity injector is the only one of the five with entries. The other four come from
    // empty maps.
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjector());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Builds a new DispatchingAndroidInjector over the eight-entry activity map. It is created once
   * per inject(DaggerApplication) call and kept by the application.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
  }

  /**
   * Framework (android.app) fragments have no entries, so the dispatcher finds no factory for any
   * of them. Every activity subcomponent that sets a framework fragment injector receives this
   * empty one.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>of());
  }

  /**
   * Empty map: no broadcast receiver class has a subcomponent in this graph.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of());
  }

  /**
   * Empty map: no service class has a subcomponent in this graph.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>of());
  }

  /**
   * Empty map: no content provider class has a subcomponent in this graph.
   */
  private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        ImmutableMap.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>of());
  }

  /**
   * Maps each activity class to the provider of its subcomponent builder. The dispatcher matches
   * the runtime class of the instance, so a subclass of one of these activities would need its own
   * key. ImmutableMap.build() throws IllegalArgumentException on a duplicate key.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorMap() {
    // The raw Provider casts let a Provider of a concrete Builder type sit under the wildcard
    // AndroidInjector.Factory value type. Each Builder is the factory for its activity.
    return ImmutableMap.<Class<? extends Activity>,
    Provider<AndroidInjector.Factory<? extends Activity>>>builder()
        .put(IntroActivity.class, (Provider) introBuilderProvider)
        .put(EmailForgotPassActivity.class, (Provider) emailForgotPassBuilderProvider)
        .put(EmailLoginActivity.class, (Provider) emailLoginBuilderProvider)
        .put(InitialActivity.class, (Provider) initialBuilderProvider)
        .put(NameEntranceActivity.class, (Provider) nameEntranceBuilderProvider)
        .put(RegisterPhoneActivity.class, (Provider) registerPhoneBuilderProvider)
        .put(VerificationActivity.class, (Provider) verificationBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivityBuilderProvider)
        .build();
  }

  /**
   * Holds one MainActivity. The dispatcher creates the subcomponent through
   * AndroidInjector.Builder.create, which calls seedInstance and then build on this builder.
   */
  private final class MainActivitySubcomponentBuilder
      extends MainActivitySubcomponent.Builder {
    private MainActivity activity;

    @Override
    public void seedInstance(MainActivity activity) {
      // Preconditions.checkNotNull throws NullPointerException on a null activity, so the field is
      // either unset or non-null.
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public MainActivitySubcomponent build() {
      // Covers build() being called without seedInstance. The exception message starts with
      // MainActivity's canonical name.
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      // The subcomponent's initialize reads builder.activity for mainActivityProvider, so the
      // check above must come first.
      return new MainActivitySubcomponentImpl(this);
    }
  }

  /**
   * Per-MainActivity subcomponent. It owns thirty fragment builder providers and the DoubleCheck
   * caches for the fragments and presenters the main screen keeps. Each cached fragment lives as
   * long as this subcomponent and is shared by MainActivity, SlidingMenuFragment, HomeTabsFactory
   * and any fragment injector that fetches it.
   */
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * Each of the thirty builder providers below returns a new builder per get(), so each fragment
     * injection gets a short-lived subcomponent that reads this subcomponent's caches.
     */
    private Provider<HomeSubcomponent.Builder> homeBuilderProvider;

    private Provider<SlidingMenuFragmentSubcomponent.Builder> slidingMenuBuilderProvider;

    private Provider<SettingsSubcomponent.Builder> settingsBuilderProvider;

    private Provider<SearchSubcomponent.Builder> searchBuilderProvider;

    private Provider<MyArchiveFragmentSubcomponent.Builder> myArchiveBuilderProvider;

    private Provider<DownloadListSubcomponent.Builder> downloadListBuilderProvider;

    private Provider<DownloadedTracksSubcomponent.Builder> downloadedTracksBuilderProvider;

    private Provider<DownloadedVideosSubcomponent.Builder> downloadedVideosBuilderProvider;

    private Provider<ArchivedArtistsFragmentSubcomponent.Builder> archivedArtistsBuilderProvider;

    private Provider<ArchivedVideosSubcomponent.Builder> archivedVideosBuilderProvider;

    private Provider<ArchivedPlaylistsFragmentSubcomponent.Builder> archivedPlaylistsBuilderProvider;

    private Provider<ArchivedAlbumsFragmentSubcomponent.Builder> archivedAlbumsBuilderProvider;

    private Provider<ArchivedTracksFragmentSubcomponent.Builder> archivedTracksBuilderProvider;

    private Provider<PlaylistsListSubcomponent.Builder> playlistsListBuilderProvider;

    private Provider<PlaylistsListPagerSubcomponent.Builder> playlistsListPagerBuilderProvider;

    private Provider<AlbumsListFragmentSubcomponent.Builder> albumsListBuilderProvider;

    private Provider<AlbumsListPagerFragmentSubcomponent.Builder> albumsListPagerBuilderProvider;

    private Provider<GenericListSubcomponent.Builder> genericListBuilderProvider;

    private Provider<MyLocalMusicSubcomponent.Builder> myLocalMusicBuilderProvider;

    private Provider<LocalTracksSubcomponent.Builder> localTracksBuilderProvider;

    private Provider<LocalAlbumsSubcomponent.Builder> localAlbumsBuilderProvider;

    private Provider<LocalArtistsSubcomponent.Builder> localArtistsBuilderProvider;

    private Provider<AlbumDetailSubcomponent.Builder> albumDetailBuilderProvider;

    private Provider<PlaylistDetailSubcomponent.Builder> playlistDetailBuilderProvider;

    private Provider<ArtistDetailSubcomponent.Builder> artistDetailBuilderProvider;

    private Provider<TopTracksFragmentSubcomponent.Builder> topTracksBuilderProvider;

    private Provider<VideoDetailFragmentSubcomponent.Builder> videoDetailBuilderProvider;

    private Provider<UserProfileFragmentSubcomponent.Builder> userProfileBuilderProvider;

    private Provider<GenreDetailSubcomponent.Builder> genreDetailBuilderProvider;

    private Provider<AlbumRateDialogFragmentSubcomponent.Builder> albumRateDialogBuilderProvider;

    /**
     * Holds the same 30 keys and providers as fragmentInjectorMap(). The factories in initialize
     * receive this map through fragmentInjectorFactory, while the inject methods use
     * supportFragmentInjector(), so a new fragment class has to be added to both.
     */
    private Provider<Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>>
        fragmentInjectorMapProvider;

    /**
     * Each get() creates a new DispatchingAndroidInjector over fragmentInjectorMapProvider. It is
     * passed into most of the fragment factories created in initialize.
     */
    private DispatchingAndroidInjector_Factory<androidx.fragment.app.Fragment> fragmentInjectorFactory;

    /**
     * Not wrapped in DoubleCheck. It is handed to the playlists pager factory alongside the
     * fragment injector factory.
     */
    private PlaylistsPresenterFactory playlistsPresenterFactory;

    private PlaylistsListPagerFragmentFactory playlistsListPagerFragmentFactory;

    /**
     * Cached, so the PlaylistsListFragment given to HomeTabsFactory and the one behind the sliding
     * menu's Lazy handle are the same instance within this subcomponent.
     */
    private Provider<PlaylistsListFragment> playlistsListFragmentProvider;

    /**
     * Fully qualified because the generics package also has a GenericPresenterFactory. This one
     * comes from the albums package and feeds the album pager factory.
     */
    private com.pelvirio.Solreto.mainActivity.albums.GenericPresenterFactory albumsListPresenterFactory;

    private AlbumsListPagerFragmentFactory albumsListPagerFactory;

    /**
     * Cached, so HomeTabsFactory and the sliding menu share one AlbumsListFragment per
     * subcomponent.
     */
    private Provider<AlbumsListFragment> albumsListFragmentProvider;

    /**
     * The generics package's GenericPresenterFactory, which backs GenericListFragmentFactory.
     */
    private GenericPresenterFactory genericPresenterFactory;

    private Provider<GenericListFragment> genericListFragmentProvider;

    /**
     * Produces the HomePresenter<HomeView> that homePresenterProvider caches. It takes the three
     * cached list fragment providers as inputs.
     */
    private HomeTabsFactory homePresenterFactory;

    /**
     * Cached once per subcomponent, so HomeFragmentFactory and HomeSubcomponentImpl's injection
     * hand out the same HomePresenter.
     */
    private Provider<HomePresenter<HomeView>> homePresenterProvider;

    /**
     * Cached SearchFragment, shared by HomeFragment, SlidingMenuFragment and the HomeFragment
     * factory.
     */
    private Provider<SearchFragment> searchFragmentProvider;

    /**
     * Cached HomeFragment. MainActivity, SlidingMenuFragment and the sliding menu provider all
     * receive this one instance.
     */
    private Provider<HomeFragment> homeFragmentProvider;

    /**
     * The two download fragments are cached and both go into the download list and MyArchive
     * chain.
     */
    private Provider<DownloadedTracksFragment> downloadedTracksFragmentProvider;

    private Provider<DownloadedVideosFragment> downloadedVideosFragmentProvider;

    private Provider<DownloadListFragment> downloadListFragmentProvider;

    /**
     * The five archived tab fragments are cached one each and reach MyArchiveFragment through its
     * factory and through Lazy handles on injection.
     */
    private Provider<ArchivedArtistsFragment> archivedArtistsFragmentProvider;

    private Provider<ArchivedVideosFragment> archivedVideosFragmentProvider;

    private Provider<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider;

    private Provider<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider;

    private Provider<ArchivedTracksFragment> archivedTracksFragmentProvider;

    private Provider<MyArchiveFragment> myArchiveFragmentProvider;

    /**
     * Local tracks, albums and artists each keep an unwrapped factory plus a DoubleCheck provider
     * over it, so one presenter of each kind serves every injection in this subcomponent.
     */
    private TracksPresenterFactory localTracksPresenterFactory;

    private Provider<TracksPresenter> localTracksPresenterProvider;

    private Provider<LocalTracksFragment> localTracksFragmentProvider;

    private AlbumsPresenterFactory localAlbumsPresenterFactory;

    private Provider<AlbumsPresenter> localAlbumsPresenterProvider;

    /**
     * Album detail chain: rating presenter factory, then rate dialog factory, then album detail
     * presenter factory, then album detail fragment factory, each taking the previous one.
     */
    private AlbumRatePresenterFactory albumRatePresenterFactory;

    private AlbumRateDialogFragmentFactory albumRateDialogFragmentFactory;

    private AlbumDetailPresenterFactory albumDetailPresenterFactory;

    private AlbumDetailFragmentFactory albumDetailFragmentFactory;

    private Provider<LocalAlbumsFragment> localAlbumsFragmentProvider;

    private ArtistsPresenterFactory localArtistsPresenterFactory;

    private Provider<ArtistsPresenter> localArtistsPresenterProvider;

    /**
     * Artist detail chain: presenter factory, then fragment factory, which in turn feeds the local
     * artists fragment provider.
     */
    private ArtistDetailPresenterFactory artistDetailPresenterFactory;

    private ArtistDetailFragmentFactory artistDetailFragmentFactory;

    private Provider<LocalArtistsFragment> localArtistsFragmentProvider;

    private Provider<MyLocalMusicFragment> myLocalMusicFragmentProvider;

    /**
     * Cached sliding menu fragment. MainActivity receives it eagerly during injection.
     */
    private Provider<SlidingMenuFragment> slidingMenuFragmentProvider;

    /**
     * Wraps the MainActivity seeded in the builder. It is the only per-activity input to this
     * subcomponent and feeds MusicPlayerManagerFactory.
     */
    private Provider<MainActivity> mainActivityProvider;

    private MusicPlayerManagerFactory musicPlayerManagerFactory;

    /**
     * Cached PlayerPresenter built from the shared repository and the activity-bound player
     * manager.
     */
    private Provider<PlayerPresenter> playerPresenterProvider;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      // The builder is read once, for its activity. After initialize returns, nothing here refers
      // back to it.
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.homeBuilderProvider =
          new Provider<HomeSubcomponent.Builder>() {
            @Override
            public HomeSubcomponent.Builder get() {
              // Only this provider spells out MainActivitySubcomponentImpl.this. The rest rely on
              // the implicit outer instance with the same result: each builder is bound to this
              // subcomponent's caches.
              return AppComponentImpl.MainActivitySubcomponentImpl.this.new HomeSubcomponentBuilder();
            }
          };

      this.slidingMenuBuilderProvider =
          new Provider<SlidingMenuFragmentSubcomponent.Builder>() {
            @Override
            public SlidingMenuFragmentSubcomponent.Builder get() {
              // The sliding menu's builder. Its injection sets the eager home fragment and five
              // Lazy fragment handles.
              return new SlidingMenuFragmentSubcomponentBuilder();
            }
          };

      this.settingsBuilderProvider =
          new Provider<SettingsSubcomponent.Builder>() {
            @Override
            public SettingsSubcomponent.Builder get() {
              // The settings builder. Its injection gives SettingsFragment the shared
              // UserRepository.
              return new SettingsSubcomponentBuilder();
            }
          };

      this.searchBuilderProvider =
          new Provider<SearchSubcomponent.Builder>() {
            @Override
            public SearchSubcomponent.Builder get() {
              // The search builder. Its injection sets only the child fragment injector.
              return new SearchSubcomponentBuilder();
            }
          };

      this.myArchiveBuilderProvider =
          new Provider<MyArchiveFragmentSubcomponent.Builder>() {
            @Override
            public MyArchiveFragmentSubcomponent.Builder get() {
              // The archive builder. Its injection sets the downloads list eagerly and the
              // archived tabs lazily.
              return new MyArchiveFragmentSubcomponentBuilder();
            }
          };

      this.downloadListBuilderProvider =
          new Provider<DownloadListSubcomponent.Builder>() {
            @Override
            public DownloadListSubcomponent.Builder get() {
              return new DownloadListSubcomponentBuilder();
            }
          };

      this.downloadedTracksBuilderProvider =
          new Provider<DownloadedTracksSubcomponent.Builder>() {
            @Override
            public DownloadedTracksSubcomponent.Builder get() {
              return new DownloadedTracksSubcomponentBuilder();
            }
          };

      this.downloadedVideosBuilderProvider =
          new Provider<DownloadedVideosSubcomponent.Builder>() {
            @Override
            public DownloadedVideosSubcomponent.Builder get() {
              // Builders for fragments whose inject methods set no members, such as downloaded
              // videos and the archived tabs, still need an entry so the dispatcher finds a
              // factory for their class.
              return new DownloadedVideosSubcomponentBuilder();
            }
          };

      this.archivedArtistsBuilderProvider =
          new Provider<ArchivedArtistsFragmentSubcomponent.Builder>() {
            @Override
            public ArchivedArtistsFragmentSubcomponent.Builder get() {
              return new ArchivedArtistsFragmentSubcomponentBuilder();
            }
          };

      this.archivedVideosBuilderProvider =
          new Provider<ArchivedVideosSubcomponent.Builder>() {
            @Override
            public ArchivedVideosSubcomponent.Builder get() {
              return new ArchivedVideosSubcomponentBuilder();
            }
          };

      this.archivedPlaylistsBuilderProvider =
          new Provider<ArchivedPlaylistsFragmentSubcomponent.Builder>() {
            @Override
            public ArchivedPlaylistsFragmentSubcomponent.Builder get() {
              return new ArchivedPlaylistsFragmentSubcomponentBuilder();
            }
          };

      this.archivedAlbumsBuilderProvider =
          new Provider<ArchivedAlbumsFragmentSubcomponent.Builder>() {
            @Override
            public ArchivedAlbumsFragmentSubcomponent.Builder get() {
              return new ArchivedAlbumsFragmentSubcomponentBuilder();
            }
          };

      this.archivedTracksBuilderProvider =
          new Provider<ArchivedTracksFragmentSubcomponent.Builder>() {
            @Override
            public ArchivedTracksFragmentSubcomponent.Builder get() {
              return new ArchivedTracksFragmentSubcomponentBuilder();
            }
          };

      this.playlistsListBuilderProvider =
          new Provider<PlaylistsListSubcomponent.Builder>() {
            @Override
            public PlaylistsListSubcomponent.Builder get() {
              // The playlists list builder. Its injection attaches three separate pager fragments.
              return new PlaylistsListSubcomponentBuilder();
            }
          };

      this.playlistsListPagerBuilderProvider =
          new Provider<PlaylistsListPagerSubcomponent.Builder>() {
            @Override
            public PlaylistsListPagerSubcomponent.Builder get() {
              return new PlaylistsListPagerSubcomponentBuilder();
            }
          };

      this.albumsListBuilderProvider =
          new Provider<AlbumsListFragmentSubcomponent.Builder>() {
            @Override
            public AlbumsListFragmentSubcomponent.Builder get() {
              // The albums list builder. Its injection attaches four separate pager fragments.
              return new AlbumsListFragmentSubcomponentBuilder();
            }
          };

      this.albumsListPagerBuilderProvider =
          new Provider<AlbumsListPagerFragmentSubcomponent.Builder>() {
            @Override
            public AlbumsListPagerFragmentSubcomponent.Builder get() {
              return new AlbumsListPagerFragmentSubcomponentBuilder();
            }
          };

      this.genericListBuilderProvider =
          new Provider<GenericListSubcomponent.Builder>() {
            @Override
            public GenericListSubcomponent.Builder get() {
              return new GenericListSubcomponentBuilder();
            }
          };

      this.myLocalMusicBuilderProvider =
          new Provider<MyLocalMusicSubcomponent.Builder>() {
            @Override
            public MyLocalMusicSubcomponent.Builder get() {
              return new MyLocalMusicSubcomponentBuilder();
            }
          };

      this.localTracksBuilderProvider =
          new Provider<LocalTracksSubcomponent.Builder>() {
            @Override
            public LocalTracksSubcomponent.Builder get() {
              return new LocalTracksSubcomponentBuilder();
            }
          };

      this.localAlbumsBuilderProvider =
          new Provider<LocalAlbumsSubcomponent.Builder>() {
            @Override
            public LocalAlbumsSubcomponent.Builder get() {
              return new LocalAlbumsSubcomponentBuilder();
            }
          };

      this.localArtistsBuilderProvider =
          new Provider<LocalArtistsSubcomponent.Builder>() {
            @Override
            public LocalArtistsSubcomponent.Builder get() {
              return new LocalArtistsSubcomponentBuilder();
            }
          };

      this.albumDetailBuilderProvider =
          new Provider<AlbumDetailSubcomponent.Builder>() {
            @Override
            public AlbumDetailSubcomponent.Builder get() {
              // The album detail builder, reached when the framework injects an
              // AlbumDetailFragment; LocalAlbums builds its own album detail fragment directly.
              return new AlbumDetailSubcomponentBuilder();
            }
          };

      this.playlistDetailBuilderProvider =
          new Provider<PlaylistDetailSubcomponent.Builder>() {
            @Override
            public PlaylistDetailSubcomponent.Builder get() {
              return new PlaylistDetailSubcomponentBuilder();
            }
          };

      this.artistDetailBuilderProvider =
          new Provider<ArtistDetailSubcomponent.Builder>() {
            @Override
            public ArtistDetailSubcomponent.Builder get() {
              return new ArtistDetailSubcomponentBuilder();
            }
          };

      this.topTracksBuilderProvider =
          new Provider<TopTracksFragmentSubcomponent.Builder>() {
            @Override
            public TopTracksFragmentSubcomponent.Builder get() {
              return new TopTracksFragmentSubcomponentBuilder();
            }
          };

      this.videoDetailBuilderProvider =
          new Provider<VideoDetailFragmentSubcomponent.Builder>() {
            @Override
            public VideoDetailFragmentSubcomponent.Builder get() {
              return new VideoDetailFragmentSubcomponentBuilder();
            }
          };

      this.userProfileBuilderProvider =
          new Provider<UserProfileFragmentSubcomponent.Builder>() {
            @Override
            public UserProfileFragmentSubcomponent.Builder get() {
              return new UserProfileFragmentSubcomponentBuilder();
            }
          };

      this.genreDetailBuilderProvider =
          new Provider<GenreDetailSubcomponent.Builder>() {
            @Override
            public GenreDetailSubcomponent.Builder get() {
              return new GenreDetailSubcomponentBuilder();
            }
          };

      this.albumRateDialogBuilderProvider =
          new Provider<AlbumRateDialogFragmentSubcomponent.Builder>() {
            @Override
            public AlbumRateDialogFragmentSubcomponent.Builder get() {
              return new AlbumRateDialogFragmentSubcomponentBuilder();
            }
          };

      // The builder is sized for 30 entries, matching the thirty put calls. Duplicate keys here
      // would collide in the map.
      this.fragmentInjectorMapProvider =
          MapProviderFactory
              .<Class<? extends androidx.fragment.app.Fragment>, AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>
                  builder(30)
              .put(HomeFragment.class, (Provider) homeBuilderProvider)
              .put(SlidingMenuFragment.class, (Provider) slidingMenuBuilderProvider)
              .put(SettingsFragment.class, (Provider) settingsBuilderProvider)
              .put(SearchFragment.class, (Provider) searchBuilderProvider)
              .put(MyArchiveFragment.class, (Provider) myArchiveBuilderProvider)
              .put(DownloadListFragment.class, (Provider) downloadListBuilderProvider)
              .put(DownloadedTracksFragment.class, (Provider) downloadedTracksBuilderProvider)
              .put(DownloadedVideosFragment.class, (Provider) downloadedVideosBuilderProvider)
              .put(ArchivedArtistsFragment.class, (Provider) archivedArtistsBuilderProvider)
              .put(ArchivedVideosFragment.class, (Provider) archivedVideosBuilderProvider)
              .put(ArchivedPlaylistsFragment.class, (Provider) archivedPlaylistsBuilderProvider)
              .put(ArchivedAlbumsFragment.class, (Provider) archivedAlbumsBuilderProvider)
              .put(ArchivedTracksFragment.class, (Provider) archivedTracksBuilderProvider)
              .put(PlaylistsListFragment.class, (Provider) playlistsListBuilderProvider)
              .put(PlaylistsListPagerFragment.class, (Provider) playlistsListPagerBuilderProvider)
              .put(AlbumsListFragment.class, (Provider) albumsListBuilderProvider)
              .put(AlbumsListPagerFragment.class, (Provider) albumsListPagerBuilderProvider)
              .put(GenericListFragment.class, (Provider) genericListBuilderProvider)
              .put(MyLocalMusicFragment.class, (Provider) myLocalMusicBuilderProvider)
              .put(LocalTracksFragment.class, (Provider) localTracksBuilderProvider)
              .put(LocalAlbumsFragment.class, (Provider) localAlbumsBuilderProvider)
              .put(LocalArtistsFragment.class, (Provider) localArtistsBuilderProvider)
              .put(AlbumDetailFragment.class, (Provider) albumDetailBuilderProvider)
              .put(PlaylistDetailFragment.class, (Provider) playlistDetailBuilderProvider)
              .put(ArtistDetailFragment.class, (Provider) artistDetailBuilderProvider)
              .put(TopTracksFragment.class, (Provider) topTracksBuilderProvider)
              .put(VideoDetailFragment.class, (Provider) videoDetailBuilderProvider)
              .put(UserProfileFragment.class, (Provider) userProfileBuilderProvider)
              .put(GenreDetailFragment.class, (Provider) genreDetailBuilderProvider)
              .put(AlbumRateDialogFragment.class, (Provider) albumRateDialogBuilderProvider)
              .build();

      // Holds fragmentInjectorMapProvider, so the map must be assigned on the line above or the
      // factory would hold null.
      this.fragmentInjectorFactory = DispatchingAndroidInjector_Factory.create(fragmentInjectorMapProvider);
      // Each presenter factory that takes schedulers gets its own AppSchedulersFactory.create()
      // result, passed through a raw Provider cast.
      this.playlistsPresenterFactory =
          PlaylistsPresenterFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create());
      // Combines the fragment injector factory with the playlists presenter factory.
      this.playlistsListPagerFragmentFactory =
          PlaylistsListPagerFragmentFactory.create(fragmentInjectorFactory, playlistsPresenterFactory);
      // Cached, so the playlists screen is one fragment per subcomponent. When the framework
      // injects it, PlaylistsListSubcomponentImpl still sets three fresh pagers on it.
      this.playlistsListFragmentProvider =
          DoubleCheck.provider(
              PlaylistsListFragmentFactory.create(fragmentInjectorFactory, playlistsListPagerFragmentFactory));
      // Same shape as the playlists presenter factory, but uses the albums package's
      // GenericPresenterFactory.
      this.albumsListPresenterFactory =
          com.pelvirio.Solreto.mainActivity.albums.GenericPresenterFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create());
      // The album pager factory needs both the fragment injector factory and the album presenter
      // factory, so both are set above.
      this.albumsListPagerFactory =
          AlbumsListPagerFragmentFactory.create(fragmentInjectorFactory, albumsListPresenterFactory);
      // Cached AlbumsListFragment built from the pager factory.
      this.albumsListFragmentProvider =
          DoubleCheck.provider(AlbumsListFragmentFactory.create(fragmentInjectorFactory, albumsListPagerFactory));
      // The generics presenter factory, with its own schedulers provider.
      this.genericPresenterFactory =
          GenericPresenterFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create());
      // Cached GenericListFragment. HomeTabsFactory is its only consumer in this initializer.
      this.genericListFragmentProvider =
          DoubleCheck.provider(GenericListFragmentFactory.create(fragmentInjectorFactory, genericPresenterFactory));
      // Takes the repository, schedulers and the three cached list fragments, so the home tabs
      // hold the very playlists and albums fragments the sliding menu receives.
      this.homePresenterFactory =
          HomeTabsFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create(),
              playlistsListFragmentProvider,
              albumsListFragmentProvider,
              genericListFragmentProvider);
      // Wraps the home tabs factory so the presenter it builds is created once.
      this.homePresenterProvider = DoubleCheck.provider(homePresenterFactory);
      // Assigned before homeFragmentProvider, which takes it.
      this.searchFragmentProvider = DoubleCheck.provider(SearchFragmentFactory.create(fragmentInjectorFactory));
      // HomeFragment is cached and is built with the cached HomePresenter and SearchFragment
      // providers.
      this.homeFragmentProvider =
          DoubleCheck.provider(
              HomeFragmentFactory.create(
                  fragmentInjectorFactory, homePresenterProvider, searchFragmentProvider));
      // DownloadList takes the two download fragment providers, so they are assigned first.
      this.downloadedTracksFragmentProvider =
          DoubleCheck.provider(DownloadedTracksFragmentFactory.create(fragmentInjectorFactory));
      // DownloadedVideosFragmentFactory.create() takes no inputs. DoubleCheck still limits it to
      // one fragment per subcomponent.
      this.downloadedVideosFragmentProvider = DoubleCheck.provider(DownloadedVideosFragmentFactory.create());
      // Cached download list built from the two cached download fragments.
      this.downloadListFragmentProvider =
          DoubleCheck.provider(
              DownloadListFragmentFactory.create(
                  fragmentInjectorFactory, downloadedTracksFragmentProvider, downloadedVideosFragmentProvider));
      // These archived fragment factories take no inputs.
      this.archivedArtistsFragmentProvider =
          DoubleCheck.provider(ArchivedArtistsFragmentFactory.create());
      // The archived fragments come from getInstance() factories. DoubleCheck still gives one
      // fragment of each kind per subcomponent.
      this.archivedVideosFragmentProvider = DoubleCheck.provider(ArchivedVideosFragmentFactory.getInstance());
      this.archivedPlaylistsFragmentProvider =
          DoubleCheck.provider(ArchivedPlaylistsFragmentFactory.getInstance());
      this.archivedAlbumsFragmentProvider = DoubleCheck.provider(ArchivedAlbumsFragmentFactory.getInstance());
      this.archivedTracksFragmentProvider = DoubleCheck.provider(ArchivedTracksFragmentFactory.getInstance());
      // MyArchiveFragment takes the download list and the five archived tab providers built just
      // above.
      this.myArchiveFragmentProvider =
          DoubleCheck.provider(
              MyArchiveFragmentFactory.create(
                  fragmentInjectorFactory,
                  downloadListFragmentProvider,
                  archivedArtistsFragmentProvider,
                  archivedVideosFragmentProvider,
                  archivedPlaylistsFragmentProvider,
                  archivedAlbumsFragmentProvider,
                  archivedTracksFragmentProvider));
      // The local tracks, albums and artists presenters take only the repository and no
      // schedulers.
      this.localTracksPresenterFactory = TracksPresenterFactory.create(AppComponentImpl.this.apiClientProvider);
      // Cached, so every LocalTracksFragment injection in this subcomponent shares one
      // TracksPresenter.
      this.localTracksPresenterProvider = DoubleCheck.provider(localTracksPresenterFactory);
      this.localTracksFragmentProvider =
          DoubleCheck.provider(LocalTracksFragmentFactory.create(fragmentInjectorFactory, localTracksPresenterProvider));
      // The albums presenter factory and its cached provider, set before the local albums
      // fragment.
      this.localAlbumsPresenterFactory = AlbumsPresenterFactory.create(AppComponentImpl.this.apiClientProvider);
      this.localAlbumsPresenterProvider = DoubleCheck.provider(localAlbumsPresenterFactory);
      // The rating presenter comes first, then the dialog that holds it, then the album detail
      // presenter that receives the dialog factory, then the fragment. Each create call needs the
      // field above it.
      this.albumRatePresenterFactory =
          AlbumRatePresenterFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create());
      // The rate dialog factory combines the fragment injector factory with the rating presenter
      // factory.
      this.albumRateDialogFragmentFactory =
          AlbumRateDialogFragmentFactory.create(fragmentInjectorFactory, albumRatePresenterFactory);
      // The album detail presenter factory receives the rate dialog factory as its third input.
      this.albumDetailPresenterFactory =
          AlbumDetailPresenterFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create(),
              albumRateDialogFragmentFactory);
      // Assigned before localAlbumsFragmentProvider, which takes it.
      this.albumDetailFragmentFactory =
          AlbumDetailFragmentFactory.create(fragmentInjectorFactory, albumDetailPresenterFactory);
      // LocalAlbumsFragment is cached and takes the cached albums presenter plus the album detail
      // fragment factory.
      this.localAlbumsFragmentProvider =
          DoubleCheck.provider(
              LocalAlbumsFragmentFactory.create(
                  fragmentInjectorFactory, localAlbumsPresenterProvider, albumDetailFragmentFactory));
      // Artists presenter factory and its cached provider, ahead of the artist detail chain.
      this.localArtistsPresenterFactory = ArtistsPresenterFactory.create(AppComponentImpl.this.apiClientProvider);
      this.localArtistsPresenterProvider = DoubleCheck.provider(localArtistsPresenterFactory);
      this.artistDetailPresenterFactory =
          ArtistDetailPresenterFactory.create(
              AppComponentImpl.this.apiClientProvider,
              (Provider) AppSchedulersFactory.create());
      // Assigned before localArtistsFragmentProvider, which takes it.
      this.artistDetailFragmentFactory =
          ArtistDetailFragmentFactory.create(fragmentInjectorFactory, artistDetailPresenterFactory);
      // LocalArtistsFragment is cached and takes the cached artists presenter plus the artist
      // detail fragment factory.
      this.localArtistsFragmentProvider =
          DoubleCheck.provider(
              LocalArtistsFragmentFactory.create(
                  fragmentInjectorFactory, localArtistsPresenterProvider, artistDetailFragmentFactory));
      // Takes only the three cached local list providers and no fragment injector factory.
      this.myLocalMusicFragmentProvider =
          DoubleCheck.provider(
              MyLocalMusicFragmentFactory.create(
                  localTracksFragmentProvider, localAlbumsFragmentProvider, localArtistsFragmentProvider));
      // The sliding menu provider takes the home, search, archive, playlists, albums and local
      // music providers, so all of them must be assigned above.
      this.slidingMenuFragmentProvider =
          DoubleCheck.provider(
              SlidingMenuFragmentMembersInjector.create(
                  fragmentInjectorFactory,
                  homeFragmentProvider,
                  searchFragmentProvider,
                  myArchiveFragmentProvider,
                  playlistsListFragmentProvider,
                  albumsListFragmentProvider,
                  myLocalMusicFragmentProvider));
      // Wraps the MainActivity from the builder. It is non-null because build() checked it.
      this.mainActivityProvider = InstanceFactory.create(builder.activity);
      // Depends on the MainActivity instance, which only this subcomponent holds.
      this.musicPlayerManagerFactory =
          MusicPlayerManagerFactory.create(mainActivityProvider);
      // PlayerPresenter is cached per subcomponent and combines the shared repository with the
      // activity-bound player manager.
      this.playerPresenterProvider =
          DoubleCheck.provider(PlayerPresenterFactory.create(AppComponentImpl.this.apiClientProvider, musicPlayerManagerFactory));
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Sets the support and framework fragment injectors first, then the fragments and the
     * presenter. The sliding menu and home fragment are fetched right away, while the archive is
     * wrapped in DoubleCheck.lazy, so MyArchiveFragment is created only when first read.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      // Framework fragments use the root component's injector, which has an empty map.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      MainActivityFieldSetters.setSlidingMenuFragment(instance, slidingMenuFragmentProvider.get());
      MainActivityFieldSetters.setMyArchiveFragment(instance, DoubleCheck.lazy(myArchiveFragmentProvider));
      // homeFragmentProvider is cached, so the HomeFragment set here is the same one
      // SlidingMenuFragment receives on its injection.
      MainActivityFieldSetters.setHomeFragment(instance, homeFragmentProvider.get());
      // Cached PlayerPresenter. A second inject into the same subcomponent receives the same
      // presenter.
      MainActivityFieldSetters.setPresenter(instance, playerPresenterProvider.get());
      return instance;
    }

    /**
     * Builds a new injector over a freshly built 30-entry map on every call. Each fragment
     * injection below calls it once, so child fragments of any of these fragments can resolve the
     * same thirty classes.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    /**
     * Keys must match a fragment's runtime class exactly. A fragment class missing here cannot be
     * injected as a child of MainActivity or of these fragments.
     */
    private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
        fragmentInjectorMap() {
      return ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>,
      Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>builder()
          .put(HomeFragment.class, (Provider) homeBuilderProvider)
          .put(SlidingMenuFragment.class, (Provider) slidingMenuBuilderProvider)
          .put(SettingsFragment.class, (Provider) settingsBuilderProvider)
          .put(SearchFragment.class, (Provider) searchBuilderProvider)
          .put(MyArchiveFragment.class, (Provider) myArchiveBuilderProvider)
          .put(DownloadListFragment.class, (Provider) downloadListBuilderProvider)
          .put(DownloadedTracksFragment.class, (Provider) downloadedTracksBuilderProvider)
          .put(DownloadedVideosFragment.class, (Provider) downloadedVideosBuilderProvider)
          .put(ArchivedArtistsFragment.class, (Provider) archivedArtistsBuilderProvider)
          .put(ArchivedVideosFragment.class, (Provider) archivedVideosBuilderProvider)
          .put(ArchivedPlaylistsFragment.class, (Provider) archivedPlaylistsBuilderProvider)
          .put(ArchivedAlbumsFragment.class, (Provider) archivedAlbumsBuilderProvider)
          .put(ArchivedTracksFragment.class, (Provider) archivedTracksBuilderProvider)
          .put(PlaylistsListFragment.class, (Provider) playlistsListBuilderProvider)
          .put(PlaylistsListPagerFragment.class, (Provider) playlistsListPagerBuilderProvider)
          .put(AlbumsListFragment.class, (Provider) albumsListBuilderProvider)
          .put(AlbumsListPagerFragment.class, (Provider) albumsListPagerBuilderProvider)
          .put(GenericListFragment.class, (Provider) genericListBuilderProvider)
          .put(MyLocalMusicFragment.class, (Provider) myLocalMusicBuilderProvider)
          .put(LocalTracksFragment.class, (Provider) localTracksBuilderProvider)
          .put(LocalAlbumsFragment.class, (Provider) localAlbumsBuilderProvider)
          .put(LocalArtistsFragment.class, (Provider) localArtistsBuilderProvider)
          .put(AlbumDetailFragment.class, (Provider) albumDetailBuilderProvider)
          .put(PlaylistDetailFragment.class, (Provider) playlistDetailBuilderProvider)
          .put(ArtistDetailFragment.class, (Provider) artistDetailBuilderProvider)
          .put(TopTracksFragment.class, (Provider) topTracksBuilderProvider)
          .put(VideoDetailFragment.class, (Provider) videoDetailBuilderProvider)
          .put(UserProfileFragment.class, (Provider) userProfileBuilderProvider)
          .put(GenreDetailFragment.class, (Provider) genreDetailBuilderProvider)
          .put(AlbumRateDialogFragment.class, (Provider) albumRateDialogBuilderProvider)
          .build();
    }

    /**
     * Builds a pager outside the framework path: newInstance creates the fragment and injection
     * runs at once on the new, not yet attached fragment.
     */
    private PlaylistsListPagerFragment playlistsListPagerFragment() {
      PlaylistsListPagerFragment fragment = PlaylistsListPagerFragmentFactory.newInstance();
      injectPlaylistsListPager(fragment);
      return fragment;
    }

    /**
     * Performs the same steps as PlaylistsListPagerSubcomponentImpl's injection, but directly on a
     * new fragment. Each call creates a new PlaylistsPresenterImpl.
     */
    private PlaylistsListPagerFragment injectPlaylistsListPager(
        PlaylistsListPagerFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
      PlaylistsListPagerFragmentMembersInjector.injectMPresenter(
          fragment, playlistsPresenter());
      return fragment;
    }

    /**
     * Not cached: each pager gets its own presenter, built with the shared repository and a new
     * AppSchedulerProvider.
     */
    private PlaylistsPresenterImpl<PlaylistsView> playlistsPresenter() {
      return new PlaylistsPresenterImpl<PlaylistsView>(
          AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
    }

    /**
     * Called four times per AlbumsListFragment injection, so each page is a distinct fragment.
     */
    private AlbumsListPagerFragment albumsListPagerFragment() {
      AlbumsListPagerFragment fragment = AlbumsListPagerFragmentFactory.newInstance();
      injectAlbumsListPager(fragment);
      return fragment;
    }

    /**
     * Gives the pager a child fragment injector and its own new AlbumsListPresenterImpl.
     */
    private AlbumsListPagerFragment injectAlbumsListPager(
        AlbumsListPagerFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
      AlbumsListPagerFragmentMembersInjector.injectPresenter(
          fragment, albumsListPresenter());
      return fragment;
    }

    /**
     * One new AlbumsListPresenterImpl per pager, built with a fresh AppSchedulerProvider.
     */
    private AlbumsListPresenterImpl<AlbumsListView> albumsListPresenter() {
      return new AlbumsListPresenterImpl<AlbumsListView>(
          AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
    }

    /**
     * Used by LocalAlbums injection. The fragment is fully wired here, including its presenter's
     * rate dialog, before anything displays it.
     */
    private AlbumDetailFragment albumDetailFragment() {
      AlbumDetailFragment fragment = AlbumDetailFragmentFactory.newInstance();
      injectAlbumDetail(fragment);
      return fragment;
    }

    /**
     * Sets the child fragment injector, then a new album detail presenter built by
     * albumDetailPresenter().
     */
    private AlbumDetailFragment injectAlbumDetail(AlbumDetailFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
      AlbumDetailFragmentInjector.injectPresenter(fragment, albumDetailPresenter());
      return fragment;
    }

    /**
     * Creates the presenter through the factory's static newInstance and then sets its rate
     * dialog, so every presenter returned here already holds a dialog.
     */
    private AlbumDetailPresenterImpl<AlbumDetailView> albumDetailPresenter() {
      return injectAlbumDetailPresenter(
          AlbumDetailPresenterFactory.newInstance(
              AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider()));
    }

    /**
     * The presenter's only injected member is its rate dialog. Other constructor inputs come from
     * newInstance.
     */
    private AlbumDetailPresenterImpl<AlbumDetailView> injectAlbumDetailPresenter(
        AlbumDetailPresenterImpl<AlbumDetailView> instance) {
      AlbumDetailPresenterInjector.injectRateDialog(instance, albumRateDialogFragment());
      return instance;
    }

    /**
     * Builds and injects the dialog in one step. Each call gives it a new AlbumRatingPresenter.
     */
    private AlbumRateDialogFragment albumRateDialogFragment() {
      AlbumRateDialogFragment fragment = AlbumRateDialogFragmentFactory.newInstance();
      injectAlbumRateDialog(fragment);
      return fragment;
    }

    private AlbumRateDialogFragment injectAlbumRateDialog(AlbumRateDialogFragment fragment) {
      // Dialog fragments use the DaggerAppCompatDialogFragment injector instead of
      // DaggerFragment's, in line with their base class.
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
      AlbumRateDialogFragmentInjector.injectPresenter(fragment, albumRatePresenter());
      return fragment;
    }

    /**
     * The rating presenter is typed on AlbumDetailView2, not AlbumDetailView.
     */
    private AlbumRatingPresenter<AlbumDetailView2> albumRatePresenter() {
      return new AlbumRatingPresenter<AlbumDetailView2>(
          AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
    }

    /**
     * Used by LocalArtists injection. Each call yields a new fragment with a new
     * ArtistDetailPresenter2.
     */
    private ArtistDetailFragment artistDetailFragment() {
      ArtistDetailFragment fragment = ArtistDetailFragmentFactory.newInstance();
      injectArtistDetail(fragment);
      return fragment;
    }

    /**
     * Sets the child fragment injector and then a freshly built artist presenter.
     */
    private ArtistDetailFragment injectArtistDetail(ArtistDetailFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
      ArtistDetailFragmentInjector.injectPresenter(fragment, artistPresenter());
      return fragment;
    }

    /**
     * Not cached: one presenter per artist detail fragment, whether built here or injected by the
     * framework.
     */
    private ArtistDetailPresenter2<ArtistDetailView> artistPresenter() {
      return new ArtistDetailPresenter2<ArtistDetailView>(
          AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
    }

    /**
     * Called by GenericListSubcomponentImpl, giving each injected fragment a new presenter.
     */
    private GenericListPresenter<GenericListView> genericPresenter() {
      return new GenericListPresenter<GenericListView>(
          AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
    }

    /**
     * Each fragment builder below follows one pattern. seedInstance stores the non-null fragment,
     * build throws IllegalStateException naming the class if it was never seeded, and the impl it
     * returns ignores the builder and reads the enclosing MainActivitySubcomponentImpl's fields.
     */
    private final class HomeSubcomponentBuilder extends HomeSubcomponent.Builder {
      private HomeFragment fragment;

      @Override
      public void seedInstance(HomeFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public HomeSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
        }
        return new HomeSubcomponentImpl(this);
      }
    }

    /**
     * Holds no state of its own: everything comes from the enclosing subcomponent, so two
     * HomeFragment injections share the cached presenter.
     */
    private final class HomeSubcomponentImpl implements HomeSubcomponent {
      private HomeSubcomponentImpl(HomeSubcomponentBuilder builder) {}

      @Override
      public void inject(HomeFragment arg0) {
        injectHome(arg0);
      }

      /**
       * Sets the child fragment injector first, then the cached HomePresenter. SearchFragment is
       * passed as a Lazy, so it is fetched from its cache only on first use.
       */
      private HomeFragment injectHome(HomeFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        HomeFragmentInjector.injectPresenter(instance, homePresenterProvider.get());
        HomeFragmentInjector.injectSearchFragment(instance, DoubleCheck.lazy(searchFragmentProvider));
        return instance;
      }
    }

    /**
     * Builder for the sliding menu fragment's subcomponent, following the same seed-then-build
     * checks.
     */
    private final class SlidingMenuFragmentSubcomponentBuilder
        extends SlidingMenuFragmentSubcomponent.Builder {
      private SlidingMenuFragment fragment;

      @Override
      public void seedInstance(SlidingMenuFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SlidingMenuFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              SlidingMenuFragment.class.getCanonicalName() + " must be set");
        }
        return new SlidingMenuFragmentSubcomponentImpl(this);
      }
    }

    /**
     * Holds no state: every fragment it hands out comes from the enclosing subcomponent's caches.
     */
    private final class SlidingMenuFragmentSubcomponentImpl
        implements SlidingMenuFragmentSubcomponent {
      private SlidingMenuFragmentSubcomponentImpl(SlidingMenuFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SlidingMenuFragment arg0) {
        injectSlidingMenu(arg0);
      }

      /**
       * Only the home fragment is set eagerly. Search, archive, playlists, albums and local music
       * arrive as Lazy handles over cached providers, so opening one later returns the same
       * instance MainActivity or HomeTabsFactory was given.
       */
      private SlidingMenuFragment injectSlidingMenu(SlidingMenuFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        SlidingMenuFieldInjector.injectHomeFragment(instance, homeFragmentProvider.get());
        SlidingMenuFieldInjector.injectSearchFragment(
            instance, DoubleCheck.lazy(searchFragmentProvider));
        SlidingMenuFieldInjector.injectArchiveFragment(
            instance, DoubleCheck.lazy(myArchiveFragmentProvider));
        SlidingMenuFieldInjector.injectPlayListFragment(
            instance, DoubleCheck.lazy(playlistsListFragmentProvider));
        SlidingMenuFieldInjector.injectAlbumListFragment(
            instance, DoubleCheck.lazy(albumsListFragmentProvider));
        SlidingMenuFieldInjector.injectLocalMusicFragment(
            instance, DoubleCheck.lazy(myLocalMusicFragmentProvider));
        return instance;
      }
    }

    /**
     * Builder for the settings fragment's subcomponent, with the usual null and unseeded checks.
     */
    private final class SettingsSubcomponentBuilder extends SettingsSubcomponent.Builder {
      private SettingsFragment fragment;

      @Override
      public void seedInstance(SettingsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SettingsSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsSubcomponentImpl(this);
      }
    }

    private final class SettingsSubcomponentImpl implements SettingsSubcomponent {
      private SettingsSubcomponentImpl(SettingsSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettings(arg0);
      }

      /**
       * Settings needs only the shared UserRepository, injected as its repository.
       */
      private SettingsFragment injectSettings(SettingsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        SettingsFragmentInjector.injectRepository(instance, AppComponentImpl.this.apiClientProvider.get());
        return instance;
      }
    }

    /**
     * Builder for the search fragment's subcomponent.
     */
    private final class SearchSubcomponentBuilder extends SearchSubcomponent.Builder {
      private SearchFragment fragment;

      @Override
      public void seedInstance(SearchFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public SearchSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              SearchFragment.class.getCanonicalName() + " must be set");
        }
        return new SearchSubcomponentImpl(this);
      }
    }

    private final class SearchSubcomponentImpl implements SearchSubcomponent {
      private SearchSubcomponentImpl(SearchSubcomponentBuilder builder) {}

      @Override
      public void inject(SearchFragment arg0) {
        injectSearch(arg0);
      }

      /**
       * Search receives only its child fragment injector. This graph sets no presenter on it.
       */
      private SearchFragment injectSearch(SearchFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        return instance;
      }
    }

    /**
     * Builder for the archive fragment's subcomponent.
     */
    private final class MyArchiveFragmentSubcomponentBuilder
        extends MyArchiveFragmentSubcomponent.Builder {
      private MyArchiveFragment fragment;

      @Override
      public void seedInstance(MyArchiveFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public MyArchiveFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              MyArchiveFragment.class.getCanonicalName() + " must be set");
        }
        return new MyArchiveFragmentSubcomponentImpl(this);
      }
    }

    private final class MyArchiveFragmentSubcomponentImpl
        implements MyArchiveFragmentSubcomponent {
      private MyArchiveFragmentSubcomponentImpl(MyArchiveFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MyArchiveFragment arg0) {
        injectMyArchive(arg0);
      }

      /**
       * The download list is set eagerly and the five archived tabs lazily, all from cached
       * providers, so every MyArchiveFragment injection in this subcomponent sees the same tab
       * fragments.
       */
      private MyArchiveFragment injectMyArchive(MyArchiveFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        MyArchiveFragmentInjector.setDownloadFragment(instance, downloadListFragmentProvider.get());
        MyArchiveFragmentInjector.setArchivedArtistsFragment(
            instance, DoubleCheck.lazy(archivedArtistsFragmentProvider));
        MyArchiveFragmentInjector.setArchivedVideosFragment(
            instance, DoubleCheck.lazy(archivedVideosFragmentProvider));
        MyArchiveFragmentInjector.setArchivedPlaylistsFragment(
            instance, DoubleCheck.lazy(archivedPlaylistsFragmentProvider));
        MyArchiveFragmentInjector.setArchivedAlbumsFragment(
            instance, DoubleCheck.lazy(archivedAlbumsFragmentProvider));
        MyArchiveFragmentInjector.setArchivedTracksFragment(
            instance, DoubleCheck.lazy(archivedTracksFragmentProvider));
        return instance;
      }
    }

    /**
     * Builder for the download list fragment's subcomponent.
     */
    private final class DownloadListSubcomponentBuilder extends DownloadListSubcomponent.Builder {
      private DownloadListFragment fragment;

      @Override
      public void seedInstance(DownloadListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public DownloadListSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              DownloadListFragment.class.getCanonicalName() + " must be set");
        }
        return new DownloadListSubcomponentImpl(this);
      }
    }

    private final class DownloadListSubcomponentImpl implements DownloadListSubcomponent {
      private DownloadListSubcomponentImpl(DownloadListSubcomponentBuilder builder) {}

      @Override
      public void inject(DownloadListFragment arg0) {
        injectDownloadList(arg0);
      }

      /**
       * Both child fragments are fetched eagerly from their cached providers, so the download list
       * holds the same track and video fragments MyArchive's chain uses.
       */
      private DownloadListFragment injectDownloadList(DownloadListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        DownloadListFragmentInjector.injectTrackFragment(
            instance, downloadedTracksFragmentProvider.get());
        DownloadListFragmentInjector.injectVideoFragment(
            instance, downloadedVideosFragmentProvider.get());
        return instance;
      }
    }

    /**
     * Builder for the downloaded tracks fragment's subcomponent.
     */
    private final class DownloadedTracksSubcomponentBuilder
        extends DownloadedTracksSubcomponent.Builder {
      private DownloadedTracksFragment fragment;

      @Override
      public void seedInstance(DownloadedTracksFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public DownloadedTracksSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              DownloadedTracksFragment.class.getCanonicalName() + " must be set");
        }
        return new DownloadedTracksSubcomponentImpl(this);
      }
    }

    private final class DownloadedTracksSubcomponentImpl
        implements DownloadedTracksSubcomponent {
      private DownloadedTracksSubcomponentImpl(DownloadedTracksSubcomponentBuilder builder) {}

      @Override
      public void inject(DownloadedTracksFragment arg0) {
        injectDownloadedTracks(arg0);
      }

      /**
       * Only the child fragment injector is set.
       */
      private DownloadedTracksFragment injectDownloadedTracks(DownloadedTracksFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        return instance;
      }
    }

    /**
     * Builder for the downloaded videos fragment's subcomponent.
     */
    private final class DownloadedVideosSubcomponentBuilder
        extends DownloadedVideosSubcomponent.Builder {
      private DownloadedVideosFragment fragment;

      @Override
      public void seedInstance(DownloadedVideosFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public DownloadedVideosSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              DownloadedVideosFragment.class.getCanonicalName() + " must be set");
        }
        return new DownloadedVideosSubcomponentImpl(this);
      }
    }

    /**
     * Its inject method sets no members on DownloadedVideosFragment.
     */
    private final class DownloadedVideosSubcomponentImpl
        implements DownloadedVideosSubcomponent {
      private DownloadedVideosSubcomponentImpl(DownloadedVideosSubcomponentBuilder builder) {}

      @Override
      public void inject(DownloadedVideosFragment arg0) {}
    }

    /**
     * Builder for the archived artists fragment's subcomponent.
     */
    private final class ArchivedArtistsFragmentSubcomponentBuilder
        extends ArchivedArtistsFragmentSubcomponent.Builder {
      private ArchivedArtistsFragment fragment;

      @Override
      public void seedInstance(ArchivedArtistsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public ArchivedArtistsFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              ArchivedArtistsFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchivedArtistsFragmentSubcomponentImpl(this);
      }
    }

    /**
     * As with downloaded videos, inject sets no members. The fragment itself comes from the cached
     * provider in initialize.
     */
    private final class ArchivedArtistsFragmentSubcomponentImpl
        implements ArchivedArtistsFragmentSubcomponent {
      private ArchivedArtistsFragmentSubcomponentImpl(
          ArchivedArtistsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ArchivedArtistsFragment arg0) {}
    }

    /**
     * Builder for the archived videos fragment's subcomponent.
     */
    private final class ArchivedVideosSubcomponentBuilder
        extends ArchivedVideosSubcomponent.Builder {
      private ArchivedVideosFragment fragment;

      @Override
      public void seedInstance(ArchivedVideosFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public ArchivedVideosSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              ArchivedVideosFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchivedVideosSubcomponentImpl(this);
      }
    }

    private final class ArchivedVideosSubcomponentImpl implements ArchivedVideosSubcomponent {
      private ArchivedVideosSubcomponentImpl(ArchivedVideosSubcomponentBuilder builder) {}

      @Override
      public void inject(ArchivedVideosFragment arg0) {}
    }

    /**
     * Builder for the archived playlists fragment's subcomponent.
     */
    private final class ArchivedPlaylistsFragmentSubcomponentBuilder
        extends ArchivedPlaylistsFragmentSubcomponent.Builder {
      private ArchivedPlaylistsFragment fragment;

      @Override
      public void seedInstance(ArchivedPlaylistsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public ArchivedPlaylistsFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              ArchivedPlaylistsFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchivedPlaylistsFragmentSubcomponentImpl(this);
      }
    }

    private final class ArchivedPlaylistsFragmentSubcomponentImpl
        implements ArchivedPlaylistsFragmentSubcomponent {
      private ArchivedPlaylistsFragmentSubcomponentImpl(
          ArchivedPlaylistsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ArchivedPlaylistsFragment arg0) {}
    }

    /**
     * Builder for the archived albums fragment's subcomponent.
     */
    private final class ArchivedAlbumsFragmentSubcomponentBuilder
        extends ArchivedAlbumsFragmentSubcomponent.Builder {
      private ArchivedAlbumsFragment fragment;

      @Override
      public void seedInstance(ArchivedAlbumsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public ArchivedAlbumsFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              ArchivedAlbumsFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchivedAlbumsFragmentSubcomponentImpl(this);
      }
    }

    private final class ArchivedAlbumsFragmentSubcomponentImpl
        implements ArchivedAlbumsFragmentSubcomponent {
      private ArchivedAlbumsFragmentSubcomponentImpl(
          ArchivedAlbumsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ArchivedAlbumsFragment arg0) {}
    }

    /**
     * Builder for the archived tracks fragment's subcomponent.
     */
    private final class ArchivedTracksFragmentSubcomponentBuilder
        extends ArchivedTracksFragmentSubcomponent.Builder {
      private ArchivedTracksFragment fragment;

      @Override
      public void seedInstance(ArchivedTracksFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public ArchivedTracksFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              ArchivedTracksFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchivedTracksFragmentSubcomponentImpl(this);
      }
    }

    private final class ArchivedTracksFragmentSubcomponentImpl
        implements ArchivedTracksFragmentSubcomponent {
      private ArchivedTracksFragmentSubcomponentImpl(
          ArchivedTracksFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ArchivedTracksFragment arg0) {}
    }

    /**
     * Builder for the playlists list fragment's subcomponent.
     */
    private final class PlaylistsListSubcomponentBuilder
        extends PlaylistsListSubcomponent.Builder {
      private PlaylistsListFragment fragment;

      @Override
      public void seedInstance(PlaylistsListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public PlaylistsListSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              PlaylistsListFragment.class.getCanonicalName() + " must be set");
        }
        return new PlaylistsListSubcomponentImpl(this);
      }
    }

    private final class PlaylistsListSubcomponentImpl implements PlaylistsListSubcomponent {
      private PlaylistsListSubcomponentImpl(PlaylistsListSubcomponentBuilder builder) {}

      @Override
      public void inject(PlaylistsListFragment arg0) {
        injectPlaylistsList(arg0);
      }

      /**
       * Three separate calls to playlistsListPagerFragment() give three distinct pagers, each with
       * its own presenter. Passing one cached pager instead would put a single fragment instance
       * in all three slots.
       */
      private PlaylistsListFragment injectPlaylistsList(PlaylistsListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        PlaylistsListFragmentMembersInjector.injectPlayListPagerFragment(
            instance, playlistsListPagerFragment());
        PlaylistsListFragmentMembersInjector.injectSecondPlayListPagerFragment(
            instance, playlistsListPagerFragment());
        PlaylistsListFragmentMembersInjector.injectThirdPlayListPagerFragment(
            instance, playlistsListPagerFragment());
        return instance;
      }
    }

    /**
     * Builder for a playlists pager's subcomponent, used when the framework injects a pager
     * itself.
     */
    private final class PlaylistsListPagerSubcomponentBuilder
        extends PlaylistsListPagerSubcomponent.Builder {
      private PlaylistsListPagerFragment fragment;

      @Override
      public void seedInstance(PlaylistsListPagerFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public PlaylistsListPagerSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              PlaylistsListPagerFragment.class.getCanonicalName() + " must be set");
        }
        return new PlaylistsListPagerSubcomponentImpl(this);
      }
    }

    private final class PlaylistsListPagerSubcomponentImpl
        implements PlaylistsListPagerSubcomponent {
      private PlaylistsListPagerSubcomponentImpl(PlaylistsListPagerSubcomponentBuilder builder) {}

      @Override
      public void inject(PlaylistsListPagerFragment arg0) {
        injectPlaylistsListPager(arg0);
      }

      /**
       * Mirrors the enclosing class's private injectPlaylistsListPager: child injector first, then
       * a new PlaylistsPresenterImpl.
       */
      private PlaylistsListPagerFragment injectPlaylistsListPager(
          PlaylistsListPagerFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        PlaylistsListPagerFragmentMembersInjector.injectMPresenter(
            instance, playlistsPresenter());
        return instance;
      }
    }

    /**
     * Builder for the albums list fragment's subcomponent.
     */
    private final class AlbumsListFragmentSubcomponentBuilder
        extends AlbumsListFragmentSubcomponent.Builder {
      private AlbumsListFragment fragment;

      @Override
      public void seedInstance(AlbumsListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public AlbumsListFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              AlbumsListFragment.class.getCanonicalName() + " must be set");
        }
        return new AlbumsListFragmentSubcomponentImpl(this);
      }
    }

    private final class AlbumsListFragmentSubcomponentImpl
        implements AlbumsListFragmentSubcomponent {
      private AlbumsListFragmentSubcomponentImpl(AlbumsListFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(AlbumsListFragment arg0) {
        injectAlbumsList(arg0);
      }

      /**
       * Four calls, four distinct pagers, each with its own AlbumsListPresenterImpl.
       */
      private AlbumsListFragment injectAlbumsList(AlbumsListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        AlbumsListFragmentMembersInjector.injectFirstPagerFragment(
            instance, albumsListPagerFragment());
        AlbumsListFragmentMembersInjector.injectSecondPagerFragment(
            instance, albumsListPagerFragment());
        AlbumsListFragmentMembersInjector.injectThirdPagerFragment(
            instance, albumsListPagerFragment());
        AlbumsListFragmentMembersInjector.injectFourthPagerFragment(
            instance, albumsListPagerFragment());
        return instance;
      }
    }

    /**
     * Builder for an albums pager's subcomponent.
     */
    private final class AlbumsListPagerFragmentSubcomponentBuilder
        extends AlbumsListPagerFragmentSubcomponent.Builder {
      private AlbumsListPagerFragment fragment;

      @Override
      public void seedInstance(AlbumsListPagerFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public AlbumsListPagerFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              AlbumsListPagerFragment.class.getCanonicalName() + " must be set");
        }
        return new AlbumsListPagerFragmentSubcomponentImpl(this);
      }
    }

    private final class AlbumsListPagerFragmentSubcomponentImpl
        implements AlbumsListPagerFragmentSubcomponent {
      private AlbumsListPagerFragmentSubcomponentImpl(
          AlbumsListPagerFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(AlbumsListPagerFragment arg0) {
        injectAlbumsListPager(arg0);
      }

      /**
       * Same wiring as the enclosing injectAlbumsListPager: child injector, then a fresh
       * presenter.
       */
      private AlbumsListPagerFragment injectAlbumsListPager(AlbumsListPagerFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        AlbumsListPagerFragmentMembersInjector.injectPresenter(
            instance, albumsListPresenter());
        return instance;
      }
    }

    /**
     * Builder for the generic list fragment's subcomponent.
     */
    private final class GenericListSubcomponentBuilder extends GenericListSubcomponent.Builder {
      private GenericListFragment fragment;

      @Override
      public void seedInstance(GenericListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public GenericListSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              GenericListFragment.class.getCanonicalName() + " must be set");
        }
        return new GenericListSubcomponentImpl(this);
      }
    }

    private final class GenericListSubcomponentImpl implements GenericListSubcomponent {
      private GenericListSubcomponentImpl(GenericListSubcomponentBuilder builder) {}

      @Override
      public void inject(GenericListFragment arg0) {
        injectGenericList(arg0);
      }

      /**
       * GenericListFragment gets a new GenericListPresenter on every injection, even though the
       * fragment itself is cached.
       */
      private GenericListFragment injectGenericList(GenericListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        GenericListFragmentPresenterInjector.injectPresenter(instance, genericPresenter());
        return instance;
      }
    }

    /**
     * Builder for the local music fragment's subcomponent.
     */
    private final class MyLocalMusicSubcomponentBuilder
        extends MyLocalMusicSubcomponent.Builder {
      private MyLocalMusicFragment fragment;

      @Override
      public void seedInstance(MyLocalMusicFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public MyLocalMusicSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              MyLocalMusicFragment.class.getCanonicalName() + " must be set");
        }
        return new MyLocalMusicSubcomponentImpl(this);
      }
    }

    private final class MyLocalMusicSubcomponentImpl implements MyLocalMusicSubcomponent {
      private MyLocalMusicSubcomponentImpl(MyLocalMusicSubcomponentBuilder builder) {}

      @Override
      public void inject(MyLocalMusicFragment arg0) {
        injectMyLocalMusic(arg0);
      }

      /**
       * Sets three Lazy handles over the cached local tracks, albums and artists fragments. No
       * child fragment injector is set on this fragment.
       */
      private MyLocalMusicFragment injectMyLocalMusic(MyLocalMusicFragment instance) {
        MyLocalMusicFragmentInjector.injectTracksFragment(instance, DoubleCheck.lazy(localTracksFragmentProvider));
        MyLocalMusicFragmentInjector.injectAlbumsFragment(instance, DoubleCheck.lazy(localAlbumsFragmentProvider));
        MyLocalMusicFragmentInjector.injectArtistsFragment(
            instance, DoubleCheck.lazy(localArtistsFragmentProvider));
        return instance;
      }
    }

    /**
     * Builder for the local tracks fragment's subcomponent.
     */
    private final class LocalTracksSubcomponentBuilder extends LocalTracksSubcomponent.Builder {
      private LocalTracksFragment fragment;

      @Override
      public void seedInstance(LocalTracksFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public LocalTracksSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              LocalTracksFragment.class.getCanonicalName() + " must be set");
        }
        return new LocalTracksSubcomponentImpl(this);
      }
    }

    private final class LocalTracksSubcomponentImpl implements LocalTracksSubcomponent {
      private LocalTracksSubcomponentImpl(LocalTracksSubcomponentBuilder builder) {}

      @Override
      public void inject(LocalTracksFragment arg0) {
        injectLocalTracks(arg0);
      }

      /**
       * The tracks presenter is cached, so every LocalTracksFragment injected here shares one
       * TracksPresenter.
       */
      private LocalTracksFragment injectLocalTracks(LocalTracksFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        LocalTracksFragmentInjector.injectPresenter(instance, localTracksPresenterProvider.get());
        return instance;
      }
    }

    /**
     * Builder for the local albums fragment's subcomponent.
     */
    private final class LocalAlbumsSubcomponentBuilder extends LocalAlbumsSubcomponent.Builder {
      private LocalAlbumsFragment fragment;

      @Override
      public void seedInstance(LocalAlbumsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public LocalAlbumsSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              LocalAlbumsFragment.class.getCanonicalName() + " must be set");
        }
        return new LocalAlbumsSubcomponentImpl(this);
      }
    }

    private final class LocalAlbumsSubcomponentImpl implements LocalAlbumsSubcomponent {
      private LocalAlbumsSubcomponentImpl(LocalAlbumsSubcomponentBuilder builder) {}

      @Override
      public void inject(LocalAlbumsFragment arg0) {
        injectLocalAlbums(arg0);
      }

      /**
       * Sets the shared albums presenter plus a freshly built AlbumDetailFragment with its own
       * presenter and rate dialog.
       */
      private LocalAlbumsFragment injectLocalAlbums(LocalAlbumsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        LocalAlbumsFragmentInjector.injectPresenter(instance, localAlbumsPresenterProvider.get());
        LocalAlbumsFragmentInjector.injectAlbumDetail(instance, albumDetailFragment());
        return instance;
      }
    }

    /**
     * Builder for the local artists fragment's subcomponent.
     */
    private final class LocalArtistsSubcomponentBuilder extends LocalArtistsSubcomponent.Builder {
      private LocalArtistsFragment fragment;

      @Override
      public void seedInstance(LocalArtistsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public LocalArtistsSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              LocalArtistsFragment.class.getCanonicalName() + " must be set");
        }
        return new LocalArtistsSubcomponentImpl(this);
      }
    }

    private final class LocalArtistsSubcomponentImpl implements LocalArtistsSubcomponent {
      private LocalArtistsSubcomponentImpl(LocalArtistsSubcomponentBuilder builder) {}

      @Override
      public void inject(LocalArtistsFragment arg0) {
        injectLocalArtists(arg0);
      }

      /**
       * Sets the shared artists presenter plus a freshly built ArtistDetailFragment with its own
       * presenter.
       */
      private LocalArtistsFragment injectLocalArtists(LocalArtistsFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        LocalArtistsFragmentInjector.injectPresenter(instance, localArtistsPresenterProvider.get());
        LocalArtistsFragmentInjector.injectArtistDetail(instance, artistDetailFragment());
        return instance;
      }
    }

    /**
     * Builder for the album detail fragment's subcomponent.
     */
    private final class AlbumDetailSubcomponentBuilder extends AlbumDetailSubcomponent.Builder {
      private AlbumDetailFragment fragment;

      @Override
      public void seedInstance(AlbumDetailFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public AlbumDetailSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              AlbumDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new AlbumDetailSubcomponentImpl(this);
      }
    }

    private final class AlbumDetailSubcomponentImpl implements AlbumDetailSubcomponent {
      private AlbumDetailSubcomponentImpl(AlbumDetailSubcomponentBuilder builder) {}

      @Override
      public void inject(AlbumDetailFragment arg0) {
        injectAlbumDetail(arg0);
      }

      /**
       * Uses the same presenter chain as albumDetailFragment(): each injection gets a new
       * presenter holding a new rate dialog.
       */
      private AlbumDetailFragment injectAlbumDetail(AlbumDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        AlbumDetailFragmentInjector.injectPresenter(instance, albumDetailPresenter());
        return instance;
      }
    }

    /**
     * Builder for the playlist detail fragment's subcomponent.
     */
    private final class PlaylistDetailSubcomponentBuilder
        extends PlaylistDetailSubcomponent.Builder {
      private PlaylistDetailFragment fragment;

      @Override
      public void seedInstance(PlaylistDetailFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public PlaylistDetailSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              PlaylistDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new PlaylistDetailSubcomponentImpl(this);
      }
    }

    private final class PlaylistDetailSubcomponentImpl
        implements PlaylistDetailSubcomponent {
      private PlaylistDetailSubcomponentImpl(PlaylistDetailSubcomponentBuilder builder) {}

      @Override
      public void inject(PlaylistDetailFragment arg0) {
        injectPlaylistDetail(arg0);
      }

      /**
       * Sets the child fragment injector and then a new presenter through PlaylistDetailBinder.
       */
      private PlaylistDetailFragment injectPlaylistDetail(PlaylistDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        PlaylistDetailBinder.injectPresenter(instance, playlistDetailPresenter());
        return instance;
      }

      /**
       * Only PlaylistDetailFragment uses this helper. Each injection gets a new presenter built
       * with the shared repository.
       */
      private PlaylistDetailPresenterImpl<PlaylistDetailView> playlistDetailPresenter() {
        return new PlaylistDetailPresenterImpl<PlaylistDetailView>(
            AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
      }
    }

    /**
     * Builder for the artist detail fragment's subcomponent.
     */
    private final class ArtistDetailSubcomponentBuilder extends ArtistDetailSubcomponent.Builder {
      private ArtistDetailFragment fragment;

      @Override
      public void seedInstance(ArtistDetailFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public ArtistDetailSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              ArtistDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new ArtistDetailSubcomponentImpl(this);
      }
    }

    private final class ArtistDetailSubcomponentImpl implements ArtistDetailSubcomponent {
      private ArtistDetailSubcomponentImpl(ArtistDetailSubcomponentBuilder builder) {}

      @Override
      public void inject(ArtistDetailFragment arg0) {
        injectArtistDetailFragment(arg0);
      }

      /**
       * Framework path for the artist detail screen. It reuses artistPresenter(), so it matches
       * the hand-built artistDetailFragment().
       */
      private ArtistDetailFragment injectArtistDetailFragment(ArtistDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        ArtistDetailFragmentInjector.injectPresenter(instance, artistPresenter());
        return instance;
      }
    }

    /**
     * Builder for the top tracks fragment's subcomponent.
     */
    private final class TopTracksFragmentSubcomponentBuilder
        extends TopTracksFragmentSubcomponent.Builder {
      private TopTracksFragment fragment;

      @Override
      public void seedInstance(TopTracksFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public TopTracksFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              TopTracksFragment.class.getCanonicalName() + " must be set");
        }
        return new TopTracksFragmentSubcomponentImpl(this);
      }
    }

    private final class TopTracksFragmentSubcomponentImpl
        implements TopTracksFragmentSubcomponent {
      private TopTracksFragmentSubcomponentImpl(TopTracksFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(TopTracksFragment arg0) {
        injectTopTracks(arg0);
      }

      /**
       * Sets the child fragment injector, then a new TopTracksPresenterImpl.
       */
      private TopTracksFragment injectTopTracks(TopTracksFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        TopTracksFragmentInjector.injectPresenter(instance, topTracksPresenter());
        return instance;
      }

      /**
       * Not cached: one presenter per injected TopTracksFragment.
       */
      private TopTracksPresenterImpl<TopTracksView> topTracksPresenter() {
        return new TopTracksPresenterImpl<TopTracksView>(
            AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
      }
    }

    /**
     * Builder for the video detail fragment's subcomponent.
     */
    private final class VideoDetailFragmentSubcomponentBuilder
        extends VideoDetailFragmentSubcomponent.Builder {
      private VideoDetailFragment fragment;

      @Override
      public void seedInstance(VideoDetailFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public VideoDetailFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              VideoDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new VideoDetailFragmentSubcomponentImpl(this);
      }
    }

    private final class VideoDetailFragmentSubcomponentImpl
        implements VideoDetailFragmentSubcomponent {
      private VideoDetailFragmentSubcomponentImpl(VideoDetailFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(VideoDetailFragment arg0) {
        injectVideoDetail(arg0);
      }

      /**
       * The presenter is set through VideoDetailPresenterBinder, and each injection gets a new
       * one.
       */
      private VideoDetailFragment injectVideoDetail(VideoDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        VideoDetailPresenterBinder.injectPresenter(instance, videoPresenter());
        return instance;
      }

      /**
       * Builds the presenter with the shared repository and a new AppSchedulerProvider.
       */
      private VideoDetailPresenter<VideoDetailView> videoPresenter() {
        return new VideoDetailPresenter<VideoDetailView>(
            AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
      }
    }

    /**
     * Builder for the user profile fragment's subcomponent.
     */
    private final class UserProfileFragmentSubcomponentBuilder
        extends UserProfileFragmentSubcomponent.Builder {
      private UserProfileFragment fragment;

      @Override
      public void seedInstance(UserProfileFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public UserProfileFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              UserProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new UserProfileFragmentSubcomponentImpl(this);
      }
    }

    private final class UserProfileFragmentSubcomponentImpl
        implements UserProfileFragmentSubcomponent {
      private UserProfileFragmentSubcomponentImpl(
          UserProfileFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(UserProfileFragment arg0) {
        injectUserProfile(arg0);
      }

      /**
       * The presenter is set through PresenterBinder.bindPresenter instead of an injectPresenter
       * method.
       */
      private UserProfileFragment injectUserProfile(UserProfileFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        PresenterBinder.bindPresenter(instance, userPresenter());
        return instance;
      }

      /**
       * A new UserProfilePresenter per injection, built with the shared repository.
       */
      private UserProfilePresenter<UserProfileView> userPresenter() {
        return new UserProfilePresenter<UserProfileView>(
            AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
      }
    }

    /**
     * Builder for the genre detail fragment's subcomponent.
     */
    private final class GenreDetailSubcomponentBuilder extends GenreDetailSubcomponent.Builder {
      private GenreDetailFragment fragment;

      @Override
      public void seedInstance(GenreDetailFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public GenreDetailSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              GenreDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new GenreDetailSubcomponentImpl(this);
      }
    }

    private final class GenreDetailSubcomponentImpl implements GenreDetailSubcomponent {
      private GenreDetailSubcomponentImpl(GenreDetailSubcomponentBuilder builder) {}

      @Override
      public void inject(GenreDetailFragment arg0) {
        injectGenreDetail(arg0);
      }

      /**
       * Sets the child fragment injector and a new genre presenter.
       */
      private GenreDetailFragment injectGenreDetail(GenreDetailFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        GenreDetailFragmentPresenterInjector.injectPresenter(instance, genrePresenter());
        return instance;
      }

      /**
       * Not cached: one GenrePresenterImpl per injected GenreDetailFragment.
       */
      private GenrePresenterImpl<GenreView> genrePresenter() {
        return new GenrePresenterImpl<GenreView>(
            AppComponentImpl.this.apiClientProvider.get(), new AppSchedulerProvider());
      }
    }

    /**
     * Builder for the album rate dialog's subcomponent.
     */
    private final class AlbumRateDialogFragmentSubcomponentBuilder
        extends AlbumRateDialogFragmentSubcomponent.Builder {
      private AlbumRateDialogFragment fragment;

      @Override
      public void seedInstance(AlbumRateDialogFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }

      @Override
      public AlbumRateDialogFragmentSubcomponent build() {
        if (fragment == null) {
          throw new IllegalStateException(
              AlbumRateDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new AlbumRateDialogFragmentSubcomponentImpl(this);
      }
    }

    private final class AlbumRateDialogFragmentSubcomponentImpl
        implements AlbumRateDialogFragmentSubcomponent {
      private AlbumRateDialogFragmentSubcomponentImpl(
          AlbumRateDialogFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(AlbumRateDialogFragment arg0) {
        injectAlbumRateDialog(arg0);
      }

      /**
       * Framework path for the rate dialog. It matches the enclosing injectAlbumRateDialog, so a
       * dialog gets the same wiring whether it is built by hand or injected by the framework.
       */
      private AlbumRateDialogFragment injectAlbumRateDialog(AlbumRateDialogFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        AlbumRateDialogFragmentInjector.injectPresenter(instance, albumRatePresenter());
        return instance;
      }
    }
  }

  /**
   * The auth activity builders share MainActivity's pattern: a null seed fails with
   * NullPointerException, and an unseeded build fails with IllegalStateException.
   */
  private final class EmailForgotPassSubcomponentBuilder
      extends EmailForgotPassActivitySubcomponent.Builder {
    private EmailForgotPassActivity activity;

    @Override
    public void seedInstance(EmailForgotPassActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public EmailForgotPassActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            EmailForgotPassActivity.class.getCanonicalName() + " must be set");
      }
      return new EmailForgotPassSubcomponentImpl(this);
    }
  }

  /**
   * Each auth subcomponent caches one presenter built from the shared UserRepository. The
   * presenter lives as long as the subcomponent, which the dispatcher creates for each injected
   * activity.
   */
  private final class EmailForgotPassSubcomponentImpl
      implements EmailForgotPassActivitySubcomponent {
    private Provider<ForgotPassPresenter> emailForgotPassPresenterProvider;

    private EmailForgotPassSubcomponentImpl(
        EmailForgotPassSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EmailForgotPassSubcomponentBuilder builder) {
      // DoubleCheck keeps a single ForgotPassPresenter per subcomponent.
      this.emailForgotPassPresenterProvider =
          DoubleCheck.provider(ForgotPassPresenterFactory.create(AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(EmailForgotPassActivity arg0) {
      injectEmailForgotPass(arg0);
    }

    /**
     * Support and framework fragment injectors are set before the presenter. Both have empty maps,
     * so no fragment inside this activity can be injected through them.
     */
    private EmailForgotPassActivity injectEmailForgotPass(EmailForgotPassActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      ForgotPassPresenterInjector.injectPresenter(instance, emailForgotPassPresenterProvider.get());
      return instance;
    }

    /**
     * Empty map: this activity registers no fragment subcomponents, and a new empty injector is
     * made per call.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
    }
  }

  private final class EmailLoginSubcomponentBuilder
      extends EmailLoginActivitySubcomponent.Builder {
    private EmailLoginActivity activity;

    @Override
    public void seedInstance(EmailLoginActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public EmailLoginActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            EmailLoginActivity.class.getCanonicalName() + " must be set");
      }
      return new EmailLoginSubcomponentImpl(this);
    }
  }

  /**
   * Caches one LoginPresenter per injected EmailLoginActivity.
   */
  private final class EmailLoginSubcomponentImpl implements EmailLoginActivitySubcomponent {
    private Provider<LoginPresenter> emailLoginPresenterProvider;

    private EmailLoginSubcomponentImpl(EmailLoginSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final EmailLoginSubcomponentBuilder builder) {
      this.emailLoginPresenterProvider =
          DoubleCheck.provider(LoginPresenterFactory.create(AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(EmailLoginActivity arg0) {
      injectEmailLogin(arg0);
    }

    /**
     * Same order as the other auth activities: the two fragment injectors, then the cached
     * presenter.
     */
    private EmailLoginActivity injectEmailLogin(EmailLoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      LoginPresenterInjector.injectPresenter(instance, emailLoginPresenterProvider.get());
      return instance;
    }

    /**
     * Empty map: no fragment subcomponents for this activity.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
    }
  }

  /**
   * Builder for the initial activity's subcomponent.
   */
  private final class InitialSubcomponentBuilder extends InitialActivitySubcomponent.Builder {
    private InitialActivity activity;

    @Override
    public void seedInstance(InitialActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public InitialActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            InitialActivity.class.getCanonicalName() + " must be set");
      }
      return new InitialSubcomponentImpl(this);
    }
  }

  /**
   * Caches one InitialPresenter per injected InitialActivity.
   */
  private final class InitialSubcomponentImpl implements InitialActivitySubcomponent {
    private Provider<InitialPresenter> initialPresenterProvider;

    private InitialSubcomponentImpl(InitialSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InitialSubcomponentBuilder builder) {
      this.initialPresenterProvider =
          DoubleCheck.provider(InitialPresenterFactory.create(AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(InitialActivity arg0) {
      injectInitial(arg0);
    }

    /**
     * Sets the empty support and framework fragment injectors, then the cached presenter.
     */
    private InitialActivity injectInitial(InitialActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      InitialActivityInjector.injectPresenter(instance, initialPresenterProvider.get());
      return instance;
    }

    /**
     * Empty map: no fragment subcomponents for this activity.
     */
    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
    }
  }

  /**
   * Builder for the intro activity's subcomponent.
   */
  private final class IntroSubcomponentBuilder extends IntroActivitySubcomponent.Builder {
    private IntroActivity activity;

    @Override
    public void seedInstance(IntroActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public IntroActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(IntroActivity.class.getCanonicalName() + " must be set");
      }
      return new IntroSubcomponentImpl(this);
    }
  }

  /**
   * The only activity subcomponent whose injection sets no fragment injectors. It sets the
   * presenter alone and has no supportFragmentInjector helper.
   */
  private final class IntroSubcomponentImpl implements IntroActivitySubcomponent {
    private Provider<IntroPresenter> introPresenterProvider;

    private IntroSubcomponentImpl(IntroSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final IntroSubcomponentBuilder builder) {
      this.introPresenterProvider =
          DoubleCheck.provider(IntroPresenterFactory.create(AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(IntroActivity arg0) {
      injectIntro(arg0);
    }

    private IntroActivity injectIntro(IntroActivity instance) {
      // The presenter is the intro activity's only injected member.
      IntroActivityInjector.injectPresenter(instance, introPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the name entrance activity's subcomponent.
   */
  private final class NameEntranceSubcomponentBuilder
      extends NameEntranceActivitySubcomponent.Builder {
    private NameEntranceActivity activity;

    @Override
    public void seedInstance(NameEntranceActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public NameEntranceActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            NameEntranceActivity.class.getCanonicalName() + " must be set");
      }
      return new NameEntranceSubcomponentImpl(this);
    }
  }

  /**
   * Caches one NameEntrancePresenter per injected NameEntranceActivity.
   */
  private final class NameEntranceSubcomponentImpl
      implements NameEntranceActivitySubcomponent {
    private Provider<NameEntrancePresenter> nameEntrancePresenterProvider;

    private NameEntranceSubcomponentImpl(NameEntranceSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NameEntranceSubcomponentBuilder builder) {
      this.nameEntrancePresenterProvider =
          DoubleCheck.provider(NameEntrancePresenterFactory.create(AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(NameEntranceActivity arg0) {
      injectNameEntrance(arg0);
    }

    /**
     * Sets the empty fragment injectors, then the cached presenter.
     */
    private NameEntranceActivity injectNameEntrance(NameEntranceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      NameEntranceInjector.injectPresenter(instance, nameEntrancePresenterProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
    }
  }

  /**
   * Builder for the register phone activity's subcomponent.
   */
  private final class RegisterPhoneSubcomponentBuilder
      extends RegisterPhoneActivitySubcomponent.Builder {
    private RegisterPhoneActivity activity;

    @Override
    public void seedInstance(RegisterPhoneActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public RegisterPhoneActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            RegisterPhoneActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterPhoneSubcomponentImpl(this);
    }
  }

  /**
   * Caches one RegisterPhonePresenter per injected RegisterPhoneActivity.
   */
  private final class RegisterPhoneSubcomponentImpl
      implements RegisterPhoneActivitySubcomponent {
    private Provider<RegisterPhonePresenter> registerPhonePresenterProvider;

    private RegisterPhoneSubcomponentImpl(RegisterPhoneSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RegisterPhoneSubcomponentBuilder builder) {
      // PresenterFactory here is the registerPhoneActivity package's class and produces the
      // RegisterPhonePresenter.
      this.registerPhonePresenterProvider =
          DoubleCheck.provider(PresenterFactory.create(AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(RegisterPhoneActivity arg0) {
      injectRegisterPhone(arg0);
    }

    /**
     * Sets the empty fragment injectors, then the cached presenter through PresenterInjector.
     */
    private RegisterPhoneActivity injectRegisterPhone(RegisterPhoneActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      PresenterInjector.injectPresenter(instance, registerPhonePresenterProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
    }
  }

  /**
   * Builder for the verification activity's subcomponent.
   */
  private final class VerificationSubcomponentBuilder
      extends VerificationActivitySubcomponent.Builder {
    private VerificationActivity activity;

    @Override
    public void seedInstance(VerificationActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }

    @Override
    public VerificationActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            VerificationActivity.class.getCanonicalName() + " must be set");
      }
      return new VerificationSubcomponentImpl(this);
    }
  }

  /**
   * Caches one VerificationPresenter per injected VerificationActivity.
   */
  private final class VerificationSubcomponentImpl implements VerificationActivitySubcomponent {
    private Provider<VerificationPresenter> verificationPresenterProvider;

    private VerificationSubcomponentImpl(VerificationSubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final VerificationSubcomponentBuilder builder) {
      // VerificationPresenter_Factory takes the same single UserRepository provider as the other
      // auth presenters.
      this.verificationPresenterProvider =
          DoubleCheck.provider(
              VerificationPresenter_Factory.create(
                  AppComponentImpl.this.apiClientProvider));
    }

    @Override
    public void inject(VerificationActivity arg0) {
      injectVerificationActivity(arg0);
    }

    /**
     * Sets the empty fragment injectors, then the cached presenter through
     * VerificationActivity_MembersInjector.
     */
    private VerificationActivity injectVerificationActivity(VerificationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, AppComponentImpl.this.fragmentInjector());
      VerificationActivity_MembersInjector.injectPresenter(instance, verificationPresenterProvider.get());
      return instance;
    }

    private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
    }
  }

  /**
   * Static, so it holds no component reference. build may be called more than once, and each call
   * makes a separate AppComponentImpl with its own caches.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Application application;

    @Override
    public AppComponentBuilder application(Application application) {
      // Rejects null at once with NullPointerException and returns this for chaining.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Fails when application(...) was never called. The message starts with Application's
      // canonical name.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }
  }
}
