package video.videosongapps.bodovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videosongapps.bodovideo.AppTestSupport.server;
import static video.videosongapps.bodovideo.AppTestSupport.tap;
import static video.videosongapps.bodovideo.AppTestSupport.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.videosongapps.bodovideo.model.Video;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private VideoPlayActivity activity;
    private YouTubePlayerView.Player player;

    /** Opens the player as a list click does, with video 1 of category 1 and offset 10. */
    @Before
    public void openVideo() {
        Video video = new Video();
        video.setVideoid(1);
        video.setCategoryid(1);
        video.setTitle("Gwjwn Gwjwn Song");
        video.setYtcode("aB3dE5fG7h1");
        video.setLikes(120);
        video.setShares(14);
        video.setViews(5400);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("Video", video);
        intent.putExtra("offset", 10);
        activity = AppTestSupport.start(VideoPlayActivity.class, intent);
        player = ((YouTubePlayerView) activity.findViewById(R.id.youtube_view)).player;
        waitFor(() -> suggested().getAdapter() != null && suggested().getChildCount() > 0);
    }

    private RecyclerView suggested() {
        return activity.findViewById(R.id.recyclerview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playerScreenShowsTheVideoPlaysItAndListsSuggestions() {
        assertEquals("Gwjwn Gwjwn Song", text(R.id.txtHeader));
        assertEquals("14", text(R.id.shares));
        assertEquals("5400", text(R.id.totalviews));
        assertEquals("aB3dE5fG7h1", player.videoId);
        assertEquals("playing hides the header", View.GONE, activity.findViewById(R.id.relHeader).getVisibility());
        assertEquals(12, suggested().getAdapter().getItemCount());
        assertEquals("120", text(R.id.likes));
        assertEquals(activity.getString(R.string.thumbicon), text(R.id.likeicon));

        tap(suggested(), 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, ((Video) next.getSerializableExtra("Video")).getVideoid());
        assertEquals(10, next.getIntExtra("offset", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void starFollowsTheServersFavouriteStateShareAndLike() {
        String star = activity.getString(R.string.staricon);
        String filled = activity.getString(R.string.starfilledicon);
        String before = text(R.id.favourite_IB);
        activity.findViewById(R.id.favourite_IB).performClick();
        waitFor(() -> !text(R.id.favourite_IB).equals(before));
        assertEquals(before.equals(star) ? filled : star, text(R.id.favourite_IB));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        activity.findViewById(R.id.favourite_IB).performClick();
        waitFor(() -> text(R.id.favourite_IB).equals(before));

        activity.findViewById(R.id.share_IB).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Gwjwn Gwjwn Song\nhttps://www.youtube.com/watch?v=aB3dE5fG7h1\n"));

        activity.findViewById(R.id.likeicon).performClick();
        assertEquals(activity.getString(R.string.thumbfilledicon), text(R.id.likeicon));

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerMovesOnPastTheCurrentVideoAndReportsErrorsByName() {
        player.playerStateChangeListener.onVideoEnded();
        assertEquals("video 1 is current, so video 2 comes next", "aB3dE5fG7h2", player.videoId);
        assertEquals("Bwisagu Song 2024", text(R.id.txtHeader));
        player.playerStateChangeListener.onVideoEnded();
        assertEquals("aB3dE5fG7h3", player.videoId);

        server.errorReports.clear();
        player.playerStateChangeListener.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        assertEquals("aB3dE5fG7h4", player.videoId);
        assertEquals("Aroni Hasong", text(R.id.txtHeader));
        waitFor(() -> server.errorReports.contains("NOT_PLAYABLE 3 "));

        activity.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        waitFor(() -> server.errorReports.contains("Player_Initialization_Error 4 "));
    }
}
