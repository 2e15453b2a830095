package app.enumentries

/**
 * Wraps the given array of enum entries in an [EnumEntries] list without copying it.
 */
internal fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
