package fragment.violation

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Violation that is issued when a fragment is added to a container using the <fragment> tag.
 */
class FragmentTagViolation(
    fragment: Fragment,
    @get:kotlin.jvm.JvmName(name = "getContainer")
    val container: ViewGroup?,
) : FragmentViolation(
    fragment,
    "Attempting to use <fragment> tag to add fragment $fragment to container $container",
)
