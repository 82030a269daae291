/*
 * Switches the main screen between the favourites list and one category's video list by replacing
 * the fragment in MainActivity's container view. One shared instance is reused, but getInstance
 * rebinds it to the activity it is given on every call, so transactions always go through the
 * fragment manager of the activity passed in last.
 */
package video.videosongapps.bodovideo.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import video.videosongapps.bodovideo.MainActivity;
import video.videosongapps.bodovideo.R;
import video.videosongapps.bodovideo.fragment.FavouritesFragment;
import video.videosongapps.bodovideo.fragment.VideoListFragment;

public class FragmentNavigator implements Navigator {
    private static FragmentNavigator instance;
    private MainActivity activity;
    private FragmentManager fragmentManager;

    public static FragmentNavigator getInstance(MainActivity mainActivity) {
        if (instance == null) {
            instance = new FragmentNavigator();
        }
        instance.bindActivity(mainActivity);
        return instance;
    }

    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // Every screen gets the same tag, so a lookup by that tag finds whichever fragment is
        // current.
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.container, fragment, "MyFragment");
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
        // Runs the committed replacement at once, so the new fragment is attached before this
        // method returns.
        fragmentManager.executePendingTransactions();
    }

    private void bindActivity(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.fragmentManager = this.activity.getSupportFragmentManager();
    }

    @Override
    public void showFavourites() {
        // Passes false, so Back does not return to the screen that was replaced.
        replaceFragment(FavouritesFragment.newInstance(), false);
    }

    @Override
    public void showCategory(int categoryId) {
        replaceFragment(VideoListFragment.newInstance(categoryId), false);
    }
}
