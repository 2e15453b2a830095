package lru;

import androidx.collection.LruCache;

/**
 * A map that holds at most maxSize entries and drops the least recently used one when full.
 */
public class SizedCache<K, V> extends LruCache<K, V> {
    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
