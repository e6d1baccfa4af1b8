/*
 * AppTheme sets up a Material theme. Its primary and secondary are the palette primary, its
 * primaryVariant is pressedColor, its error is the palette error and body1 is bodyTextStyle. Other
 * colours and styles keep the lightColors and Typography defaults. The four other theme
 * composables only forward to AppTheme.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = DisciplineColorPalette.primary,
            primaryVariant = pressedColor,
            secondary = DisciplineColorPalette.primary,
            error = DisciplineColorPalette.error(),
        ),
        typography = Typography(body1 = bodyTextStyle),
        content = content
    )
}

@Composable
fun SacTheme(content: @Composable () -> Unit) = AppTheme(content)

@Composable
fun SacAppTheme(content: @Composable () -> Unit) = AppTheme(content)

@Composable
fun MountainTheme(content: @Composable () -> Unit) = AppTheme(content)

@Composable
fun ComposeTheme(content: @Composable () -> Unit) = AppTheme(content)
