/*
 * Serializable holder for the app's remote settings: ad visibility and frequency, the image, type
 * and click links of a locally served ad, an exit image with its click target, and a YouTube API
 * key. Each field is a plain value behind a getter and setter, and the Gson converter in ApiClient
 * fills fields by name, so these snake_case names must stay identical to the keys of the settings
 * JSON or the values stay at their defaults.
 */
package video.videosongapps.bodovideo.model;

import java.io.Serializable;

public class Setting implements Serializable {
    /**
     * Kept as an int rather than a boolean; getAds_visibility and isAds_visibility both return
     * this same number.
     */
    private int ads_visibility;
    private String exit_image_click_link;
    private String exit_image_link;
    private String local_ad_click_link;
    /**
     * Stored as received with no range check, so zero or negative values pass through unchanged.
     */
    private int local_ad_frequency;
    private String local_ad_img_link;
    private String local_ad_img_type;
    private String youtube_api_key;

    public int getAds_visibility() {
        return this.ads_visibility;
    }

    public void setAds_visibility(int ads_visibility) {
        this.ads_visibility = ads_visibility;
    }

    public String getExit_image_link() {
        return this.exit_image_link;
    }

    public void setExit_image_link(String exit_image_link) {
        this.exit_image_link = exit_image_link;
    }

    public String getExit_image_click_link() {
        return this.exit_image_click_link;
    }

    public void setExit_image_click_link(String exit_image_click_link) {
        this.exit_image_click_link = exit_image_click_link;
    }

    public String getLocal_ad_img_link() {
        return this.local_ad_img_link;
    }

    public void setLocal_ad_img_link(String local_ad_img_link) {
        this.local_ad_img_link = local_ad_img_link;
    }

    public String getLocal_ad_click_link() {
        return this.local_ad_click_link;
    }

    public void setLocal_ad_click_link(String local_ad_click_link) {
        this.local_ad_click_link = local_ad_click_link;
    }

    public int getLocal_ad_frequency() {
        return this.local_ad_frequency;
    }

    public void setLocal_ad_frequency(int local_ad_frequency) {
        this.local_ad_frequency = local_ad_frequency;
    }

    public String getLocal_ad_img_type() {
        return this.local_ad_img_type;
    }

    public void setLocal_ad_img_type(String local_ad_img_type) {
        this.local_ad_img_type = local_ad_img_type;
    }

    public int isAds_visibility() {
        return this.ads_visibility;
    }

    public String getYoutube_api_key() {
        return this.youtube_api_key;
    }

    public void setYoutube_api_key(String youtube_api_key) {
        this.youtube_api_key = youtube_api_key;
    }
}
