package dictinfo.model

import kotlinx.serialization.Serializable

/**
 * 推荐配置列表
 *
 * @property configs 配置列表
 */
@Serializable
data class RecommendDictConfigs(
    /**
     * 配置列表
     */
    val configs: List<RecommendGallaNo> = emptyList()
)
