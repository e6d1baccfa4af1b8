/*
 * Declares a package-level mutable counter that starts at zero.
 */
package app.lock

var counter: Long = 0
