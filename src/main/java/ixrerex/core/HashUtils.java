/*
 * Combines three ints as (i + j) * k. For 2, 3, 5 this gives 25, and int overflow wraps around.
 */
package ixrerex.core;

public abstract class HashUtils {

    public static int combineHash(int i, int j, int k) {
        return (i + j) * k;
    }

}
