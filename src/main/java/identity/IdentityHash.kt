package identity

/**
 * The hash the identity-keyed collections sort by: the object's identity hash, 0 for null.
 */
object IdentityHash {
    fun of(value: Any?): Int = if (value == null) 0 else System.identityHashCode(value)
}
