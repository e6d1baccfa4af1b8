/*
 * Extension functions that run fragment transactions on a FragmentManager: full-screen
 * replacements with a chosen transition, bottom-sheet replacements with fixed animations, and
 * dialog display. Each builds one transaction, commits it right away, and names any back-stack
 * entry after the fragment's tag. replaceFragmentWithBottomSheet relies on that naming when it
 * checks the top entry by tag.
 */
package app.discipline

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.BaseBottomSheetFragment
import app.ui.BaseFragment
import v4.TransitionType

fun FragmentManager.replaceFragmentWithTransition(
    @IdRes containerId: Int,
    newFragment: BaseFragment<*>,
    tag: String,
    addToBackStack: Boolean = true,
    transitionType: TransitionType = TransitionType.SLIDE_IN,
    animate: Boolean = true,
    popBackStackInclusive: Boolean = false
) {
    val transaction = beginTransaction()

    // popBackStack is queued rather than run at once, but it is queued before the commit below, so
    // the whole back stack is cleared before the replacement takes effect.
    if (popBackStackInclusive) {
        popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
    // setCustomAnimations only applies to operations added after it, so it must come before
    // replace.
    if (animate) {
        transaction.setCustomAnimations(
            transitionType.enterAnim,
            transitionType.exitAnim,
            transitionType.popEnterAnim,
            transitionType.popExitAnim,
        )
    }
    transaction.replace(containerId, newFragment, tag)
    if (addToBackStack) {
        // The entry name equals the tag, so a later popIfTagOnTop check can find this entry by the
        // same tag.
        transaction.addToBackStack(tag)
    }
    transaction.commit()
}

fun FragmentManager.replaceFragmentWithBottomSheet(
    @IdRes containerId: Int,
    newFragment: BaseBottomSheetFragment<*>,
    tag: String,
    addToBackStack: Boolean = true,
    popIfTagOnTop: Boolean = false,
    setPrimaryNavigation: Boolean = false
) {
    if (popIfTagOnTop) {
        // The check looks only at the top entry. For example, with stack [list, sheet] and tag
        // "sheet", the old sheet is popped and the new one pushed, so the stack stays [list,
        // sheet] instead of growing to [list, sheet, sheet].
        if (backStackEntryCount > 0 && getBackStackEntryAt(backStackEntryCount - 1).name == tag) {
            popBackStack()
        }
    }
    val transaction = beginTransaction()
    transaction.setCustomAnimations(
        TransitionType.BOTTOM_SHEET.enterAnim,
        TransitionType.BOTTOM_SHEET.exitAnim,
        TransitionType.BOTTOM_SHEET.popEnterAnim,
        TransitionType.BOTTOM_SHEET.popExitAnim,
    )
    transaction.replace(containerId, newFragment, tag)
    if (addToBackStack) {
        transaction.addToBackStack(tag)
    }
    if (setPrimaryNavigation) {
        // Makes the new sheet the primary navigation fragment, so back presses are offered to its
        // child fragment manager first.
        transaction.setPrimaryNavigationFragment(newFragment)
    }
    transaction.commit()
}

fun FragmentManager.showDialogFragment(dialogFragment: DialogFragment, tag: String) {
    val transaction = beginTransaction()
    // Added without a container id, the fragment gets no place in the activity layout, and the
    // DialogFragment shows itself in its own window.
    transaction.add(dialogFragment, tag)
    transaction.commit()
}
