package util

import app.ads.core.Assertions

/** The receiver when it is not null; else throws (see [Assertions.assertNotNull]). */
fun <T> T?.assertNotNull(message: String? = null): T = Assertions.assertNotNull(this, message)
