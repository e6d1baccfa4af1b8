/*
 * Pairs a numeric id and a float risk value with a SkitourenguruLv95Coordinate position.
 */
package ch.sac.shared.map.layers

data class SkitourenguruRiskSymbol(var id: Long, var position: SkitourenguruLv95Coordinate, var risk: Float)
