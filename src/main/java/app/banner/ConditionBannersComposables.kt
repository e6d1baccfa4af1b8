package app.banner

import androidx.compose.runtime.Composable
import ch.sac.common.data.models.Conditions
import ch.sac.common.data.models.HutConditionsInfo
import ch.sac.common.data.models.DalroRa
import java.time.LocalDate

object ConditionBannersComposables {

    // Empty composable content
    val conditionBanner1 = @Composable {
    }

    // Condition banners filled with sample conditions
    val conditionBanner2 = @Composable {
        // Conditions takes three DalroRa lists and a HutConditionsInfo by position, so
        // reordering the arguments moves each sample into a different list. Only the second list's
        // entry passes null for both dates, so the rendered content also covers an entry with no
        // date range.
        ConditionBannersContent(
            Conditions(
                listOf(
                    DalroRa(
                        0,
                        "Phönixnest",
                        "Auf dieser Kletterroute existiert ein Phönixnest mit mehreren Jung-Phönixen. Diese Schutzbestimmung schützt nicht die Tiere sondern die Kletterer.",
                        emptyList(),
                        LocalDate.of(2022,1,1),
                        LocalDate.of(2022,12,31),
                    )
                ),
                listOf(
                    DalroRa(
                        0,
                        "COVID-19 Informationen",
                        "Reservationsfplicht auch in unbewarteten Zeiträumen obligatorisch",
                        emptyList(),
                        null,
                        null,
                    )
                ),
                listOf(
                    DalroRa(
                        1,
                        "Felssturz",
                        "Im letzten Abschnitt häufen sich in den letzten Jahren Felsstürze. Die Vermutung liegt nahe dass Bergtrolle dafür verantwortlich sind.",
                        emptyList(),
                        LocalDate.of(2022,1,1),
                        LocalDate.of(2022,6,30),
                    )
                ),
                HutConditionsInfo(
                    "Die Hütte ist nur via Helikopter erreichbar",
                    "Vorsicht vor dem Wachbären. Erst füttern, dann streicheln.",
                )
            )
        )
    }

}
