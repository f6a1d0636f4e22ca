/*
 * Extension members on WorkManagerCompanion returning WorkManager.getInstance, either with no
 * argument or for a given application context.
 */
package work.ext

import app.core.ApplicationContext
import app.core.WorkManagerCompanion

internal val WorkManagerCompanion.workManager: WorkManager
    get() = WorkManager.getInstance()

internal fun WorkManagerCompanion.getWorkManagerForApp(app: ApplicationContext): WorkManager = WorkManager.getInstance(app)
