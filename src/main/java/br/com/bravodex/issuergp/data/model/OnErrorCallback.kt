/*
 * Receives only a failure, as a Throwable, through its single onError method.
 */
package br.com.bravodex.issuergp.data.model

interface OnErrorCallback {

    fun onError(throwable: Throwable)
}
