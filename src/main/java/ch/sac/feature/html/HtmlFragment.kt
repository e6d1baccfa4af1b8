/*
 * Shows HTML in a WebView, loaded either from an app asset with text substitutions or directly
 * from a URL. newInstance stores the inputs as arguments, onCreate reads them, and onViewCreated
 * sets the WebView client before loading. An asset path takes priority over the URL: the asset is
 * read and patched off the main thread, then loaded with baseUrl as its base. The client opens
 * licence links in a new HtmlFragment and hands other URLs to an external app when one can handle
 * them.
 */
package ch.sac.feature.html

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.discipline.readAsset
import app.discipline.replaceFragmentWithTransition
import app.navigation.Destination2
import app.ui.BaseFragment
import app.databinding.FragmentHtmlBinding
import ch.sac_cas.R
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HtmlFragment :
    BaseFragment<FragmentHtmlBinding>(FragmentHtmlBinding::inflate) {

    private lateinit var baseUrl: String
    private lateinit var dataFilePath: String
    private lateinit var replacementKeyVals: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().let {
            // Absent arguments become empty strings, which loadPage treats as nothing to load.
            baseUrl = it.getString(ARG_BASE_URL, "")
            dataFilePath = it.getString(ARG_DATA_ASSET_FILE_PATH, "")
            replacementKeyVals = it.getStringArray(ARG_REPLACEMENT_VALUES) ?: arrayOf()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()
        loadPage()
    }

    override val screenTracker get() = Destination2.ImprintDestination

    /**
     * Returns the patched HTML, or null when the asset cannot be read; it runs on the IO
     * dispatcher because reading the asset blocks.
     */
    private suspend fun loadAssetHtmlFile(assetPath: String): String? = withContext(Dispatchers.IO) {
        try {
            var html = requireContext().readAsset(assetPath)
            // replacement values are stored as consecutive key/value pairs
            replacementKeyVals.toList().chunked(2).forEach {
                // Pairs are applied in order, so ["{A}","x","{B}","y"] first replaces every {A}
                // with x and then every {B} with y. A later key can also match text that an
                // earlier value inserted. An odd-length array leaves a lone key where it[1]
                // throws, so callers must pass whole pairs.
                html = html.replace(it[0], it[1])
            }
            html
        } catch (e: IOException) {
            null
        }
    }

    private fun loadPage() {
        // When both the path and the URL are empty, nothing is loaded and the indicator stays
        // hidden.
        if (dataFilePath.isNotEmpty()) {
            binding.loadingIndicator.isVisible = true

            // The load is scoped to the view lifecycle, so it is cancelled if the view is
            // destroyed before it finishes.
            viewLifecycleOwner.lifecycleScope.launch {
                val html = loadAssetHtmlFile(dataFilePath)

                withContext(Dispatchers.Main) {
                    html?.let {
                        binding.htmlWebview.loadDataWithBaseURL(baseUrl, it, "text/html", "UTF-8", null)
                    }
                }
            }
        } else if (baseUrl.isNotEmpty()) {
            binding.loadingIndicator.isVisible = true

            binding.htmlWebview.loadUrl(baseUrl)
        }
    }

    private fun showLicences() {
        @Suppress("SpellCheckingInspection")
        val languageKey = getString(R.string.language_key)
        val baseUrl = "file:///android_asset/${languageKey}/"
        val assetFilePath = "${languageKey}/licences_android.html"
        // One pair: every {VERSION} in the licence page is replaced with the given text.
        val replaceKeyVals = listOf("{VERSION}", "1.4.1 / prod").toTypedArray()

        val fragment = newInstance(
            baseUrl = baseUrl,
            assetDataPath = assetFilePath,
            replacementKeyVals = replaceKeyVals
        )

        // The licence fragment takes this container under its own tag, built from TAG plus a
        // suffix.
        parentFragmentManager.replaceFragmentWithTransition(R.id.fragmentContainer, fragment, TAG + "_" + "licenses")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.htmlWebview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()

                // navigation to the base url itself is swallowed
                if (baseUrl == url) return true

                if (url.lowercase(Locale.ENGLISH).startsWith("local://licences")) {
                    showLicences()

                    return true
                }

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                val activities: List<ResolveInfo> =
                    requireContext().packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)

                // Returning true stops the WebView from loading the URL itself; false lets it load
                // the URL when no installed app can handle it.
                return if (activities.isNotEmpty()) {
                    startActivity(intent)

                    true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Skips callbacks that arrive after the fragment was removed.
                if (!isAdded) return

                binding.loadingIndicator.isGone = true
                super.onPageFinished(view, url)
            }
        }
    }

    companion object {
        val tag: String
            get() = TAG

        private val TAG: String = HtmlFragment::class.java.canonicalName!!
        private const val ARG_BASE_URL = "ARG_BASE_URL"
        private const val ARG_DATA_ASSET_FILE_PATH = "ARG_DATA_ASSET_FILE_PATH"
        private const val ARG_REPLACEMENT_VALUES = "ARG_REPLACEMENT_VALUES"

        fun newInstance(
            baseUrl: String,
            assetDataPath: String,
            replacementKeyVals: Array<String>
        ): HtmlFragment {
            return HtmlFragment().apply {
                // All inputs travel in the arguments, so a fragment the system recreates shows the
                // same content.
                arguments = bundleOf(
                    ARG_BASE_URL to baseUrl,
                    ARG_DATA_ASSET_FILE_PATH to assetDataPath,
                    ARG_REPLACEMENT_VALUES to replacementKeyVals
                )
            }
        }
    }
}
