/*
 * Renders a DalroRaDetail held in a ViewState: ViewStateScaffold shows DalroRaContent once loading
 * succeeds and an ErrorBanner when it fails. The success path stacks a header with the
 * last-modified date, an optional validity range, an optional image gallery and a selectable,
 * linkified description. User actions flow back through the one DalroRaCallbacks instance: the
 * header's measured peek height goes to onStateChanged, gallery taps to showImages and the
 * banner's dismiss action to reloadArea.
 */
package y8

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import header.Header
import app.image.ImageGallery
import ch.sac.feature.tours.dalrora.data.DalroRaDetail
import ch.sac.shared.map.layers.DalroRaType
import app.theme.descriptionHighlightStyle
import app.theme.descriptionTextStyle
import app.theme.validityTextStyle
import app.text3.LinkifiedText
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import app.navigation.DateUtil
import app.banner.ErrorBanner
import dalrora.DalroRaCallbacks

@Composable
fun DalroRaHeader(
    content: DalroRaDetail,
    callback: DalroRaCallbacks,
) {
    // Dates are shown in the app's language with Swiss conventions
    val locale = Locale(stringResource(ch.sac_cas.R.string.language_key), "CH")
    // withZone is required because an Instant carries no zone, and formatting it into a date
    // without one throws; the system zone decides which day is shown near midnight.
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
        .withLocale(locale)
        .withZone(ZoneId.systemDefault())
    // modified is read as milliseconds since the epoch, and the result replaces the {DATE}
    // placeholder of the localized subtitle below.
    val formattedDate = formatter.format(Instant.ofEpochMilli(content.modified))
    Header(
        title = content.title,
        subtitle = stringResource(ch.sac_cas.R.string.label_situation_warning_last_modified).replace("{DATE}", formattedDate),
        onPeekHeightMeasured = callback::onStateChanged
    )
}

@Composable
fun DalroRaContent(
    content: DalroRaDetail,
    callback: DalroRaCallbacks,
) {
    Column(Modifier.fillMaxWidth()) {
        DalroRaHeader(content, callback)

        // The validity line appears only when both bounds exist; if either is null the whole line
        // is left out rather than showing a half-open range.
        if (content.dateFrom != null && content.dateTo != null) {
            Text(
                text = stringResource(ch.sac_cas.R.string.protection_rule_validity).replace("{FROM}",
                    DateUtil.formatDayMonth(content.dateFrom)).replace("{TO}", DateUtil.formatDayMonth(content.dateTo)),
                modifier =
                    Modifier.padding(horizontal = 20.dp),
                style = validityTextStyle,
            )
        }

        // With no images the gallery and its fixed 92 dp row are skipped, so the description
        // follows the header or validity line directly.
        if (content.images.isNotEmpty()) {
            ImageGallery(
                images = content.images,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(92.dp),
                onClick = callback::showImages,
            )
        }

        // Wrapping the description in SelectionContainer lets the user select and copy its text.
        SelectionContainer {
            LinkifiedText(
                modifier = Modifier.padding(
                    start = 20.dp, end = 20.dp, top = 10.dp
                ),
                text = content.description,
                spanStyle = descriptionHighlightStyle,
                style = descriptionTextStyle
            )
        }
    }
}

@Composable
internal fun DalroRaScreen(
    type: DalroRaType,
    viewState: State<ViewState<DalroRaDetail>>,
    callback: DalroRaCallbacks,
) {
    // The error slot receives the failure as it and hands it to the banner, whose refresh action
    // calls reloadArea on dismiss to retry loading.
    ViewStateScaffold(
        viewState = viewState,
        successContent = { DalroRaContent(it, callback) },
        error = {
            ErrorBanner(
                text = when (type) {
                    // This when is an expression, so it must cover every DalroRaType; a new
                    // type fails to compile until it gets its own message here.
                    DalroRaType.SITUATION_WARNING -> stringResource(ch.sac_cas.R.string.situation_warning_detail_loading_error)
                    DalroRaType.PROTECTION_RULE -> stringResource(ch.sac_cas.R.string.protection_rule_detail_loading_error)
                }, throwable = it, actionIconRes = ch.sac_cas.R.drawable.ic_refresh, actionLabel = stringResource(ch.sac_cas.R.string.label_retry_button), onDismiss = callback::reloadArea
            )
        }
    )
}
