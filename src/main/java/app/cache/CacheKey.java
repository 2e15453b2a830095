/*
 * Builds a value key from a list of items, a symbol, two numbers and two strings. equals compares
 * all six fields. hashCode mixes only the symbol, tag and name, so keys that are equal still get
 * equal hashes.
 */
package app.cache;

import java.util.List;
import java.util.Objects;

import model.Item;

public class CacheKey {

    private final List<Item> items;
    private final char symbol;
    private final double threshold;
    private final double ratio;
    private final String name;
    private final String tag;

    public CacheKey(List<Item> items, char symbol, double threshold, double ratio, String name, String tag) {
        this.items = items;
        this.symbol = symbol;
        this.threshold = threshold;
        this.ratio = ratio;
        this.name = name;
        this.tag = tag;
    }

    public List<Item> getItems() {
        return items;
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    public int hashCode() {
        // Tag and name must be non-null here, because combineHash calls hashCode on both.
        return combineHash(symbol, tag, name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
        return symbol == other.symbol
                && Double.compare(threshold, other.threshold) == 0
                && Double.compare(ratio, other.ratio) == 0
                && Objects.equals(name, other.name)
                && Objects.equals(tag, other.tag)
                && Objects.equals(items, other.items);
    }

    /**
     * Worked example: for 'a' (97), s1 "b" (hash 98) and s2 "c" (hash 99), the result is
     * (97*31+98)*31+99 = 96354.
     */
    public static int combineHash(char c, String s1, String s2) {
        return (c * 31 + s1.hashCode()) * 31 + s2.hashCode();
    }
}
