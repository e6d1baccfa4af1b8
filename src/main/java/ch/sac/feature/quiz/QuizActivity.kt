/*
 * Shows QuizFragment in a single fragment container inflated through view binding, on top of
 * LocaleActivity.
 */
package ch.sac.feature.quiz

import android.os.Bundle
import app.databinding.ActivityFragmentContainerBinding
import ch.sac_cas.R
import app.ui.LocaleActivity

class QuizActivity : LocaleActivity() {

    lateinit var binding: ActivityFragmentContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would create a duplicate.
        if (savedInstanceState == null) {
            val f = QuizFragment.newInstance()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, f, QuizFragment.getTag())
                .commit()
        }
    }
}
