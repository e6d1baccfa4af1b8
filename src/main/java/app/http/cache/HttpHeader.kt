/*
 * Carries one HTTP header name and value; as a data class, two headers are equal when both fields
 * are.
 */
package app.http.cache

data class HttpHeader(val name: String, val value: String)
