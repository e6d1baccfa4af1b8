/*
 * Renders a full-width coloured banner with a selectable title, an optional subtitle, a
 * description that can be linkified, an optional image strip and an optional external-link button.
 * Each optional section is shown only when its input is set, and all sections stack top to bottom
 * inside 20dp padding. Callbacks are nullable and are called with safe calls, so a missing handler
 * leaves its button doing nothing.
 */
package app.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import y4.IconOnlyButton
import y4.TextLinkButton
import app.image.ImageGallery
import app.text3.LinkifiedText
import app.theme.bodyTextStyle
import app.theme.emphasized
import app.theme.linkSpanStyle
import app.theme.subtitleTextStyle
import ch.sac.common.data.models.ImageModel
import ch.sac_cas.R

/**
 * The dismissible flag and onDismiss are independent: dismissible = true with a null onDismiss
 * still shows a close icon, but tapping it has no effect.
 */
@Composable
fun InfoBanner(
    color: Color,
    title: String,
    description: String,
    subtitle: String? = null,
    linkify: Boolean = true,
    dismissible: Boolean = false,
    onDismiss: (() -> Unit)? = null,
    images: List<ImageModel> = emptyList(),
    onImageClick: ((images: List<ImageModel>, selectedIndex: Int) -> Unit)? = null,
    externalLinkLabel: String? = null,
    onExternalLink: (() -> Unit)? = null,
) {
    Surface (
        modifier = Modifier.fillMaxWidth(),
        color = color,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title has no weight, so with Start arrangement the close icon sits right after
            // the title text rather than being pushed to the right edge.
            val horizontalArrangement = Arrangement.Start
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.Top
            ) {
                SelectionContainer {
                    Text(text = title,
                        style = bodyTextStyle.emphasized()
                    )
                }
                if (dismissible) {
                    IconOnlyButton(
                        modifier = Modifier.size(24.dp),
                        iconRes = R.drawable.ic_close,
                        onClick = { onDismiss?.invoke() }
                    )
                }
            }
            // Only null hides the subtitle; an empty string still adds its line and the 10dp
            // spacer before the description.
            subtitle?.let {
                SelectionContainer {
                    Text(text = it,
                        style = subtitleTextStyle
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
            // The selection container wraps both branches, so the description stays selectable
            // whether or not links are detected.
            SelectionContainer {
                if (linkify) {
                    LinkifiedText(
                        text = description,
                        spanStyle = linkSpanStyle,
                        style = bodyTextStyle
                    )
                } else {
                    Text(text = description,
                        style = bodyTextStyle
                    )
                }
            }
            // The gallery is held to a fixed 92dp height, and onImageClick is passed through even
            // when null.
            if (images.isNotEmpty()) {
                ImageGallery(
                    images = images,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                        .height(92.dp),
                    onClick = onImageClick,
                )
            }
            // Only the label decides whether the button appears; onExternalLink is not checked
            // here.
            if (externalLinkLabel != null) {
                TextLinkButton(
                    text = externalLinkLabel,
                    modifier = Modifier.padding(top = 10.dp),
                    iconRes = R.drawable.ic_external_link,
                    onClick = { onExternalLink?.invoke() }
                )
            }
        }
    }
}
