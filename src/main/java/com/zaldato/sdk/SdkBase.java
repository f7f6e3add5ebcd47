/*
 * Declares an abstract type with no members, so it adds no state or behaviour.
 */
package com.zaldato.sdk;

public abstract class SdkBase {
}
