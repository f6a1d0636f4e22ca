package menu.navigation

/** Destinations of the side menu's first page: related services, then the service settings. */
enum class MenuRoutes(val route: String) {
    FIRST("related_services"),
    SECOND("service_setting"),
}
