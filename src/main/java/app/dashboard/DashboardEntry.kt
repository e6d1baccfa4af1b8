/*
 * Holds an icon value, a label resource id and optional text.
 */
package app.dashboard

data class DashboardEntry(val icon: Int, val labelRes: Int, val text: String?)
