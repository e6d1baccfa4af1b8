package app.rainbow.destination

import app.sample.SampleData
import app.viewstate.ViewState
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import f2.i_2
import g0.y2_2
import i0.g2_2
import i0.k_2
import i0.y1_2
import java.util.NoSuchElementException
import p0.c_2
import r1.e_2
import y.r0_2

/**
 * Composable lambdas of the rainbow destination screen.
 */
object RainbowDestinationComposables {
    /**
     * Shows the general network error title whatever Throwable is passed; the throwable argument
     * is never read.
     */
    val errorTitleLambda: (Throwable, k_2, Int) -> Unit =
        c_2.c(-2143178857, false, { _: Throwable, composer: k_2, _: Int ->
            y2_2.c(
                e_2.a(R.string.error_network_general_title, composer, 0),
                r0_2.i(
                    t0.h_2.x,
                    j2.h_2.q(20f)
                ),
                0L, 0L, null, null, null, 0L, null,
                i_2.g(i_2.b.a()),
                0L, 0, false, 0, null, null,
                composer, 48, 0, 65020
            )
        }) as (Throwable, k_2, Int) -> Unit

    /**
     * Renders sample disciplines with a listener whose callbacks do nothing, so selecting or
     * clearing has no effect.
     */
    val disciplineSelectorLambda: (k_2, Int) -> Unit =
        c_2.c(-1994130636, false, { composer: k_2, _: Int ->
            RainbowDestinationContent(
                SampleData.disciplines(),
                object : DisciplineListener {
                    override fun onDisciplineSelected(id: Long, discipline: Discipline) {
                    }

                    override fun onDisciplineCleared(id: Long) {
                    }
                },
                composer,
                8
            )
        }) as (k_2, Int) -> Unit

    val loadingStateLambda: (k_2, Int) -> Unit =
        c_2.c(-1947656102, false, { composer: k_2, _: Int ->
            // Keeps the state across recompositions
            composer.f(-492369756)
            var state = composer.g()
            // A new Loading state is created and stored only when the read value is that marker
            // object; otherwise the stored state is reused, so recomposing never resets it.
            if (state === k_2.a.a()) {
                state = y1_2.h(ViewState.Loading(), null, 2, null)
                composer.J(state)
            }
            composer.N()
            RainbowDestinationScreen(
                state as g2_2<ViewState>,
                object : DisciplineListener {
                    override fun onDisciplineSelected(id: Long, discipline: Discipline) {
                    }

                    override fun onDisciplineCleared(id: Long) {
                    }
                },
                composer,
                6
            )
        }) as (k_2, Int) -> Unit

    val failedStateLambda: (k_2, Int) -> Unit =
        c_2.c(676913230, false, { composer: k_2, _: Int ->
            // Keeps the state across recompositions
            composer.f(-492369756)
            var state = composer.g()
            // Same pattern as the loading state, but the initial value is an Error wrapping a
            // message-less NoSuchElementException.
            if (state === k_2.a.a()) {
                state = y1_2.h(ViewState.Error(NoSuchElementException()), null, 2, null)
                composer.J(state)
            }
            composer.N()
            RainbowDestinationScreen(
                state as g2_2<ViewState>,
                object : DisciplineListener {
                    override fun onDisciplineSelected(id: Long, discipline: Discipline) {
                    }

                    override fun onDisciplineCleared(id: Long) {
                    }
                },
                composer,
                6
            )
        }) as (k_2, Int) -> Unit
}
