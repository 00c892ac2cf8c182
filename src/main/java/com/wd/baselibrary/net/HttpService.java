/*
 * Retrofit service that declares the raw HTTP calls; every method returns an RxJava Observable of
 * the unparsed ResponseBody. Most methods take the address through @Url and per-call headers
 * through @HeaderMap, so one interface can serve any endpoint.
 */
package com.wd.baselibrary.net;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpService {

    /**
     * Entries in the query map are appended to the URL as query parameters.
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String,String> parameters, @QueryMap Map<String,String> map);

    @GET
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<ResponseBody> getJson(@Url String url, @HeaderMap Map<String,String> parameters, @Body RequestBody body);

    @POST
    @FormUrlEncoded
    Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String,String> parameters, @FieldMap Map<String,String> map);

    @PUT
    @FormUrlEncoded
    Observable<ResponseBody> put(@Url String url, @HeaderMap Map<String,String> parameters, @FieldMap Map<String,String> map);

    /**
     * Like get, DELETE carries its parameters in the query string.
     */
    @DELETE
    Observable<ResponseBody> delete(@Url String url, @HeaderMap Map<String,String> parameters, @QueryMap Map<String,String> map);

    @POST
    @Multipart
    Observable<ResponseBody> uploadPic(@Url String url, @HeaderMap Map<String,String> parameters, @Part MultipartBody.Part file);


    /**
     * Combines query parameters with one multipart file part.
     */
    @POST
    @Multipart
    Observable<ResponseBody> openLive(@Url String url, @HeaderMap Map<String,String> parameters,@QueryMap Map<String,String> map, @Part MultipartBody.Part file);

    @POST
    @Multipart
    Observable<ResponseBody> uploadMorePic(@Url String url, @HeaderMap Map<String,String> parameters,@QueryMap Map<String,String> map, @Part List<MultipartBody.Part> files);

    /**
     * Sends a part named json plus a file and, unlike the other uploads, takes no header map.
     */
    @POST
    @Multipart
    Observable<ResponseBody> uploadJson(@Url String url ,@Part("json")RequestBody rbody, @Part MultipartBody.Part file);

    /**
     * Relative path resolved against the Retrofit base URL, with liveId substituted into the
     * placeholder.
     */
    @GET("live-platform/recordVideo/{liveId}")
    Observable<ResponseBody> getPath(@Path("liveId") String liveId);
}
