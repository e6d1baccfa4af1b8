package ch.sac.feature.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.discipline.distanceBetween
import app.hut.data.SolroVoRepository
import app.navigation.DispatcherSet
import app.preferences.UserPreferences
import ch.sac.feature.tours.destination.data.TourDestinationDetailsRepository
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Region
import ch.sac.shared.database.RouteCollection
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import quiz.QuizAnswer
import quiz.QuizEntry
import quiz.QuizJokers
import quiz.QuizScore
import quiz.QuizState

/**
 * The map quiz: each round shows a destination's name and images, and the player places a guess
 * on the map. A guess within the tolerance scores a point and the game goes on; a guess further
 * away ends the game. The high score is kept in the user preferences.
 */
class QuizViewModel(
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val solroVoRepository: SolroVoRepository,
    private val tourDestinationDetailsRepository: TourDestinationDetailsRepository,
    private val userPreferences: UserPreferences,
    private val dispatchers: DispatcherSet,
) : ViewModel() {

    private val quizState = MutableStateFlow<QuizState>(QuizState.Intro)
    val quizStateFlow: StateFlow<QuizState> = quizState.asStateFlow()

    private val selectedCoord = MutableStateFlow<Coord?>(null)
    val selectedCoordFlow: StateFlow<Coord?> = selectedCoord.asStateFlow()

    private val progress = MutableStateFlow(QuizScore(highScore = userPreferences.quizHighScore))
    val progressFlow: StateFlow<QuizScore> = progress.asStateFlow()

    private val jokers = MutableStateFlow(QuizJokers())
    val roundCountFlow: StateFlow<QuizJokers> = jokers.asStateFlow()

    private val answers = mutableListOf<QuizAnswer>()
    private val playedIds = mutableSetOf<Long>()
    private var candidates: List<Destination>? = null
    private var loadJob: Job? = null

    /**
     * Starts a new game: score, jokers and answers are reset and the first round is loaded. The
     * info flags of the jokers stay seen.
     */
    fun startQuiz() {
        answers.clear()
        playedIds.clear()
        progress.value = QuizScore(currentScore = 0, highScore = userPreferences.quizHighScore)
        jokers.update { QuizJokers(hasSeenSkipJokerInfo = it.hasSeenSkipJokerInfo, hasSeenRegionJokerInfo = it.hasSeenRegionJokerInfo) }
        loadNextEntry()
    }

    fun nextRound() {
        loadNextEntry()
    }

    fun retryEntryLoading() {
        loadNextEntry()
    }

    fun setSelectedCoord(coord: Coord) {
        selectedCoord.value = coord
    }

    /**
     * Scores the current guess against the round's destination. Does nothing without a guess or
     * outside a playing round.
     */
    fun submitAnswer() {
        val round = quizState.value as? QuizState.RoundPlaying ?: return
        val guess = selectedCoord.value ?: return
        val answer = QuizAnswer(round.entry, guess, guess.distanceBetween(round.entry.coord))
        answers.add(answer)
        selectedCoord.value = null
        if (answer.isWithinTolerance) {
            val score = progress.value.currentScore + 1
            val highScore = maxOf(score, progress.value.highScore)
            userPreferences.quizHighScore = highScore
            progress.value = QuizScore(score, highScore)
            quizState.value = QuizState.RoundResult(answer)
        } else {
            val score = progress.value
            quizState.value = QuizState.GameOver(answers.toList(), score.currentScore, score.highScore)
        }
    }

    /**
     * The skip joker: the current destination is replaced by another one without scoring.
     */
    fun skipEntry() {
        if (quizState.value !is QuizState.RoundPlaying || jokers.value.skipJokerCount <= 0) return
        jokers.update { it.copy(skipJokerCount = it.skipJokerCount - 1, hasSeenSkipJokerInfo = true) }
        loadNextEntry()
    }

    /**
     * The region joker: the current round shows the destination's region.
     */
    fun previousRound() {
        val round = quizState.value as? QuizState.RoundPlaying ?: return
        if (jokers.value.regionJokerCount <= 0) return
        jokers.update { it.copy(regionJokerCount = it.regionJokerCount - 1, hasSeenRegionJokerInfo = true) }
        quizState.value = round.copy(showRegion = true)
    }

    /**
     * The skip joker's info has been shown.
     */
    fun setRoundLocked() {
        jokers.update { it.copy(hasSeenSkipJokerInfo = true) }
    }

    /**
     * The region joker's info has been shown.
     */
    fun setRoundFinished() {
        jokers.update { it.copy(hasSeenRegionJokerInfo = true) }
    }

    private fun loadNextEntry() {
        loadJob?.cancel()
        selectedCoord.value = null
        quizState.value = QuizState.Loading
        loadJob = viewModelScope.launch {
            quizState.value = try {
                QuizState.RoundPlaying(loadEntry(), showRegion = false)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                QuizState.Finished
            }
        }
    }

    /**
     * Picks a destination not played in this game (all of them again once every one was played)
     * and loads its images and region.
     */
    private suspend fun loadEntry(): QuizEntry {
        val all = candidates ?: metadataDatabaseRepository.withDatabase {
            getAllDestinations().destinations.filter { it.disciplines.isNotEmpty() }
        }.also { candidates = it }
        check(all.isNotEmpty()) { "No destinations for the quiz" }
        if (all.none { it.destinationId !in playedIds }) playedIds.clear()
        val destination = all.filter { it.destinationId !in playedIds }.random()
        playedIds.add(destination.destinationId)

        val discipline = destination.disciplines.minByOrNull { it.ordinal }!!
        val details = tourDestinationDetailsRepository.loadTourDestinationDetails(destination.destinationId, discipline)
        // the region of any of its routes: a destination may list a discipline that none of its routes has
        val region = metadataDatabaseRepository.withDatabase {
            getDestinationRoutes(destination.destinationId, null).firstRegion()
        } ?: Region.OTHER
        return QuizEntry(
            destinationId = destination.destinationId,
            name = destination.name,
            destinationType = destination.destinationType,
            region = region,
            images = details.images,
            coord = destination.coord,
        )
    }

    private fun RouteCollection.firstRegion(): Region? =
        routesBergwandern.firstOrNull()?.region
            ?: routesHochtouren.firstOrNull()?.region
            ?: routesKlettern.firstOrNull()?.region
            ?: routesViaFerrata.firstOrNull()?.region
            ?: routesSkitouren.firstOrNull()?.region
            ?: routesSchneeschuhtouren.firstOrNull()?.region
}
