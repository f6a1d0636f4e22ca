/*
 * Builds the app's Hilt dependency graph as a tree of component objects. A singleton component
 * sits at the root, an activity-retained component below it, then activity, fragment, view and
 * view-with-fragment components, with separate view-model and service components. Each child comes
 * from a builder that stores its parent components and needs its one required argument before
 * build(). Bindings are served by SwitchingProvider objects that switch on an int id. Wrapping one
 * in DoubleCheck caches a single instance, while an unwrapped one constructs anew on every get().
 * Member-injection methods push these objects into the application, activities, fragments and a
 * service.
 */
package com.nhn.android.naverdic;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.nhn.android.naverdic.feature.home.HomeViewModelHolder;
import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService;
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModelRegistry;
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivity;
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivityMembersInjector;
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionViewModel;
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognizerRegistry;
import com.nhn.android.naverdic.module.melveza.MelveZaActivity;
import com.nhn.android.naverdic.settings.SettingActivity;
import com.nhn.android.naverdic.settings.SettingActivityMembersInjector;
import com.nhn.android.naverdic.settings.SettingAppInfoActivity;
import com.nhn.android.naverdic.settings.SettingAppInfoActivityMembersInjector;
import com.nhn.android.naverdic.settings.SettingViewModel;
import com.nhn.android.naverdic.settings.SettingsViewModelModule;

import java.util.Map;
import java.util.Set;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point of the graph. Only builder() is public, and every other component is reached through
 * the SingletonComponentBase that Builder.build() returns, by way of its builder methods.
 */
@dagger.internal.DaggerGenerated
public final class DaggerAppComponent {
  /**
   * Returns a fresh Builder on every call. Builders share nothing until build() creates a
   * SingletonCImpl.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until setApplicationContextModule runs. The root component later reads the
     * Context for every context-taking binding from this one module.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Must be called once before build(). The value is passed through Preconditions.checkNotNull and later checked in
     * build() by Preconditions.checkBuilderRequirement together with its class.
     */
    public Builder setApplicationContextModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Each call creates a new SingletonCImpl, so calling build() twice gives two independent
     * graphs whose DoubleCheck providers cache separate instances. If the module was never set,
     * checkBuilderRequirement throws IllegalStateException before any component exists.
     */
    public HiltComponents.SingletonComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Creates an activity-retained component under one SingletonCImpl. savedStateHandleHolder() must
   * get a non-null holder first: a null argument throws NullPointerException in the setter, and a
   * missing one makes build() throw IllegalStateException.
   */
  private static final class ActivityRetainedCBuilder implements HiltComponents.ActivityRetainedComponentBase.ActivityRetainedComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public HiltComponents.ActivityRetainedComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Carries the singleton and retained parents so that the new ActivityCImpl can reach singleton
   * providers and create view-model builders tied to the same retained component. activity() must
   * receive a non-null Activity before build().
   */
  private static final class ActivityCBuilder implements HiltComponents.ActivityComponentBase.ActivityComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public HiltComponents.ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Holds all three ancestors. FragmentCImpl needs activityCImpl to forward
   * getHiltInternalFactoryFactory and to pass on when it builds ViewWithFragment components.
   * fragment() must be called before build().
   */
  private static final class FragmentCBuilder implements HiltComponents.FragmentComponentBase.FragmentComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public HiltComponents.FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * The deepest builder. The component it creates keeps references to the singleton, retained,
   * activity and fragment components, so a view inside a fragment is linked to that fragment's
   * whole ancestry.
   */
  private static final class ViewWithFragmentCBuilder implements HiltComponents.ViewWithFragmentComponentBase.ViewWithFragmentComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewWithFragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Unlike ViewWithFragmentCBuilder it takes no fragment parent. A view attached directly to an
   * activity gets a component whose ancestry stops at ActivityCImpl.
   */
  private static final class ViewCBuilder implements HiltComponents.ViewComponentBase.ViewComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * The parent is the activity-retained component, not an activity. The ViewModelCImpl it builds
   * therefore holds no ActivityCImpl reference.
   */
  private static final class ViewModelCBuilder implements HiltComponents.ViewModelComponentBase.ViewModelComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private androidx.lifecycle.SavedStateHandle savedStateHandle;

    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public HiltComponents.ViewModelComponentBase build() {
      // savedStateHandle is checked before viewModelLifecycle. If both are missing, the exception
      // names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, androidx.lifecycle.SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Its only parent is the singleton component, so a service component can reach singleton
   * providers but no activity or retained component.
   */
  private static final class ServiceCBuilder implements HiltComponents.ServiceComponentBase.ServiceComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public HiltComponents.ServiceComponentBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Keeps its four ancestors and adds no bindings or inject methods in this graph.
   */
  private static final class ViewWithFragmentCImpl extends HiltComponents.ViewWithFragmentComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference, the same pattern every component here uses, so the component can be passed
     * as a constructor argument to the builders and providers it creates.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Fragment-level component. View-model factory creation is delegated to the owning activity
   * component. HomeFragment is the only fragment that receives members here.
   */
  private static final class FragmentCImpl extends HiltComponents.FragmentComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating means a fragment and its activity build the InternalFactoryFactory from the
      // same key map and the same retained parent. View models requested from either are therefore
      // wired to one ActivityRetainedCImpl.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component as the fourth parent, which links views created inside the
      // fragment to it.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void inject(com.nhn.android.naverdic.feature.home.HomeFragment arg0) {
      injectHomeFragment(arg0);
    }

    /**
     * Empty body. SearchResultFragment, and likewise the HistoryFragment, VoiceRecFragment and two
     * popup fragment methods below, gets no members set by this component.
     */
    @Override
    public void injectSearchResultFragment(
        com.nhn.android.naverdic.module.melveza.fragments.SearchResultFragment searchResultFragment) {
    }

    @Override
    public void injectFragment(
        com.nhn.android.naverdic.module.melveza.fragments.HistoryFragment historyFragment) {
    }

    @Override
    public void inject(com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment arg0) {
    }

    @Override
    public void injectDictServiceSelectorPopupFragment(
        com.nhn.android.naverdic.module.melveza.dialogfragments.DictServiceSelectorPopupFragment dictServiceSelectorPopupFragment) {
    }

    @Override
    public void injectEditorLayerPopupFragment(
        com.nhn.android.naverdic.module.melveza.dialogfragments.EditorLayerPopupFragment editorLayerPopupFragment) {
    }

    /**
     * Returns the same instance it was given, and CanIgnoreReturnValue lets inject() discard it.
     * Both providers are DoubleCheck-wrapped, so every HomeFragment in this graph receives the
     * same I18nStringManager and FontSizeManager objects.
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue
    com.nhn.android.naverdic.feature.home.HomeFragment injectHomeFragment(
        com.nhn.android.naverdic.feature.home.HomeFragment instance) {
      // Injects the i18n string manager before the font size manager. Both are singleton-provided,
      // and FontSizeManager itself reads GallaNoManager (4) and a new GetServiceSettingUseCase.
      com.nhn.android.naverdic.feature.home.HomeFragmentMembersInjector.injectI18nStringManager(instance, singletonCImpl.i18nStringManagerProvider.get());
      com.nhn.android.naverdic.feature.home.HomeFragmentMembersInjector.injectFontSizeManager(instance, singletonCImpl.fontSizeManagerProvider.get());
      return instance;
    }
  }

  /**
   * Keeps its three ancestors, and nothing is injected at this level.
   */
  private static final class ViewCImpl extends HiltComponents.ViewComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Activity-level component. It injects a few activities from singleton providers. It also
   * supplies the view-model key map and factory that its fragments reuse.
   */
  private static final class ActivityCImpl extends HiltComponents.ActivityComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call makes a new ViewModelCBuilder, and every one of them shares this activity's
      // retained component. The key map tells the factory which class keys it may build through
      // the Hilt view-model map.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public void inject(SpeechPracticeWebViewActivity arg0) {
      injectSpeechPracticeWebViewActivity2(arg0);
    }

    @Override
    public void injectActivity(SettingAppInfoActivity arg0) {
      injectSettingAppInfoActivity(arg0);
    }

    /**
     * Empty body, so WelcomeActivity gets no members from this component.
     */
    @Override
    public void injectWelcomeActivity(WelcomeActivity arg0) {
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectMelveZa(MelveZaActivity melveZaActivity) {
      // Forwards to a helper that sets nothing and returns the activity unchanged.
      injectMelveZaActivity(melveZaActivity);
    }

    @Override
    public void injectSettingActivity(SettingActivity arg0) {
      injectSettingActivity2(arg0);
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Rebuilds the map on every call. Each of the 12 entries pairs a class-name string with the
     * Boolean returned by a module method. ImmutableMap.Builder.build() throws
     * IllegalArgumentException if two entries share a key, so a repeated name here fails as soon
     * as this method runs. LazyClassKeyMap.of wraps the string-keyed result so it can be queried
     * with Class keys.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return dagger.internal.LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(12)
          .put(com.nhn.android.naverdic.module.melveza.models.ModelRegistryCopy.modelClassName,
              com.nhn.android.naverdic.module.melveza.models.HiltViewModelModule.ViewModelKeyModule.provideEnabled())
          .put(com.nhn.android.naverdic.feature.home.HomeViewModelRegistry.registeredViewModelName,
              com.nhn.android.naverdic.feature.home.HomeViewModelModule.ViewModelFlagModule.provideEnabled())
          .put(NoticeServiceLocator.serviceClassName, ViewModelBindingModule.AlwaysEnabledModule.isEnabled())
          .put(com.nhn.android.naverdic.feature.lanrolia.LanroLiaViewModelKeys.viewModelClassName,
              com.nhn.android.naverdic.feature.lanrolia.LanroLiaModule.LanroLiaFlagModule.provideFlag())
          .put(com.nhn.android.naverdic.feature.veltator.VeltaTorStore.className,
              com.nhn.android.naverdic.feature.veltator.VeltaTorHiltModule.FeatureFlagModule.isEnabled())
          .put(PronPlayerViewModelRegistry.viewModelKey,
              com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModelModule.PronPlayerViewModelSetModule.provideViewModelFlag())
          .put(com.nhn.android.naverdic.feature.torrolio.TorroLioViewModelRegistry.viewModelKey,
              com.nhn.android.naverdic.feature.torrolio.TorroLioViewModelModule.TorroLioViewModelSetModule.provideViewModelFlag())
          .put(com.nhn.android.naverdic.feature.search.SearchSingletonHolderAlt.viewModelClassName,
              com.nhn.android.naverdic.feature.search.SearchViewModelModule.SearchFlagModule.provideSearchEnabled())
          .put(com.nhn.android.naverdic.settings.LanroLiaViewModelRef.viewModelClassName, SettingsViewModelModule.ViewModelKeySetModule.provideKeySetEnabled())
          .put(com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeAppComponentHolder.componentName,
              com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModelModule.ViewModelFlagModule.isEnabled())
          .put(com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuActivityComponentHolder.componentName,
              com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModelModule.ViewModelFlagModule.isEnabled())
          .put(VoiceRecognizerRegistry.viewModelClassName,
              com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionModule.VoiceRecognitionFlagModule.provideFlag())
          .build());
    }

    @Override
    public void injectDicWebviewActivity(DicWebviewActivity arg0) {
      injectDicWebviewActivity2(arg0);
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Same construction as the builder inside getHiltInternalFactoryFactory: a new builder per
      // call, tied to this activity's retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Sets three singleton-scoped members. i18nStringManager's first creation itself calls
     * gallaNoManagerProvider, and because that provider is cached, the GallaNoManager set on the
     * activity is the same object the I18nStringManager holds. A first get() of
     * ageSignalsManagerProvider runs id 8, which builds a new CommonPreferences and the Play
     * AgeSignalsManager.
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue
    DicWebviewActivity injectDicWebviewActivity2(DicWebviewActivity instance) {
      DicWebviewActivity_MembersInjector.injectGallaNoManager(instance, singletonCImpl.gallaNoManagerProvider.get());
      DicWebviewActivity_MembersInjector.injectI18nStringManager(instance, singletonCImpl.i18nStringManagerProvider.get());
      DicWebviewActivity_MembersInjector.injectAgeSignalsManager(instance, singletonCImpl.ageSignalsManagerProvider.get());
      return instance;
    }

    @com.google.errorprone.annotations.CanIgnoreReturnValue
    MelveZaActivity injectMelveZaActivity(MelveZaActivity melveZaActivity) {
      // The tree's MelveZaActivity has no injected members (it names the main screen by class
      // name), so there is nothing to set.
      return melveZaActivity;
    }

    @com.google.errorprone.annotations.CanIgnoreReturnValue
    SettingActivity injectSettingActivity2(SettingActivity settingActivity) {
      // SettingActivity and SettingAppInfoActivity receive the same SettingHelper provider.
      // SettingHelper (10) is built from the context and a new LanroLiaPreferences.
      SettingActivityMembersInjector.injectSettingHelper(settingActivity, singletonCImpl.settingHelperProvider.get());
      return settingActivity;
    }

    /**
     * settingHelperProvider is DoubleCheck-wrapped, so SettingActivity and SettingAppInfoActivity
     * end up holding one SettingHelper object per SingletonCImpl, not merely the same provider.
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue
    SettingAppInfoActivity injectSettingAppInfoActivity(SettingAppInfoActivity settingAppInfoActivity) {
      SettingAppInfoActivityMembersInjector.injectSettingHelper(settingAppInfoActivity, singletonCImpl.settingHelperProvider.get());
      return settingAppInfoActivity;
    }

    @com.google.errorprone.annotations.CanIgnoreReturnValue
    SpeechPracticeWebViewActivity injectSpeechPracticeWebViewActivity2(SpeechPracticeWebViewActivity speechPracticeWebViewActivity) {
      // Receives the same kind of ComponentName as MelveZaActivity and AudioPlaybackService,
      // computed fresh from the application context.
      SpeechPracticeWebViewActivityMembersInjector.injectDicWebViewActivityComponentName(speechPracticeWebViewActivity, singletonCImpl.dicWebviewComponentName());
      return speechPracticeWebViewActivity;
    }
  }

  /**
   * Holds twelve providers for ids 0 to 11, plus helper methods that build a new use case on every
   * call around a cached singleton repository. Nothing in this class is memoized.
   */
  private static final class ViewModelCImpl extends HiltComponents.ViewModelComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel> melveZaMainModelProvider;

    private Provider<com.nhn.android.naverdic.feature.home.HomeViewModel> homeViewModelProvider;

    /**
     * Yields MainViewModel objects through SwitchingProvider id 2, and getHiltViewModelMap
     * registers it under NoticeServiceHolder.serviceClassName.
     */
    private Provider<MainViewModel> imageSaveViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.lanrolia.NoticeViewModel> noticeViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.veltator.VeltaTorViewModel> veltaTorViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel> pronPlayerViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel> torroLioViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.search.SearchViewModel> searchViewModelProvider;

    private Provider<SettingViewModel> settingViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModel> speechPracticeViewModelProvider;

    private Provider<com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel> threeLineMenuViewModelProvider;

    private Provider<VoiceRecognitionViewModel> voiceRecognitionViewModelProvider;

    /**
     * initialize must run last. The SwitchingProvider objects it creates copy the singletonCImpl
     * and activityRetainedCImpl fields at construction, so calling it before the two assignments
     * would leave every provider holding null parents.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl,
        androidx.lifecycle.SavedStateHandle savedStateHandleParam,
        dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Like every use-case helper in this class, returns a new object on each call. Only the
     * wrapped repository is shared, because it comes from a DoubleCheck provider. Most helpers
     * also take the IO dispatcher. The VeltaTor path, info, data, file and download use cases, the
     * three TorroLio Load use cases and GetDictionaryConfigUseCase take only the repository.
     */
    private com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowThesaurusTooltipUseCase getShouldShowThesaurusTooltipUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowThesaurusTooltipUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.wordbook.GetWordbookListUseCase getWordbookListUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.wordbook.GetWordbookListUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.wordbookRepositoryProvider.get());
    }

    private void initialize(final androidx.lifecycle.SavedStateHandle savedStateHandleParam,
        final dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 11 follow the field order, and each must match a case in SwitchingProvider.get(),
      // or get() throws AssertionError. None is wrapped in DoubleCheck, so each get() constructs a
      // new view model with new use cases.
      this.melveZaMainModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.imageSaveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.noticeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.veltaTorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.pronPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.torroLioViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.settingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.speechPracticeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.threeLineMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.voiceRecognitionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.InsertTorroLioUseCase insertTorroLioUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.InsertTorroLioUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    /**
     * A new downloader per call, built from three new use cases and the cached VeltaTorStorage.
     * Every downloader therefore writes through the same storage object even though the
     * downloaders themselves differ.
     */
    private com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader veltaTorDownloader() {
      return new com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.veltaTorStorageProvider.get(), downloadVeltaTorUseCase(), getVeltaTorPathUseCase(), updateVeltaTorFileUseCase());
    }

    /**
     * Calls getVeltaTorPathUseCase() itself, and veltaTorDownloader() calls it again, so one
     * manager ends up with two separate GetVeltaTorPathUseCase objects. Both read
     * veltaTorRepositoryProvider.
     */
    private com.nhn.android.naverdic.feature.veltator.VeltaTorManager veltaTorManager() {
      return new com.nhn.android.naverdic.feature.veltator.VeltaTorManager(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.veltaTorRepositoryProvider.get(), singletonCImpl.veltaTorStorageProvider.get(), veltaTorDownloader(), getVeltaTorPathUseCase(), deleteVeltaTorFileUseCase(), getVeltaTorInfoUseCase(), getVeltaTorDataUseCase());
    }

    /**
     * Used only by TorroLioViewModel (case 6), like the other TorroLio use-case helpers here.
     */
    private com.nhn.android.naverdic.core.domain.usecase.torrolio.PopulateRecentWordsUseCase populateRecentWordsUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.PopulateRecentWordsUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase updateVeltaTorFileUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase(singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase saveServiceSettingUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.commonRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase getVeltaTorInfoUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase(singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetLearnLanguagesUseCase setLearnLanguagesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetLearnLanguagesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetNativeLanguagesUseCase setNativeLanguagesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetNativeLanguagesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase setOfflineModeEnabledUseCase() {
      // Together with getOfflineModeEnabledUseCase, this wraps veltaTorRepository, not the
      // repository of the view model's own feature. Home, TorroLio and ThreeLineMenu view models
      // each get their own pair over that one repository.
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetRecentServicesUseCase setRecentServicesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetRecentServicesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.SetTorroLioConfigUseCase setTorroLioConfigUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.SetTorroLioConfigUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.search.SetSearchConfigUseCase setSearchConfigUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.search.SetSearchConfigUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.searchRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.SetShouldCloseTopNoticeUseCase setShouldCloseTopNoticeUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.SetShouldCloseTopNoticeUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetShouldShowGuideUseCase setShouldShowGuideUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetShouldShowGuideUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowOfflineTooltipUseCase setShouldShowOfflineTooltipUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowOfflineTooltipUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowThesaurusTooltipUseCase setShouldShowThesaurusTooltipUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowThesaurusTooltipUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.wordbook.ValidateUserAgreementUseCase validateUserAgreementUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.wordbook.ValidateUserAgreementUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.wordbookRepositoryProvider.get());
    }

    /**
     * A new recognizer for each VoiceRecognitionViewModel. It holds the application context from
     * the module, not an activity context, plus the IO dispatcher.
     */
    private com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer voiceRecognizer() {
      return new com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), app.di.IoDispatcherFactory.provideIoDispatcher());
    }

    /**
     * Holds the same 12 entries, with the same keys, as ActivityCImpl.getViewModelKeys. The size
     * hint of 12 is only a capacity hint. The raw (javax.inject.Provider) casts make the compiler accept the
     * typed provider fields as the map's value type.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Each value is the stored provider itself, so building the map constructs no view model. A
      // view model is only created when the caller calls get() on the entry it looked up.
      return dagger.internal.LazyClassKeyMap.of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(12)
          .put(com.nhn.android.naverdic.module.melveza.models.ModelRegistry.modelClassName, (javax.inject.Provider) melveZaMainModelProvider)
          .put(HomeViewModelHolder.registeredViewModelName, (javax.inject.Provider) homeViewModelProvider)
          .put(NoticeServiceHolder.serviceClassName, (javax.inject.Provider) imageSaveViewModelProvider)
          .put(com.nhn.android.naverdic.feature.lanrolia.LanroLiaViewModelRegistry.viewModelClassName, (javax.inject.Provider) noticeViewModelProvider)
          .put(com.nhn.android.naverdic.feature.veltator.VeltaTorHolder.className, (javax.inject.Provider) veltaTorViewModelProvider)
          .put(com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModelHolder.viewModelKey, (javax.inject.Provider) pronPlayerViewModelProvider)
          .put(com.nhn.android.naverdic.feature.torrolio.TorroLioViewModelHolder.viewModelKey, (javax.inject.Provider) torroLioViewModelProvider)
          .put(com.nhn.android.naverdic.feature.search.SearchSingletonHolder.viewModelClassName, (javax.inject.Provider) searchViewModelProvider)
          .put(com.nhn.android.naverdic.settings.LanroLiaViewModelHolder.viewModelClassName, (javax.inject.Provider) settingViewModelProvider)
          .put(com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeActivityComponentHolder.componentName, (javax.inject.Provider) speechPracticeViewModelProvider)
          .put(com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuComponentHolder.componentName, (javax.inject.Provider) threeLineMenuViewModelProvider)
          .put(com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognizerKeys.viewModelClassName, (javax.inject.Provider) voiceRecognitionViewModelProvider)
          .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, so no class key resolves to an assisted factory from this component.
      return ImmutableMap.of();
    }

    private app.scan.CameraController ocrProcessor() {
      // Builds a new CameraController from the application context. SwitchingProvider case 0 calls
      // it once for each MelveZaMainModel.
      return new app.scan.CameraController(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase changeFavoriteStatusUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase deleteVeltaTorFileUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase(singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.DeleteRecentWordsUseCase deleteRecentWordsUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.DeleteRecentWordsUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase downloadVeltaTorUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase(singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase getVeltaTorDataUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase(singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.search.GetAutoCompleteUseCase getAutoCompleteUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.search.GetAutoCompleteUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.searchRepositoryProvider.get());
    }

    /**
     * Returns a GetBannerDataUseCase over dstRepository. HomeViewModel (case 1) is its only
     * caller.
     */
    private com.nhn.android.naverdic.core.domain.usecase.dst.GetBannerDataUseCase dstUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.dst.GetBannerDataUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.dstRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadRecentWordsUseCase loadRecentWordsUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadRecentWordsUseCase(singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase getVeltaTorPathUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase(singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayListensUseCase getGlobalTodayListensUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayListensUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayWordQuizUseCase getGlobalTodayWordQuizUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayWordQuizUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioStateUseCase loadTorroLioStateUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioStateUseCase(singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetLearnLanguagesUseCase getLearnLanguagesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetLearnLanguagesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetNativeLanguagesUseCase getNativeLanguagesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetNativeLanguagesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase getOfflineModeEnabledUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.veltaTorRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetRecentServicesUseCase getRecentServicesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetRecentServicesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioConfigUseCase getTorroLioConfigUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioConfigUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioSignatureUseCase getTorroLioSignatureUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioSignatureUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioHistoryUseCase loadTorroLioHistoryUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioHistoryUseCase(singletonCImpl.torroLioRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.search.GetDictionaryConfigUseCase getDictionaryConfigUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.search.GetDictionaryConfigUseCase(singletonCImpl.searchRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.GetShouldCloseTopNoticeUseCase getShouldCloseTopNoticeUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.GetShouldCloseTopNoticeUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetShouldShowGuideUseCase getShouldShowGuideUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetShouldShowGuideUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.threeLineMenuRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowOfflineTooltipUseCase getShouldShowOfflineTooltipUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowOfflineTooltipUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.homeRepositoryProvider.get());
    }

    /**
     * One class serves all twelve view-model bindings. The id selects the constructor call, and
     * the stored references give each case access to singleton providers and to the use-case
     * helpers of the ViewModelCImpl that created it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Unchecked cast: the caller's T is trusted to match the id. For example,
        // homeViewModelProvider is a Provider<HomeViewModel> and was given id 1, whose case
        // returns a HomeViewModel. A mismatched id would surface as a ClassCastException where the
        // caller uses the result, not inside this method.
        switch (id) {
          case 0: // com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel
          // MelveZaMainModel receives the application context and a CameraController made just for
          // it.
          return (T) new com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.ocrProcessor());

          case 1: // com.nhn.android.naverdic.feature.home.HomeViewModel
          // Takes twenty dependencies. Every use case and the VeltaTorManager are created fresh
          // for this view model. Only the singletonCImpl providers are shared with other view
          // models.
          return (T) new com.nhn.android.naverdic.feature.home.HomeViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.pronPlayerProvider.get(), singletonCImpl.gallaNoManagerProvider.get(), singletonCImpl.i18nStringManagerProvider.get(), viewModelCImpl.veltaTorManager(), singletonCImpl.getServiceSettingUseCase(), viewModelCImpl.saveServiceSettingUseCase(), viewModelCImpl.getOfflineModeEnabledUseCase(), viewModelCImpl.setOfflineModeEnabledUseCase(), viewModelCImpl.getShouldShowOfflineTooltipUseCase(), viewModelCImpl.setShouldShowOfflineTooltipUseCase(), viewModelCImpl.getShouldShowThesaurusTooltipUseCase(), viewModelCImpl.setShouldShowThesaurusTooltipUseCase(), viewModelCImpl.getShouldCloseTopNoticeUseCase(), viewModelCImpl.setShouldCloseTopNoticeUseCase(), viewModelCImpl.dstUseCase(), viewModelCImpl.getGlobalTodayListensUseCase(), viewModelCImpl.getGlobalTodayWordQuizUseCase(), viewModelCImpl.loadTorroLioStateUseCase());

          case 2: // com.nhn.android.naverdic.ImageSaveViewModel
          // Shares the one NoticeManager with NoticeViewModel (case 3) and SettingViewModel (case
          // 8), because noticeManagerProvider is DoubleCheck-wrapped.
          return (T) new MainViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.noticeManagerProvider.get());

          case 3: // com.nhn.android.naverdic.feature.unsnotice.NoticeViewModel
          return (T) new com.nhn.android.naverdic.feature.lanrolia.NoticeViewModel(singletonCImpl.noticeManagerProvider.get());

          case 4: // com.nhn.android.naverdic.feature.veltator.VeltaTorViewModel
          // veltaTorManager() builds a new manager and downloader on each call. Home,
          // offline-dict and search view models therefore never share one manager instance.
          return (T) new com.nhn.android.naverdic.feature.veltator.VeltaTorViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.veltaTorManager());

          case 5: // com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
          // PronPlayer and its repository are cached singletons. This view model, HomeViewModel
          // and ThreeLineMenuViewModel all drive the same PronPlayer object. Its
          // GetServiceSettingUseCase and SaveServiceSettingUseCase are new objects over the one
          // CommonRepository.
          return (T) new com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel(singletonCImpl.gallaNoManagerProvider.get(), singletonCImpl.pronPlayerProvider.get(), singletonCImpl.pronPlayerRepositoryProvider.get(), singletonCImpl.getServiceSettingUseCase(), viewModelCImpl.saveServiceSettingUseCase());

          case 6: // com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
          // Fifteen arguments. The nine TorroLio use cases all wrap the same cached
          // torroLioRepository. The agreement and wordbook-list use cases wrap wordbookRepository,
          // and the offline-mode pair wraps veltaTorRepository.
          return (T) new com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel(app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.gallaNoManagerProvider.get(), viewModelCImpl.getTorroLioConfigUseCase(), viewModelCImpl.setTorroLioConfigUseCase(), viewModelCImpl.loadTorroLioHistoryUseCase(), viewModelCImpl.loadRecentWordsUseCase(), viewModelCImpl.populateRecentWordsUseCase(), viewModelCImpl.insertTorroLioUseCase(), viewModelCImpl.changeFavoriteStatusUseCase(), viewModelCImpl.deleteRecentWordsUseCase(), viewModelCImpl.validateUserAgreementUseCase(), viewModelCImpl.getWordbookListUseCase(), viewModelCImpl.getOfflineModeEnabledUseCase(), viewModelCImpl.setOfflineModeEnabledUseCase(), viewModelCImpl.getTorroLioSignatureUseCase());

          case 7: // com.nhn.android.naverdic.feature.search.SearchViewModel
          // Gets a VeltaTorManager of its own. Its GetServiceSettingUseCase comes from
          // singletonCImpl but is still a new object, because getServiceSettingUseCase() is not
          // cached.
          return (T) new com.nhn.android.naverdic.feature.search.SearchViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.gallaNoManagerProvider.get(), viewModelCImpl.veltaTorManager(), viewModelCImpl.getAutoCompleteUseCase(), viewModelCImpl.getOfflineModeEnabledUseCase(), viewModelCImpl.getDictionaryConfigUseCase(), viewModelCImpl.setSearchConfigUseCase(), singletonCImpl.getServiceSettingUseCase());

          case 8: // com.nhn.android.naverdic.settings.SettingViewModel
          return (T) new SettingViewModel(singletonCImpl.noticeManagerProvider.get());

          case 9: // com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModel
          // Gets the recorder and player of audio.AudioRecorderHolder and audio.AudioPlayerHolder, the
          // ones the screen gives its handler and releases.
          return (T) new com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), audio.AudioRecorderHolder.INSTANCE.getRecorder(), audio.AudioPlayerHolder.INSTANCE.getPlayer());

          case 10: // com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
          // Eighteen arguments. The menu use cases wrap threeLineMenuRepository, and the
          // offline-mode pair wraps veltaTorRepository. The AllDictInfoRepository passed here is
          // the same cached instance that SingletonCImpl.getAllDictInfo() returns.
          return (T) new com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.gallaNoManagerProvider.get(), singletonCImpl.pronPlayerProvider.get(), singletonCImpl.i18nStringManagerProvider.get(), singletonCImpl.allDictInfoRepositoryImplProvider.get(), viewModelCImpl.getOfflineModeEnabledUseCase(), viewModelCImpl.setOfflineModeEnabledUseCase(), singletonCImpl.getServiceSettingUseCase(), viewModelCImpl.saveServiceSettingUseCase(), viewModelCImpl.setShouldShowGuideUseCase(), viewModelCImpl.getShouldShowGuideUseCase(), viewModelCImpl.setRecentServicesUseCase(), viewModelCImpl.getRecentServicesUseCase(), viewModelCImpl.setLearnLanguagesUseCase(), viewModelCImpl.getLearnLanguagesUseCase(), viewModelCImpl.setNativeLanguagesUseCase(), viewModelCImpl.getNativeLanguagesUseCase());

          case 11: // com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionViewModel
          // The recognizer is built per call by voiceRecognizer(), so two
          // VoiceRecognitionViewModel instances never share one.
          return (T) new VoiceRecognitionViewModel(viewModelCImpl.voiceRecognizer());

          // Any id outside 0 to 11 lands here, and the AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Sits between the singleton and activity components. It owns one ActivityRetainedLifecycle and
   * is the parent of every ActivityCImpl and ViewModelCImpl built from its builders.
   */
  private static final class ActivityRetainedCImpl extends HiltComponents.ActivityRetainedComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<dagger.hilt.android.ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs after singletonCImpl is assigned, because the SwitchingProvider built inside
      // initialize copies that field.
      initialize(savedStateHandleHolderParam);
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the same lifecycle object on every call for this component, since the provider is
      // DoubleCheck-wrapped. A different ActivityRetainedCImpl gets its own.
      return activityRetainedLifecycleProvider.get();
    }

    private void initialize(final dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolderParam) {
      // The lifecycle is wrapped with dagger.internal.DoubleCheck.provider, unlike the view model providers.
      this.activityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Only id 0 exists. The value comes from the Hilt factory method, and DoubleCheck in
        // initialize keeps the first result.
        switch (id) {
          case 0:
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-level component. Its parent is the root only, and its single inject method serves
   * AudioPlaybackService.
   */
  private static final class ServiceCImpl extends HiltComponents.ServiceComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectAudioPlaybackService(AudioPlaybackService arg0) {
      injectAudioPlaybackService2(arg0);
    }

    @com.google.errorprone.annotations.CanIgnoreReturnValue
    AudioPlaybackService injectAudioPlaybackService2(AudioPlaybackService instance) {
      // dicWebviewComponentName() is not cached, so each service instance gets a ComponentName
      // computed from the application context when injection runs.
      audioservice.AudioPlaybackService_MembersInjector.injectComponentName(instance, singletonCImpl.dicWebviewComponentName());
      return instance;
    }
  }

  /**
   * Root component. It holds the ApplicationContextModule that every context-taking binding reads,
   * and the provider fields that initialize and initialize2 fill. Interface-typed repository
   * providers are cached, and each wraps an uncached Impl provider.
   */
  private static final class SingletonCImpl extends HiltComponents.SingletonComponentBase {
    private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<com.nhn.android.naverdic.timber.NeloTree> neloTreeProvider;

    private Provider<di.GlobalSettingSharedPref> globalSettingSharedPrefProvider;

    private Provider<di.GlobalSetting> globalSettingProvider;

    private Provider<com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository> allDictInfoRepositoryImplProvider;

    private Provider<gallano.config.EnvConfig> defaultGallaNoSourceProvider;

    private Provider<gallano.config.EnvConfig> gallaNoSourceProvider;

    private Provider<app.dictionary.selection.DictionarySelector> gallaNoManagerProvider;

    private Provider<app.dict.datastore.DictPreferencesRepository> commonRepositoryImplProvider;

    private Provider<commonrepository.CommonRepository> commonRepositoryProvider;

    private Provider<com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager> i18nStringManagerProvider;

    private Provider<com.nhn.android.naverdic.agesignals.AgeSignalsManager> ageSignalsManagerProvider;

    private Provider<api.ApiConfigDefaults> apiConfigDefaultsProvider;

    private Provider<api.ApiConfig> apiConfigProvider;

    private Provider<com.nhn.android.naverdic.model.SettingHelper> settingHelperProvider;

    private Provider<com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager> fontSizeManagerProvider;

    private Provider<com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer> pronPlayerProvider;

    private Provider<okhttp3.OkHttpClient> provideOkHttpClientProvider;

    private Provider<app.offline.storage.VeltaTorStorage> veltaTorStorageProvider;

    private Provider<veltator.VeltaTorRepository> veltaTorRepositoryProvider;

    private Provider<retrofit2.Retrofit.Builder> builderProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.home.HomeRepositoryImpl> homeRepositoryImplProvider;

    private Provider<homerepository.HomeRepository> homeRepositoryProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.dst.DstRepositoryImpl> dstRepositoryImplProvider;

    private Provider<dstrepository.DstRepository> dstRepositoryProvider;

    private Provider<com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager> torroLioDatabaseManagerProvider;

    private Provider<com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore> torroLioPreferencesProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl> torroLioRepositoryImplProvider;

    private Provider<torrolio.TorroLioRepository> torroLioRepositoryProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.lanrolia.LanroLiaRepositoryImpl> lanroLiaRepositoryImplProvider;

    private Provider<noticedata.UnsNoticeRepository> lanroLiaRepositoryProvider;

    private Provider<com.nhn.android.naverdic.feature.lanrolia.NoticeManager> noticeManagerProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.pronplayer.PronunciationRepositoryImpl> pronPlayerRepositoryImplProvider;

    private Provider<pronunciation.PronunciationRepository> pronPlayerRepositoryProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.wordbook.WordbookRepositoryImpl> wordbookRepositoryImplProvider;

    private Provider<app.history.WordbookRepository> wordbookRepositoryProvider;

    private Provider<com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore> searchDataStoreProvider;

    private Provider<com.nhn.android.naverdic.core.data.repository.search.SearchRepositoryImpl> searchRepositoryImplProvider;

    private Provider<searchdata.SearchRepository> searchRepositoryProvider;

    private Provider<app.menu.data.MenuPreferencesImpl> threeLineMenuRepositoryImplProvider;

    private Provider<menudata.MenuPreferences> threeLineMenuRepositoryProvider;

    private SingletonCImpl(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam) {
      // Assigned before both initialize calls so that every SwitchingProvider.get() can reach the
      // context through singletonCImpl.applicationContextModule.
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
    }

    /**
     * Called only from case 7. The cached CommonRepository therefore wraps exactly one
     * CommonSettingsStore.
     */
    private com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore commonPreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private com.nhn.android.naverdic.core.data.preferences.threelinemenu.ThreeLineMenuDataStore threeLineMenuPreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.threelinemenu.ThreeLineMenuDataStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Called by cases 10 and 22. SettingHelper and NoticeManager each hold their own
     * LanroLiaPreferences object over the same application context.
     */
    private com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences lanroLiaPreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private unsnoticeapi.LanroLiaService lanroLiaService() {
      // Each service helper builds a new ServiceFactory through serviceFactory(), plus a converter
      // from JsonConverterFactoryModule. This one adds no extra interceptor. homeService,
      // dstService and searchService add a SignedUrlInterceptor, and wordbookService adds a
      // CookieInterceptor.
      return app.network2.LanroLiaServiceFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide());
    }

    /**
     * Case 16 passes both this WordQuizService and homeContentService() to HomeRepositoryImpl. One
     * repository therefore talks through two services built from two separate ServiceFactory
     * objects.
     */
    private quizapi.WordQuizService homeService() {
      return app.network2.WordQuizServiceFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide(), new interceptor.SignedUrlInterceptor());
    }

    private com.nhn.android.naverdic.core.data.preferences.wordbook.WordbookDataStore wordbookPreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.wordbook.WordbookDataStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private service.WordbookService wordbookService() {
      return app.network2.WordbookServiceFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide(), new interceptor.CookieInterceptor());
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call, each bound to this root. Services built from different builders
      // get separate ServiceCImpl objects.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository getAllDictInfo() {
      // Returns the cached repository. The first call runs case 3, and later calls and
      // ThreeLineMenuViewModel get the same object.
      return allDictInfoRepositoryImplProvider.get();
    }

    @Override
    public void injectDictApplication(DictApplication arg0) {
      injectDictApplication2(arg0);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set leaves this Hilt option unset, so the library's default applies.
      return ImmutableSet.of();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call. Every ActivityRetainedCImpl built from it is independent, with its
      // own lifecycle, but all share this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * A new CommonPreferences per call. Only case 8 calls it, and ageSignalsManagerProvider caches
     * that result.
     */
    private com.nhn.android.naverdic.core.data.preferences.common.CommonPreferences ageSignalsPreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.common.CommonPreferences(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns the Play library's AgeSignalsManager through app.di.AgeSignalsManagerFactory. It and
     * the app's own AgeSignalsManager share a simple name, so only the fully qualified names tell
     * the two apart.
     */
    private com.google.android.play.agesignals.AgeSignalsManager playAgeSignals() {
      return app.di.AgeSignalsManagerFactory.provideAgeSignalsManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private ComponentName compactBrowserComponentName() {
      // Called only by case 22, so the cached NoticeManager holds the ComponentName computed on
      // its first creation.
      return app.di.CompactBrowserComponentFactory.provideCompactBrowserComponent(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private ComponentName dicWebviewComponentName() {
      // Not cached. SpeechPracticeWebViewActivity and AudioPlaybackService injection each compute
      // a new ComponentName from the application context.
      return app.di.DicWebviewComponentFactory.provideDicWebviewComponent(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private dstapi.DstService dstService() {
      return app.network2.DstServiceFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide(), new interceptor.SignedUrlInterceptor());
    }

    private network.PronPlayerServices pronPlayerService() {
      return app.network2.PronPlayerServicesFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide());
    }

    private com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase getLatestNoticeUseCase() {
      // This and getPopupNoticesUseCase each return a new use case, but both wrap the one cached
      // lanroLia repository.
      return new com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), lanroLiaRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase getPopupNoticesUseCase() {
      return new com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), lanroLiaRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase getServiceSettingUseCase() {
      // Called by the cached I18nStringManager and FontSizeManager and by several view models.
      // Each call makes a new use case around the one CommonRepository. Whichever of cases 6 and
      // 11 is built first also triggers case 7 through commonRepositoryProvider.
      return new com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase(app.di.IoDispatcherFactory.provideIoDispatcher(), commonRepositoryProvider.get());
    }

    private com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore homePreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.common.HomeDataStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private homeapi.HomeService homeContentService() {
      return app.network2.HomeServiceFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide());
    }

    /**
     * Only assigns fields and never calls get(), so the order of these lines does not matter.
     * SwitchingProvider reads sibling provider fields only when get() runs. The one requirement is
     * that both initialize methods finish before any provider is used, and the constructor
     * guarantees that. Only some providers are wrapped with dagger.internal.DoubleCheck.provider. An unwrapped
     * SwitchingProvider builds a new object on every get().
     */
    private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam) {
      this.neloTreeProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.globalSettingSharedPrefProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      // Example: the first globalSettingProvider.get() runs case 1, which calls
      // globalSettingSharedPrefProvider.get() and so runs case 2 once. Later calls to either
      // provider return those cached objects.
      this.globalSettingProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.allDictInfoRepositoryImplProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      // The Impl or default provider stays unwrapped and is reached only through the wrapped
      // interface-typed provider on the next line. Injecting the unwrapped field directly would
      // build a separate object on each call. The same pairing repeats for commonRepository,
      // apiConfig, home, dst, torroLio, lanroLia, pronPlayer, wordbook, search and
      // threeLineMenu.
      this.defaultGallaNoSourceProvider = new SwitchingProvider<>(singletonCImpl, 5);
      this.gallaNoSourceProvider = dagger.internal.DoubleCheck.provider((Provider) defaultGallaNoSourceProvider);
      // Example: the first get() runs case 4, which reads gallaNoSourceProvider, and that runs
      // case 5 once to create the EnvConfig. Later gets return the cached DictionarySelector
      // without touching either id again.
      this.gallaNoManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      this.commonRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 7);
      this.commonRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) commonRepositoryImplProvider);
      this.i18nStringManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.ageSignalsManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.apiConfigDefaultsProvider = new SwitchingProvider<>(singletonCImpl, 9);
      this.apiConfigProvider = dagger.internal.DoubleCheck.provider((Provider) apiConfigDefaultsProvider);
      this.settingHelperProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.fontSizeManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      this.pronPlayerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
      // Cached once. Every ServiceFactory that serviceFactory() builds receives this same
      // OkHttpClient, so all network services share one client instance.
      this.provideOkHttpClientProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      // VeltaTorStorage is cached, so the VeltaTorDatabase objects made for cases 13 and 26 and
      // every VeltaTorDownloader all reach one storage object.
      this.veltaTorStorageProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 15));
      this.veltaTorRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      this.builderProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 17));
      this.homeRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 16);
      this.homeRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) homeRepositoryImplProvider);
      this.dstRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 18);
      this.dstRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) dstRepositoryImplProvider);
      this.torroLioDatabaseManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
    }

    private void initialize2(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam) {
      // torroLioPreferencesProvider (id 21) and torroLioDatabaseManagerProvider (id 20, assigned
      // in initialize) are read by case 19 only when torroLioRepositoryProvider.get() first runs.
      // Splitting the assignments across two methods creates no ordering need between them.
      this.torroLioPreferencesProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      this.torroLioRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 19);
      this.torroLioRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) torroLioRepositoryImplProvider);
      this.lanroLiaRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 23);
      this.lanroLiaRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) lanroLiaRepositoryImplProvider);
      // NoticeManager (id 22) reaches the notice repository through lanroLiaRepositoryProvider,
      // cached from id 23. Its two notice use cases therefore share one repository.
      this.noticeManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
      this.pronPlayerRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 24);
      this.pronPlayerRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) pronPlayerRepositoryImplProvider);
      this.wordbookRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 25);
      this.wordbookRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) wordbookRepositoryImplProvider);
      // Cached, unlike most preference helpers here. CommonSettingsStore, HomeDataStore,
      // WordbookDataStore, ThreeLineMenuDataStore, VeltaTorStore and VeltaTorSharedPref come from
      // helper methods that build a new object per call. TorroLioStore and this SearchDataStore
      // are single instances.
      this.searchDataStoreProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
      this.searchRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 26);
      this.searchRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) searchRepositoryImplProvider);
      this.threeLineMenuRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 28);
      this.threeLineMenuRepositoryProvider = dagger.internal.DoubleCheck.provider((Provider) threeLineMenuRepositoryImplProvider);
    }

    /**
     * Both members come from DoubleCheck providers. The NeloTree and GlobalSetting set on the
     * application are the same objects any later get() returns. Creating GlobalSetting first also
     * builds GlobalSettingSharedPref (id 2).
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue
    DictApplication injectDictApplication2(DictApplication instance) {
      DictApplication_MembersInjector.injectNeloTree(instance, neloTreeProvider.get());
      DictApplication_MembersInjector.injectGlobalSetting(instance, globalSettingProvider.get());
      return instance;
    }

    private com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore veltaTorPreferences() {
      // Called only from case 13, which the cached veltaTorRepositoryProvider runs once per root
      // component.
      return new com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private app.veltator.VeltaTorDatabase veltaTorLocalDataSource() {
      // A new VeltaTorDatabase per call, used by cases 13 and 26. Each one wraps the single cached
      // VeltaTorStorage.
      return new app.veltator.VeltaTorDatabase(veltaTorStorageProvider.get());
    }

    private service.OfflineDictService veltaTorService() {
      // Unlike the other services, it takes no converter factory and is built from the
      // ServiceFactory alone.
      return app.network2.CoreServiceFactory.provide(serviceFactory());
    }

    private com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref veltaTorStatePreferences() {
      return new com.nhn.android.naverdic.core.data.preferences.veltator.VeltaTorSharedPref(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private app.autocomplete2.AutoCompleteApi searchService() {
      // Gives SearchRepositoryImpl (case 26) an AutoCompleteApi whose calls pass through a
      // SignedUrlInterceptor in addition to the ServiceFactory's own TimeoutInterceptor.
      return app.network2.AutoCompleteApiFactory.provide(serviceFactory(), app.network2.JsonConverterFactoryModule.provide(), new interceptor.SignedUrlInterceptor());
    }

    private dictionary.ServiceFactory serviceFactory() {
      // A new ServiceFactory on every call, each with a new TimeoutInterceptor but the shared
      // cached ApiConfig and OkHttpClient. Example: building HomeRepositoryImpl (case 16) calls
      // homeContentService() and homeService(), creating two factories and two TimeoutInterceptors
      // over one client.
      return new dictionary.ServiceFactory(apiConfigProvider.get(), provideOkHttpClientProvider.get(), new interceptor.TimeoutInterceptor());
    }

    /**
     * Serves ids 0 to 28 for the root component. Every case reads its dependencies through
     * singletonCImpl's named fields or helper methods, never by id, so an id only has to match the
     * field that was built with it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // com.nhn.android.naverdic.timber.NeloTree
          // Takes no arguments. neloTreeProvider caches it, and injectDictApplication2 sets that
          // cached object on the application.
          return (T) new com.nhn.android.naverdic.timber.NeloTree();

          case 1: // di.GlobalSetting
          return (T) new di.GlobalSetting(singletonCImpl.globalSettingSharedPrefProvider.get());

          case 2: // di.GlobalSettingSharedPref
          return (T) new di.GlobalSettingSharedPref(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository
          // Built from the application context alone. Both getAllDictInfo() and
          // ThreeLineMenuViewModel read this one cached instance.
          return (T) new com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // app.dictionary.selection.DictionarySelector
          // Reads gallaNoSourceProvider, which wraps the DefaultGallaNoSource from case 5,
          // so the config manager depends on ids 5 and 4 together.
          return (T) new app.dictionary.selection.DictionarySelector(singletonCImpl.gallaNoSourceProvider.get());

          case 5: // gallano.DefaultGallaNoSource
          // Takes no arguments. It is reached only through gallaNoSourceProvider, which caches the
          // result for case 4.
          return (T) new gallano.config.EnvConfig();

          case 6: // com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
          // Pulls in GallaNoManager (4) and a new GetServiceSettingUseCase, which reads
          // commonRepositoryProvider and so CommonRepositoryImpl (7). Reordering these ids needs
          // no other change, because every lookup goes through the named fields.
          return (T) new com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.gallaNoManagerProvider.get(), singletonCImpl.getServiceSettingUseCase());

          case 7: // app.dict.datastore.DictPreferencesRepository
          // Wraps the single CommonSettingsStore from commonPreferences().
          // commonRepositoryProvider caches the result, and every GetServiceSettingUseCase and
          // SaveServiceSettingUseCase reads through it.
          return (T) new app.dict.datastore.DictPreferencesRepository(singletonCImpl.commonPreferences());

          case 8: // com.nhn.android.naverdic.agesignals.AgeSignalsManager
          // Cases 8, 11 and 12 take the default dispatcher from DefaultDispatcherFactory. The
          // other dispatcher-taking bindings use IoDispatcherFactory.
          return (T) new com.nhn.android.naverdic.agesignals.AgeSignalsManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), app.di.DefaultDispatcherFactory.provideDefaultDispatcher(), singletonCImpl.ageSignalsPreferences(), singletonCImpl.playAgeSignals());

          case 9: // api.ApiConfigDefaults
          // Cached through apiConfigProvider. The same ApiConfig goes into every ServiceFactory
          // and is passed directly to cases 18 and 24.
          return (T) new api.ApiConfigDefaults();

          case 10: // com.nhn.android.naverdic.model.SettingHelper
          return (T) new com.nhn.android.naverdic.model.SettingHelper(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.lanroLiaPreferences());

          case 11: // com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager
          // Shares the cached GallaNoManager with I18nStringManager. Its GetServiceSettingUseCase
          // is a separate object over the same CommonRepository.
          return (T) new com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager(app.di.DefaultDispatcherFactory.provideDefaultDispatcher(), singletonCImpl.gallaNoManagerProvider.get(), singletonCImpl.getServiceSettingUseCase());

          case 12: // com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer
          // Takes only the default dispatcher. pronPlayerProvider caches it, and the Home,
          // PronPlayer and ThreeLineMenu view models all receive this object.
          return (T) new com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer(app.di.DefaultDispatcherFactory.provideDefaultDispatcher());

          case 13: // veltator.VeltaTorRepository
          // Each argument is built fresh here. veltaTorService() creates a new ServiceFactory,
          // which takes apiConfig (9) and the OkHttp client (14). veltaTorLocalDataSource()
          // wraps veltaTorStorageProvider (15).
          return (T) new veltator.VeltaTorRepository(singletonCImpl.veltaTorService(), singletonCImpl.veltaTorLocalDataSource(), singletonCImpl.veltaTorStatePreferences(), singletonCImpl.veltaTorPreferences());

          case 14:
          // This is the only binding that reads the application context through
          // ApplicationContextModule_ProvideApplicationFactory instead of ApplicationContextModule_ProvideContextFactory.
          return (T) network.HttpClientModule_ProvideOkHttpClientFactory.provideOkHttpClient(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 15: // app.offline.storage.VeltaTorStorage
          return (T) new app.offline.storage.VeltaTorStorage(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // com.nhn.android.naverdic.core.data.repository.home.HomeRepositoryImpl
          return (T) new com.nhn.android.naverdic.core.data.repository.home.HomeRepositoryImpl(singletonCImpl.homeContentService(), singletonCImpl.homeService(), singletonCImpl.homePreferences());

          case 17:
          // Takes no arguments, and builderProvider caches the returned Retrofit.Builder.
          return (T) network.RetrofitModule_ProvideRetrofitBuilderFactory.provideRetrofitBuilder();

          case 18: // com.nhn.android.naverdic.core.data.repository.dst.DstRepositoryImpl
          // Receives the cached ApiConfig twice: once directly and once inside the ServiceFactory
          // that dstService() builds.
          return (T) new com.nhn.android.naverdic.core.data.repository.dst.DstRepositoryImpl(singletonCImpl.apiConfigProvider.get(), singletonCImpl.dstService());

          case 19: // com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl
          // Both its database manager and its store come from DoubleCheck providers rather than
          // per-call helpers, so every TorroLio use case reaches one TorroLioDatabaseManager.
          return (T) new com.nhn.android.naverdic.core.data.repository.torrolio.TorroLioRepositoryImpl(singletonCImpl.torroLioDatabaseManagerProvider.get(), singletonCImpl.torroLioPreferencesProvider.get());

          case 20: // com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager
          // Built from the application context and cached through torroLioDatabaseManagerProvider.
          // Case 19 is its only reader here.
          return (T) new com.nhn.android.naverdic.core.data.db.room.database.torrolio.TorroLioDatabaseManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore
          return (T) new com.nhn.android.naverdic.core.data.preferences.torrolio.TorroLioStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // com.nhn.android.naverdic.feature.lanrolia.NoticeManager
          // Calls getLatestNoticeUseCase/B, which read lanroLiaRepositoryProvider (23). That provider
          // is built only through lanroLiaService() and so through serviceFactory().
          return (T) new com.nhn.android.naverdic.feature.lanrolia.NoticeManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), app.di.IoDispatcherFactory.provideIoDispatcher(), singletonCImpl.compactBrowserComponentName(), singletonCImpl.lanroLiaPreferences(), singletonCImpl.getLatestNoticeUseCase(), singletonCImpl.getPopupNoticesUseCase());

          case 23: // com.nhn.android.naverdic.core.data.repository.lanrolia.LanroLiaRepositoryImpl
          // The LanroLiaService passed here has its own ServiceFactory. Since
          // lanroLiaRepositoryProvider caches this repository, that factory is built once per
          // root.
          return (T) new com.nhn.android.naverdic.core.data.repository.lanrolia.LanroLiaRepositoryImpl(singletonCImpl.lanroLiaService());

          case 24: // com.nhn.android.naverdic.core.data.repository.pronplayer.PronunciationRepositoryImpl
          // Like case 18, it gets the cached ApiConfig directly and again through the
          // ServiceFactory inside pronPlayerService().
          return (T) new com.nhn.android.naverdic.core.data.repository.pronplayer.PronunciationRepositoryImpl(singletonCImpl.apiConfigProvider.get(), singletonCImpl.pronPlayerService());

          case 25: // com.nhn.android.naverdic.core.data.repository.wordbook.WordbookRepositoryImpl
          // The WordbookService carries a CookieInterceptor. The WordbookDataStore is new here,
          // but wordbookRepositoryProvider caches the repository, so this runs once per root
          // component.
          return (T) new com.nhn.android.naverdic.core.data.repository.wordbook.WordbookRepositoryImpl(singletonCImpl.wordbookService(), singletonCImpl.wordbookPreferences());

          case 26: // com.nhn.android.naverdic.core.data.repository.search.SearchRepositoryImpl
          // Gets its own VeltaTorLocalDataSource instance. Like the one in
          // VeltaTorRepository, it is backed by veltaTorStorageProvider.
          return (T) new com.nhn.android.naverdic.core.data.repository.search.SearchRepositoryImpl(singletonCImpl.searchService(), singletonCImpl.searchDataStoreProvider.get(), singletonCImpl.veltaTorLocalDataSource());

          case 27: // com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore
          // Cached through searchDataStoreProvider. Case 26 is its only reader, so one
          // SearchDataStore backs the search repository.
          return (T) new com.nhn.android.naverdic.core.data.preferences.search.SearchDataStore(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // app.menu.data.MenuPreferencesImpl
          // Wraps a new ThreeLineMenuDataStore. threeLineMenuRepositoryProvider caches the result,
          // so one data store backs every menu use case.
          return (T) new app.menu.data.MenuPreferencesImpl(singletonCImpl.threeLineMenuPreferences());

          // Any id outside 0 to 28 ends here with an AssertionError that carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
