/*
 * Drives the main screen against the shared replacement API server: start, the drawer, search,
 * ads, the exit dialog, the local ad and the feedback dialog. Each test starts MainActivity as the
 * launcher does. It then taps rows or calls listeners and checks titles, rows, recorded server
 * requests, saved AppPreferences values and the intents the activity starts. Some tests start the
 * app several times, because open counts and dialogs depend on how many starts there have been.
 */
package video.videosongapps.bodovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videosongapps.bodovideo.AppTestSupport.list;
import static video.videosongapps.bodovideo.AppTestSupport.requests;
import static video.videosongapps.bodovideo.AppTestSupport.rows;
import static video.videosongapps.bodovideo.AppTestSupport.server;
import static video.videosongapps.bodovideo.AppTestSupport.startMain;
import static video.videosongapps.bodovideo.AppTestSupport.tap;
import static video.videosongapps.bodovideo.AppTestSupport.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.videosongapps.bodovideo.fragment.FavouritesFragment;
import video.videosongapps.bodovideo.fragment.VideoListFragment;
import video.videosongapps.bodovideo.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MainActivityTest {

    /**
     * canShowInterstitial is static and outlives a test, so each test begins with interstitials
     * allowed.
     */
    @Before
    public void resetAdPause() {
        MainActivity.canShowInterstitial = true;
    }

    /**
     * Reads only rows that are laid out, not every adapter item; the tall h900dp configuration
     * gives room for the rows checked here.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String title(MainActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /**
     * Takes the next intent from Robolectric's record of started activities, so each call gives a
     * later one.
     */
    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsServerCategoriesAmongFixedEntriesAndHomeFeed() {
        MainActivity activity = startMain();
        RecyclerView drawer = list(activity, R.id.navList);

        // Server categories appear between the three fixed top entries and the four fixed bottom
        // ones.
        assertEquals(Arrays.asList("Home", "Favourite", "History", "Bodo Songs", "Bodo Films", "Comedy", "Dance",
                "Rate us", "Share app", "About us", "Privacy policy"), texts(drawer, R.id.title));
        List<String> icons = texts(drawer, R.id.imageView);
        // Fixed entries use string-resource icons and a category uses the icon code the server
        // sends. The Dance category, whose icon id is empty, gets the default category icon.
        assertEquals(activity.getString(R.string.homeicon), icons.get(0));
        assertEquals("\uf001", icons.get(3));
        assertEquals("an empty icon id falls back", activity.getString(R.string.caticon), icons.get(6));
        assertEquals("Bodo Video", title(activity));
        // The home feed shows its first page of 10 videos.
        assertEquals(10, rows(activity, R.id.recyclerView));
        assertEquals("Gwjwn Gwjwn Song", texts(list(activity, R.id.recyclerView), R.id.title).get(0));
    }

    @Test
    public void firstRunRegistersAndLaterCallsCarryTheUserId() {
        MainActivity activity = startMain();
        // Registration is answered asynchronously, so the test waits until a user id is saved.
        waitFor(() -> !AppPreferences.getUserId(activity).isEmpty());
        String userId = AppPreferences.getUserId(activity);

        // Position 2 is History. Its request must carry the saved id as userid, and the trailing &
        // keeps a longer id that merely starts with this one from matching.
        tap(list(activity, R.id.navList), 2);
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("getHistoryVideos.php") && r.contains("userid=" + userId + "&")));

        // A second start in the same test reuses the saved id, so the count of registration calls
        // stays the same.
        int registrations = (int) requests("getUserId.php");
        startMain();
        assertEquals("a saved id is not asked for again", registrations,
                requests("getUserId.php"));
    }

    @Test
    public void serverSettingsAreSavedAndCountedOnEachStart() {
        MainActivity activity = startMain();
        // The exit image URL pointing at the local server shows that the server's settings were
        // saved.
        waitFor(() -> AppPreferences.getExitImage(activity).startsWith("http://localhost"));
        // One start has saved the settings once, giving an open count of 2. The browser type and
        // the ads switch come from the server, and no local ad is due on this count.
        assertEquals(2, AppPreferences.getAppOpenCount(activity));
        assertEquals("browser", AppPreferences.getAdImgType(activity));
        assertTrue(AppPreferences.areAdsVisible(activity));
        assertFalse(AppPreferences.shouldShowAdImg(activity));

        startMain();
        // A second start saves again and the count becomes 3.
        waitFor(() -> AppPreferences.getAppOpenCount(activity) == 3);
    }

    @Test
    public void exitImageIsSavedAfterPermissionAndShownInExitDialog() {
        MainActivity activity = startMain();
        // The start asks for a permission with code 1. The grant below answers with that code and
        // the storage permission, after the exit image URL is there.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        waitFor(() -> AppPreferences.getExitImage(activity).startsWith("http://localhost"));
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File saved = new File(Environment.getExternalStorageDirectory(), "Bodo Video/exit.png");
        // The image counts as saved once the file has bytes and its name is stored in the
        // preferences.
        waitFor(() -> saved.length() > 0 && "exit.png".equals(AppPreferences.getBackAdImgName(activity)));

        // Back shows the exit dialog instead of leaving. Its image loads asynchronously, and
        // tapping it opens the saved click target.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.dialog_imageview);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertEquals(AppPreferences.getExitImageClick(activity), nextStarted(activity).getDataString());

        // Stay closes the dialog and keeps the activity; a second back followed by Exit finishes
        // it.
        dialog.findViewById(R.id.stayBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEntriesShowTheirListsOrStartTheirIntents() {
        MainActivity activity = startMain();
        RecyclerView drawer = list(activity, R.id.navList);

        // Position 3 is the first server category, id 1. It loads its own 10 videos with
        // categoryid=1 and takes the category name as title.
        tap(drawer, 3);
        waitFor(() -> rows(activity, R.id.recyclerView) == 10
                && server.requests.stream().anyMatch(r -> r.contains("getVideosByCategoryId.php") && r.contains("categoryid=1")));
        assertEquals("Bodo Songs", title(activity));
        // History and Favourite change the title at once. Favourite and Home also swap the
        // fragment in the container.
        tap(drawer, 2);
        assertEquals("History", title(activity));
        tap(drawer, 1);
        assertEquals("Favourite", title(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavouritesFragment);
        tap(drawer, 0);
        assertEquals("Bodo Video", title(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoListFragment);

        // Rate us opens the store details page for the app's package, and Share app sends text
        // that ends in the same details link.
        tap(drawer, 7);
        assertEquals("market://details?id=video.videosongapps.bodovideo", nextStarted(activity).getDataString());
        tap(drawer, 8);
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=video.videosongapps.bodovideo"));
    }

    @Test
    public void aboutAndPrivacyScreensOpenFromTheDrawerWithTheirText() {
        MainActivity activity = startMain();
        // Positions 9 and 10 start the About and Privacy screens. Each is built from its intent,
        // and its first text view must hold its string resource.
        tap(list(activity, R.id.navList), 9);
        Intent about = nextStarted(activity);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(aboutScreen.getString(R.string.about_us_text), screenText(aboutScreen.findViewById(android.R.id.content)));

        tap(list(activity, R.id.navList), 10);
        Intent privacy = nextStarted(activity);
        PrivacyPolicyActivity privacyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(privacyScreen.getString(R.string.privacy_policy_text), screenText(privacyScreen.findViewById(android.R.id.content)));
    }

    /**
     * Follows first children down to the first TextView; returns null on reaching a view that is
     * neither a TextView nor a ViewGroup.
     */
    private static String screenText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return view instanceof ViewGroup ? screenText(((ViewGroup) view).getChildAt(0)) : null;
    }

    /**
     * Depth-first search through all children for the first SearchView, or null if none is found.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchShowsResultsAndAnEmptyQueryOnlyAHint() throws Exception {
        MainActivity activity = startMain();
        SearchView search = searchView(activity.getWindow().getDecorView());
        assertNotNull(search);

        // Submitting "dance" gives 4 results under the Search results title and sends the keyword
        // to the search call.
        search.setQuery("dance", true);
        waitFor(() -> rows(activity, R.id.recyclerView) == 4);
        assertEquals("Search results", title(activity));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("getSearchVideos.php") && r.contains("keyword=dance")));

        // The SearchView itself never submits an empty query, so the listener is asked directly.
        Field field = SearchView.class.getDeclaredField("mOnQueryChangeListener");
        field.setAccessible(true);
        // The request count before the empty submit lets the test show that no search call went
        // out.
        long searches = requests("getSearchVideos.php");
        ((SearchView.OnQueryTextListener) field.get(search)).onQueryTextSubmit("");
        // An empty query only shows a hint toast. The title and the request count stay the same
        // even after the looper runs.
        assertEquals("Please write something...", ShadowToast.getTextOfLatestToast());
        assertEquals("Search results", title(activity));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(searches, requests("getSearchVideos.php"));
    }

    @Test
    public void bannerShowsAndInterstitialClosesIntoThePlayer() {
        MainActivity activity = startMain();
        // At start the banner is visible and the interstitial is already loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(MainActivity.fullScreenAd.isLoaded());

        // A tap while the ad is loaded shows it. When it closes, the player starts with the tapped
        // video, the pause begins and the next ad loads.
        tap(list(activity, R.id.recyclerView), 1);
        Intent play = nextStarted(activity);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Bwisagu Song 2024", ((video.videosongapps.bodovideo.model.Video) play.getSerializableExtra("Video")).getTitle());
        assertFalse("a closed interstitial starts the pause", MainActivity.canShowInterstitial);
        assertTrue("the next ad is loaded at once", MainActivity.fullScreenAd.isLoaded());

        // A freshly loaded ad is put in place. During the pause the tap opens the player directly
        // and the ad stays loaded and unshown.
        MainActivity.fullScreenAd = new InterstitialAd(activity);
        MainActivity.fullScreenAd.loadAd(new AdRequest.Builder().build());
        tap(list(activity, R.id.recyclerView), 2);
        assertEquals(3, ((video.videosongapps.bodovideo.model.Video) nextStarted(activity).getSerializableExtra("Video")).getVideoid());
        assertTrue("no ad during the pause", MainActivity.fullScreenAd.isLoaded());
    }

    /**
     * The local ad dialog is told apart from other shown dialogs by its close view.
     */
    private static Dialog localAd() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.close) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void localAdComesOnEveryThirdOpenAndItsClickFollowsItsType() {
        // The first two starts, at counts 2 and 3, show no local ad; the third start does.
        for (int open = 1; open <= 2; open++) {
            MainActivity activity = startMain();
            // open changes in the loop and is not effectively final, so it is copied to a local
            // the lambda can capture.
            int count = open + 1;
            waitFor(() -> AppPreferences.getAppOpenCount(activity) == count);
            assertNull(localAd());
        }
        MainActivity activity = startMain();
        waitFor(() -> localAd() != null);
        Dialog dialog = localAd();
        ImageView image = dialog.findViewById(R.id.imageView);
        assertNotNull(image.getDrawable());

        // With the server's browser type, tapping opens the click link in a view intent and closes
        // the dialog.
        image.performClick();
        assertEquals("https://www.example.org/bodo", nextStarted(activity).getDataString());
        assertFalse(dialog.isShowing());

        // Settings saved while the dialog exists change what the next tap does: type play opens
        // the store page for the package named by the link.
        video.videosongapps.bodovideo.model.Setting setting = new video.videosongapps.bodovideo.model.Setting();
        setting.setLocal_ad_click_link("some.app");
        setting.setLocal_ad_img_type("play");
        AppPreferences.saveSettings(activity, setting);
        image.performClick();
        assertEquals("market://details?id=some.app", nextStarted(activity).getDataString());

        // The dialog is shown again. With type app the link opens as given and the dialog stays
        // open.
        dialog.show();
        setting.setLocal_ad_click_link("https://other.example/");
        setting.setLocal_ad_img_type("app");
        AppPreferences.saveSettings(activity, setting);
        image.performClick();
        assertEquals("https://other.example/", nextStarted(activity).getDataString());
        assertTrue("another type leaves the dialog open", dialog.isShowing());
    }

    @Test
    public void feedbackFormOnTheThirdSessionSendsAnEmailWithDeviceDetails() {
        // The rating dialog shows on the third start in a test; the loop keeps the last showing
        // one.
        startMain();
        startMain();
        MainActivity activity = startMain();
        RatingDialog rating = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog && dialog.isShowing()) {
                rating = (RatingDialog) dialog;
            }
        }
        assertNotNull(rating);
        // With 2 stars the test types feedback and submits, which starts an email chooser.
        rating.getRatingBarView().setRating(2f);
        ((EditText) rating.findViewById(R.id.dialog_rating_feedback)).setText("More songs please");
        rating.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();

        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", email.getData().getSchemeSpecificPart());
        assertEquals("Bodo Video Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the typed text, a blank line, then a line of underscores ahead of the device
        // details.
        assertTrue(text.startsWith("More songs please\n\n____"));
        assertTrue(text.contains("OS API Level: 35"));
    }
}
