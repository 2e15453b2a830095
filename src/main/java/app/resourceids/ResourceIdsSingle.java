/*
 * Exposes one fixed int identifier as a public static constant for other code to read.
 */
package app.resourceids;

public final class ResourceIdsSingle {
    public static final int resourceId = 0x7f040487;
}
