/*
 * Callback for choosing or clearing a discipline for the item identified by id.
 */
package app.rainbow.destination

import ch.sac.shared.database.Discipline

interface DisciplineListener {
    fun onDisciplineSelected(id: Long, discipline: Discipline)
    fun onDisciplineCleared(id: Long)
}
