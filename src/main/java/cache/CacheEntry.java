package cache;

/**
 * What DownloadCache.getCacheEntry returns for a cached uri.
 */
public class CacheEntry {
}
