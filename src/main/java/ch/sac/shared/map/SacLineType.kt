/*
 * Names three line patterns: PLAIN, DOTTED and DASHED.
 */
package ch.sac.shared.map

enum class SacLineType {
        PLAIN,
        DOTTED,
        DASHED;
}
