/*
 * Wraps a value with a string id, which defaults to a new random UUID for each instance.
 */
package com.nhn.android.naverdic.core.common.ui.component

import java.util.UUID

class IdentifiedValue<out T>(
    val id: String = UUID.randomUUID().toString(),
    val value: T,
)
