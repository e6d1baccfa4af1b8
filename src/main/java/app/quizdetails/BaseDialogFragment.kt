package app.quizdetails

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment()
