package app.enumentries

/**
 * Read-only list of the entries of an enum class.
 */
internal sealed interface EnumEntries<E : Enum<E>> : List<E>
