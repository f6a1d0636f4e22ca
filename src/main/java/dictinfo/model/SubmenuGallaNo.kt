package dictinfo.model

import kotlinx.serialization.Serializable

/**
 * 子菜单词典配置
 *
 * @property submenuItems 子菜单映射
 */
@Serializable
data class SubmenuGallaNo(
    val submenuItems: Map<String, List<String>> = emptyMap()
)
