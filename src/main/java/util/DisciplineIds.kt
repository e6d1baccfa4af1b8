package util

/**
 * Value ids of boolean filter options: true is 1, false is 0.
 */
object DisciplineIds {
    fun of(value: Boolean): Long = if (value) 1L else 0L
}
