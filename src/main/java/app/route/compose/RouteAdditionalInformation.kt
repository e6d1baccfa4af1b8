/*
 * Renders a route's extra facts as one row per AdditionalInfo, gathered from whichever activity
 * sections of RouteDetails are present and joined in a fixed order. Each row shows an optional
 * tinted icon beside a selectable label and optional linkified text.
 */
package app.route.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.route.details.AdditionalInfo
import ch.sac.feature.tours.route.data.RouteDetails
import app.text3.LinkifiedText
import app.theme.linkTextStyle

@Composable
fun RouteAdditionalInformation(
    routeDetails: RouteDetails,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // Absent sections yield null and are dropped by filterNotNull, so the listed order is the
        // display order; alpinKlettern supplies its list as a property instead of
        // getAdditionalInfo.
        val additionalList =
            listOf(
                routeDetails.bergwandern?.getAdditionalInfo(),
                routeDetails.hochtouren?.getAdditionalInfo(),
                routeDetails.viaFerrata?.getAdditionalInfo(),
                routeDetails.skitouren?.getAdditionalInfo(),
                routeDetails.schneeschuhtouren?.getAdditionalInfo(),
                routeDetails.sportKlettern?.getAdditionalInfo(),
                routeDetails.alpinKlettern?.additionalInfo,
            ).filterNotNull()

        // Flattening merges the section lists, so an empty section adds no rows; each row,
        // including the first, gets 10dp top padding.
        additionalList.flatten().forEach { info: AdditionalInfo ->
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
            ) {
                // Without an iconId no icon or end padding is drawn; the label doubles as the
                // icon's content description.
                info.iconId?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = stringResource(info.labelId),
                        modifier =
                            Modifier
                                .padding(end = 10.dp)
                                .size(24.dp),
                        tint = info.iconTint,
                    )
                }

                // Weight 1f gives the text the width left after the icon.
                SelectionContainer(
                    modifier = Modifier.weight(1f),
                ) {
                    Column {
                        Text(
                            text = stringResource(info.labelId),
                            style = info.labelTextStyle,
                        )

                        // A null text leaves only the label.
                        info.text?.let {
                            LinkifiedText(text = it, style = linkTextStyle)
                        }
                    }
                }
            }
        }
    }
}
