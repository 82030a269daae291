/*
 * Keeps user, ad and counter values in one private SharedPreferences file, exposed as static
 * getters and setters, plus a font loader. saveSettings writes a server-supplied Setting in one
 * batch and also bumps the app-open counter. Getters fall back to defaults, several taken from
 * string resources, when a key was never saved. areAdsVisible and shouldShowAdImg combine stored
 * values into yes/no decisions.
 */
package video.videosongapps.bodovideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import video.videosongapps.bodovideo.R;
import video.videosongapps.bodovideo.model.Setting;

public class AppPreferences {

	//By default SharePreferance work in Private mode means it will be access in current application only ant not other
	private static final String PREFERENCE_NAME="sharedPrefs";

	//function define for load font in application
	public static Typeface loadFontFromAssets(Context context, String font){
		// The font name is resolved under the assets "fonts" folder, so "x.ttf" is loaded from
		// "fonts/x.ttf".
		String path="fonts/"+font;
		return Typeface.createFromAsset(context.getAssets(),path);
	}

	public static String getUserId(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		// The same "userid" key is written by setUserId.
		return preferences.getString("userid","");
	}
	public static void setUserId(Context context,String userId){
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putString("userid",userId);
		// apply updates the in-memory values at once and writes to disk in the background.
		editor.apply();
	}
	/**************************background Ads Adviewource Image *****************************/
	public static String getBackAdImgName(Context context){
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		return preferences.getString("backAdImgName","");
	}
	public static void setBackAdImgName(Context context,String imageName){
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putString("backAdImgName",imageName);
		editor.apply();
	}

	public static int getAppOpenCount(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		// The default of 1 matches the one used by shouldShowAdImg and saveSettings, so every
		// reader sees the same count before the first save.
		return preferences.getInt("appOpencount",1);

	}


	public static String getYoutubeApiKey(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		return preferences.getString("youtubeApi","YOUR_YOUTUBE_API_KEY");
	}
	public static String getExitImage(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		// Until settings are saved, the link comes from the string resource.
		return preferences.getString("exitImage",context.getString(R.string.exit_ad_image_default_link));
	}
	public static String getExitImageClick(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		return preferences.getString("exitImageClick",context.getString(R.string.exit_ad_image_click_default_link));
	}
	public static String getAdImgLink(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		// Falls back to the same resource as the exit image.
		return preferences.getString("adImgLink",context.getString(R.string.exit_ad_image_default_link));
	}
	public static String getAdImgClickLink(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		return preferences.getString("adImgClickLink",context.getString(R.string.exit_ad_image_click_default_link));
	}
	public static String getAdImgType(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		return preferences.getString("adImgType","app");
	}
	public static boolean areAdsVisible(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		boolean visible = preferences.getBoolean("adsVisibility", true);
		// Both must hold: the stored flag, which defaults to true, and the built-in ADS_VISIBILITY
		// resource being exactly "YES".
		if(visible && context.getString(R.string.ADS_VISIBILITY).equals("YES")) {
			return true;
		}
		return false;
	}
	// The local ad image is due on every adImgFreq-th app open
	public static boolean shouldShowAdImg(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		int frequency=preferences.getInt("adImgFreq",0);
		// A frequency of zero turns the ad image off and also avoids a modulo by zero below.
		if(frequency==0)
			return false;
		int openCount=preferences.getInt("appOpencount",1);
		// Example: with frequency 3, open counts 3 and 6 return true, while 4 and 5 return false.
		if(openCount%frequency==0){
			return true;
		}
		return false;
	}
	public static void saveSettings(Context context, Setting ob) {
		SharedPreferences preferences=context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putString("exitImage",ob.getExit_image_link());
		editor.putString("exitImageClick",ob.getExit_image_click_link());
		editor.putString("youtubeApi",ob.getYoutube_api_key());
		editor.putString("adImgClickLink",ob.getLocal_ad_click_link());
		editor.putInt("adImgFreq",ob.getLocal_ad_frequency());
		editor.putString("adImgType",ob.getLocal_ad_img_type());
		editor.putString("adImgLink",ob.getLocal_ad_img_link());
		// Any positive value from the server counts as visible; zero or less hides ads.
		if(ob.isAds_visibility()>0)
			editor.putBoolean("adsVisibility",true);
		else
			editor.putBoolean("adsVisibility",false);

		// every settings save counts as one app open
		editor.putInt("appOpencount",preferences.getInt("appOpencount",1)+1);
		// One apply commits every key above together.
		editor.apply();
	}



}
