/*
 * Holds a header's title and subtitle, equal when both strings match.
 */
package header

data class HeaderData(val title: String, val subtitle: String)
