package data;

/**
 * A value kept in app.cache.MemoryCache.
 */
public class CacheEntry {
}
