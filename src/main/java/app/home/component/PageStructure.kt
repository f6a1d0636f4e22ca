/*
 * Describes a whole page as a header, separate main and offline component lists, and the single
 * footer object.
 */
package app.home.component

sealed interface PageStructure {
    data class MainPageStructure(
        val header : HeaderComponent.BaseHeaderComponent,
        val mainComponents: List<HomeComponent>,
        val offlineComponents: List<HomeComponent>,
        val footer : HeaderComponent.FooterComponent
    ): PageStructure
}
