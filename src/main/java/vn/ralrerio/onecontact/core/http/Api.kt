/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation and each method builds one request from its annotations. Every call returns an
 * RxJava Observable, and the request is sent only when that Observable is subscribed to. Relative
 * paths resolve against the Retrofit instance's base URL, while the OTP and password endpoints use
 * absolute URLs and go to a different host. Response bodies map to the data wrapper types through
 * the configured converter, or arrive as a raw ResponseBody when the caller parses them itself.
 */
package vn.ralrerio.onecontact.core.http

import android.util.ArrayMap
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import vn.ralrerio.onecontact.data.ContactSourceItemListWrapper
import vn.ralrerio.onecontact.data.ContactSourceListWrapper
import vn.ralrerio.onecontact.data.ContactTypeListWrapper
import vn.ralrerio.onecontact.data.DepartmentListWrapper
import vn.ralrerio.onecontact.data.HistoryListWrapper
import vn.ralrerio.onecontact.data.Credentials
import vn.ralrerio.onecontact.data.LoginResponse
import vn.ralrerio.onecontact.data.StatReportBody
import vn.ralrerio.onecontact.data.User
import java.util.HashMap

interface Api {

    @GET("department")
    fun listDeps(): Observable<DepartmentListWrapper>


    @GET("contacttypes")
    fun listContactTypes(): Observable<ContactTypeListWrapper>

    /**
     * Paging is left to the server: page and limit are sent unchanged as query parameters, and
     * typeId filters the sources.
     */
    @GET("sources")
    fun listContactSources(@Query("type_id") typeId: Long,
                           @Query("page") page: Int,
                           @Query("limit") limit: Int): Observable<ContactSourceListWrapper>


    /**
     * FormUrlEncoded sends each Field as a form body pair, and dateCreated is written in its
     * decimal string form.
     */
    @POST("hooklog")
    @FormUrlEncoded
    fun sendMilatroLog(@Field("type") type:String,
                        @Field("source") source:String,
                        @Field("callid") callID:String,
                        @Field("event") event:String,
                        @Field("dateCreated") dateCreated:Long,
                        @Field("platform") platform:String
                        ):Observable<ResponseBody>

    /**
     * Body hands the whole StatReportBody to the converter, which serializes it as the request
     * body.
     */
    @POST("calllog")
    fun syncReport(@Body body: StatReportBody): Observable<ResponseBody>


    @GET("history")
    fun listHistories(@Query("newest_id") newestId: Int): Observable<HistoryListWrapper>

    /**
     * This overload of listHistories sends every map entry as its own query parameter, so callers
     * choose the filter keys themselves.
     */
    @GET("history")
    fun listHistories(@QueryMap params: HashMap<String, String>): Observable<HistoryListWrapper>

    /**
     * ArrayMap entries become query parameters, letting callers add optional filters that the
     * fixed overloads below cannot express.
     */
    @GET("contact")
    fun listContactsBySource(@QueryMap params:ArrayMap<String,String>): Observable<ContactSourceItemListWrapper>

    @GET("contact")
    fun listContactsBySource(@Query("source") sourceId:Long, @Query("department_id") departmentId:Int): Observable<ContactSourceItemListWrapper>

    @GET("contact")
    fun listContactsBySource(@Query("source") sourceId: Long, @Query("page") page: Int, @Query( "limit") limit: Int): Observable<ContactSourceItemListWrapper>


    @POST("login")
    fun login(@Body body: Credentials): Observable<LoginResponse>

    @GET("profile")
    fun getProfile(): Observable<User>

    /**
     * The empty default for keyword applies only to Kotlin callers, and an empty keyword is still
     * sent as a parameter.
     */
    @GET("contact")
    fun findContactSourceItems(@Query("keyword") keyword: String = "", @Query("source") source: Int): Observable<ContactSourceItemListWrapper>

    @GET("profile/{contact_id}")
    fun getProfileOf(@Path("contact_id") contactID: Long): Observable<Any>

    @GET("profile/2")
    fun getSampleProfile(): Observable<Any>


    @GET("contact")
    fun findContactSourceItems(@Query("keyword") keyword: String): Observable<ContactSourceItemListWrapper>


    /**
     * A full URL in the annotation replaces the base URL, so this request goes to that host
     * whatever the client's base URL is.
     */
    @POST("https://plus-api.provider.example/app/extensions/sentotp")
    @FormUrlEncoded
    fun getOtp(@Field("extension") extension: String, @Field("phone_number") phoneNumber: String): Observable<ResponseBody>

    @POST("https://plus-api.provider.example/app/extensions/verifyotp")
    @FormUrlEncoded
    fun verifyOtp(@Field("extension_id") extId: Int, @Field("otpcode") otp: String): Observable<ResponseBody>

    /**
     * The token is sent exactly as given in the Authorization header, so the caller must add any
     * scheme prefix the server expects.
     */
    @POST("https://plus-api.provider.example/app/extensions/updatepassword")
    @FormUrlEncoded
    fun updatePassword(@Header("Authorization") token:String,
                        @Field("extension_id") extId: Int,
                                       @Field("password") password: String): Observable<ResponseBody>

    /**
     * This endpoint takes the access token as a form field, not an Authorization header.
     */
    @POST("logout")
    @FormUrlEncoded
    fun logout(@Field("access_token") token: String): Observable<ResponseBody>

}
