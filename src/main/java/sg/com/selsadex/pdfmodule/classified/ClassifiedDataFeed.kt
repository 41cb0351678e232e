package sg.com.selsadex.pdfmodule.classified

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The classified server's file list for a date: the interactive ZIP and the search XML, each
 * absent when the date has none.
 */
class ClassifiedDataFeed private constructor(val interactiveFileName: String?, val searchClassifiedFileName: String?) {

    class Builder {
        private var dataFeed: String = "{}"

        fun setDataFeed(dataFeed: String) = apply { this.dataFeed = dataFeed }

        fun build(): ClassifiedDataFeed {
            val json: JsonObject = JsonParser().parse(dataFeed).asJsonObject
            return ClassifiedDataFeed(json.get("interactiveFileName")?.asString, json.get("searchClassifiedFileName")?.asString)
        }
    }
}
