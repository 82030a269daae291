/*
 * Checks app rules that need no server: the ad switches and open counter kept by AppPreferences,
 * the local ad frequency, MainActivity's static interstitial pause counter, and the divider's
 * orientation check and offsets. Each test calls the real static methods on Robolectric's
 * application context. Each saveSettings call feeds the assertions that follow it in the same
 * test.
 */
package video.videosongapps.bodovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.videosongapps.bodovideo.adapter.DividerItemDecoration;
import video.videosongapps.bodovideo.model.Setting;
import video.videosongapps.bodovideo.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds settings with only the two fields these rules read, so each save in a test sets just
     * ads visibility and local ad frequency.
     */
    private Setting setting(int adsVisibility, int frequency) {
        Setting setting = new Setting();
        setting.setAds_visibility(adsVisibility);
        setting.setLocal_ad_frequency(frequency);
        return setting;
    }

    @Test
    public void adsNeedTheServerSwitchAsWellAsTheBuildOne() {
        // With nothing saved the ads are on; a visibility of 0 turns them off, and 2, another
        // nonzero value, turns them back on.
        assertTrue("on until the server says otherwise", AppPreferences.areAdsVisible(context));
        AppPreferences.saveSettings(context, setting(0, 0));
        assertFalse(AppPreferences.areAdsVisible(context));
        AppPreferences.saveSettings(context, setting(2, 0));
        assertTrue(AppPreferences.areAdsVisible(context));
    }

    @Test
    public void localAdIsDueOnEachMultipleOfItsFrequencyAndNeverAtZero() {
        AppPreferences.saveSettings(context, setting(1, 0));
        // Each save counts one open, and the first save already reads 2. With frequency 0 the
        // local ad stays off whatever the count is.
        assertEquals("the first save counts the second open", 2, AppPreferences.getAppOpenCount(context));
        assertFalse("frequency 0 turns it off on any count", AppPreferences.shouldShowAdImg(context));
        // The second save makes the count 3, which is no multiple of 2, so no ad; the third save
        // makes it 4 and the ad is due.
        AppPreferences.saveSettings(context, setting(1, 2));
        assertFalse(AppPreferences.shouldShowAdImg(context));
        AppPreferences.saveSettings(context, setting(1, 2));
        assertEquals(4, AppPreferences.getAppOpenCount(context));
        assertTrue(AppPreferences.shouldShowAdImg(context));
    }

    @Test
    public void aClosedInterstitialPausesForExactlyThreeActions() {
        // adCounter and canShowInterstitial are statics that outlive a test, so both are set
        // first; while interstitials are allowed an update leaves the counter at 3.
        MainActivity.adCounter = 3;
        MainActivity.canShowInterstitial = true;
        MainActivity.updateAdCounter();
        assertEquals("no pause, no count", 3, MainActivity.adCounter);

        // Once the pause starts, three updates raise adCounter from 3 to 6, and only the third
        // lifts the pause.
        MainActivity.canShowInterstitial = false;
        MainActivity.updateAdCounter();
        MainActivity.updateAdCounter();
        assertFalse(MainActivity.canShowInterstitial);
        MainActivity.updateAdCounter();
        assertTrue(MainActivity.canShowInterstitial);
        assertEquals(6, MainActivity.adCounter);
    }

    @Test
    public void dividerTakesOnlyTheTwoOrientationsAndOffsetsBySide() {
        // Orientation 2 is rejected; 1 gives a bottom offset and no right one, and 0 gives a right
        // offset and no bottom one.
        assertThrows(IllegalArgumentException.class, () -> new DividerItemDecoration(context, 2));
        RecyclerView parent = new RecyclerView(context);
        View child = new View(context);
        Rect vertical = new Rect();
        new DividerItemDecoration(context, 1).getItemOffsets(vertical, child, parent, new RecyclerView.State());
        assertEquals(0, vertical.right);
        assertTrue(vertical.bottom > 0);
        Rect horizontal = new Rect();
        new DividerItemDecoration(context, 0).getItemOffsets(horizontal, child, parent, new RecyclerView.State());
        assertEquals(0, horizontal.bottom);
        assertTrue(horizontal.right > 0);
    }
}
