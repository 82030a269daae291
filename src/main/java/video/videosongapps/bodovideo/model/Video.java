/*
 * Serializable record of one video as delivered by the API: its ids, title, description, a YouTube
 * code and a direct link, plus like, share and view counters. Gson binds each JSON key to the
 * field of the same name, so renaming a field silently leaves it at its default instead of
 * failing.
 */
package video.videosongapps.bodovideo.model;

import java.io.Serializable;

public class Video implements Serializable {
    private int categoryid;
    private String description;
    /**
     * The int counters read 0 when the JSON omits them, since a primitive cannot hold null.
     */
    private int likes;
    private int shares;
    private String title;
    private int videoid;
    private String videolink;
    private int views;
    /**
     * ytcode and videolink are independent strings, and either one is null when the response lacks
     * that key.
     */
    private String ytcode;

    public int getVideoid() {
        return this.videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategoryid() {
        return this.categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getYtcode() {
        return this.ytcode;
    }

    public void setYtcode(String ytcode) {
        this.ytcode = ytcode;
    }

    public String getVideolink() {
        return this.videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public int getLikes() {
        return this.likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShares() {
        return this.shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getViews() {
        return this.views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
