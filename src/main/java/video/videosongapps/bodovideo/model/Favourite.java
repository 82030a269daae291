/*
 * Serializable container for a server reply that pairs a list of videos with a like count and the
 * liked and favourite flags, so the whole reply can be kept or passed on as one object.
 */
package video.videosongapps.bodovideo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Favourite implements Serializable {
    private boolean isFavourite;
    private boolean isLiked;
    private int likes;
    /**
     * Stays null until set, and the getter hands back this same list rather than a copy.
     */
    private ArrayList<Video> videos;

    public int getLikes() {
        return this.likes;
    }

    public boolean isFavourite() {
        return this.isFavourite;
    }

    public boolean isLiked() {
        return this.isLiked;
    }

    public ArrayList<Video> getVideos() {
        return this.videos;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setFavourite(boolean favourite) {
        this.isFavourite = favourite;
    }

    public void setLiked(boolean liked) {
        this.isLiked = liked;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
