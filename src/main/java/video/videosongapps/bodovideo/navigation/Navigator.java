/*
 * Screen-switching contract: open one category's videos, or the favourites list.
 */
package video.videosongapps.bodovideo.navigation;

public interface Navigator {
    void showCategory(int categoryId);

    void showFavourites();
}
