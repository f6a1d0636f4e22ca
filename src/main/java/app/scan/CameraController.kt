/*
 * Wraps CameraX so a screen can show a live camera preview and switch the torch. startCamera waits
 * on the process camera provider future and then, on the main thread, binds one Preview use case
 * at a target resolution to the caller's lifecycle. It stores the provider, the preview and the
 * bound camera in fields. enableTorch and isFlashAvailable read the stored camera, so they act
 * only after a bind has succeeded and before unbind or release clears it. release also drops the
 * provider, so a later startCamera gets it again from the same lazily created future.
 */
package app.scan

import android.content.Context
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import javax.inject.Inject
import timber.log.Timber
import androidx.core.content.ContextCompat

/**
 * Controller for managing camera operations using CameraX.
 * Handles camera initialization, preview, and torch control.
 */
class CameraController @Inject constructor(@dagger.hilt.android.qualifiers.ApplicationContext private val context: Context) {

    /**
     * Set on the first successful bind and reused by later binds until release sets it back to
     * null.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Null until bindToLifecycle returns, and null again after unbind or release; every torch and
     * flash query goes through it.
     */
    private var camera: Camera? = null

    private var preview: Preview? = null

    /**
     * Lazy, so ProcessCameraProvider.getInstance runs only when the camera is first needed; every
     * later call gets the same future.
     */
    private val cameraProviderFuture = lazy { ProcessCameraProvider.getInstance(context) }

    fun getProviderFuture(): ListenableFuture<ProcessCameraProvider> {
        return cameraProviderFuture.value
    }

    /**
     * Releases all camera resources
     */
    fun release() {
        unbind()
        cameraProvider?.unbindAll()
        cameraProvider = null
        camera = null
        preview = null
    }

    /**
     * Enables or disables torch (flashlight)
     */
    fun enableTorch(enable: Boolean) {
        try {
            // With no bound camera the call does nothing, and on a device without a flash unit the
            // torch request is skipped.
            camera?.let { activeCamera ->
                val cameraControl = activeCamera.cameraControl
                val cameraInfo = activeCamera.cameraInfo

                if (cameraInfo.hasFlashUnit()) {
                    cameraControl.enableTorch(enable)
                }
            }
        } catch (e: Exception) {
            Timber.d("Failed to control flash ${e.stackTraceToString()}")
        }
    }

    /**
     * Selects the appropriate camera (back camera preferred)
     */
    private fun selectCamera(cameraProvider: ProcessCameraProvider): CameraSelector {
        // Try back camera first
        listOf(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT).forEach { lensFacing ->
            try {
                // Back is tried before front; a missing lens, or one whose query throws, moves on
                // to the next; if neither is found, the default back selector is returned.
                val selector = CameraSelector.Builder()
                    .requireLensFacing(lensFacing)
                    .build()

                if (cameraProvider.hasCamera(selector)) {
                    return selector
                }
            } catch (_: Exception) {
                // Try next camera
            }
        }

        // Fallback to default back camera
        return CameraSelector.DEFAULT_BACK_CAMERA
    }

    /**
     * Starts the camera and binds it to the lifecycle
     */
    fun startCamera(
        lifecycleOwner: LifecycleOwner,
        surfaceProvider: Preview.SurfaceProvider,
        enableFlash: Boolean,
        onComplete: () -> Unit
    ) {
        val cameraProviderFuture = getProviderFuture()
        val executor = ContextCompat.getMainExecutor(context)
        // The listener runs on the main thread once the future completes, so bindUseCases always
        // sees a finished future; onComplete is called only when binding succeeds.
        cameraProviderFuture.addListener({
            bindUseCases(lifecycleOwner, enableFlash, onComplete, surfaceProvider)
        }, executor)
    }

    /**
     * Unbinds all use cases from the camera
     */
    fun unbind() {
        cameraProvider?.unbindAll()
        camera = null
    }

    /**
     * Binds camera use cases to the lifecycle
     */
    private fun bindUseCases(
        lifecycleOwner: LifecycleOwner,
        enableFlash: Boolean,
        onComplete: () -> Unit,
        surfaceProvider: Preview.SurfaceProvider
    ) {
        try {
            // The future is already complete here, so get() returns without blocking.
            cameraProvider = cameraProvider ?: getProviderFuture().get()
            val provider = cameraProvider ?: return

            // Unbind all use cases before rebinding
            provider.unbindAll()

            // Asks for the size closest to 2560x1440, taking the nearest larger size first and a
            // smaller one only if no larger one exists, with 4:3 preferred and other ratios
            // allowed as fallback.
            val resolutionSelector = ResolutionSelector.Builder()
                .setResolutionStrategy(
                    ResolutionStrategy(
                        TARGET_SIZE,
                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                    )
                )
                .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                .build()

            // Create preview use case
            val previewUseCase = Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .build()
                .also {
                    it.setSurfaceProvider(surfaceProvider)
                }

            preview = previewUseCase

            val selector = selectCamera(provider)
            camera = provider.bindToLifecycle(
                lifecycleOwner,
                selector,
                previewUseCase
            )

            // Enable flash if requested
            if (enableFlash) {
                // Runs after bindToLifecycle so that camera is set; before that, enableTorch would
                // find it null and do nothing.
                enableTorch(true)
            }

            onComplete.invoke()
        } catch (e: Exception) {
            // Any failure, including no usable camera, is only logged, and onComplete is not
            // invoked.
            Timber.d("Use case binding failed ${e.stackTraceToString()}")
        }
    }

    /**
     * Checks if flash is available on this device
     */
    fun isFlashAvailable(): Boolean {
        return try {
            // Returns false while nothing is bound.
            camera?.cameraInfo?.hasFlashUnit() ?: false
        } catch (e: Exception) {
            Timber.d("Failed to check flash availability ${e.stackTraceToString()}")
            false
        }
    }

    companion object {
        private const val TARGET_WIDTH = 2560
        private const val TARGET_HEIGHT = 1440

        private val TARGET_SIZE = Size(TARGET_WIDTH, TARGET_HEIGHT)
    }
}
