package net.eldatra

import java.io.File

/**
 * A fetch state: either a progress value or the finished file. Download flows emit Progress
 * percents, then one final Success with the file.
 */
sealed class FetchResult {
    data class Progress(val progress: Int) : FetchResult()

    data class Success(val file: File) : FetchResult()
}
