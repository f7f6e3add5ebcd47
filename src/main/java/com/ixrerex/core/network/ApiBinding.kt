package com.ixrerex.core.network

import com.ixrerex.core.models.ApiCallDataModel

/** Told of the results of the API calls in bindingClasses. */
interface ApiBinding {
    val bindingClasses: Array<Class<*>>
    fun onResult(apiCallDataModel: ApiCallDataModel, apiResult: Any?)
    fun onError(apiCallDataModel: ApiCallDataModel, apiException: Throwable?)
}
