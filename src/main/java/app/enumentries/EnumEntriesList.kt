package app.enumentries

import java.io.Serializable

/**
 * Implementation of [EnumEntries] interface over an array of enum values.
 * @param entries The array of enum entries.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>): AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("Index $index out of bounds for size ${entries.size}")
        }
        return entries[index]
    }

    /**
     * Lookup by ordinal takes constant time but holds only when entries[i].ordinal == i, as in an
     * enum's values array.
     */
    override fun contains(element: T): Boolean {
        // Check by identity.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun indexOf(element: T): Int {
        // Check by identity.
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * An identity match can sit at only one index, so first and last coincide.
     */
    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }
}
