/*
 * Hosts an HtmlFragment under a toolbar. Callers build the launch Intent with newIntent, which
 * packs the title, base URL, asset path and replacement pairs into extras. onCreate reads them
 * back, shows the title in the toolbar and passes the rest to the fragment. The fragment is added
 * only on first creation, so after recreation the restored fragment is reused rather than stacked
 * again.
 */
package ch.sac.feature.html

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import app.ui.LocaleActivity
import app.databinding.ActivityToolbarBinding
import ch.sac_cas.R

class HtmlActivity : LocaleActivity() {
    private lateinit var binding: ActivityToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val baseUrl = intent.getStringExtra(EXTRA_BASE_URL) ?: ""
        val dataAssetFilePath = intent.getStringExtra(EXTRA_DATA_ASSET_FILE_PATH) ?: ""
        // Missing extras fall back to empty values, and an empty array means no text is replaced.
        val replacementKeyVals = intent.getStringArrayExtra(EXTRA_REPLACEMENT_VALUES) ?: arrayOf()

        binding.toolbar.title = title
        // The toolbar's navigation icon acts like the system back action.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(
                    R.id.fragmentContainer,
                    HtmlFragment.newInstance(
                        baseUrl = baseUrl,
                        assetDataPath = dataAssetFilePath,
                        replacementKeyVals = replacementKeyVals
                    ),
                    HtmlFragment.tag
                )
            }
        }
    }

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_BASE_URL = "EXTRA_BASE_URL"
        private const val EXTRA_DATA_ASSET_FILE_PATH = "EXTRA_DATA_ASSET_FILE_PATH"
        private const val EXTRA_REPLACEMENT_VALUES = "EXTRA_REPLACEMENT_VALUES"

        private val TAG: String = HtmlActivity::class.java.canonicalName!!

        fun newIntent(
            context: Context,
            title: String,
            baseUrl: String,
            assetDataPath: String,
            replacementKeyVals: List<String>
        ): Intent {
            val intent = Intent(context, HtmlActivity::class.java)

            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_BASE_URL, baseUrl)
            intent.putExtra(EXTRA_DATA_ASSET_FILE_PATH, assetDataPath)
            // Stored as an array because onCreate reads it with getStringArrayExtra; entries are
            // consecutive key/value pairs.
            intent.putExtra(EXTRA_REPLACEMENT_VALUES, replacementKeyVals.toTypedArray())

            return intent
        }
    }
}
