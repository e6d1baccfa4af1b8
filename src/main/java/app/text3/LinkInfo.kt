/*
 * Carries one detected link's URL with its start and exclusive end offsets in the text.
 */
package app.text3

data class LinkInfo(
  val url: String,
  val start: Int,
  val end: Int
)
