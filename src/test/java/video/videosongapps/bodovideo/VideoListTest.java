/*
 * Checks the video list fragments against the shared server: category paging, pull to refresh,
 * failed refreshes, favourites, the offset passed to the player and thumbnail error reports. The
 * one server serves the whole run and keeps its requests. Tests therefore read request counts
 * before acting and compare them afterwards rather than expecting exact totals.
 */
package video.videosongapps.bodovideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static video.videosongapps.bodovideo.AppTestSupport.list;
import static video.videosongapps.bodovideo.AppTestSupport.refreshAgainst;
import static video.videosongapps.bodovideo.AppTestSupport.rows;
import static video.videosongapps.bodovideo.AppTestSupport.requests;
import static video.videosongapps.bodovideo.AppTestSupport.server;
import static video.videosongapps.bodovideo.AppTestSupport.startMain;
import static video.videosongapps.bodovideo.AppTestSupport.tap;
import static video.videosongapps.bodovideo.AppTestSupport.waitFor;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

import video.videosongapps.bodovideo.model.Video;
import video.videosongapps.bodovideo.navigation.FragmentNavigator;
import video.videosongapps.bodovideo.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class VideoListTest {

    @Test
    public void categoryListPagesOnFromItsOffsetAndStopsAtTheEnd() throws Exception {
        // The trailing & after categoryid=1 keeps categories such as 10 or 12 from matching.
        long firstPages = requests("offset=0&categoryid=1&");
        MainActivity activity = startMain();
        tap(list(activity, R.id.navList), 3);
        waitFor(() -> rows(activity, R.id.recyclerView) == 10 && requests("offset=0&categoryid=1&") == firstPages + 1);
        long secondPages = requests("offset=10&categoryid=1&");
        long lastPages = requests("offset=12&categoryid=1&");
        SuperRecyclerView videos = activity.findViewById(R.id.recyclerView);

        // Scrolling to the last of 10 rows asks for the page at offset 10, which adds 2 rows for
        // 12 in all.
        videos.getRecyclerView().scrollToPosition(9);
        waitFor(() -> rows(activity, R.id.recyclerView) == 12);
        assertEquals(secondPages + 1, requests("offset=10&categoryid=1&"));

        // At row 11 the page at offset 12 comes back empty. Once the progress view hides,
        // scrolling away and back asks for nothing more, and the list stays at 12.
        videos.getRecyclerView().scrollToPosition(11);
        waitFor(() -> requests("offset=12&categoryid=1&") == lastPages + 1);
        waitFor(() -> videos.getMoreProgressView().getVisibility() == View.GONE);
        videos.getRecyclerView().scrollToPosition(0);
        videos.getRecyclerView().scrollToPosition(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("paging stopped at the empty page", lastPages + 1, requests("offset=12&categoryid=1&"));
        assertEquals(12, rows(activity, R.id.recyclerView));

        // A refresh reloads from offset 0 and cuts the list back to 10 rows.
        pullToRefresh(videos);
        waitFor(() -> requests("offset=0&categoryid=1&") == firstPages + 2 && rows(activity, R.id.recyclerView) == 10);

        // A refresh that fails, with an error status or none, keeps the list shown and its paging.
        refreshAgainst(activity, 500).run();
        refreshAgainst(activity, 0).run();
        // With ads off a tap opens the player directly. Its offset of 10 shows the failed
        // refreshes left the paging as the last good refresh set it.
        MainActivity.adsEnabled = false;
        tap(videos.getRecyclerView(), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, play.getIntExtra("offset", -1));
    }

    /**
     * Calls the listener SwipeRefreshLayout keeps, as a finished pull would, without replaying a
     * touch gesture.
     */
    private static void pullToRefresh(SuperRecyclerView list) {
        SwipeRefreshLayout swipe = list.getSwipeToRefresh();
        try {
            java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void favouritesListShowsTheUsersFavouritesAndRefreshes() throws Exception {
        MainActivity activity = startMain();
        waitFor(() -> !AppPreferences.getUserId(activity).isEmpty());
        // Favourites are set by calling the server directly with the saved user id: video 21 now,
        // video 27 just before a refresh.
        String favourite = AppTestSupport.server.baseUrl() + "setFavouriteVideo.php?userid="
                + AppPreferences.getUserId(activity) + "&videoid=";
        new URL(favourite + 21).openStream().close();

        tap(list(activity, R.id.navList), 1);
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);

        new URL(favourite + 27).openStream().close();
        pullToRefresh(activity.findViewById(R.id.recyclerView));
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);

        // After a refresh that returns an error status, both rows stay, and the first row is video
        // 27.
        refreshAgainst(activity, 500).run();
        tap(list(activity, R.id.recyclerView), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("an error status keeps the list", 27, ((Video) play.getSerializableExtra("Video")).getVideoid());

        // A dropped refresh's callback is held back and run only after another category has
        // replaced the list. The test passes if running it then raises nothing.
        Runnable failed = refreshAgainst(activity, 0);
        FragmentNavigator.getInstance(activity).showCategory(1000);
        failed.run();
    }

    @Test
    public void videoOpensDirectlyWhenAdsAreOffWithTheListOffset() {
        MainActivity activity = startMain();
        MainActivity.adsEnabled = false;
        tap(list(activity, R.id.recyclerView), 2);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, ((Video) play.getSerializableExtra("Video")).getVideoid());
        // The player receives the tapped video together with the home list's offset, 10 after the
        // first page.
        assertEquals(10, play.getIntExtra("offset", -1));
    }

    @Test
    public void failedThumbnailsAreReportedWithTheirVideoId() {
        // Reports from earlier tests are cleared. Then the thumbnails of videos 1 and 2 must each
        // be reported as IMAGE_NOT_DOWNLOADED with their id.
        server.errorReports.clear();
        startMain();
        waitFor(() -> server.errorReports.stream().anyMatch(r -> r.startsWith("IMAGE_NOT_DOWNLOADED 1 ")));
        waitFor(() -> server.errorReports.stream().anyMatch(r -> r.startsWith("IMAGE_NOT_DOWNLOADED 2 ")));
    }
}
