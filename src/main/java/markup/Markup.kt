package markup

import androidx.compose.ui.text.AnnotatedString

/** The plain text as an [AnnotatedString] without any style. */
fun String.toAnnotatedString(): AnnotatedString = AnnotatedString(this)
