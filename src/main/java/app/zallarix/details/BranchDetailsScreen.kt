/*
 * Lays out a partner branch as a padded, full-width column with 12 dp between entries: name,
 * address, then optional website and phone buttons. The buttons show the branch's text but call
 * the navigator's openWebsite and dialTelephone with no arguments.
 */
package app.zallarix.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.bodyTextStyle
import app.theme.titleTextStyle
import app.zallarix.ui.ZallaRixNavigator
import ch.sac.feature.tours.map.data.ZallaRixBranch
import ch.sac_cas.R
import y4.SecondaryButton

/**
 * Name and address of a partner branch, with its website and phone number as buttons.
 */
@Composable
fun BranchDetailsScreen(branch: ZallaRixBranch, actions: ZallaRixNavigator) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = branch.name, style = titleTextStyle)
        Text(text = branch.address, style = bodyTextStyle)
        // A website that is empty or only whitespace leaves its button out; the telephone check
        // below works the same way.
        if (branch.website.isNotBlank()) {
            SecondaryButton(
                text = branch.website,
                iconRes = R.drawable.ic_external_link,
                onClick = actions::openWebsite
            )
        }
        if (branch.telephone.isNotBlank()) {
            SecondaryButton(text = branch.telephone, onClick = actions::dialTelephone)
        }
    }
}
