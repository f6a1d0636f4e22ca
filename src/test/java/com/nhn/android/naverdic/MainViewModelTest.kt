package com.nhn.android.naverdic

import android.content.ComponentName
import android.os.Looper
import android.provider.MediaStore
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.nhn.android.naverdic.core.data.preferences.lanrolia.LanroLiaPreferences
import com.nhn.android.naverdic.core.data.repository.lanrolia.LanroLiaRepositoryImpl
import com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetLatestNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.lanrolia.GetPopupNoticesUseCase
import com.nhn.android.naverdic.feature.lanrolia.NoticeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import unsnoticeapi.LanroLiaService

/** The dictionary page hands a base64 image to the app, which saves it to Downloads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainViewModelTest {
    private lateinit var viewModel: MainViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The notice service is not called by these tests; it points at loopback.
        val service = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:9/")
            .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(LanroLiaService::class.java)
        val repository = LanroLiaRepositoryImpl(service)
        val noticeManager = NoticeManager(
            app, Dispatchers.IO, ComponentName(app, "x.Browser"), LanroLiaPreferences(app),
            GetLatestNoticeUseCase(Dispatchers.IO, repository),
            GetPopupNoticesUseCase(Dispatchers.IO, repository),
        )
        viewModel = MainViewModel(app, noticeManager)
    }

    @Test
    fun dataThatIsNoImageIsNotSaved() {
        var result: Boolean? = null
        viewModel.saveImage("data:text/plain;base64,aGVsbG8=", "note.txt") { result = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(result)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Nothing goes to Downloads (the app's log store, when the log SDK runs, writes rows of its own).
        assertEquals(0, shadowOf(resolver).getInsertStatements().count { it.uri == MediaStore.Downloads.EXTERNAL_CONTENT_URI })
    }
}
