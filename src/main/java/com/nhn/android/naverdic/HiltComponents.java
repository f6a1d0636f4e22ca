/*
 * Declares the Dagger component tree behind Hilt injection in this app. SingletonComponentBase
 * lists the app-wide modules, and each nested subcomponent carries a scope annotation that ties
 * its scoped bindings to one lifetime. A parent adopts a child by installing one of the small
 * modules below, which lists the child in subcomponents and uses @Binds to expose the child's
 * generated builder under Hilt's generic builder interface. The injector and entry-point
 * interfaces each component implements are the casts that the Injectable base classes rely on, so
 * removing one turns those casts into runtime failures.
 */
package com.nhn.android.naverdic;

import app.di.AppModule;

import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder;
import com.nhn.android.naverdic.feature.home.HomeViewModelModule;
import com.nhn.android.naverdic.feature.veltator.VeltaTorHiltModule;
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModelModule;
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModelModule;
import com.nhn.android.naverdic.feature.search.SearchViewModelModule;
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModelModule;
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivityComponent;
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModelModule;
import com.nhn.android.naverdic.feature.lanrolia.LanroLiaModule;
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionComponent;
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionModule;
import com.nhn.android.naverdic.module.melveza.dialogfragments.DialogFragmentInjector;
import com.nhn.android.naverdic.module.melveza.dialogfragments.EditorLayerPopupFragmentInjector;
import com.nhn.android.naverdic.module.melveza.fragments.HistoryFragmentInjector;
import com.nhn.android.naverdic.module.melveza.fragments.SearchResultFragmentInjector;
import com.nhn.android.naverdic.module.melveza.models.HiltViewModelModule;
import com.nhn.android.naverdic.settings.SettingActivityComponent;
import com.nhn.android.naverdic.settings.SettingAppInfoActivityComponent;
import com.nhn.android.naverdic.settings.SettingsViewModelModule;

import app.network2.BindingModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import app.network2.NetworkModule;
import app.network2.RepositoryModule;
import network.HttpClientModule;
import network.RetrofitModule;


import app.hiltdeps.MelveZaActivityInjector;

import app.hiltdeps.AudioPlaybackServiceInjector;

/**
 * Each nested class is named after the Hilt component it implements. The subcomponent modules wire this tree: SingletonComponentBase parents
 * ActivityRetainedComponentBase and ServiceComponentBase (service). ActivityRetainedComponentBase
 * parents ActivityComponentBase (activity) and ViewModelComponentBase (view model).
 * ActivityComponentBase parents FragmentComponentBase (fragment) and ViewComponentBase
 * (view). FragmentComponentBase parents ViewWithFragmentComponentBase (view with fragment).
 */
public final class HiltComponents {
	/**
	 * A fragment-scoped FragmentComponent that implements the fragment injectors. Through
	 * ViewWithFragmentSubcomponentModule it parents the view-with-fragment component.
	 */
	@Subcomponent(
			modules = ViewWithFragmentSubcomponentModule.class
	)
	@FragmentScoped
	public abstract static class FragmentComponentBase implements
			com.nhn.android.naverdic.feature.home.HomeFragmentInjector, VoiceRecognitionComponent, DialogFragmentInjector, EditorLayerPopupFragmentInjector, HistoryFragmentInjector, SearchResultFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
		/**
		 * Dagger generates this builder. ViewWithFragmentSubcomponentModule's counterpart,
		 * FragmentSubcomponentModule, binds it as FragmentComponentBuilder, and the activity
		 * component hands it out through FragmentComponentBuilderEntryPoint.
		 */
		@Subcomponent.Builder
		public interface FragmentComponentBuilderBase extends FragmentComponentBuilder {
		}
	}

	/**
	 * A view-scoped ViewComponent, created under the activity component through
	 * ViewSubcomponentModule.
	 */
	@Subcomponent
	@ViewScoped
	public abstract static class ViewComponentBase implements ViewComponent, GeneratedComponent {
		/**
		 * Bound as ViewComponentBuilder by ViewSubcomponentModule and reached through
		 * ViewComponentBuilderEntryPoint, which ActivityComponentBase implements.
		 */
		@Subcomponent.Builder
		public interface ViewComponentBuilderBase extends ViewComponentBuilder {
		}
	}

	/**
	 * The activity-scoped component. InjectableBaseActivity casts its generated component to
	 * DicWebviewActivityInjector and InjectableAppCompatActivity casts it to
	 * WelcomeActivityInjector, so both interfaces must stay on this class. Its first two modules
	 * make it the parent of the fragment and view components.
	 */
	@Subcomponent(
			modules = {FragmentSubcomponentModule.class, ViewSubcomponentModule.class, HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class}
	)
	@ActivityScoped
	public abstract static class ActivityComponentBase implements DicWebviewActivityInjector, WelcomeActivityInjector, SpeechPracticeWebViewActivityComponent, MelveZaActivityInjector, SettingActivityComponent, SettingAppInfoActivityComponent, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
		// Bound as ActivityComponentBuilder by ActivitySubcomponentModule and handed to
		// ActivityComponentManager through the retained component's
		// ActivityComponentBuilderEntryPoint.
		@Subcomponent.Builder
		public interface ActivityComponentBuilderBase extends ActivityComponentBuilder {
		}
	}

	/**
	 * The view-model-scoped component that HiltViewModelFactory reaches through
	 * ViewModelFactoriesEntryPoint. Each feature's outer module class places one nested module
	 * here and another nested module of the same class on ActivityRetainedComponentBase. Adding a
	 * feature therefore usually means editing both lists.
	 */
	@Subcomponent(
			modules = {HiltViewModelModule.ViewModelBindingModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, HomeViewModelModule.ViewModelBindingModule.class, ViewModelBindingModule.ViewModelBindsModule.class, LanroLiaModule.LanroLiaBindingModule.class, VeltaTorHiltModule.ViewModelBindingModule.class, PronPlayerViewModelModule.PronPlayerViewModelBindings.class, TorroLioViewModelModule.TorroLioViewModelBindings.class, SearchViewModelModule.SearchViewModelBindingModule.class, SettingsViewModelModule.ViewModelBindingModule.class, SpeechPracticeViewModelModule.ViewModelBindsModule.class, ThreeLineMenuViewModelModule.ViewModelBindsModule.class, VoiceRecognitionModule.VoiceRecognitionBindingModule.class}
	)
	@ViewModelScoped
	public abstract static class ViewModelComponentBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
		// Bound as ViewModelComponentBuilder by ViewModelSubcomponentModule, which
		// ActivityRetainedComponentBase installs.
		@Subcomponent.Builder
		public interface ViewModelComponentBuilderBase extends ViewModelComponentBuilder {
		}
	}

	/**
	 * Parent of both the activity and view model components, so those two are siblings.
	 * Activity-retained bindings are shared by each, while activity-scoped bindings are not
	 * visible to view models. It also carries the saved-state and lifecycle modules and the
	 * per-feature key or flag modules.
	 */
	@Subcomponent(
			modules = {ActivitySubcomponentModule.class, ViewModelSubcomponentModule.class, HiltViewModelModule.ViewModelKeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, HiltWrapper_ActivitySavedStateHandleModule.class, HomeViewModelModule.ViewModelFlagModule.class, ViewModelBindingModule.AlwaysEnabledModule.class, LanroLiaModule.LanroLiaFlagModule.class, VeltaTorHiltModule.FeatureFlagModule.class, PronPlayerViewModelModule.PronPlayerViewModelSetModule.class, TorroLioViewModelModule.TorroLioViewModelSetModule.class, SearchViewModelModule.SearchFlagModule.class, SettingsViewModelModule.ViewModelKeySetModule.class, SpeechPracticeViewModelModule.ViewModelFlagModule.class, ThreeLineMenuViewModelModule.ViewModelFlagModule.class, VoiceRecognitionModule.VoiceRecognitionFlagModule.class}
	)
	@ActivityRetainedScoped
	public abstract static class ActivityRetainedComponentBase implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
		// Bound as ActivityRetainedComponentBuilder by ActivityRetainedSubcomponentModule. The
		// root component exposes it through the ActivityRetainedComponentBuilder entry point.
		@Subcomponent.Builder
		public interface ActivityRetainedComponentBuilderBase extends ActivityRetainedComponentBuilder {
		}
	}

	@Module(
			subcomponents = FragmentComponentBase.class
	)
	@DisableInstallInCheck
	public interface FragmentSubcomponentModule {
		/**
		 * Lets Hilt code ask for FragmentComponentBuilder without knowing the concrete generated
		 * builder type.
		 */
		@Binds
		FragmentComponentBuilder fragmentComponentBuilder(FragmentComponentBase.FragmentComponentBuilderBase builder);
	}

	/**
	 * Installed on ActivityRetainedComponentBase, which makes the activity component its child.
	 */
	@Module(
			subcomponents = ActivityComponentBase.class
	)
	@DisableInstallInCheck
	public interface ActivitySubcomponentModule {
		/**
		 * Publishes the activity builder under Hilt's ActivityComponentBuilder type.
		 */
		@Binds
		ActivityComponentBuilder activityComponentBuilder(ActivityComponentBase.ActivityComponentBuilderBase builder);
	}

	/**
	 * Installed on SingletonComponentBase, which makes the retained component a direct child of
	 * the root.
	 */
	@Module(
			subcomponents = ActivityRetainedComponentBase.class
	)
	@DisableInstallInCheck
	public interface ActivityRetainedSubcomponentModule {
		/**
		 * Publishes the retained builder under Hilt's ActivityRetainedComponentBuilder type.
		 */
		@Binds
		ActivityRetainedComponentBuilder activityRetainedComponentBuilder(ActivityRetainedComponentBase.ActivityRetainedComponentBuilderBase builder);
	}

	/**
	 * Also installed on ActivityRetainedComponentBase, so view model components are created beside
	 * activity components, not under them.
	 */
	@Module(
			subcomponents = ViewModelComponentBase.class
	)
	@DisableInstallInCheck
	public interface ViewModelSubcomponentModule {
		/**
		 * Publishes the view model builder under Hilt's ViewModelComponentBuilder type.
		 */
		@Binds
		ViewModelComponentBuilder viewModelComponentBuilder(ViewModelComponentBase.ViewModelComponentBuilderBase builder);
	}

	/**
	 * Installed on FragmentComponentBase, so views created with a fragment get that fragment's
	 * component as their parent.
	 */
	@Module(
			subcomponents = ViewWithFragmentComponentBase.class
	)
	@DisableInstallInCheck
	public interface ViewWithFragmentSubcomponentModule {
		/**
		 * Publishes the builder under Hilt's ViewWithFragmentComponentBuilder type.
		 */
		@Binds
		ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(ViewWithFragmentComponentBase.ViewWithFragmentComponentBuilderBase builder);
	}

	/**
	 * Installed on SingletonComponentBase, so service components see only singleton bindings and
	 * nothing activity-scoped.
	 */
	@Module(
			subcomponents = ServiceComponentBase.class
	)
	@DisableInstallInCheck
	public interface ServiceSubcomponentModule {
		/**
		 * ServiceComponentManager gets this builder through ServiceComponentBuilderEntryPoint on
		 * the root component.
		 */
		@Binds
		ServiceComponentBuilder serviceComponentBuilder(ServiceComponentBase.ServiceComponentBuilderBase builder);
	}

	/**
	 * Installed on ActivityComponentBase, so plain views get the activity component as their
	 * parent.
	 */
	@Module(
			subcomponents = ViewComponentBase.class
	)
	@DisableInstallInCheck
	public interface ViewSubcomponentModule {
		/**
		 * Publishes the view builder under Hilt's ViewComponentBuilder type.
		 */
		@Binds
		ViewComponentBuilder viewComponentBuilder(ViewComponentBase.ViewComponentBuilderBase builder);
	}

	/**
	 * The service-scoped component. It implements AudioPlaybackServiceInjector, so that service's
	 * generated component casts to it.
	 */
	@Subcomponent
	@ServiceScoped
	public abstract static class ServiceComponentBase implements AudioPlaybackServiceInjector, ServiceComponent, GeneratedComponent {
		/**
		 * Bound as ServiceComponentBuilder by ServiceSubcomponentModule.
		 */
		@Subcomponent.Builder
		public interface ServiceComponentBuilderBase extends ServiceComponentBuilder {
		}
	}

	@Subcomponent
	@ViewScoped
	public abstract static class ViewWithFragmentComponentBase implements ViewWithFragmentComponent, GeneratedComponent {
		/**
		 * Bound as ViewWithFragmentComponentBuilder by ViewWithFragmentSubcomponentModule.
		 */
		@Subcomponent.Builder
		public interface ViewWithFragmentComponentBuilderBase extends ViewWithFragmentComponentBuilder {
		}
	}

	/**
	 * The root component. It carries both Singleton annotations so bindings scoped with either the
	 * jakarta or the javax form are accepted. ApplicationContextModule has to be supplied from
	 * outside, as InjectableBaseApplication does when it builds the component.
	 * DictApplicationComponent is the cast target for application injection.
	 */
	@jakarta.inject.Singleton
	@javax.inject.Singleton
	@Component(
			modules = {AppModule.class, ApplicationContextModule.class, ActivityRetainedSubcomponentModule.class, ServiceSubcomponentModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, NetworkModule.class, RepositoryModule.class, BindingModule.class, HttpClientModule.class, RetrofitModule.class}
	)
	public abstract static class SingletonComponentBase implements DictApplicationComponent, AllDictInfoHolder.HolderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
	}
}
