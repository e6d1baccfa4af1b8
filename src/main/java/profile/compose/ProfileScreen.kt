/*
 * Renders the profile screen. Its upper part switches, with an animation, between a logged-in
 * section fed by a ViewState<UserProfile> and a guest section with a login button; a settings and
 * help section always follows below. The logged-in section adds content that depends on the user's
 * membership tier. Every user action is forwarded to one ProfileCallback, and the screen holds no
 * state of its own. The only local state is the remembered open flag of the overflow menu in
 * UserProfileSection.
 */
package profile.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.DisciplineColorPalette
import app.theme.sacTypography
import y4.IconOnlyButton
import y4.PrimaryButton
import app.items.IconTextItem
import app.items.IconTextItemRow
import app.profile.MembershipTier
import app.text.replacePlaceholder
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import auth.UserAccountState
import ch.sac.feature.profile.data.UserProfile
import ch.sac_cas.R
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import profile.ui.ProfileCallback
import java.time.Year

/**
 * Shared callback for code in this module that needs a ProfileCallback without behaviour.
 */
internal val noOpCallback: ProfileCallback = EmptyProfileCallback

/**
 * The account and profile arrive as State holders rather than plain values. Reading
 * accountState.value during composition subscribes this composable, so it recomposes whenever the
 * login status changes.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ProfileScreen(
    accountState: State<UserAccountState>,
    profile: State<ViewState<UserProfile>>,
    callback: ProfileCallback,
) {
    Column {
        // AnimatedContent is keyed on the logged-in flag, so flipping it animates from one section
        // to the other. The lambda branches on its loggedIn parameter rather than re-reading the
        // state, so the outgoing content keeps its own branch while the transition runs.
        AnimatedContent(accountState.value.isLoggedIn) { loggedIn ->
            if (loggedIn) {
                // Only successful loads get content here; the rendering of other ViewState cases
                // is left to ViewStateScaffold.
                ViewStateScaffold(
                    viewState = profile,
                    successContent = {
                        UserProfileSection(profile = it, callback = callback)
                    },
                )
            } else {
                // Guests only get the login action, and the profile state is not read on this
                // branch.
                GuestProfileSection(onLoginClick = callback::onLoginClicked)
            }
        }

        // The settings sit outside AnimatedContent, so they are not part of the transition and
        // appear in both login states.
        Spacer(Modifier.height(20.dp))
        SettingsSection(callback = callback)
    }
}

/**
 * The opt-in is needed for LocalMinimumTouchTargetEnforcement. The section stacks the avatar, the
 * name and the optional email, centred, with the overflow menu button laid over the right edge of
 * the same row.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun UserProfileSection(
    profile: UserProfile,
    callback: ProfileCallback,
) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ProfileImagePlaceholder(useAnimation = true)

        // A Box rather than a Row keeps the name column centred across the full width, while the
        // menu button is aligned to the end on top of it instead of pushing the name off centre.
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = profile.fullName,
                    modifier = Modifier.padding(horizontal = 25.dp),
                    style = sacTypography.title,
                )
                // A null email draws nothing. The -8 dp offset moves the email up towards the name
                // visually without changing the space it takes in layout.
                profile.email?.let { email ->
                    Text(
                        text = email,
                        modifier = Modifier.padding(horizontal = 25.dp).offset(y = (-8).dp),
                        style = sacTypography.secondary(sacTypography.bodySmall),
                    )
                }
            }

            Box(
                modifier = Modifier.align(Alignment.CenterEnd),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The flag survives recomposition but is reset whenever this section leaves
                // composition, for example when logging out switches to the guest branch.
                var expanded by remember { mutableStateOf(false) }

                // Lets the icon button keep its own size instead of the enforced minimum touch target
                CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                    // The button toggles the flag, so a second tap on it closes the open menu.
                    IconOnlyButton(
                        iconRes = R.drawable.ic_more_options,
                        tint = DisciplineColorPalette.iconButton(),
                        contentDescription = stringResource(R.string.label_more_options),
                        onClick = { expanded = !expanded },
                    )
                }

                // The menu sits in the same Box as the button, so DropdownMenu anchors its popup
                // there. Every close request is written back into expanded through
                // onExpandedChange.
                ProfileDropdown(
                    expanded = expanded,
                    onLogout = callback::onLogoutClicked,
                    onDeleteAccount = callback::onDeleteAccountClicked,
                    onExpandedChange = { expanded = it },
                )
            }
        }

        Spacer(Modifier.height(10.dp))
        // Adds the lines and actions that belong to the user's memberType below the header.
        RoleSpecificProfileContent(
            profile = profile,
            callback = callback,
        )
    }
}

@Composable
internal fun GuestProfileSection(
    onLoginClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Guests always see the static illustration and never the animation.
        ProfileImagePlaceholder(useAnimation = false)

        Spacer(Modifier.height(20.dp))
        Text(
            text = stringResource(R.string.profile_info_logged_out),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            textAlign = TextAlign.Center,
            style = sacTypography.body,
        )

        Spacer(Modifier.height(20.dp))
        PrimaryButton(
            text = stringResource(R.string.login_button_text),
            onClick = onLoginClick,
        )
    }
}

@Composable
private fun ProfileImagePlaceholder(
    modifier: Modifier = Modifier,
    useAnimation: Boolean = false,
) {
    // The Rive view is built only at runtime. In inspection mode, as in Compose previews, the
    // static image is drawn even when useAnimation is true, so previews never instantiate the
    // Android view.
    if (useAnimation && !LocalInspectionMode.current) {
        // The factory runs once, when this AndroidView enters composition, and creates the
        // RiveAnimationView. clip(CircleShape) crops it to a circle, which the static image branch
        // does not apply.
        AndroidView(
            factory = AnimationViewFactory,
            modifier =
                modifier
                    .padding(top = 20.dp)
                    .size(90.dp)
                    .clip(CircleShape),
        )
    } else {
        Image(
            painter = painterResource(R.drawable.illu_profile_logged_out),
            contentDescription = null,
            modifier =
                modifier
                    .padding(top = 20.dp)
                    .size(90.dp),
        )
    }
}

@Composable
private fun RoleSpecificProfileContent(
    profile: UserProfile,
    callback: ProfileCallback,
) {
    // This when produces no value. Any memberType other than FAN, ABO or MEMBER falls into else
    // and adds nothing below the header.
    when (profile.memberType) {
        MembershipTier.FAN -> {
            Text(
                text = stringResource(R.string.profile_membership_type_fan),
                style = sacTypography.body,
            )

            Spacer(Modifier.height(10.dp))
            // FAN users get a tappable row that forwards to onBecomeSacMemberClicked.
            IconTextItemRow(
                IconTextItem(0L, stringResource(R.string.login_sac_membership_button_text), R.drawable.ic_tourenportal),
                onClick = callback::onBecomeSacMemberClicked,
            )
            Spacer(Modifier.height(10.dp))
        }

        MembershipTier.ABO -> {
            Text(
                text = stringResource(R.string.profile_membership_type_abo),
                style = sacTypography.body,
            )

            Spacer(Modifier.height(10.dp))
            // ABO users get a row that forwards to onAccountTypeSubscriptionClicked instead.
            IconTextItemRow(
                IconTextItem(0L, stringResource(R.string.profile_membership_subscription), R.drawable.ic_tourenportal),
                onClick = callback::onAccountTypeSubscriptionClicked,
            )
            Spacer(Modifier.height(10.dp))
        }

        MembershipTier.MEMBER -> {
            // Both card lines hang on the card number, so a null number hides the year line as
            // well. The year comes from Year.now(), the system clock's current year, not from the
            // profile. The number is inserted through toString, so 12345 fills {NUMBER} as
            // "12345".
            profile.memberCardNumber?.let { number ->
                Text(
                    text =
                        stringResource(R.string.profile_membership_card_year)
                            .replacePlaceholder("{YEAR}", Year.now().value.toString()),
                    style = sacTypography.body,
                )

                Text(
                    text =
                        stringResource(R.string.profile_membership_card_number)
                            .replacePlaceholder("{NUMBER}", number.toString()),
                    style = sacTypography.body,
                )
            }

            // An empty list draws no row at all. FlowRow wraps items onto new lines when space
            // runs out. Because each "|" is its own item, a wrapped line can start or end with a
            // separator.
            if (profile.sektionen.isNotEmpty()) {
                FlowRow(
                    mainAxisAlignment = MainAxisAlignment.Center,
                    mainAxisSpacing = 5.dp,
                ) {
                    // Separators go only before the second and later entries. For example, ["A",
                    // "B", "C"] renders A | B | C, with no leading bar.
                    profile.sektionen.forEachIndexed { index, section ->
                        if (index > 0) {
                            Text(text = "|", style = sacTypography.body)
                        }
                        Text(text = section, style = sacTypography.body)
                    }
                }
            }

            // The line is skipped when membershipYear is null; otherwise the value fills the
            // {YEARS} placeholder.
            profile.membershipYear?.let { years ->
                Text(
                    text =
                        stringResource(R.string.profile_membership_years)
                            .replacePlaceholder("{YEARS}", years),
                    style = sacTypography.body,
                )
            }
        }

        else -> Unit
    }
}

@Composable
private fun SettingsSection(callback: ProfileCallback) {
    // The order is fixed: a settings group, a help group, then the share and feedback cards. A 2
    // dp divider follows each list row. The surface background spans the full width, behind the
    // padding.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(DisciplineColorPalette.surface())
                .padding(horizontal = 20.dp, vertical = 30.dp),
    ) {
        Text(
            text = stringResource(R.string.settings_title),
            style = sacTypography.sectionTitle,
        )

        Spacer(Modifier.height(10.dp))
        // SettingsItem defaults to the arrow icon; only the FAQ row below overrides it with the
        // external-link icon.
        SettingsItem(
            labelRes = R.string.settings_language_title,
            onClick = callback::onLanguageSettingsClicked,
        )
        Divider(color = DisciplineColorPalette.divider(), thickness = 2.dp)
        SettingsItem(
            labelRes = R.string.settings_offline_and_analysen_button,
            onClick = callback::onOfflineAnalysisSettingsClicked,
        )
        Divider(color = DisciplineColorPalette.divider(), thickness = 2.dp)

        Spacer(Modifier.height(30.dp))
        Text(
            text = stringResource(R.string.profile_help_section_title),
            style = sacTypography.sectionTitle,
        )

        Spacer(Modifier.height(10.dp))
        SettingsItem(
            labelRes = R.string.settings_faq_button,
            iconRes = R.drawable.ic_external_link,
            onClick = callback::onFaqClicked,
        )
        Divider(color = DisciplineColorPalette.divider(), thickness = 2.dp)

        SettingsItem(
            labelRes = R.string.label_impressum,
            onClick = callback::onImprintClicked,
        )
        Divider(color = DisciplineColorPalette.divider(), thickness = 2.dp)

        Spacer(Modifier.height(30.dp))
        // Both call-to-action cards reuse one layout and differ only in their icon, text, button
        // label and callback.
        SettingsCallToAction(
            iconRes = R.drawable.ic_share_app,
            textRes = R.string.settings_app_recommendation_text,
            buttonRes = R.string.settings_app_recommendation_button,
            onClick = callback::onShareAppClicked,
        )

        Spacer(Modifier.height(20.dp))
        SettingsCallToAction(
            iconRes = R.drawable.ic_feedback,
            textRes = R.string.feedback_screen_text,
            buttonRes = R.string.feedback_screen_button_title,
            onClick = callback::onFeedbackClicked,
        )
    }
}

/**
 * The whole 48 dp row is clickable, not just the label. weight(1f) lets the label take all the
 * remaining width, which pushes the icon to the end edge. The icon has no content description, so
 * the label alone names the row for accessibility.
 */
@Composable
private fun SettingsItem(
    labelRes: Int,
    iconRes: Int = R.drawable.ic_arrow_right,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.weight(1f),
            style = sacTypography.body,
        )

        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = DisciplineColorPalette.icon(),
        )
    }
}

@Composable
private fun SettingsCallToAction(
    iconRes: Int,
    textRes: Int,
    buttonRes: Int,
    onClick: () -> Unit,
) {
    // The 2 dp border is drawn before the padding, so it outlines the card's outer edge. Only the
    // button triggers onClick; taps elsewhere on the card do nothing.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .border(2.dp, DisciplineColorPalette.border(), RoundedCornerShape(15.dp))
                .padding(horizontal = 30.dp, vertical = 15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )

        Spacer(Modifier.height(5.dp))
        Text(
            text = stringResource(textRes),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = sacTypography.body,
        )

        Spacer(Modifier.height(20.dp))
        PrimaryButton(
            text = stringResource(buttonRes),
            onClick = onClick,
        )
    }
}

/**
 * The menu is stateless: the caller owns the expanded flag and receives every change through
 * onExpandedChange.
 */
@Composable
private fun ProfileDropdown(
    expanded: Boolean,
    onLogout: () -> Unit,
    onDeleteAccount: () -> Unit,
    onExpandedChange: (Boolean) -> Unit,
) {
    // A tap outside the popup or a back press asks to dismiss it, which reports false and closes
    // the menu.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onExpandedChange(false) },
    ) {
        // The action runs first, then !expanded is reported. Items can only be tapped while the
        // menu is open, when expanded is true, so the report closes the menu after logout.
        DropdownMenuItem(
            onClick = {
                onLogout()
                onExpandedChange(!expanded)
            },
        ) {
            Text(text = stringResource(R.string.profile_logout))
        }

        // Same pattern as logout: the delete callback runs, then the menu closes.
        DropdownMenuItem(
            onClick = {
                onDeleteAccount()
                onExpandedChange(!expanded)
            },
        ) {
            Text(text = stringResource(R.string.profile_delete_account))
        }
    }
}
