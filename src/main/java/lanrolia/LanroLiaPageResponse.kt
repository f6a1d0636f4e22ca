/*
 * Serializable page of LanroLia overview items plus paging info; both fields may be null.
 */
package lanrolia

import kotlinx.serialization.Serializable

@Serializable
data class LanroLiaPageResponse(
    val item: List<LanroLiaOverviewDto>?,
    val pageInfo: NoticePageInfo?,
)
