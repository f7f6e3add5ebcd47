/*
 * Opens a ZipOutputStream over a new stream to the file, which truncates existing content; the
 * caller closes it.
 */
package br.com.bravodex.logconsumer.core.provider

import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipOutputStream

class ZipOutputStreamProvider {
    @Throws(FileNotFoundException::class)
    fun provideZipOutputStream(zipFile: File): ZipOutputStream {
        return ZipOutputStream(zipFile.outputStream())
    }
}
