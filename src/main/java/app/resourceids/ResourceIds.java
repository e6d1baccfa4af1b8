/*
 * Holds one int resource id constant, set once in a static initializer.
 */
package app.resourceids;

public final class ResourceIds {

	public static final int resourceId;

	static {
		resourceId = 0x7f090224;
	}
}
