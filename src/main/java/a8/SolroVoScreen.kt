/*
 * Builds the Compose detail screen for a SolroVo, a hut-like place with opening months, capacity,
 * services and contacts. The public overload that takes State values draws a collapsing header
 * with a reservation chip, then condition banners, then a scaffold that switches on the content
 * view state. On success it calls the overload that takes plain values, which lays out the
 * gallery, a languages dashboard, a two-tab row (infos and description) and the access routes.
 * Private helpers render the tabs, titled sections and a month-by-month status grid. Every user
 * action goes out through the Navigator callback and is never handled here.
 */
package a8

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.banner.ErrorBanner
import app.banner.ConditionBanners
import app.dashboard.DashboardEntry
import app.dashboard.ExpandableDashboard
import app.hut.data.HutServiceType
import app.hut.data.HutStatus
import app.image.ImageGallery
import app.navigation.AnalyticsEvent
import tab.AppTabRow
import app.text3.LinkifiedText
import app.theme.DisciplineColorPalette
import app.theme.SacTypography
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import auth.UserAccountState
import app.chips.ChipData
import ch.sac.common.data.models.Conditions
import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.hut.data.SolroVo
import ch.sac.shared.database.Language
import ch.sac_cas.R
import header.CollapsingHeaderWithChips
import header.HeaderData
import solrovo.SolroVoContent
import solrovo.Navigator
import java.time.Month
import java.util.Locale
import tours.compose.RouteList

@Composable
fun SolroVoScreen(
    accountState: State<UserAccountState>,
    headerViewState: State<ViewState<HeaderData>>,
    availableLanguages: State<List<Language>>,
    conditionsViewState: State<ViewState<Conditions>>,
    contentViewState: State<ViewState<SolroVoContent>>,
    callback: Navigator
) {
    val context = LocalContext.current
    // remember has no keys, so the derivedStateOf is created once and recomputed only when
    // contentViewState.value changes. The context is captured at first composition. The list holds
    // one reservation chip only in the Success state with a non-null hrsLink, and is empty for
    // loading, error or a missing link.
    val hutActions: List<ChipData> by remember {
        derivedStateOf {
            when (val contentState = contentViewState.value) {
                is ViewState.Success -> {
                    // context.getString is used because stringResource is composable and cannot be
                    // called inside the derivedStateOf lambda. Chip clicks go to
                    // callback.onChipClicked, so id 1L is the value that tells the reservation
                    // chip apart.
                    if (contentState.data.solroVo.hrsLink != null) listOf(
                        ChipData(
                            id = 1L,
                            text = context.getString(R.string.hut_make_reservation_button),
                            iconId = R.drawable.ic_calendar
                        )
                    ) else listOf()
                }

                else -> listOf()
            }
        }
    }
    // Condition banners are drawn above the scaffold whatever the content state is, so a content
    // error does not hide them. In the error branch the banner's onDismiss is the retry action.
    // The success branch reads accountState.value and availableLanguages.value inside its lambda,
    // so changes to them recompose only that content.
    CollapsingHeaderWithChips(
        headerViewState = headerViewState,
        chips = hutActions,
        onDismiss = callback::onStateChanged,
        onChipClick = callback::onChipClicked,
        content = {
            ConditionBanners(
                conditionsViewState,
                callback::showImages,
                callback::onRetryLoadingConditionsClicked
            )
            ViewStateScaffold(
                viewState = contentViewState,
                error = { error ->
                    ErrorBanner(
                        modifier = Modifier.padding(horizontal = 30.dp),
                        text = stringResource(R.string.hut_loading_error),
                        shape = RoundedCornerShape(25.dp),
                        throwable = error,
                        actionIconRes = R.drawable.ic_refresh,
                        actionLabel = stringResource(R.string.label_retry_button),
                        onDismiss = callback::onRetryLoadingContentClicked
                    )
                },
                successContent = { content ->
                    SolroVoScreen(
                        content,
                        accountState.value,
                        availableLanguages.value,
                        callback
                    )
                }
            )
        }
    )
}

/**
 * Renders loaded content from plain values and holds no state of its own, so it can be called with
 * fixed data.
 */
@Composable
fun SolroVoScreen(
    content: SolroVoContent,
    accountState: UserAccountState,
    availableLanguages: List<Language>,
    callback: Navigator
) {
    val details = content.solroVo
    Column(Modifier.fillMaxWidth()) {
        // The gallery is left out entirely when there are no images, which also drops its 10dp
        // vertical padding.
        if (details.images.isNotEmpty()) {
            ImageGallery(
                images = details.images,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
                    .height(92.dp),
                onClick = callback::showImages,
            )
        }
        // The entry text uses joinToString with its default ", " separator and each Language's
        // toString.
        if (availableLanguages.isNotEmpty()) {
            val languagesEntry = DashboardEntry(
                icon = R.drawable.ic_language,
                labelRes = R.string.dashboard_title_available_languages,
                text = availableLanguages.joinToString(),
            )
            ExpandableDashboard(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                entries = listOf(languagesEntry),
            )
        }
        Spacer(Modifier.height(10.dp))
        Column(
            Modifier
                .fillMaxSize()
                .background(DisciplineColorPalette.cardBackground())
                .padding(top = 20.dp, bottom = 20.dp)
        ) {
            // The same colour tints the tab row and, inside the infos tab, the URL, email and
            // phone links.
            val color =
                if (details.isSac) DisciplineColorPalette.sacTabColor() else DisciplineColorPalette.defaultTabColor()
            // Tab titles and analytics events are paired by index. Position 0 shows the infos and
            // position 1 the description; any other position renders nothing.
            AppTabRow(
                color = color,
                tabTitles = listOf(
                    stringResource(id = R.string.hut_title_information),
                    stringResource(id = R.string.label_description),
                ),
                events = listOf(
                    AnalyticsEvent.HutTabChangedToInfos,
                    AnalyticsEvent.HutTabChangedToGoodToKnow
                )
            ) { position ->
                when (position) {
                    0 -> SolroVoInfos(details, color, callback)
                    1 -> SolroVoDescription(details)
                }
            }
            // The heading and the list appear only together. Routes unlock only for a paid
            // account, and a route click passes its identifier and isPaid flag to
            // onBookmarkToggled.
            if (content.accessRoutes.isNotEmpty()) {
                Text(
                    text = stringResource(id = R.string.hut_title_zustieg),
                    modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                    style = SacTypography.headlineStyle()
                )
                RouteList(
                    routes = content.accessRoutes,
                    modifier = Modifier.padding(top = 10.dp),
                    isUnlocked = accountState.isPaidAccount(),
                    onClick = { callback.onBookmarkToggled(it.identifier, it.isPaid) }
                )
            }
            // A Spacer with bottom padding and no size takes up 20dp of height at the end of the
            // card.
            Spacer(Modifier.padding(bottom = 20.dp))
        }
    }
}

@Composable
private fun SolroVoInfos(
    details: SolroVo,
    color: Color,
    navigator: Navigator
) {
    Column {
        // also is used only as a scope that names the SolroVo `it`. Nested let lambdas shadow `it`
        // with their own value, so inside them `it` means the inner value.
        details.also {
            // servicePaid gates the calendars, capacity and services here, and the guardian, chief
            // and owner further down. Contact details are shown either way.
            if (it.servicePaid) {
                // filterNotNull drops null entries before the grid is drawn. HutServiceInfo
                // assigns months by position in the filtered list.
                it.serviced?.let { HutServiceInfo(stringResource(R.string.hut_title_maintained), it.filterNotNull()) }
                // This 10dp spacer is emitted even when serviced is null.
                Spacer(modifier = Modifier.height(10.dp))
                it.shelter?.let { HutServiceInfo(stringResource(R.string.hut_title_shelter_open), it.filterNotNull()) }
                // The capacity section appears when at least one of the two counts is present, and
                // listOfNotNull leaves out the missing line.
                if (it.hutSleeps != null || it.shelterSleeps != null) {
                    SolroVoSection(
                        title = stringResource(R.string.hut_title_capacity),
                        items = listOfNotNull(
                            it.hutSleeps?.let {
                                // The {PLACES} placeholder in the resource string is replaced with
                                // the count. For example, hutSleeps = 40 puts "40" where the
                                // placeholder was.
                                stringResource(R.string.hut_sleeping_places).replace(
                                    "{PLACES}",
                                    it.toString()
                                )
                            },
                            it.shelterSleeps?.let {
                                stringResource(R.string.hut_shelter_places).replace(
                                    "{PLACES}",
                                    it.toString()
                                )
                            }
                        )
                    )
                }
                // The emptiness check runs before UNKNOWN is filtered out, so a list holding only
                // UNKNOWN still shows the services heading with no entries.
                if (it.services.isNotEmpty()) {
                    HutServiceTypeSection(it.services.filter { it != HutServiceType.UNKNOWN })
                }
            }
            // The "online" heading is shown if either a URL or an email exists, and each present
            // value becomes its own selectable, clickable line.
            if (it.url != null || it.email != null) {
                Column(Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(R.string.hut_title_online),
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        style = SacTypography.boldStyle(SacTypography.bodyStyle())
                    )
                    it.url?.let { url ->
                        SelectionContainer {
                            Text(
                                text = url,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { navigator.openUrl(url) }
                                    .padding(horizontal = 20.dp, vertical = 5.dp),
                                style = SacTypography.bodyStyle(),
                                color = color,
                            )
                        }
                    }
                    it.email?.let { email ->
                        SelectionContainer {
                            Text(
                                text = email,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { navigator.openEmail(email) }
                                    .padding(horizontal = 20.dp, vertical = 5.dp),
                                style = SacTypography.bodyStyle(),
                                color = color,
                            )
                        }
                    }
                }
            }
            // The whole section, title included, is clickable and dials the number, because the
            // modifier is applied to the section's outer column.
            it.phone?.let { phone ->
                SolroVoSection(
                    title = stringResource(R.string.hut_title_phone),
                    items = listOf(phone),
                    modifier = Modifier.clickable { navigator.dialPhone(phone) },
                    textStyle = SacTypography.colorStyle(SacTypography.bodyStyle(), color)
                )
            }
            // This block is a second servicePaid check, so these people-related sections follow
            // the phone entry.
            if (it.servicePaid) {
                it.hutGuardian?.let { hutGuardian ->
                    SolroVoSection(
                        title = stringResource(R.string.hut_title_guardian),
                        items = listOf(hutGuardian)
                    )
                }
                it.hutChief?.let { hutChief ->
                    SolroVoSection(
                        title = stringResource(R.string.hut_title_chief),
                        items = listOf(hutChief)
                    )
                }
                it.owner?.let { owner ->
                    SolroVoSection(
                        title = stringResource(R.string.hut_title_owner),
                        items = listOf(owner)
                    )
                }
            }
        }
    }
}

/**
 * Renders the description tab as selectable, linkified text. A null description falls back to a
 * localized "no information" string.
 */
@Composable
private fun SolroVoDescription(details: SolroVo) {
    SelectionContainer {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LinkifiedText(
                text = details.description ?: stringResource(R.string.hut_info_tab_no_information),
                style = SacTypography.bodyStyle()
            )
        }
    }
}

/**
 * The caller's modifier is chained after fillMaxWidth, so a clickable passed in covers the
 * full-width section. textStyle applies only to the items; the title always uses bold body style.
 */
@Composable
private fun SolroVoSection(
    title: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = SacTypography.bodyStyle()
) {
    Column(Modifier.fillMaxWidth().then(modifier)) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            style = SacTypography.boldStyle(SacTypography.bodyStyle())
        )
        SelectionContainer {
            Column {
                items.forEach {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
                        style = textStyle
                    )
                }
            }
        }
    }
}

/**
 * Returning early on an empty list means neither the title nor the grid is emitted.
 */
@Composable
private fun HutServiceInfo(title: String, list: List<HutStatus>) {
    if (list.isEmpty()) {
        return
    }
    Text(
        text = title,
        modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
        style = SacTypography.boldStyle(SacTypography.bodyStyle())
    )
    // BoxWithConstraints exposes maxWidth, which chooses how many month circles fit on one row.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 20.dp)
    ) {
        // Number of months shown per row, depending on the available width
        val noItems = when {
            // Each threshold equals 55dp per item: a 44dp circle plus 10dp spacing, with a little
            // slack. That gives 12 items at 660dp, 6 at 330dp, 4 at 220dp and 3 at 165dp. All five
            // counts divide 12, so a twelve-month list fills its rows evenly.
            maxWidth > 660.dp -> 12
            maxWidth > 330.dp -> 6
            maxWidth > 220.dp -> 4
            maxWidth > 165.dp -> 3
            else -> 2
        }
        Column(verticalArrangement = Arrangement.spacedBy(20.dp), horizontalAlignment = Alignment.Start) {
            list
                .chunked(noItems)
                .forEachIndexed { chunkIndex, chunk ->
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        chunk.forEachIndexed { index, hutStatus ->
                            val month = (chunkIndex * noItems) + index + 1
                            // The short month name uses the device default locale, not any of the
                            // screen's Language values.
                            val monthString = Month.of(month)
                                .getDisplayName(java.time.format.TextStyle.SHORT, Locale.getDefault())
                            // As an expression the when must cover every HutStatus. A closed month
                            // gets an outlined ring, while partially open and open months get a
                            // filled circle in their own colours.
                            val (tintColor, background) =
                                when (hutStatus) {
                                    HutStatus.CLOSED -> Pair(
                                        DisciplineColorPalette.closedIconColor(),
                                        Modifier.border(2.dp, DisciplineColorPalette.closedBackgroundColor(), CircleShape),
                                    )

                                    HutStatus.PARTIALLY_OPEN -> Pair(
                                        DisciplineColorPalette.partiallyOpenIconColor(),
                                        Modifier.background(DisciplineColorPalette.partiallyOpenBackgroundColor(), CircleShape),
                                    )

                                    HutStatus.OPEN -> Pair(
                                        DisciplineColorPalette.openIconColor(),
                                        Modifier.background(DisciplineColorPalette.openBackgroundColor(), CircleShape),
                                    )
                                }
                            // The status modifier comes before size, so the border or fill is
                            // drawn on the 44dp circle that centres the month label.
                            Box(background.size(44.dp), contentAlignment = Alignment.Center) {
                                Text(
                                    text = monthString,
                                    color = tintColor,
                                    style = SacTypography.boldStyle(SacTypography.captionStyle()),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
        }
    }
}

/**
 * Lists the hut's service types under a services heading, each shown as its localized label from
 * labelId, inside one selectable block.
 */
@Composable
private fun HutServiceTypeSection(list: List<HutServiceType>) {
    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.hut_title_services),
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            style = SacTypography.boldStyle(SacTypography.bodyStyle())
        )
        SelectionContainer(modifier = Modifier.padding(top = 5.dp)) {
            Column {
                list.forEach {
                    Text(
                        text = stringResource(it.labelId),
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = SacTypography.bodyStyle()
                    )
                }
            }
        }
    }
}
