/*
 * Groups huts and destinations in two mutable ArrayList properties.
 */
package ch.sac.shared.database

import java.util.ArrayList

data class DestinationCollection (
    var huts: ArrayList<Hut>,
    var destinations: ArrayList<Destination>
)
