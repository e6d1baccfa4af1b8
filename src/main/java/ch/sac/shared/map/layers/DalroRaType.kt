/*
 * Passed to layer creation and click callbacks to mark the location kind.
 */
package ch.sac.shared.map.layers

enum class DalroRaType
{
    SITUATION_WARNING,
    PROTECTION_RULE
}
