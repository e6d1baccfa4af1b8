/*
 * Enumerates seven distinct destination constants that carry no fields or behavior.
 */
package app.login

enum class Destination2 {
    DIRECT,
    REFRESH_LOGIN,
    OFFLINE_DATA,
    WATCHLISTS,
    ADD_TO_WATCHLIST,
    TOUR_REPORT,
    PAID_ROUTE,
}
