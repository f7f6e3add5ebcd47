package br.com.bravodex.logconsumer.core.usecase

import java.io.File

class PrepareFilesUseCase {
    operator fun invoke(
        prefix: String,
        filesToUpload: List<File>,
    ): List<File> {
        if (filesToUpload.isEmpty()) {
            return emptyList()
        }
        // Copies every file, with the prefix added to its name, into a temporary folder next to the originals
        val parent = filesToUpload.first().parentFile
        // The folder may already exist, so mkdir's result is ignored.
        val tempDir = File(parent, "lcmTemp").also {
            it.mkdir()
        }
        for (file in filesToUpload) {
            file.copyTo(File(tempDir, "$prefix${file.name}"), overwrite = true)
        }
        // Lists everything in the folder, including files left over from earlier runs.
        return tempDir.listFiles()?.toList() ?: emptyList()
    }
}
