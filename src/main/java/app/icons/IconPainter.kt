/*
 * Turns a drawable resource id into a Compose Painter by passing it straight to painterResource.
 */
package app.icons

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

@Composable
fun rememberIconPainter(@DrawableRes icon: Int): Painter = painterResource(id = icon)
