package app.di

import android.content.ComponentName
import android.content.Context
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.nhn.android.naverdic.CompactBrowserActivity
import com.nhn.android.naverdic.DicWebviewActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * App-wide bindings of the singleton component: the coroutine dispatchers, the component names of
 * the main web screen and the compact browser (for screens that start them by name), and the Play
 * age-signals client.
 */
object AppModule {
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    fun provideDicWebviewComponent(context: Context): ComponentName =
        ComponentName(context, DicWebviewActivity::class.java)

    fun provideCompactBrowserComponent(context: Context): ComponentName =
        ComponentName(context, CompactBrowserActivity::class.java)

    fun provideAgeSignalsManager(context: Context): AgeSignalsManager = AgeSignalsManagerFactory.create(context)
}
