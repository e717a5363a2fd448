package net.eldatra

import java.io.File

/**
 * Download flow events: a Progress percent, then one final Success with the file.
 */
sealed class FetchResult {
   class Success(val file: File) : FetchResult()
   class Progress(val progress: Int) : FetchResult()
}
