package net.eldatra

import java.io.File

/**
 * A fetch state: either a progress value or the finished file.
 */
sealed class FetchResult {
    data class Progress(val progress: Int) : FetchResult()

    data class Success(val file: File) : FetchResult()
}
