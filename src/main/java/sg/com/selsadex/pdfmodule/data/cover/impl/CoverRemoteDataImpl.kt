/*
 * Fetches covers from the API and saves any non-empty result to local storage. When the request
 * fails but cached covers exist, the error becomes an empty completion, signalled by a one-item
 * marker list that is later filtered out.
 */
package sg.com.selsadex.pdfmodule.data.cover.impl

import io.reactivex.Maybe
import io.reactivex.Single

import sg.com.selsadex.pdfmodule.data.ApiService
import sg.com.selsadex.pdfmodule.data.cover.CoverLocalDataSource
import sg.com.selsadex.pdfmodule.data.cover.CoverRemoteDataSource
import sg.com.selsadex.pdfmodule.model.CoverData

class CoverRemoteDataImpl(
    private val apiService: ApiService,
    private val localStore: CoverLocalDataSource
) : CoverRemoteDataSource {

    override fun getCovers(): Maybe<List<CoverData>> {
        return apiService.getData()
            .map{ list ->
                if (list.isNotEmpty()) {
                    // An empty response leaves the stored covers untouched but is still emitted
                    // downstream.
                    localStore.replaceCovers(list)
                }
                list
            }
            .onErrorResumeNext {
                // A single "HAS-CACHE" marker means: fail silently, the cached covers are already shown
                if (localStore.cache.isNotEmpty()) {
                    Single.just(listOf(CoverData(name = "HAS-CACHE")))
                } else {
                    Single.error(it)
                }
            }
            .toMaybe()
            .flatMap {
                // Recognises the marker from the error branch and completes with no value. For
                // example, an API failure with 3 cached covers emits nothing, while with 0 cached
                // covers the error propagates.
                if (it.size == 1 && it[0].name == "HAS-CACHE") {
                    Maybe.empty()
                } else {
                    Maybe.just(it)
                }
            }

    }
}
