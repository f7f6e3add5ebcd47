/*
 * Holds a path, file name and file prefix, and converts them to bytes and back with Java object
 * serialization. serializeObject writes the instance into an in-memory buffer, and fromByteArray
 * reads it back through a private helper.
 */
package br.com.bravodex.logconsumer.core.worker

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class LogMonitorWorkerParams(
    val path: String,
    val filename: String,
    val filesPrefix: String
) : Serializable {

    fun serializeObject(): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(this)
        // Flushing pushes the stream's buffered data into the byte array before it is copied out.
        objectOutputStream.flush()
        return byteArrayOutputStream.toByteArray()
    }

    companion object {

        private fun getByteInput(byteArray: ByteArray): Any? {
            val inputStream = ByteArrayInputStream(byteArray)
            val objectInputStream = ObjectInputStream(inputStream)
            return objectInputStream.readObject()
        }

        // Restores an instance written by serializeObject()
        @JvmStatic
        fun fromByteArray(byteArray: ByteArray): LogMonitorWorkerParams {
            // Throws ClassCastException if the bytes hold another type.
            return getByteInput(byteArray) as LogMonitorWorkerParams
        }
    }

}
