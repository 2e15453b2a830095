/*
 * Holds the tool name and version string that ManifestFile writes into the Created-By header.
 */
package apk.signer;

class SignerInfo {
    static final String VERSION_TEXT = String.format("PseudoApkSigner %s", "1.6");
}
