package fragment.violation

import androidx.fragment.app.Fragment

/**
 * Intermediate base type for fragment violations.
 */
abstract class FragmentMessageViolation(fragment: Fragment, message: String?) : FragmentViolation(fragment, message)
