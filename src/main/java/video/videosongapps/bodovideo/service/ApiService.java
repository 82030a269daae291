/*
 * Declares the video backend's GET endpoints as Retrofit calls, from which a Retrofit instance
 * such as ApiClient.getClient() can generate an implementation. Each path fixes an appid query
 * value and Retrofit appends the annotated @Query arguments after it. Bodies are decoded by the
 * Gson converter into the model classes, and nothing goes over the network until the caller runs
 * execute or enqueue on the returned Call.
 */
package video.videosongapps.bodovideo.service;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import video.videosongapps.bodovideo.model.Category;
import video.videosongapps.bodovideo.model.Favourite;
import video.videosongapps.bodovideo.model.Setting;
import video.videosongapps.bodovideo.model.Video;

public interface ApiService {
    public static final String name = "YOUR_APP_ID";

    /**
     * A null String argument makes Retrofit leave that query parameter out entirely rather than
     * send it empty.
     */
    @GET("getCategories.php?appid=YOUR_APP_ID")
    Call<ArrayList<Category>> getCategories(@Query("package") String packageName);

    @GET("getFavouriteVideos.php?appid=YOUR_APP_ID")
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId, @Query("package") String packageName);

    /**
     * offset is sent as a plain int; the server decides how far into the list it starts.
     */
    @GET("getHistoryVideos.php?appid=YOUR_APP_ID")
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("package") String packageName);

    @GET("getHomeVideos.php?appid=YOUR_APP_ID")
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("package") String packageName);

    @GET("getVideosByCategoryId.php?appid=YOUR_APP_ID")
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryId, @Query("userid") String userId, @Query("package") String packageName);

    @GET("getSearchVideos.php?appid=YOUR_APP_ID")
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId, @Query("keyword") String keyword, @Query("offset") int offset, @Query("package") String packageName);

    /**
     * The reply is a single JSON object mapped onto Setting, not a list.
     */
    @GET("getSettings.php?appid=YOUR_APP_ID")
    Call<Setting> getSettings(@Query("userid") String userId, @Query("count") int count, @Query("package") String packageName);

    /**
     * Returns a Favourite rather than a list, so the suggestions arrive in its videos field
     * alongside the like and favourite state.
     */
    @GET("getSuggestedVideos.php?appid=YOUR_APP_ID")
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId, @Query("videoid") int videoId, @Query("categoryid") int categoryId, @Query("package") String packageName);

    @GET("getUserId.php?appid=YOUR_APP_ID")
    Call<String> getUserId(@Query("deviceid") String deviceId, @Query("package") String packageName);

    /**
     * Unlike the other endpoints it sends no package value and takes its ids as strings.
     */
    @GET("insertUserVideo.php?appid=YOUR_APP_ID")
    Call<String> insertUserVideo(@Query("userid") String userId, @Query("videoid") String videoId, @Query("catid") String categoryId);

    @GET("likeVideo.php?appid=YOUR_APP_ID")
    Call<Favourite> likeVideo(@Query("userid") String userId, @Query("videoid") int videoId, @Query("package") String packageName);

    @GET("setFavouriteVideo.php?appid=YOUR_APP_ID")
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId, @Query("videoid") int videoId, @Query("package") String packageName);

    /**
     * ResponseBody bypasses the converter, so the caller reads the raw body and must close it.
     */
    @GET("shareVideo.php?appid=YOUR_APP_ID")
    Call<ResponseBody> shareVideo(@Query("userid") String userId, @Query("videoid") int videoId, @Query("package") String packageName);

    @GET("updateVideoError.php?appid=YOUR_APP_ID")
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") int videoId, @Query("userid") String userId, @Query("package") String packageName);
}
