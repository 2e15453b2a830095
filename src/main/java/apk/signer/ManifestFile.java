/*
 * Builds manifest text from a fixed header section followed by each added section in insertion
 * order. Every section renders as "key: value" lines ending in CRLF, then a blank line. addSection
 * increments modCount, and build caches its output until modCount changes.
 */
package apk.signer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ManifestFile {

    static class ManifestSection {
        private LinkedHashMap<String, String> attributes = new LinkedHashMap();

        String getAttribute(String key) {
            return this.attributes.get(key);
        }

        void putAttribute(String key, String value) {
            this.attributes.put(key, value);
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (String key1 : this.attributes.keySet()) {
                // For example, the key "Name" with the value "a.txt" renders as "Name: a.txt\r\n".
                builder.append(String.format("%s: %s\r\n", new Object[]{key1, this.attributes.get(key1)}));
            }
            return builder.append("\r\n").toString();
        }
    }

    private String cachedManifest;
    /**
     * Starts at -1 so that the first build never matches modCount, even when no section has been
     * added.
     */
    private long builtModCount = -1;
    private long modCount = 0;
    private ArrayList<ManifestSection> sections = new ArrayList();

    private ManifestSection createHeader() {
        ManifestSection section = new ManifestSection();
        section.putAttribute("Manifest-Version", "1.0");
        section.putAttribute("Created-By", SignerInfo.VERSION_TEXT);
        return section;
    }

    void addSection(ManifestSection section) {
        this.sections.add(section);
        this.modCount++;
    }

    String build() {
        // Reuse the last built text while no section has been added since
        if (this.modCount == this.builtModCount) {
            return this.cachedManifest;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(createHeader().toString());
        for (ManifestSection section : this.sections) {
            builder.append(section.toString());
        }
        this.builtModCount = this.modCount;
        this.cachedManifest = builder.toString();
        return this.cachedManifest;
    }

    /**
     * Returns the live list; sections added through it do not bump modCount, so build keeps
     * returning the cached text until addSection is next called.
     */
    List<ManifestSection> getSections() {
        return this.sections;
    }
}
