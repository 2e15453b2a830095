package session;

import entry.CacheEntry;

/** What one install session writes: the files of its CacheEntry. */
public class InstallSessionParams {
    private final CacheEntry entry;

    public InstallSessionParams(CacheEntry entry) {
        this.entry = entry;
    }

    public CacheEntry getEntry() {
        return entry;
    }
}
