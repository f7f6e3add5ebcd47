package react

/**
 * A reference handed to React Native as its string value.
 */
data class ReactReference(val value: String)
