/*
 * An exception with a fixed message and no cause or extra data.
 */
package app.error

class MapRenderingException : Exception("MapRenderingException")
