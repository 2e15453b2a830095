/*
 * Exposes three fixed int identifiers with consecutive values as public static constants.
 */
package app.resourceids;

public final class ResourceIdsTriple {
    public static final int firstId = 0x7f070343;
    public static final int secondId = 0x7f070344;
    public static final int thirdId = 0x7f070345;
}
