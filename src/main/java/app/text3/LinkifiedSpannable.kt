/*
 * Runs Android's Linkify over a copy of the text and records every span set on it, so link URLs
 * and their offsets can be read back as LinkInfo values.
 */
package app.text3

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

class LinkifiedSpannable(source: CharSequence, linkifyMask: Int) :
  SpannableString(source) {

  data class SpanData(
    val what: Any?,
    val start: Int,
    val end: Int
  )

  /**
   * This is declared before the init block so the list already exists when Linkify calls setSpan
   * during construction.
   */
  private val spans = mutableListOf<SpanData>()

  init {
    /**
     * From API level 29, Linkify takes a span factory; older levels create their own spans.
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Linkify.addLinks(this, linkifyMask) { url ->
        createUrlSpan(url)
      }
    } else {
      Linkify.addLinks(this, linkifyMask)
    }
  }

  fun getLinkInfos(): List<LinkInfo> = spans
    .filter { it.what is URLSpan }
    .map { span ->
      val urlSpan = span.what as URLSpan
      LinkInfo(urlSpan.url, span.start, span.end)
    }

  override fun removeSpan(what: Any?) {
    super.removeSpan(what)
    spans.removeAll { it.what == what }
  }

  override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
    super.setSpan(what, start, end, flags)
    spans += SpanData(what, start, end)
  }

  companion object {
    fun createUrlSpan(url: String): URLSpan = URLSpan(url)
  }
}
