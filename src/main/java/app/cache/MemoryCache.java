/*
 * A process-wide singleton that wraps a SizedCache of CacheEntry values, with String keys and a
 * capacity argument of 20.
 */
package app.cache;

import lru.SizedCache;

import data.CacheEntry;

public class MemoryCache {
    private static final MemoryCache instance = new MemoryCache();
    private final SizedCache<String, CacheEntry> cache;

    MemoryCache() {
        cache = new SizedCache<>(20);
    }

    public CacheEntry get(String hash) {
        // A null key returns null without touching the cache.
        if (hash == null) return null;
        return cache.get(hash);
    }

    public static MemoryCache getInstance() {
        return instance;
    }

    public void put(String key, CacheEntry bitmap) {
        // A null key is dropped without storing anything.
        if(key == null) return;
        cache.put(key, bitmap);
    }
}
