/*
 * Shows live condition banners from a ViewState of Conditions. The error lambda draws a retry
 * banner, and the content lambda hands the loaded Conditions to ConditionBannersContent. That
 * function draws one InfoBanner per situation warning, then per protection rule, then per danger
 * area, followed by at most one hut information banner. Each list item gets its subtitle from
 * getValiditySubtitle. Image taps on list items go to the optional gallery callback.
 */
package app.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.navigation.DateUtil
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import ch.sac.common.data.models.Conditions
import ch.sac.common.data.models.ImageModel
import ch.sac.common.data.models.DalroRa
import ch.sac_cas.R

@Composable
fun ConditionBanners(
    conditionsState: State<ViewState<Conditions>>,
    onImageGalleryClicked: (images: List<ImageModel>, defaultImageSlot: Int) -> Unit,
    onRetryClicked: () -> Unit
) {
    ViewStateScaffold(
        conditionsState,
        ConditionBannersComposables.conditionBanner1,
        { throwable: Throwable ->
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The retry action is wired through onDismiss, so dismissing this banner calls
                // onRetryClicked, the caller's hook for starting a new fetch.
                ErrorBanner(Modifier.padding(horizontal = 30.dp),
                    stringResource(R.string.live_conditions_fetching_failed),
                    RoundedCornerShape(25.dp),
                    throwable,
                    actionIconRes = R.drawable.ic_refresh,
                    actionLabel = stringResource(R.string.label_retry_button),
                    onDismiss = onRetryClicked)
                // Keeps 10dp of space below the error banner.
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    ) { conditions ->
        ConditionBannersContent(conditions, onImageGalleryClicked)
    }
}

@Composable
fun ConditionBannersContent(
    conditions: Conditions,
    onImageGalleryClicked: ((images: List<ImageModel>, defaultImageSlot: Int) -> Unit)?= null) {
    // When hasConditions returns false, nothing is emitted at all, not even an empty Column.
    if (conditions.hasConditions()) {
        // spacedBy(10.dp) puts gaps only between banners, not before the first or after the last.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            for (dalroRa in conditions.situationWarnings) {
                InfoBanner(
                    DisciplineColorPalette.warningColor(),
                    dalroRa.title,
                    dalroRa.description,
                    dalroRa.getValiditySubtitle(), images = dalroRa.images,
                    onImageClick = onImageGalleryClicked)
            }
            for (dalroRa in conditions.protectionRules) {
                InfoBanner(
                    DisciplineColorPalette.protectionColor(),
                    dalroRa.title,
                    dalroRa.description,
                    dalroRa.getValiditySubtitle(), images = dalroRa.images,
                    onImageClick = onImageGalleryClicked)
            }
            // Danger areas use the same warning color as situation warnings, so the two look
            // alike.
            for (dalroRa in conditions.dangerAreas) {
                InfoBanner(
                    DisciplineColorPalette.warningColor(),
                    dalroRa.title,
                    dalroRa.description,
                    dalroRa.getValiditySubtitle(), images = dalroRa.images,
                onImageClick = onImageGalleryClicked)
            }
            // Both hut branches build the same text: openText and hutComment with nulls dropped,
            // joined by an HTML double line break. For example, openText "Open" with a null
            // comment gives "Open", and both set gives "Open<br /><br />comment". Together the
            // branches show the banner when either field is non-null. This banner gets no images
            // or click handler.
            if (conditions.hutInfo?.hutComment != null) {
                InfoBanner(
                    DisciplineColorPalette.hutInfoColor(),
                    stringResource(R.string.hut_view_banner_hut_information),
                    listOfNotNull(conditions.hutInfo.openText, conditions.hutInfo.hutComment).joinToString(
                        "<br /><br />"
                    )
                )
            } else if (conditions.hutInfo?.openText != null) {
                InfoBanner(
                    DisciplineColorPalette.hutInfoColor(),
                    stringResource(R.string.hut_view_banner_hut_information),
                    listOfNotNull(conditions.hutInfo.openText, conditions.hutInfo.hutComment).joinToString(
                        "<br /><br />"
                    )
                )
            }
        }
    }
}

@Composable
fun DalroRa.getValiditySubtitle(): String? {
    // A subtitle is built only when both dates are present; if either is missing, the function
    // falls through to null.
    if (this.dateFrom != null && this.dateTo != null) {
        val formattedDateFrom =
            DateUtil.formatDayMonth(this.dateFrom)
        val formattedDateTo =
            DateUtil.formatDayMonth(this.dateTo)
        val validityTextTemplate = stringResource(R.string.protection_rule_validity)
        // Each {FROM} and {TO} placeholder in the localized template is replaced with its
        // day-month formatted date.
        return validityTextTemplate.replace("{FROM}", formattedDateFrom)
            .replace("{TO}", formattedDateTo)
    }
    return null
}
