/*
 * Lets a LayersListener act as the discipline-set callback, passing each new selection unchanged
 * to onDisciplinesChanged.
 */
package app.layers.compose

import ch.sac.shared.database.Discipline
import feature.tours.layers.LayersListener

internal class DisciplineSelectionListener(private val layersListener: LayersListener) :
    (Set<Discipline>) -> Unit {
    override fun invoke(disciplineIds: Set<Discipline>) =
        layersListener.onDisciplinesChanged(disciplineIds)

}
