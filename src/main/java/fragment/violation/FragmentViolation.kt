package fragment.violation

import androidx.fragment.app.Fragment

/**
 * Base type for violations reported for a fragment.
 */
abstract class FragmentViolation(@get:kotlin.jvm.JvmName(name = "getFragment")
val fragment: Fragment, message: String?) : RuntimeException(message)
