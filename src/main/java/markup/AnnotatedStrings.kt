package markup

import androidx.compose.ui.text.AnnotatedString

fun String.toAnnotatedString(): AnnotatedString = AnnotatedString(this)
