package ch.sac.shared.database

import java.util.ArrayList

/**
 * Combines all of the route collections into one collection.
 */
data class RouteCollection(
    var routesBergwandern: ArrayList<BergwandernRoute>,
    var routesHochtouren: ArrayList<HochtourenRoute>,
    var routesKlettern: ArrayList<KletternRoute>,
    var routesViaFerrata: ArrayList<ViaFerrataRoute>,
    var routesSkitouren: ArrayList<SkitourenRoute>,
    var routesSchneeschuhtouren: ArrayList<SchneeschuhtourenRoute>
)
