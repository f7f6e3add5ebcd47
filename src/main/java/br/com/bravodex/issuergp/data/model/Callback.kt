/*
 * Receives either a result of type T through onFinish or a failure through onError.
 */
package br.com.bravodex.issuergp.data.model

interface Callback<in T> {

    fun onFinish(data: T)

    fun onError(throwable: Throwable)
}
