/*
 * Supplies two composable lambdas: one that renders nothing, and one that shows
 * UpdateboardingV2Screen with a remembered state starting at true and callbacks that ignore every
 * action.
 */
package onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

object UpdateboardingLambdas {
    val lambda1: @Composable (() -> Unit) = {
    }

    val lambda2: @Composable (() -> Unit) = {
        val currentState = remember { mutableStateOf(true) }
        val callbacks = object : OnboardingCallbacks {
            override fun onContinue() {
            }

            override fun onCheckedChange(checked: Boolean) {
            }
        }
        UpdateboardingV2Screen(currentState, callbacks)
    }
}
