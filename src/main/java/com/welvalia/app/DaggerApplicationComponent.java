/*
 * Builds a tree of dependency-injection components: a singleton component made from the
 * application context, an activity-retained component under it, and per-activity and
 * per-view-model components under that, each holding references to its parents. Shared objects, an
 * AppRepository plus a WifiP2pManager and its Channel, are made lazily and once per singleton
 * component through memoizing providers. Activities receive the manager and channel by field
 * injection, and view models receive the AppRepository through their constructors. The activity
 * component hands a view-model builder to the view-model factory, and every builder rejects a
 * missing required value when build() is called.
 */
package com.welvalia.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.welvalia.app.datashare.ui.connection_screen.ConnectionViewModel;
import com.welvalia.app.datashare.ui.connection_screen.ConnectionViewModelKey;
import com.welvalia.app.datashare.ui.connection_screen.WifiDirectConnectionActivity;
import com.welvalia.app.datashare.ui.main_screen.MainActivity;
import com.welvalia.app.datashare.ui.main_screen.MainActivityViewModel;
import com.welvalia.app.datashare.ui.main_screen.MainActivityViewModelKey;
import com.welvalia.app.datashare.ui.main_screen.MainActivityWifiBinder;
import com.welvalia.app.datashare.ui.permission_screen.PermissionScreenActivity;
import com.welvalia.app.datashare.ui.permission_screen.PermissionViewModel;
import com.welvalia.app.datashare.ui.permission_screen.PermissionViewModelKey;
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeActivity;
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeModel;
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeViewModelKeyProvider;
import com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeWifiFields;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverActivity;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverViewModel;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverViewModelKeyProvider;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverWifiFields;
import com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.LoaderReceiverViewModel;
import com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.LoaderReceiverViewModelKeyProvider;
import com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.ReceiverLoading;
import com.welvalia.app.datashare.ui.send_files.SendFileViewModel;
import com.welvalia.app.datashare.ui.send_files.SendFileViewModelKeyProvider;
import com.welvalia.app.datashare.ui.send_files.SendMultiFilesActivity;
import com.welvalia.app.datashare.ui.sender_activity.SenderActivity;
import com.welvalia.app.datashare.ui.sender_activity.SenderViewModel;
import com.welvalia.app.datashare.ui.sender_activity.SenderViewModelKeyProvider;
import com.welvalia.app.datashare.ui.sender_activity.SenderWifiFields;
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryActivity;
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryViewModel;
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryWifiFields;
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryViewModelKeyProvider;
import com.welvalia.app.datashare.ui.splash.SplashActivity;
import com.welvalia.app.datashare.ui.splash.SplashViewModel;
import com.welvalia.app.datashare.ui.splash.SplashViewModelNameProvider;
import com.welvalia.app.datashare.ui.user_consennt.UserConsentActivity;
import com.welvalia.app.datashare.ui.user_consennt.UserConsentViewModel;
import com.welvalia.app.datashare.ui.user_consennt.UserConsentViewModelNameProvider;
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderFieldSetter;
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderScreen;
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderViewModel;
import com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderViewModelNameProvider;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import di.AppRepositoryModule_ProvideSettingsFactory;
import di.PreferenceModule_ProvideCacheStoreFactory;
import di.PreferenceModule_ProvideSharedPreferencesFactory;
import di.PreferenceModule_ProvideWifiP2pChannelFactory;
import di.PreferenceModule_ProvideWifiP2pManagerFactory;

import repository.AppRepository;

import app.prefs.PreferenceStore;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent {
  // Entry point for the whole tree: call appModule(...) and then build(), because build() refuses
  // a builder that has no module set.
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  public static final class ApplicationComponentBuilder {
    /**
     * Stays null until appModule(...) is called, so leaving out that call fails inside build()
     * through Preconditions.checkBuilderRequirement rather than later, at first use of the
     * context.
     */
    private ApplicationContextModule appModule;

    private ApplicationComponentBuilder() {
    }

    public ApplicationComponentBuilder appModule(ApplicationContextModule appModule) {
      // checkNotNull rejects a null module here, at the setter, so a null value never reaches
      // build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public ApplicationComponentBase build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // Each build() returns a new singleton component with its own cached providers, so two calls
      // give two separate AppRepository and Wi-Fi Direct instances; a caller that wants one shared
      // instance of each must keep one component.
      return new SingletonComponentImpl(appModule);
    }
  }

  // Every build() makes a fresh activity-retained component, and all of them point at the same
  // singleton component and so share its cached providers.
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonImpl;

    private ActivityRetainedComponentBuilderImpl(SingletonComponentImpl singletonImpl) {
      this.singletonImpl = singletonImpl;
    }

    @Override
    public DaggerComponentBase build() {
      return new ActivityRetainedComponentImpl(singletonImpl);
    }
  }

  // Gathers the two per-view-model inputs through setter calls and then builds a view-model
  // component wired to the same singleton and retained components that created this builder.
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Both this field and viewModelLifecycle start null and are filled only by their setters,
     * which is why build() checks each one before making the component.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilderImpl(SingletonComponentImpl singletonImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonImpl = singletonImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both savedStateHandle(...) and viewModelLifecycle(...) must be called before build(). Each
     * value is passed with its class to Preconditions.checkBuilderRequirement before the component
     * is made.
     */
    @Override
    public ServiceComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(singletonImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Needs an Activity before build(): the setter rejects null at once, and build() rejects a
  // builder whose setter was never called.
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final SingletonComponentImpl singletonImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilderImpl(SingletonComponentImpl singletonImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.singletonImpl = singletonImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DataShareScreenBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonImpl, activityRetainedComponentImpl, activity);
    }
  }

  // Creates view models for one view-model scope. Its twelve providers are plain switching
  // providers with no caching, so each get() builds a new view model, and every view model is
  // handed the singleton AppRepository, so they all share one repository instead of owning one
  // each.
  private static final class ViewModelComponentImpl extends ServiceComponentBase {
    private final SingletonComponentImpl singletonImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Field initializers run before the constructor body, so this self reference is already set
     * when initialize() passes it to each provider.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private Provider<ConnectionViewModel> connectionViewModelProvider;

    private Provider<LoaderReceiverViewModel> loaderReceiverViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<PermissionViewModel> permissionViewModelProvider;

    private Provider<PhoneGalleryViewModel> phoneGalleryViewModelProvider;

    private Provider<ReceiverHomeModel> receiverHomeModelProvider;

    private Provider<ReceiverViewModel> receiverViewModelProvider;

    private Provider<SendFileViewModel> sendFileViewModelProvider;

    private Provider<SenderViewModel> senderViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<UserConsentViewModel> userConsentViewModelProvider;

    private Provider<WaitingSenderViewModel> waitingSenderViewModelProvider;

    private ViewModelComponentImpl(SingletonComponentImpl singletonImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonImpl = singletonImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      // Must run in the constructor so all twelve provider fields are non-null before
      // getHiltViewModelMap() can be called.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each number here must match its case in SwitchingProvider.get(): for example 4 builds a
      // PhoneGalleryViewModel, so swapping two numbers would hand out the wrong type, and the
      // unchecked cast would only fail where the result is used; a number with no case throws
      // AssertionError on get().
      this.connectionViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.loaderReceiverViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.permissionViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.phoneGalleryViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.receiverHomeModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.receiverViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.sendFileViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.senderViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.userConsentViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.waitingSenderViewModelProvider = new SwitchingProvider<>(singletonImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
    }

    // View model providers keyed by the view model's class name.
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // A new map is built on every call. The raw Provider casts let Provider<ConnectionViewModel>
      // and the others go into a map of Provider<ViewModel>. Keys are fully qualified class names
      // and must be distinct, since Guava's ImmutableMap builder throws on a duplicate key when
      // build() runs.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(12).put("com.welvalia.app.datashare.ui.connection_screen.ConnectionViewModel", ((Provider) connectionViewModelProvider)).put("com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.LoaderReceiverViewModel", ((Provider) loaderReceiverViewModelProvider)).put("com.welvalia.app.datashare.ui.main_screen.MainActivityViewModel", ((Provider) mainActivityViewModelProvider)).put("com.welvalia.app.datashare.ui.permission_screen.PermissionViewModel", ((Provider) permissionViewModelProvider)).put("com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryViewModel", ((Provider) phoneGalleryViewModelProvider)).put("com.welvalia.app.datashare.ui.receiver_home.ReceiverHomeModel", ((Provider) receiverHomeModelProvider)).put("com.welvalia.app.datashare.ui.receiver_module.ReceiverViewModel", ((Provider) receiverViewModelProvider)).put("com.welvalia.app.datashare.ui.send_files.SendFileViewModel", ((Provider) sendFileViewModelProvider)).put("com.welvalia.app.datashare.ui.sender_activity.SenderViewModel", ((Provider) senderViewModelProvider)).put("com.welvalia.app.datashare.ui.splash.SplashViewModel", ((Provider) splashViewModelProvider)).put("com.welvalia.app.datashare.ui.user_consennt.UserConsentViewModel", ((Provider) userConsentViewModelProvider)).put("com.welvalia.app.datashare.ui.waiting_sender_screen.WaitingSenderViewModel", ((Provider) waitingSenderViewModelProvider)).build();
    }

    /**
     * Chooses what to build from id only when get() is called, so one class serves all twelve view
     * models and reads singletonImpl.provideSettingsProvider only at the moment a view model is
     * requested.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      // Creates a new view model of the kind selected by id.
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ConnectionViewModel
          return (T) new ConnectionViewModel(singletonImpl.provideSettingsProvider.get());

          case 1: // LoaderReceiverViewModel
          return (T) new LoaderReceiverViewModel(singletonImpl.provideSettingsProvider.get());

          case 2: // MainActivityViewModel
          return (T) new MainActivityViewModel(singletonImpl.provideSettingsProvider.get());

          case 3: // PermissionViewModel
          return (T) new PermissionViewModel(singletonImpl.provideSettingsProvider.get());

          case 4: // PhoneGalleryViewModel
          return (T) new PhoneGalleryViewModel(singletonImpl.provideSettingsProvider.get());

          case 5: // ReceiverHomeModel
          return (T) new ReceiverHomeModel(singletonImpl.provideSettingsProvider.get());

          case 6: // ReceiverViewModel
          return (T) new ReceiverViewModel(singletonImpl.provideSettingsProvider.get());

          case 7: // SendFileViewModel
          return (T) new SendFileViewModel(singletonImpl.provideSettingsProvider.get());

          case 8: // SenderViewModel
          return (T) new SenderViewModel(singletonImpl.provideSettingsProvider.get());

          case 9: // SplashViewModel
          return (T) new SplashViewModel(singletonImpl.provideSettingsProvider.get());

          case 10: // UserConsentViewModel
          return (T) new UserConsentViewModel(singletonImpl.provideSettingsProvider.get());

          case 11: // WaitingSenderViewModel
          return (T) new WaitingSenderViewModel(singletonImpl.provideSettingsProvider.get());

          // An id with no case means the wiring is wrong; the AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-activity component. Six of its inject methods copy the singleton WifiP2pManager and
  // Channel into the screen through a matching helper class, and the other six do nothing, so
  // those screens get no fields from here. It also supplies the view-model factory that links an
  // activity to ViewModelComponentImpl.
  private static final class ActivityComponentImpl extends DataShareScreenBase {
    private final SingletonComponentImpl singletonImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Set before the constructor body runs, like the other self references, so it can be handed to
     * builders made by this component.
     */
    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(SingletonComponentImpl singletonImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.singletonImpl = singletonImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


    }

    @Override
    public void injectReceiverActivity(ReceiverActivity activity) {
      injectReceiverActivity2(activity);
    }

    /**
     * Empty: this screen receives no injected fields from this component, and the same holds for
     * the other empty inject methods below.
     */
    @Override
    public void injectUserConsentActivity(UserConsentActivity activity) {
    }

    @Override
    public void injectSenderActivity(SenderActivity activity) {
      injectSenderActivity2(activity);
    }

    @Override
    public void injectSendMultiFilesActivity(SendMultiFilesActivity activity) {
    }

    @Override
    public void injectWaitingSenderScreen(WaitingSenderScreen screen) {
      injectWaitingSenderScreen2(screen);
    }

    @Override
    public void injectWifiDirectConnectionActivity(WifiDirectConnectionActivity activity) {
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      injectMainActivity2(activity);
    }

    @Override
    public void injectPermissionScreenActivity(PermissionScreenActivity activity) {
    }

    @Override
    public void injectReceiverHomeActivity(ReceiverHomeActivity activity) {
      injectReceiverHomeActivity2(activity);
    }

    @Override
    public void injectReceiverLoading(ReceiverLoading loading) {
    }

    @Override
    public void injectPhoneGalleryActivity(PhoneGalleryActivity activity) {
      injectPhoneGalleryActivity2(activity);
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
    }

    // Class names of the view models this activity may request.
    public Set<String> getViewModelClassNames() {
      // This must name the same twelve view models as the map in
      // ViewModelComponentImpl.getHiltViewModelMap(). The first six go as separate arguments and
      // the other six go in the array, in the same order as the map.
      return ImmutableSet.of(ConnectionViewModelKey.getKey(), LoaderReceiverViewModelKeyProvider.getKey(), MainActivityViewModelKey.getKey(), PermissionViewModelKey.getKey(), PhoneGalleryViewModelKeyProvider.getKey(), ReceiverHomeViewModelKeyProvider.getKey(), new String[]{ReceiverViewModelKeyProvider.getKey(), SendFileViewModelKeyProvider.getKey(), SenderViewModelKeyProvider.getKey(), SplashViewModelNameProvider.getViewModelName(), UserConsentViewModelNameProvider.getViewModelName(), WaitingSenderViewModelNameProvider.getViewModelName()});
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call makes a new ViewModelComponentBuilderImpl, so every factory created here has its
      // own builder; the class-name set goes to the factory with it and lists the view models that
      // builder can create.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelClassNames(), new ViewModelComponentBuilderImpl(singletonImpl, activityRetainedComponentImpl));
    }

    /**
     * This helper and the five below it follow the same two steps, first the manager and then the
     * channel. Both come from memoizing providers, so every screen gets the same manager and
     * channel for one singleton component. Asking for the channel first would also work, because
     * its provider fetches the manager itself through the same cached provider.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivityWifiBinder.injectWifiP2pManager(instance, singletonImpl.wifiP2pManagerProvider.get());
      MainActivityWifiBinder.injectChannel(instance, singletonImpl.wifiP2pChannelProvider.get());
      return instance;
    }

    private PhoneGalleryActivity injectPhoneGalleryActivity2(PhoneGalleryActivity instance) {
      PhoneGalleryWifiFields.injectWifiP2pManager(instance, singletonImpl.wifiP2pManagerProvider.get());
      PhoneGalleryWifiFields.injectChannel(instance, singletonImpl.wifiP2pChannelProvider.get());
      return instance;
    }

    private ReceiverActivity injectReceiverActivity2(ReceiverActivity instance) {
      ReceiverWifiFields.injectWifiP2pManager(instance, singletonImpl.wifiP2pManagerProvider.get());
      ReceiverWifiFields.injectChannel(instance, singletonImpl.wifiP2pChannelProvider.get());
      return instance;
    }

    private ReceiverHomeActivity injectReceiverHomeActivity2(ReceiverHomeActivity instance) {
      ReceiverHomeWifiFields.injectWifiP2pManager(instance, singletonImpl.wifiP2pManagerProvider.get());
      ReceiverHomeWifiFields.injectChannel(instance, singletonImpl.wifiP2pChannelProvider.get());
      return instance;
    }

    private SenderActivity injectSenderActivity2(SenderActivity instance) {
      SenderWifiFields.injectWifiP2pManager(instance, singletonImpl.wifiP2pManagerProvider.get());
      SenderWifiFields.injectChannel(instance, singletonImpl.wifiP2pChannelProvider.get());
      return instance;
    }

    private WaitingSenderScreen injectWaitingSenderScreen2(WaitingSenderScreen instance) {
      WaitingSenderFieldSetter.injectWifiP2pManager(instance, singletonImpl.wifiP2pManagerProvider.get());
      WaitingSenderFieldSetter.injectChannel(instance, singletonImpl.wifiP2pChannelProvider.get());
      return instance;
    }
  }

  // Sits between the singleton component and the per-activity components. It holds one
  // ActivityRetainedLifecycle, made on first request and reused after that, and it hands out
  // activity-component builders.
  private static final class ActivityRetainedComponentImpl extends DaggerComponentBase {
    private final SingletonComponentImpl singletonImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonImpl) {
      this.singletonImpl = singletonImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the first result, so getActivityRetainedLifecycle() returns the same
      // object on every call to this component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on each call; all of them share this retained component and its singleton
      // parent.
      return new ActivityComponentBuilderImpl(singletonImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is defined here, and any other id throws AssertionError.
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Root component. It holds the three app-wide objects, each behind a DoubleCheck provider so it
  // is made on the first get() and reused after that: the AppRepository, built on a
  // PreferenceStore over SharedPreferences from the application context; the WifiP2pManager; and a
  // Channel opened on that same manager.
  private static final class SingletonComponentImpl extends ApplicationComponentBase {
    private final ApplicationContextModule appModule;

    private final SingletonComponentImpl singletonImpl = this;

    private Provider<WifiP2pManager> wifiP2pManagerProvider;

    private Provider<WifiP2pManager.Channel> wifiP2pChannelProvider;

    private Provider<AppRepository> provideSettingsProvider;

    private SingletonComponentImpl(ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule appModuleParam) {
      // Assignment order here is not a dependency order: the switching providers read these fields
      // only inside get(), so all three only have to be set before the first get(). Id 0 builds
      // the AppRepository, 1 the manager and 2 the channel.
      this.provideSettingsProvider = DoubleCheck.provider(new SwitchingProvider<AppRepository>(singletonImpl, 0));
      this.wifiP2pManagerProvider = DoubleCheck.provider(new SwitchingProvider<WifiP2pManager>(singletonImpl, 1));
      this.wifiP2pChannelProvider = DoubleCheck.provider(new SwitchingProvider<WifiP2pManager.Channel>(singletonImpl, 2));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(singletonImpl);
    }

    @Override
    public void injectApplication(Application application) {
      // Gives the application its AppRepository through ApplicationInjector.injectTarget; this is
      // the same cached instance the view models receive.
      injectApplication2(application);
    }

    private Application injectApplication2(Application instance) {
      ApplicationInjector.injectTarget(instance, provideSettingsProvider.get());
      return instance;
    }

    /**
     * Not cached by itself, since each call makes a new PreferenceStore; its only caller is case 0
     * of the switching provider, which the DoubleCheck wrapper runs once.
     */
    private PreferenceStore provideCacheStore() {
      return PreferenceModule_ProvideCacheStoreFactory.provideCacheStore(provideSharedPreferences());
    }

    /**
     * Fetches the context from appModule on each call; its only caller is provideCacheStore, so it
     * runs once for the same reason.
     */
    private SharedPreferences provideSharedPreferences() {
      return PreferenceModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Picks the object by id when get() is called. As wired in initialize(), each instance sits
     * behind DoubleCheck, so each case runs at most once per component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonImpl, int id) {
        this.singletonImpl = singletonImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) AppRepositoryModule_ProvideSettingsFactory.provideSettings(singletonImpl.provideCacheStore());

          case 1: // android.net.wifi.p2p.WifiP2pManager 
          return (T) PreferenceModule_ProvideWifiP2pManagerFactory.provideWifiP2pManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.appModule));

          case 2: // android.net.wifi.p2p.WifiP2pManager.Channel 
          // The channel is made from the cached manager, so the two always belong together; asking
          // for the channel first also creates the manager if it does not exist yet.
          return (T) PreferenceModule_ProvideWifiP2pChannelFactory.provideWifiP2pChannel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.appModule), singletonImpl.wifiP2pManagerProvider.get());

          // Only ids 0 to 2 are defined; any other id is a wiring error.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
