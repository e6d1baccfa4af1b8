/*
 * Draws a difficulty label as a pill-shaped badge whose text colour and background colour default
 * to the dark and light colours of the given discipline.
 */
package app.text3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.discipline.disciplineDarkColor
import app.discipline.disciplineLightColor
import app.theme.TextStyles
import ch.sac.shared.database.Discipline

@Composable
fun DisciplineDifficultyText(
  difficultyText: String,
  discipline: Discipline,
  modifier: Modifier = Modifier,
  color: Color = discipline.disciplineDarkColor(),
  backgroundColor: Color = discipline.disciplineLightColor(),
) {
  // A 50 percent corner radius makes both ends fully round, so the badge stays a pill at any
  // width.
  val roundCornerShape = RoundedCornerShape(50)
  val style = TextStyles.label_text
  // The caller's modifier comes first. Height and background are applied before padding, so the
  // 24dp fill includes the padding and the text sits 10dp in from each end.
  val textModifier = modifier
    .height(24.dp).background(backgroundColor, roundCornerShape)
    .padding(horizontal = 10.dp, vertical = 2.dp)
  Text(
    text = difficultyText,
    modifier = textModifier,
    color = color,
    textAlign = TextAlign.Center,
    style = style
  )
}
