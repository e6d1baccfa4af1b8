package tab

import app.discipline.logEvent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import theme.AppTextStyles
import theme.DisciplineColorPalette
import app.navigation.AnalyticsEvent

@Composable
fun AppTabRow(
    color: Color,
    tabTitles: List<String>,
    events: List<AnalyticsEvent> = emptyList(),
    selectedTab: Int = 0,
    tabContent: @Composable ColumnScope.(Int) -> Unit
) {
    // selectedTab only seeds the first value. rememberSaveable then keeps the chosen tab across
    // recreation, so later changes to selectedTab do not move the selection.
    var currentTab by rememberSaveable { mutableStateOf(selectedTab) }

    Column {
        // currentTab must be a valid index into tabTitles. The indicator reads
        // positions[currentTab], so an empty list or an out-of-range selectedTab throws.
        TabRow(
            currentTab,
            Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .clip(CircleShape)
                .background(DisciplineColorPalette.tabRowBackground(), CircleShape),
            backgroundColor = Color.Transparent,
            contentColor = color,
            indicator = { positions ->
                Box(
                    modifier = Modifier
                        .tabIndicatorOffset(positions[currentTab])
                        .fillMaxHeight()
                        .padding(4.dp)
                        .zIndex(0f)
                ) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = CircleShape,
                        color = DisciplineColorPalette.tabIndicator(),
                        elevation = 2.dp
                    ) { }
                }
            },
            divider = { },
        ) {
            tabTitles.forEachIndexed { index, title ->
                val isActive = currentTab == index

                // zIndex 1f draws each tab above the indicator pill at zIndex 0f, keeping titles
                // visible and clickable. Events are matched by index, so tabs beyond the events
                // list log nothing.
                Tab(
                    selected = isActive,
                    onClick = {
                        currentTab = index
                        // Log the analytics event attached to this tab, if any
                        events.getOrNull(index)?.let { event ->
                            Firebase.analytics.logEvent(event)
                        }
                    },
                    Modifier.clip(CircleShape).zIndex(1f),
                    text = {
                        Text(text = title, style = AppTextStyles.tabTitle())
                    },
                    selectedContentColor = color,
                    unselectedContentColor = DisciplineColorPalette.tabUnselected()
                )
            }
        }
        Spacer(modifier = Modifier.height(30.dp))

        // Crossfade is keyed on currentTab, so tabContent receives the tab index.
        // animateContentSize smooths the height change when tabs differ in size.
        Crossfade(targetState = currentTab, modifier = Modifier.animateContentSize()) { page ->
            tabContent(page)
        }
    }
}

/**
 * No events are passed, so clicks in this preview log nothing.
 */
private val tabRowPreview: @Composable () -> Unit = {
    AppTabRow(
        color = DisciplineColorPalette.tabSelected(),
        tabTitles = listOf("Tab 1", "Tab 2")
    ) {
        Text(text = "Content for tab $it")
    }
}
