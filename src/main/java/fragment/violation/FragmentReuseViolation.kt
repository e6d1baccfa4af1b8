package fragment.violation

import androidx.fragment.app.Fragment

/**
 * Violation that is issued whenever a fragment is being
 * reused with a previous ID.
 */
class FragmentReuseViolation(
    fragment: Fragment,
    @get:kotlin.jvm.JvmName(name = "getPreviousFragmentId")
    val previousFragmentId: String,
) : FragmentViolation(
    fragment,
    "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId,
)
