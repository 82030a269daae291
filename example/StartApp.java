// The app's start here. Its host is Robolectric: this starts the replacement video API server,
// points api.base.url at it, launches MainActivity as the launcher would, lets the main looper run
// until the app's calls are answered, and prints what the screen shows.
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import video.videosongapps.bodovideo.MainActivity;
import video.videosongapps.bodovideo.R;
import videoapi.VideoApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl() carries the port it got; the
        // property is set before the activity is built so the screen's first calls go there.
        VideoApiServer server = new VideoApiServer(0);
        System.setProperty("api.base.url", server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The two SuperRecyclerViews wrap the RecyclerViews whose laid-out children are printed
        // below.
        RecyclerView drawer = ((SuperRecyclerView) activity.findViewById(R.id.navList)).getRecyclerView();
        RecyclerView home = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // The lists fill from server answers delivered on the main looper, so the loop idles it
        // until both lists have rows or 20 seconds pass; on timeout it still prints whatever rows
        // exist.
        long end = System.currentTimeMillis() + 20000;
        while ((drawer.getChildCount() == 0 || home.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer:");
        print(drawer);
        System.out.println("Home list:");
        print(home);
        server.stop();
    }

    private static void print(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row whose imageView is a TextView draws its icon as a font character, printed as a
            // code point: char 0x41 becomes "[U+0041] ". Other rows get no prefix.
            TextView icon = row.findViewById(R.id.imageView) instanceof TextView ? row.findViewById(R.id.imageView) : null;
            String glyph = icon == null ? "" : String.format("[U+%04X] ", (int) icon.getText().charAt(0));
            System.out.println("  " + glyph + ((TextView) row.findViewById(R.id.title)).getText());
        }
    }
}
