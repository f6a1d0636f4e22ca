/*
 * Replaces the app's Hilt component tree with hand-written classes. The application returns
 * Singleton as its component; Singleton builds Retained, Retained builds Activities for each
 * activity, and Activities builds Fragments for each fragment. Activities and Fragments both
 * return an InternalFactoryFactory that pairs viewModelKeys with a builder of ViewModels, whose
 * providers create the view models. Builder arguments such as the activity, fragment or
 * SavedStateHandle are accepted and dropped, and every build returns a new component. Every inject
 * method is empty except the one for SpeechPracticeWebViewActivity.
 */
package com.nhn.android.naverdic.feature.testgraph

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.hiltdeps.MelveZaActivityInjector
import app.scan.CameraController
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import com.nhn.android.naverdic.module.melveza.dialogfragments.DialogFragmentInjector
import com.nhn.android.naverdic.module.melveza.dialogfragments.DictServiceSelectorPopupFragment
import com.nhn.android.naverdic.module.melveza.dialogfragments.EditorLayerPopupFragment
import com.nhn.android.naverdic.module.melveza.dialogfragments.EditorLayerPopupFragmentInjector
import com.nhn.android.naverdic.module.melveza.fragments.HistoryFragmentInjector
import com.nhn.android.naverdic.module.melveza.fragments.SearchResultFragmentInjector
import com.nhn.android.naverdic.module.melveza.fragments.HistoryFragment
import com.nhn.android.naverdic.module.melveza.fragments.SearchResultFragment
import com.nhn.android.naverdic.module.melveza.models.MelveZaMainModel
import com.nhn.android.naverdic.module.melveza.models.ModelRegistry
import com.nhn.android.naverdic.module.melveza.models.ModelRegistryCopy
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeActivityComponentHolder
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeAppComponentHolder
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeViewModel
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivity
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivityComponent
import com.nhn.android.naverdic.feature.speechpractice.SpeechPracticeWebViewActivityMembersInjector
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionComponent
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognitionViewModel
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognizerKeys
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecognizerRegistry
import com.nhn.android.naverdic.feature.voicerecognition.recognizer.VoiceRecognizer
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.internal.LazyClassKeyMap
import kotlinx.coroutines.Dispatchers
import audio.AudioPlayerHolder
import audio.AudioRecorderHolder
import javax.inject.Provider

/**
 * Test application holding the part of the app's DI graph (DaggerAppComponent's bindings) that the
 * speech practice screen, the voice search popup and the camera text search use, so their Hilt bases inject and build their
 * view models as in the app.
 */
class TestGraphApplication : Application(), GeneratedComponentManager<Any> {

    /**
     * Created once per application instance; Hilt entry-point lookups made through the application
     * cast this object to the interface they need.
     */
    private val singleton = Singleton()

    override fun generatedComponent(): Any = singleton

    /**
     * Supplies the retained-component builder and the fragment getContext flag entry points at
     * application level.
     */
    inner class Singleton : GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        /**
         * No value is contributed to the flag set.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * A fresh builder is returned on each call. The SavedStateHandleHolder is ignored, so
         * every Retained is built the same way.
         */
        override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
            override fun build(): ActivityRetainedComponent = Retained()
        }
    }

    /**
     * Because this is a getter, each read builds a new map. LazyClassKeyMap.of lets these
     * class-name strings be looked up by Class. Hilt's factory builds a view model through
     * ViewModels only if its class is in this key set; any other class goes to the default
     * factory.
     */
    private val viewModelKeys: Map<Class<*>, Boolean>
        get() = LazyClassKeyMap.of(mapOf(
            SpeechPracticeAppComponentHolder.componentName to true,
            VoiceRecognizerRegistry.viewModelClassName to true,
            ModelRegistryCopy.modelClassName to true
        ))

    /**
     * The SavedStateHandle and lifecycle passed in are ignored, so view models here come only from
     * the providers map.
     */
    private fun viewModelBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = ViewModels()
    }

    /**
     * A new factory is built on each call, from fresh keys and a fresh ViewModels builder; both
     * the activity and the fragment components return it.
     */
    private fun factoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelBuilder())

    /**
     * One Retained exists per retained scope. Each has its own RetainedLifecycleImpl, which Hilt
     * reads back through the lifecycle entry point.
     */
    inner class Retained : GeneratedComponent, ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private val lifecycle = RetainedLifecycleImpl()
        override fun getActivityRetainedLifecycle(): dagger.hilt.android.ActivityRetainedLifecycle = lifecycle
        // The activity passed in is ignored.
        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = Activities()
        }
    }

    /**
     * One component type serves SpeechPracticeWebViewActivity, MelveZaActivity and
     * TestHostActivity alike.
     */
    inner class Activities : GeneratedComponent, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        SpeechPracticeWebViewActivityComponent, MelveZaActivityInjector,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun injectMelveZa(melveZaActivity: MelveZaActivity) {}
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = factoryFactory()
        /**
         * Gives the speech practice screen a ComponentName for DicWebviewActivity within this
         * application. The activity test checks that this is the class started when a dictionary
         * link is followed.
         */
        override fun inject(speechPracticeWebViewActivity: SpeechPracticeWebViewActivity) {
            SpeechPracticeWebViewActivityMembersInjector.injectDicWebViewActivityComponentName(
                speechPracticeWebViewActivity, ComponentName(this@TestGraphApplication, "com.nhn.android.naverdic.DicWebviewActivity"))
        }
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: androidx.fragment.app.Fragment) = this
            override fun build(): FragmentComponent = Fragments()
        }
    }

    /**
     * The empty inject methods leave these fragments without injected members. Their view models
     * still come through getHiltInternalFactoryFactory.
     */
    inner class Fragments : GeneratedComponent, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, VoiceRecognitionComponent,
        HistoryFragmentInjector, SearchResultFragmentInjector, DialogFragmentInjector, EditorLayerPopupFragmentInjector {
        override fun injectFragment(fragment: HistoryFragment) {}
        override fun injectSearchResultFragment(searchResultFragment: SearchResultFragment) {}
        override fun injectDictServiceSelectorPopupFragment(dictServiceSelectorPopupFragment: DictServiceSelectorPopupFragment) {}
        override fun injectEditorLayerPopupFragment(editorLayerPopupFragment: EditorLayerPopupFragment) {}
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory = factoryFactory()
        override fun inject(voiceRecFragment: VoiceRecFragment) {}
    }

    inner class ViewModels : GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Keys are class-name strings resolved lazily to classes. Each Provider constructs a new
         * view model every time it is asked.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(mapOf<String, Provider<ViewModel>>(
            SpeechPracticeActivityComponentHolder.componentName to Provider {
                // Uses the process-wide AudioRecorderHolder.recorder and AudioPlayerHolder.player,
                // so a test can watch the recorder that the screen's view model drives.
                SpeechPracticeViewModel(this@TestGraphApplication, AudioRecorderHolder.recorder, AudioPlayerHolder.player)
            },
            VoiceRecognizerKeys.viewModelClassName to Provider {
                // The recognizer gets the application context and Dispatchers.IO.
                VoiceRecognitionViewModel(VoiceRecognizer(this@TestGraphApplication, Dispatchers.IO))
            },
            ModelRegistry.modelClassName to Provider {
                MelveZaMainModel(this@TestGraphApplication, CameraController(this@TestGraphApplication))
            }
        ))
        /**
         * No assisted-injection view models are provided.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}

/** A Hilt host activity for fragments, as the dictionary web screen hosts the voice search popup. */
class TestHostActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    /**
     * The manager is lazy, so it is created only after the activity exists. It reaches Activities
     * through the application's Singleton and Retained builders.
     */
    private val manager by lazy { ActivityComponentManager(this) }
    override fun componentManager(): ActivityComponentManager = manager
    override fun generatedComponent(): Any = manager.generatedComponent()
    /**
     * Wraps the default factory, so classes listed in viewModelKeys come from ViewModels and all
     * others from the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
