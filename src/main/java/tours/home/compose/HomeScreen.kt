/*
 * Builds the home bottom sheet: a search field, two shortcut buttons, an optional info banner,
 * account icon buttons and a grid of sponsor logos. Every user action is routed to the
 * HomeSheetCallbacks passed in, so the composables hold no screen logic beyond the typed search
 * text. Press interactions on the search field reach the callback through an interaction source
 * collected with HomeEventCollector. Two nested columns hand their height to the callback through
 * measureHeight, one for the whole sheet content and one for the search section.
 */
package tours.home.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import auth.UserAccountState
import ch.sac.feature.config.data.InfoBox
import ch.sac_cas.R
import tours.home.HomeSheetCallbacks
import app.banner.InfoBanner
import app.compose.modifier.measureHeight
import inputfields.InputField
import app.theme.IconButtonColor
import app.theme.InfoBoxColor
import y4.IconOnlyButton
import y4.PrimaryButton

@Composable
fun HomeScreen(
    accountState: State<UserAccountState>,
    infoBox: State<InfoBox?>,
    callback: HomeSheetCallbacks,
) {
    // Reading both State values here lets a change to the account or the info box recompose the
    // sheet, while showHomeContent itself works on plain values.
    showHomeContent(accountState.value, infoBox.value, callback)
}

@Composable
private fun showHomeContent(
    accountState: UserAccountState,
    infoBox: InfoBox?,
    callback: HomeSheetCallbacks,
) {
    // rememberSaveable keeps the typed text across configuration changes; the text only updates
    // the field and is not passed to the callback.
    var searchText by rememberSaveable { mutableStateOf("") }
    // The source is remembered so the same instance is handed to the search field and used as the
    // LaunchedEffect key, which keeps the collection below from restarting on every recomposition.
    val controller = remember { MutableInteractionSource() }

    // Forwards interactions with the search field to the callback
    LaunchedEffect(controller) {
        // collect suspends for as long as the effect is active, so each release of a press on the
        // field calls showHelp through HomeEventCollector.
        controller.interactions.collect(HomeEventCollector(callback))
    }

    Column {
        // callback::onSlide goes to measureHeight on the outer column; measureHeight comes before
        // the padding and the scroll in the modifier chain.
        Column(
            modifier = Modifier
                .measureHeight(callback::onSlide)
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // callback::onStateChanged goes to measureHeight on just the search field and button
            // row, a separate measurement from the whole content.
            Column(
                modifier = Modifier
                    .measureHeight(callback::onStateChanged)
                    .padding(bottom = 10.dp),
            ) {
                InputField(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(id = R.string.label_search_placeholder),
                    value = searchText,
                    singleLine = true,
                    leadingIcon = R.drawable.ic_search,
                    interactionSource = controller,
                    onValueChange = { searchText = it },
                )

                // With weight 1f on both buttons and 10 dp between them, each takes half of the
                // remaining width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    PrimaryButton(
                        text = stringResource(id = R.string.label_merklisten),
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_list,
                        onClick = callback::showWatchlist
                    )

                    PrimaryButton(
                        text = stringResource(id = R.string.offline_button_title),
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_download_cloud,
                        onClick = callback::showOfflineData
                    )
                }
            }

            // The banner is drawn only when an info box is present; dismissing it calls reload
            // rather than hiding it locally.
            infoBox?.let {
                InfoBanner(
                    color = InfoBoxColor,
                    title = it.title,
                    description = it.msg,
                    dismissible = true,
                    externalLinkLabel = it.urlTitle,
                    onDismiss = callback::reload,
                    onExternalLink = callback::openInfoBox
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted spacer takes all free width, so the icon buttons sit at the end of
                // the row.
                Spacer(Modifier.weight(1f))
                // The tour report button appears only when hasPaidAccount is true; the profile
                // button is always shown.
                if (accountState.hasPaidAccount) {
                    IconOnlyButton(
                        iconRes = R.drawable.ic_book_open,
                        tint = IconButtonColor,
                        contentDescription = stringResource(R.string.profile_ralnerio_title),
                        onClick = callback::showTourReports
                    )
                }
                IconOnlyButton(
                    iconRes = R.drawable.ic_profile,
                    tint = IconButtonColor,
                    contentDescription = stringResource(R.string.profile_title),
                    onClick = callback::showRecords
                )
            }

            showSponsorGrid(callback)
        }
    }
}

@Composable
private fun showSponsorGrid(
    callback: HomeSheetCallbacks,
) {
    // The first row holds one logo and the second row holds three, each 50 dp high; because every
    // logo has weight 1f, the single logo spans the full width and each of the three gets a third.
    Column(
        modifier = Modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            modifier = Modifier.height(50.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            showSponsorLogo(
                this,
                callback,
                R.drawable.logo_migros,
                stringResource(id = R.string.home_sponsor_link_migros)
            )
        }

        Row(
            modifier = Modifier.height(50.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            showSponsorLogo(
                this,
                callback,
                R.drawable.logo_cornercard,
                stringResource(id = R.string.home_sponsor_link_cornercard)
            )

            showSponsorLogo(
                this,
                callback,
                R.drawable.logo_zallarix,
                stringResource(id = R.string.home_sponsor_link_zallarix)
            )

            showSponsorLogo(
                this,
                callback,
                R.drawable.logo_css,
                stringResource(id = R.string.home_sponsor_link_css)
            )
        }
    }
}

/**
 * The RowScope is passed in explicitly because weight exists only inside a row's scope, and this
 * function is called from within the rows in showSponsorGrid.
 */
@Composable
private fun showSponsorLogo(
    rowScope: RowScope,
    callback: HomeSheetCallbacks,
    logo: Int,
    url: String
) {
    with(rowScope) {
        Box(
            Modifier
                .weight(1f)
                .fillMaxHeight()
        ) {
            // The content description is null, so screen readers get no label for the logos.
            Image(
                painter = painterResource(id = logo),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxHeight()
                    .clickable {
                        // Only the image is clickable, not the surrounding Box, so taps on empty
                        // space beside a narrow logo do not open the URL.
                        callback.openUrl(url)
                    },
            )
        }
    }
}
