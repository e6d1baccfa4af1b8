package app.http.cache

import java.io.File
import java.io.IOException

/** Creates the directory and its parents if needed; throws if it cannot be made. */
fun File.ensureDirectoryExists() {
  if (!isDirectory && !mkdirs() && !isDirectory) {
    throw IOException("Cannot create directory $this")
  }
}
