package dictinfo.model

import kotlinx.serialization.Serializable

/**
 * 相关词典配置
 *
 * @property relatedDicts 相关词典映射
 */
@Serializable
data class RelatedGallaNo(
    /**
     * 相关词典映射
     */
    val relatedDicts: Map<String, List<String>> = emptyMap()
)
