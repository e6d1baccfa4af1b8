/*
 * Shows the login screen by inflating a single fragment container and, on first creation, placing
 * a LoginFragment built from the use case passed in the intent extras.
 */
package ch.sac.feature.login

import android.os.Bundle
import app.ui.LocaleActivity
import ch.sac_cas.R
import app.databinding.ActivityFragmentContainerBinding
import app.login.Destination2

class LoginActivity : LocaleActivity() {

    private lateinit var binding: ActivityFragmentContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra, or one that is not a Destination2, falls back to Destination2.DIRECT.
        val useCase =
            intent.extras?.getSerializable("ARG_LOGIN_USE_CASE") as? Destination2 ?: Destination2.DIRECT
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    LoginFragment.newInstance(useCase),
                    LoginFragment.getClassName()
                ).commit()
        }
    }

    companion object
}
