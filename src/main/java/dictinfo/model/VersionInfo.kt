/*
 * Holds integer version numbers for several dictionary configuration sections, which
 * kotlinx.serialization reads and writes under snake_case keys.
 */
package dictinfo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to 0, so a key missing from the input decodes to 0 while an
 * explicit null stays null. The class-level serial name takes the place of the Kotlin class name
 * in the serial descriptor.
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.common.alldictinfo.model.VersionInfo")
data class VersionInfo(
    @SerialName("dict_info")
    val dictInfo: Int? = 0,

    @SerialName("lang_info")
    val langInfo: Int? = 0,

    @SerialName("org_lang_config")
    val orgLangConfig: Int? = 0,

    @SerialName("recommend_all_dict_config")
    val recommendAllGallaNo: Int? = 0,

    @SerialName("recommend_dict_config")
    val recommendGallaNo: Int? = 0,

    @SerialName("related_dict_config")
    val relatedGallaNo: Int? = 0,

    @SerialName("submenu_dict_config")
    val submenuGallaNo: Int? = 0,

    @SerialName("i18n_info")
    val i18nInfo: Int? = 0,
)
