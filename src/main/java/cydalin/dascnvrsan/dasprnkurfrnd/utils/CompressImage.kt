/*
 * Compresses an image file with the Compressor library, either from a coroutine or, for
 * non-coroutine callers, through a CompletableFuture.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.utils

import android.content.Context
import id.zelory.compressor.Compressor
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future

class CompressImage {
    suspend fun getCompressedImage(context: Context, originalFile: File): File {
        return Compressor.compress(context, originalFile)
    }

    fun getCompressedImageAsync(context: Context, originalFile: File): CompletableFuture<File> {
        // The work runs in GlobalScope, so it is not cancelled with any caller's lifecycle; the
        // future fails exceptionally if compression throws.
        return GlobalScope.future { getCompressedImage(context, originalFile) }
    }
}
