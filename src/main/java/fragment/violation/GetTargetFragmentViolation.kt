/*
 * Reports a fragment asking for its target fragment, as a RuntimeException subtype.
 */
package fragment.violation

import androidx.fragment.app.Fragment

/**
 * The message embeds the fragment's toString result to identify the instance.
 */
class GetTargetFragmentViolation(fragment: Fragment) : FragmentMessageViolation(
    fragment,
    "Attempting to get target fragment from fragment $fragment",
)
