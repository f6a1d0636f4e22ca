/*
 * Models related services as a closed set of three immutable variants sharing six common fields,
 * so a when over the subtypes can be exhaustive without an else branch.
 */
package app.menu

sealed class RelatedService(
    open val code: String,
    open val icon: String,
    open val name: String,
    open val link: String,
    open val isNew: Boolean,
    open val nclick: String
) {
    /**
     * Holds a nested list of SubBilingual entries, which may be empty.
     */
    data class Bilingual(
        override val code: String,
        override val icon: String,
        override val name: String,
        override val link: String,
        override val isNew: Boolean,
        override val nclick: String,
        val subBilinguals: List<SubBilingual>
    ) : RelatedService(code, icon, name, link, isNew, nclick)

    /**
     * Leaf variant with no nested entries.
     */
    data class Normal(
        override val code: String,
        override val icon: String,
        override val name: String,
        override val link: String,
        override val isNew: Boolean,
        override val nclick: String
    ) : RelatedService(code, icon, name, link, isNew, nclick)

    /**
     * Holds nested SubMenu entries, which have the same fields as SubBilingual but are a distinct
     * type.
     */
    data class WithSubMenu(
        override val code: String,
        override val icon: String,
        override val name: String,
        override val link: String,
        override val isNew: Boolean,
        override val nclick: String,
        val subMenu: List<SubMenu>
    ) : RelatedService(code, icon, name, link, isNew, nclick)
}
