/*
 * Final class with no members, so it adds no behaviour and cannot be extended.
 */
package ixrerex.camerax;

public final class CameraXUtils {
}
