/*
 * Shows text with its detected links styled and clickable. Link ranges found by LinkifiedSpannable
 * become styled annotations tagged "link" on an annotated string. A tap on one first passes the
 * URL to the caller's handler, and opens it through the platform URI handler unless that handler
 * returns true.
 */
package app.text3

import android.text.util.Linkify
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import app.theme.TextStyles

@Composable
fun LinkifiedText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyles.default_text,
  spanStyle: SpanStyle = TextStyles.link_span_style,
  linkifyMask: Int = Linkify.ALL,
  onLinkClick: ((String) -> Boolean)? = null
) {
  val uriHandler = LocalUriHandler.current
  // This is rebuilt on every recomposition, because nothing here is remembered.
  val spannable = LinkifiedSpannable(text, linkifyMask)
  val linkInfos = spannable.getLinkInfos()

  val annotatedString = buildAnnotatedString {
    append(text)
    linkInfos.forEach { linkInfo ->
      addStyle(spanStyle, linkInfo.start, linkInfo.end)
      addStringAnnotation(
        tag = "link",
        annotation = linkInfo.url,
        start = linkInfo.start,
        end = linkInfo.end
      )
    }
  }

  ClickableText(
    text = annotatedString,
    modifier = modifier,
    style = style,
    onClick = { offset ->
      annotatedString.getStringAnnotations(offset, offset)
        .firstOrNull()
        ?.let { annotation ->
          val url = annotation.item
          // A missing handler and a handler that returns false both fall through to opening the
          // URL.
          if (onLinkClick?.invoke(url) != true) {
            uriHandler.openUri(url)
          }
        }
    }
  )
}
