/*
 * Holds ready-made composable lambdas as object properties: two menu-row contents for logging out
 * and deleting the account, and sample renders of the profile composables. The two row lambdas
 * have RowScope as receiver, so they can only be invoked inside a RowScope; each lays out a label
 * followed by a 20 dp icon inset by 10 dp, left-aligned and vertically centred. The sample lambdas
 * build the same fixed UserProfile, varying only the MembershipTier, and pass noOpCallback.
 */
package profile.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.MembershipTier
import app.viewstate.ViewState
import auth.UserAccountState
import app.theme.AppTypography
import app.theme.DisciplineColorPalette
import ch.sac.feature.profile.data.UserProfile
import ch.sac_cas.R

object ProfileScreenComposables {
    /**
     * Wraps the content in its own Row that fills the width, so the label and icon follow this
     * Row's start arrangement rather than the outer RowScope's arrangement.
     */
    val logoutItemLambda: @Composable RowScope.() -> Unit = @Composable {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.label_logout),
                style = AppTypography.menuItemStyle()
            )
            // With a null contentDescription the icon is treated as decorative, so accessibility
            // services announce only the text label.
            Icon(
                painter = painterResource(R.drawable.ic_logout),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(20.dp)
            )
        }
    }

    val deleteAccountItemLambda: @Composable RowScope.() -> Unit = @Composable {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The style starts from the same menu item style as the logout row and is passed
            // through destructiveVariant.
            Text(
                text = stringResource(R.string.profile_action_delete_account),
                style = AppTypography.destructiveVariant(AppTypography.menuItemStyle())
            )
            // The colour is read during composition and given to the icon so it is tinted to match
            // the destructive label, while the logout icon keeps Icon's default tint.
            val tint = DisciplineColorPalette.destructiveColor()
            Icon(
                painter = painterResource(R.drawable.ic_delete),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(20.dp),
                tint = tint
            )
        }
    }

    /**
     * Passes an empty lambda as GuestProfileSection's trailing argument, so any action it triggers
     * does nothing.
     */
    val emptyActionPreviewLambda: @Composable () -> Unit = @Composable {
        GuestProfileSection {}
    }

    /**
     * The fan, abo and member samples differ only in the tier argument, so any visual difference
     * between them comes from how UserProfileSection treats MembershipTier.
     */
    val fanProfilePreviewLambda: @Composable () -> Unit = @Composable {
        UserProfileSection(
            profile = UserProfile("John", "Doe", "john@doe.com", "123456", "8", MembershipTier.FAN),
            callback = noOpCallback
        )
    }

    val aboProfilePreviewLambda: @Composable () -> Unit = @Composable {
        UserProfileSection(
            profile = UserProfile("John", "Doe", "john@doe.com", "123456", "8", MembershipTier.ABO),
            callback = noOpCallback
        )
    }

    val memberProfilePreviewLambda: @Composable () -> Unit = @Composable {
        UserProfileSection(
            profile = UserProfile("John", "Doe", "john@doe.com", "123456", "8", MembershipTier.MEMBER),
            callback = noOpCallback
        )
    }

    val statefulProfilePreviewLambda: @Composable () -> Unit = @Composable {
        // remember keeps each state holder across recompositions, because without it a new
        // MutableState would be created on every recomposition and any change to it would be lost.
        val accountState = remember { mutableStateOf(UserAccountState(true, true)) }
        // The profile starts as ViewState.Success with a member-tier profile, so the screen
        // receives an already loaded profile.
        val profileState = remember { mutableStateOf<ViewState<UserProfile>>(ViewState.Success(UserProfile("John", "Doe", "john@doe.com", "123456", "8", MembershipTier.MEMBER))) }
        // ProfileScreen receives the MutableState holders themselves rather than their current
        // values.
        ProfileScreen(
            accountState = accountState,
            profile = profileState,
            callback = noOpCallback
        )
    }
}
