/*
 * Declares an abstract DialogFragment base with no members of its own.
 */
package app.photoviewer

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment()
