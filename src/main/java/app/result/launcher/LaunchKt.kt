/*
 * Shorthands that launch a Void? or Unit launcher by passing null or Unit, with launch options
 * defaulting to null.
 */
package app.result.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

fun ActivityResultLauncher<Void?>.launchWithNull(
        options: ActivityOptionsCompat? = null
) = launch(null, options)

@JvmName("launchUnit")
fun ActivityResultLauncher<Unit>.launchUnit(
        options: ActivityOptionsCompat? = null
) = launch(Unit, options)
