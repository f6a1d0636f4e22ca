package com.nhn.android.naverdic.core.common.util

import kotlinx.serialization.json.Json

/** The app's one Json setup ([JSON]), for the callers that ask for it by function. */
fun getJson(): Json = JSON
