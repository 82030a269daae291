/*
 * Builds one Retrofit instance on the first call and returns that same instance on every later
 * call, with a lenient Gson converter.
 */
package video.videosongapps.bodovideo.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL = "https://videoapi.example/videos/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            Gson gson = new GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // The api.base.url system property, when set, overrides BASE_URL, but only at this
            // first build; endpoint paths are relative to it.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", BASE_URL)).addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return retrofit;
    }
}
