/*
 * Inline extension properties that read an ActivityResult's result code and returned Intent.
 */
package app.result.launcher

import android.content.Intent
import androidx.activity.result.ActivityResult

inline val ActivityResult.resultCode: Int
    get() = this.resultCode

inline val ActivityResult.data: Intent?
    get() = this.data
