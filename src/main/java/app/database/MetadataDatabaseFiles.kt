/*
 * Copies a bundled asset over a target file path and reads a signed 32-bit big-endian number from
 * bytes 60–63 of a file or stream. Both read methods return -1 when the file is missing, the
 * header is short, or reading fails.
 */
package app.database

import android.content.Context
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger

object MetadataDatabaseFiles {

    fun copyAssetToFile(context: Context, sourceAssetPath: String, targetPath: String) {
        val targetFile = File(targetPath)

        try {
            // A failed delete is only logged, so the copy still runs and overwrites the file.
            if (targetFile.exists()) targetFile.delete()
        } catch (e: Exception) {
            Log.e(this::class.java.canonicalName, e.message, e)
        }

        try {
            context.assets.open(sourceAssetPath).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream, bufferSize = 4096)
                }
            }
        } catch (_: IOException) {
            // Failures to open or copy the asset become an unchecked exception that drops the
            // original cause.
            throw RuntimeException("Error copying MetadataDatabase")
        }
    }

    fun readDatabaseVersion(dbFile: File): Int {
        if (!dbFile.exists()) return -1

        return FileInputStream(dbFile).use { readVersionFromStream(it) }
    }

    fun readVersionFromStream(dbInputStream: InputStream): Int {
        val header = ByteArray(64)

        try {
            // There is only one read call, so a stream that delivers fewer than 64 bytes at first
            // yields -1.
            val bytesRead = dbInputStream.read(header)
            if (bytesRead >= 64) {
                // The version is stored in bytes 60-63
                val versionBytes = header.copyOfRange(60, 64)

                // Convert the byte array to an integer (using big-endian)
                val version = BigInteger(versionBytes).toInt()
                // Bytes 00 00 00 07 give 7; a first byte of 0x80 or above gives a negative value.
                return version
            }
        } catch (_: IOException) {
        }

        return -1
    }
}
