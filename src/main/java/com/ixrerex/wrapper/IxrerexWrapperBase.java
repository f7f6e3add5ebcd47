/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ixrerex.wrapper;

public abstract class IxrerexWrapperBase  {

}
