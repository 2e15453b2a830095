package entry;

import java.io.File;
import java.util.List;

/**
 * The files of one install: either the APK files themselves, or a bundle (apks, xapk, zip) whose
 * APK entries are installed together.
 */
public class CacheEntry {
    private final List<File> apkFiles;
    private final File bundleFile;

    public CacheEntry(List<File> apkFiles, File bundleFile) {
        this.apkFiles = apkFiles;
        this.bundleFile = bundleFile;
    }

    /** Null for a bundle. */
    public List<File> getApkFiles() {
        return apkFiles;
    }

    /** Null for plain APK files. */
    public File getBundleFile() {
        return bundleFile;
    }
}
