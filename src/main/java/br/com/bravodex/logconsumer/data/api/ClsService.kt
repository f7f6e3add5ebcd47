/*
 * Retrofit endpoint that POSTs one multipart file part to logFile and returns a CLSResponse.
 */
package br.com.bravodex.logconsumer.data.api

import br.com.bravodex.logconsumer.data.model.CLSResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ClsService {
    /**
     * The returned Call sends nothing until execute or enqueue is invoked on it.
     */
    @Multipart
    @Headers("Content-Encoding: String", "apiKey: YOUR_API_KEY")
    @POST("logFile")
    fun upload(@Part file: MultipartBody.Part): Call<CLSResponse>
}
