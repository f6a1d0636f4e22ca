/*
 * Holds the possibly null title stored under one key of DictInfo.name.
 */
package dictinfo.model

import kotlinx.serialization.Serializable

@Serializable
data class DictName(val title: String?)
