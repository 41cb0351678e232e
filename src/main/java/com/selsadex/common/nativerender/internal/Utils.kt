/*
 * Reads raw text resources and merges ad items into a list of article blocks. getHtmlText streams
 * a raw resource line by line, and getText returns its result unchanged. Each register method
 * inserts ads at their positionInView in list order, so an earlier insert shifts the blocks after
 * it. Ads placed past the end are skipped, and only inserted ads are counted.
 */
package com.selsadex.common.nativerender.internal

import android.content.Context
import com.selsadex.common.nativerender.AdContent
import com.selsadex.common.nativerender.internal.content.ArticleItem
import com.selsadex.common.nativerender.internal.content.impl.AdViewContent
import java.io.BufferedReader
import java.io.InputStreamReader

object Utils {
    /**
     * readLine drops line terminators, so a line break is put back between lines: "a\nb" stays
     * "a\nb", and HTML written over several lines keeps its words apart.
     */
    fun getHtmlText(context: Context, resourceId: Int): String {
        var returnText = ""
        val inputStream = context.resources.openRawResource(resourceId)
        val reader = BufferedReader(InputStreamReader(inputStream))
        try {
            var line: String? = reader.readLine()

            while (line != null) {
                returnText += line
                line = reader.readLine()
                if (line != null) returnText += "\n"
            }
        } finally {
            reader.close()
        }

        return returnText
    }

    fun getText(context: Context, resourceId: Int): String {
        return getHtmlText(context, resourceId)
    }

    fun registerAdPositions(blocks: MutableList<ArticleItem<*>>, contents: List<AdContent>?): Int {
        var count = 0;
        contents?.forEach {
            val position = it.positionInView

            // A position equal to the size is rejected, so an ad is never appended at the end;
            // with 3 blocks, positions 0 to 2 are inserted and 3 is skipped.
            if (position < blocks.size) {
                blocks.add(position, it)
                count++
            }
        }

        return count
    }

    fun registerAdViewPositions(blocks: MutableList<ArticleItem<*>>, contents: MutableList<AdViewContent>?) : Int {
        var count = 0;
        contents?.forEach {
            val position = it.positionInView
            if (position < blocks.size) {
                blocks.add(position, it);
                count++
            }
        }
        return count
    }

    fun simpleSplit(textBlock : String) : MutableList<String> {
        val htmlPartCollections : MutableList<String> = textBlock.split("</p>").toMutableList();
        // Splitting on </p> leaves empty trailing pieces: "<p>a</p><p>b</p>" splits into "<p>a",
        // "<p>b" and "", so the last non-empty index is 1 and the empty tail is dropped. If every
        // piece is empty, an empty list is returned.
        val lastMessageIndex : Int = htmlPartCollections.indexOfLast {
            !it.isEmpty();
        }

        return if (lastMessageIndex == -1) {
            mutableListOf<String>();
        }else {
            htmlPartCollections.subList(0, lastMessageIndex + 1);
        }
    }
}
