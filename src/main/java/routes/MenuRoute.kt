package routes

/** Destinations of the side menu's second page: recent services, then all services by language. */
sealed class MenuRoute(val route: String) {
    data object Main : MenuRoute("recent_services")
    data object Detail : MenuRoute("more_services")
}
