package source;

import android.content.Context;

import java.io.File;
import java.util.List;

import entry.CacheEntry;

/**
 * Builds the CacheEntry of one install. Bundles are read in place, entry by entry, and nothing is
 * re-signed: the extraction, zip-file and signing options can only be turned off.
 */
public class CacheEntryBuilder {
    private List<File> apkFiles;
    private File bundleFile;

    public CacheEntryBuilder(Context context) {
    }

    public CacheEntryBuilder setApkFiles(List<File> apkFiles) {
        this.apkFiles = apkFiles;
        return this;
    }

    public CacheEntryBuilder setBundleFile(File bundleFile) {
        this.bundleFile = bundleFile;
        return this;
    }

    public CacheEntryBuilder setExtractionEnabled(boolean enabled) {
        return requireOff(enabled);
    }

    public CacheEntryBuilder setZipFileEnabled(boolean enabled) {
        return requireOff(enabled);
    }

    public CacheEntryBuilder setSigningEnabled(boolean enabled) {
        return requireOff(enabled);
    }

    private CacheEntryBuilder requireOff(boolean enabled) {
        if (enabled)
            throw new UnsupportedOperationException("Bundles are installed as they are");
        return this;
    }

    public CacheEntry build() {
        return new CacheEntry(apkFiles, bundleFile);
    }
}
