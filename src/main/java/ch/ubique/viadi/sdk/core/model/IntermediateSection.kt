/*
 * Holds a from and a to checkpoint plus type and line strings, all required.
 */
package ch.ubique.viadi.sdk.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntermediateSection(
    val from: Checkpoint,
    val to: Checkpoint,
    val type: String,
    val line: String,
)
