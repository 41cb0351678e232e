package sg.com.selsadex.pdfmodule.data

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/**
 * The classified file server: a date's file list, then each file.
 */
interface ClassifiedApiService {

    /**
     * The names of the date's interactive and search files, as the JSON that ClassifiedDataFeed reads.
     */
    @GET("classified/list")
    fun getClassifiedData(@QueryMap params: Map<String, String>): Observable<String>

    @Streaming
    @GET("classified/{pub}/{date}/{fileName}")
    fun getClassifiedFile(@Path("pub") pub: String, @Path("date") date: String, @Path("fileName") fileName: String): Observable<Response<ResponseBody>>
}
