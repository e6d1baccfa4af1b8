/*
 * Renders a quiz panel as a white sheet with rounded top corners, and picks its content from the
 * current QuizState value. showQuizScreen is the entry point: it reads the quizState and
 * currentGuess State holders and hands off to one composable per state. Each button and image tap
 * goes to the optional GalleryListener through safe calls, so with no listener they have no
 * effect. The shown code only reads state and never writes it, so the listener's owner must update
 * quizState for the panel to move on. The sheet's height is measured and reported only when a
 * listener is present.
 */
package app.quiz

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.banner.ErrorBanner
import y4.PrimaryButton
import app.compose.modifier.measureHeight
import app.discipline.DisciplineDescriptions
import app.discipline.DisciplineNames
import app.theme.DisciplineColorPalette
import app.theme.SacTypography
import ch.sac_cas.R
import gallery.GalleryListener
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import quiz.QuizState

/**
 * Error view used for the Finished state; it passes the listener's onLoadFailed as the banner's
 * onDismiss action, so there is nothing to call when the listener is null.
 */
@Composable
public fun showQuizError(listener: GalleryListener? = null) {
  ErrorBanner(
      text = stringResource(R.string.saq_loading_error),
      actionLabel = stringResource(R.string.label_retry_button),
      onDismiss = { listener?.onLoadFailed() },
  )
}

/**
 * Game-over view with a centered title, text and two score lines above a full-width button; all
 * strings are resolved before the layout starts.
 */
@Composable
private fun showQuizFinished(
    stateQuizGameOver: QuizState.GameOver,
    listener: GalleryListener? = null,
) {
  val title = stringResource(R.string.saq_game_over_title)
  val text = stringResource(R.string.saq_game_over_text)
  val highScoreLabel = stringResource(R.string.saq_score_highscore)
  val currentScoreLabel = stringResource(R.string.saq_score_current)
  val replayLabel = stringResource(R.string.saq_game_over_replay_button)
  Column(
      modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp).fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // title
      Text(text = title, textAlign = TextAlign.Center, style = SacTypography.title)

      // text
      Text(text = text, textAlign = TextAlign.Center, style = SacTypography.body)

      // scoreboard
      Text(
          text =
              buildAnnotatedString {
                // The high-score line styles only the number as emphasized body text, so with
                // highScore 12 the label stays plain and just "12" is emphasized.
                withStyle(style = SacTypography.body.toSpanStyle()) { append(highScoreLabel) }
                // The space is appended outside both styled spans, so it takes the Text's own
                // style and not the label's or the number's.
                append(" ")
                withStyle(style = SacTypography.emphasized(SacTypography.body).toSpanStyle()) {
                  append(stateQuizGameOver.highScore.toString())
                }
              },
          textAlign = TextAlign.Center,
      )
      Text(
          text =
              buildAnnotatedString {
                // The current-score line stacks accented on top of emphasized for its value, which
                // sets it apart from the high-score line above.
                withStyle(style = SacTypography.accented(SacTypography.body).toSpanStyle()) {
                  append(currentScoreLabel)
                }
                append(" ")
                withStyle(
                    style =
                        SacTypography.emphasized(SacTypography.accented(SacTypography.body))
                            .toSpanStyle()
                ) {
                  append(stateQuizGameOver.score.toString())
                }
              },
          textAlign = TextAlign.Center,
      )
    }
    // The replay button calls the listener's onShare.
    PrimaryButton(
        text = replayLabel,
        onClick = { listener?.onShare() },
        modifier = Modifier.fillMaxWidth(),
    )
  }
}

/**
 * Centered spinner with 100dp of vertical padding, which gives the sheet a visible height while
 * content loads.
 */
@Composable
public fun showQuizLoading() {
  Box(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 50.dp, vertical = 100.dp),
      contentAlignment = Alignment.Center,
  ) {
    CircularProgressIndicator(color = DisciplineColorPalette.progress)
  }
}

/**
 * View for a round in progress, showing the entry name, an optional region description, its images
 * and a submit button.
 */
@Composable
private fun showQuizRound(
    round: QuizState.RoundPlaying,
    coord: Coord? = null,
    listener: GalleryListener? = null,
) {
  val title = stringResource(R.string.saq_round_title)
  val buttonLabel = stringResource(R.string.saq_round_submit_answer_button)
  Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 20.dp),
    ) {
      Text(text = title, style = SacTypography.body)
      Text(text = DisciplineNames.name(round.entry.name), style = SacTypography.title)
      // The region description animates in and out as round.showRegion changes, and the title
      // above it stays in place.
      AnimatedVisibility(visible = round.showRegion) {
        Text(
            text = DisciplineDescriptions.description(round.entry.region),
            style = SacTypography.body,
        )
      }
    }
    // A tap on an image passes the whole image list and the tapped index to showImages.
    HorizontalImagePager(
        images = round.entry.images,
        listener = { images, index -> listener?.showImages(images, index) },
    )
    // Enabled only while coord is non-null, so the button stays disabled until a guess exists; a
    // click calls the listener's onRetry.
    PrimaryButton(
        text = buttonLabel,
        enabled = coord != null,
        onClick = { listener?.onRetry() },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
    )
  }
}

/**
 * Result view with the same layout as a round, but the region description always shows and the
 * button needs no guess.
 */
@Composable
private fun showQuizRoundResult(
    result: QuizState.RoundResult,
    listener: GalleryListener? = null,
) {
  val title = stringResource(R.string.saq_round_title)
  val buttonLabel = stringResource(R.string.continue_button)
  Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 20.dp),
    ) {
      Text(text = title, style = SacTypography.body)
      Text(text = DisciplineNames.name(result.answer.entry.name), style = SacTypography.title)
      Text(
          text = DisciplineDescriptions.description(result.answer.entry.region),
          style = SacTypography.body,
      )
    }
    HorizontalImagePager(
        images = result.answer.entry.images,
        listener = { images, index -> listener?.showImages(images, index) },
    )
    // Continuing calls the listener's onDismiss.
    PrimaryButton(
        text = buttonLabel,
        onClick = { listener?.onDismiss() },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
    )
  }
}

/**
 * Top-level sheet; both parameters are State holders, so a change to either value recomposes the
 * sheet.
 */
@Composable
public fun showQuizScreen(
    quizState: State<QuizState>,
    currentGuess: State<Coord?>,
    listener: GalleryListener? = null,
) {
  // Declared as var so measureHeight can be chained on only when there is a listener.
  var modifier: Modifier = Modifier.fillMaxWidth()
  // only report the measured height when someone listens for it
  if (listener != null) {
    // Each measured height goes to the listener's onPageSelected.
    modifier = modifier.measureHeight { listener?.onPageSelected(it) }
  }
  Surface(
      modifier = modifier,
      shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
      color = Color.White,
      elevation = 5.dp,
  ) {
    // Reading quizState.value here subscribes to state changes; any state not matched below leaves
    // the surface empty.
    when (val state = quizState.value) {
      is QuizState.Intro -> showQuizTutorial(listener)
      is QuizState.Loading -> showQuizLoading()
      is QuizState.Finished -> showQuizError(listener)
      is QuizState.RoundPlaying -> showQuizRound(state, currentGuess.value, listener)
      is QuizState.RoundResult -> showQuizRoundResult(state, listener)
      is QuizState.GameOver -> showQuizFinished(state, listener)
      else -> Unit
    }
  }
}

/**
 * Intro view with the logo, a title and centered text above a full-width start button.
 */
@Composable
private fun showQuizTutorial(listener: GalleryListener? = null) {
  val buttonLabel = stringResource(R.string.saq_intro_start_button)
  val title = stringResource(R.string.saq_intro_title)
  val text = stringResource(R.string.saq_intro_text)
  Column(
      modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp).fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    Column(
        modifier = Modifier.padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // logo
      Image(painter = painterResource(R.drawable.logo_sac), contentDescription = null)

      // title
      Text(
          text = title,
          modifier = Modifier.padding(top = 10.dp),
          style = SacTypography.title,
      )

      // text
      Text(
          text = text,
          textAlign = TextAlign.Center,
          style = SacTypography.body,
      )
    }
    // The start button calls the listener's onShare, the same call the game-over replay button
    // makes.
    PrimaryButton(
        text = buttonLabel,
        onClick = { listener?.onShare() },
        modifier = Modifier.fillMaxWidth(),
    )
  }
}
