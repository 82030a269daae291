/*
 * Hosts the app's main screen: a navigation drawer whose entries come from a server category list,
 * a search box, and the banner, full-screen and local image ads. onCreate sets up the drawer
 * before the list, because list clicks use the drawer and the navigator, then fires background
 * server calls for the user id and the settings. A settings response saves the settings and
 * triggers downloadImage, which writes the exit image to external storage and records its file
 * name for showExitDialog to load later. Shared static fields carry ad gating and the search
 * query, and updateAdCounter together with the full-screen ad's close handler forms a counter that
 * spaces out full-screen ads.
 */
package video.videosongapps.bodovideo;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.videosongapps.bodovideo.adapter.CategoryAdapter;
import video.videosongapps.bodovideo.adapter.DividerItemDecoration;
import video.videosongapps.bodovideo.adapter.OnItemClickListener;
import video.videosongapps.bodovideo.adapter.SuperRecyclerItemClickListener;
import video.videosongapps.bodovideo.model.Category;
import video.videosongapps.bodovideo.model.Setting;
import video.videosongapps.bodovideo.navigation.FragmentNavigator;
import video.videosongapps.bodovideo.navigation.Navigator;
import video.videosongapps.bodovideo.service.ApiClient;
import video.videosongapps.bodovideo.service.ApiService;
import video.videosongapps.bodovideo.util.AppPreferences;

/**
 * Every network call and Glide load is asynchronous, so fields filled in callbacks, such as
 * categories, are only set once a response arrives.
 */
public class MainActivity extends AppCompatActivity {

    private AdView adView;

    /**
     * Holds the drawer list in display order and is read by the click handler by position; it
     * stays null until the category response arrives with a body.
     */
    private ArrayList<Category> categories = null;
    /**
     * Set in setupDrawer and used to switch the content area by category id; onCreate checks it
     * before showing the home category.
     */
    private Navigator navigator = null;
    private DrawerLayout drawerLayout = null;
    private ActionBarDrawerToggle drawerToggle = null;

    //Boolean
    public static boolean adsEnabled = true;
    /**
     * Copied from preferences in onCreate; when true, showLocalAd runs once at startup.
     */
    public static boolean localAdEnabled = false;

    /**
     * Set from a submitted search before category 2004 is shown; it is public static so it can be
     * read outside this activity.
     */
    public static String searchQuery = "";

    //Ads
    public static InterstitialAd fullScreenAd;
    /**
     * Only counts while full-screen ads are blocked; every third increment reopens the gate, and
     * it is never reset.
     */
    public static int adCounter = 3;
    /**
     * Gate for the full-screen ad: the ad's close handler clears it, and updateAdCounter sets it
     * again.
     */
    public static boolean canShowInterstitial = true;


    /**
     * Called on each drawer click. Worked example: after an ad closes the gate is false and
     * adCounter is 3; the next clicks raise it to 4, 5 and 6, and at 6 (6 % 3 == 0) the gate opens
     * again. While the gate is true, nothing changes.
     */
    public static void updateAdCounter() {
        if (!canShowInterstitial) {
            adCounter++;
            if (adCounter % 3 == 0) {
                canShowInterstitial = true;
            }
        }
    }

    /**
     * Must run before setupNavList and onPostCreate, which rely on drawerLayout, navigator and
     * drawerToggle being set here.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigator = FragmentNavigator.getInstance(this);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // The toggle is registered as the drawer listener so the action bar icon follows the
        // drawer as it opens and closes.
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Fills the drawer from the server and routes clicks by category id, not by position, so the
     * list can hold any number of server categories.
     */
    private void setupNavList() {

        final SuperRecyclerView navList = (SuperRecyclerView) findViewById(R.id.navList);
        navList.setLayoutManager(new LinearLayoutManager(this));
        navList.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));

        //Get data from server into this categories arraylist
        final ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The package name is sent with the request, so the server chooses which categories to
        // return.
        Call<ArrayList<Category>> call = apiService.getCategories(getPackageName());
        call.enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {

                // A null body, such as on an error response, leaves the list without an adapter
                // and shows no error.
                categories = response.body();

                if (categories != null) {
                    // Fixed entries go around the server list: Home, Favourite and History at
                    // indexes 0 to 2, and rate, share, about and privacy appended after it. With
                    // two server categories the list has nine entries, and the server items sit at
                    // positions 3 and 4.
                    Category category1 = new Category(1000, getResources().getString(R.string.Home), getResources().getString(R.string.homeicon));
                    categories.add(0, category1);

                    Category category2 = new Category(1099, getResources().getString(R.string.Favourite), getResources().getString(R.string.staricon));
                    categories.add(1, category2);


                    Category category2a = new Category(2003, getResources().getString(R.string.History), getResources().getString(R.string.historyicon));
                    categories.add(2, category2a);

                    Category category3 = new Category(1002, getResources().getString(R.string.rateapp), getResources().getString(R.string.rateicon));
                    Category category4 = new Category(1003, getResources().getString(R.string.shareapp), getResources().getString(R.string.shareicon));
                    Category category5 = new Category(1005, getResources().getString(R.string.privacy), getResources().getString(R.string.privacyicon));
                    Category category6 = new Category(1004, getResources().getString(R.string.aboutus), getResources().getString(R.string.abouticon));

                    categories.add(category3);
                    categories.add(category4);
                    // About (1004) is added before privacy (1005), so the drawer shows them in
                    // that order, which differs from the order the objects were created.
                    categories.add(category6);
                    categories.add(category5);

                    CategoryAdapter categoryAdapter = new CategoryAdapter(getApplicationContext(), categories);
                    navList.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                // Only transport failures reach here; the drawer then stays empty until the
                // activity is created again.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();

            }
        });

        navList.addOnItemTouchListener(new SuperRecyclerItemClickListener(this, navList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clicks that arrive before the response find categories null, and the catch below
                // takes the resulting exception without acting on the click.
                try {
                    MainActivity.updateAdCounter();
                    //Close Drawer
                    drawerLayout.closeDrawer(Gravity.START);

                    //Get Category Object at position from which user clicked
                    Category category = categories.get(position);

                    //Create a Intent(page change or call) as per category id
                    if (category.getCategoryid() == 1000) {
                        navigator.showCategory(1000); //1000 is the id of the home category
                        getSupportActionBar().setTitle(getString(R.string.app_name));

                    } else if (category.getCategoryid() == 1002) {
                        try {
                            // The market scheme opens the store app; if no activity handles it,
                            // the web page for the same package id is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } else if (category.getCategoryid() == 1003) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
                        // The message is the share description, a blank line and the store web
                        // link for this package.
                        String shareMessage = getResources().getString(R.string.share_description) + "\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                        startActivity(shareIntent);
                    } else if (category.getCategoryid() == 1004) {
                        Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                        startActivity(intent);
                    } else if (category.getCategoryid() == 1005) {
                        Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
                        startActivity(intent);
                    } else if (category.getCategoryid() != 1099) {
                        navigator.showCategory(category.getCategoryid());

                        //Set action bar title as per category
                        getSupportActionBar().setTitle(category.getCategoryname());

                    } else if (category.getCategoryid() == 1099) {
                        navigator.showFavourites();
                        getSupportActionBar().setTitle("Favourite");

                    }
                }catch (Exception e){
                }

            }
        }));
    }

    /**
     * The banner loads without an ad unit id set here, so the id must come from the layout; the
     * view is made visible only once an ad has loaded.
     */
    private void setupBannerAd() {

        //Create Banner Adview object
        adView = (AdView) findViewById(R.id.adView);

        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * A single full-screen ad object is kept in a static field; the code that shows it is not in
     * this class.
     */
    private void setupInterstitialAd() {

        fullScreenAd = new InterstitialAd(this);
        // The ad unit id is read from string resources, and the first load starts at once, so an
        // ad may be ready before any video is chosen.
        fullScreenAd.setAdUnitId(getResources().getString(R.string.AdmobFullScreenAdsID));

        final AdRequest adRequest = new AdRequest.Builder().build();
        fullScreenAd.loadAd(adRequest);

        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Closing an ad clears the gate so the next ones wait three drawer clicks,
                    // reloads the ad for the next time, and then opens the player.
                    canShowInterstitial = false;
                    fullScreenAd.loadAd(new AdRequest.Builder().build());

                    // The video and the offset are taken from static fields on VideoListFragment,
                    // so they must be set before the ad is shown, or the player receives whatever
                    // values they still hold.
                    Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                    intent.putExtra("Video", video.videosongapps.bodovideo.fragment.VideoListFragment
                            .currentVideo);
                    intent.putExtra("offset", video.videosongapps.bodovideo.fragment.VideoListFragment
                            .currentOffset);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Registers the device only when no user id has been stored yet, so later launches make no
     * request.
     */
    private void registerUser() {

        try {
            String savedUserId = AppPreferences.getUserId(this);
            if (savedUserId.isEmpty()) {
                //Lets register user
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                final ApiService apiService = ApiClient.getClient().create(ApiService.class);
                Call<String> call = apiService.getUserId(androidId, getPackageName());
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String userId = response.body();
                        // The body is stored as it arrives, including a null body from an error
                        // response.
                        AppPreferences.setUserId(getApplicationContext(), userId);

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stored user id and the app open count, and a non-null response replaces the saved
     * settings.
     */
    private void loadSettings() {

        try {
            final ApiService apiService = ApiClient.getClient().create(ApiService.class);
            Call<Setting> call = apiService.getSettings(AppPreferences.getUserId(getApplicationContext()), AppPreferences.getAppOpenCount(getApplicationContext()), getPackageName());
            call.enqueue(new Callback<Setting>() {
                @Override
                public void onResponse(Call<Setting> call, Response<Setting> response) {

                    Setting setting = response.body();

                    if (setting != null) {
                        AppPreferences.saveSettings(getApplicationContext(), setting);
                        // The exit image URL comes from the settings just saved, so the download
                        // is started only after saving.
                        downloadImage();
                    }

                }

                @Override
                public void onFailure(Call<Setting> call, Throwable t) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Called from three places: the settings response, the permission check when write access is
     * already granted, and the permission result, so the same image may be written more than once.
     */
    private void downloadImage() {
        try {
            final String imageUrl = AppPreferences.getExitImage(this);
            // The URL is read once into imageUrl for the file name and again for the load; both
            // reads see the same saved value.
            Glide.with(this)
                    .load(AppPreferences.getExitImage(this))
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {

                            try {
                                String root = Environment.getExternalStorageDirectory().toString();
                                // Files go to a folder named after the app at the root of external
                                // storage; showExitDialog rebuilds the same path.
                                File myDir = new File(root + "/" + getString(R.string.app_name));
                                if (!myDir.exists()) {
                                    myDir.mkdirs();
                                }
                                // The file name is everything after the last slash of the URL; for
                                // example, ".../img/exit.png" gives "exit.png". The bytes are
                                // always written as JPEG at quality 90, whatever the extension.
                                String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

                                File file = new File(myDir, imageName);
                                FileOutputStream out = new FileOutputStream(file);
                                resource.compress(Bitmap.CompressFormat.JPEG, 90, out);

                                // The name is saved before the stream is flushed and closed, so an
                                // exception from the flush still leaves the name recorded.
                                AppPreferences.setBackAdImgName(getApplicationContext(), imageName);

                                out.flush();
                                out.close();
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps and is shown only after its image has
     * loaded, so a failed load means no dialog appears.
     */
    private void showLocalAd() {
        final AlertDialog dialog;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_local_ad, null);

        final ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView);
        ImageView close = (ImageView) dialogView.findViewById(R.id.close);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad type and link are read at click time, so settings saved after the dialog
                // opened are used.
                final String adImgType = AppPreferences.getAdImgType(getApplicationContext());
                final String clickLink = AppPreferences.getAdImgClickLink(getApplicationContext());

                try {
                    if (adImgType.equals("browser")) {
                        dialog.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink)));
                    } else if (adImgType.equals("play")) {
                        try {
                            dialog.dismiss();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + clickLink)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + clickLink)));
                        }
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink)));
                    }
                } catch (Exception e) {
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The image URL is a separate preference from the click link, so the picture and its
        // target are set independently.
        Glide.with(this)
                .load(AppPreferences.getAdImgLink(this))
                .asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            imageView.setImageBitmap(resource);
                            dialog.show();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * The rating dialog library handles when to appear and what a rating does; only the look and
     * the feedback form are set here.
     */
    private void showFeedbackDialog() {

        com.codemybrainsout.ratingdialog.RatingDialog.Builder dialog = new com.codemybrainsout.ratingdialog.RatingDialog.Builder(this);
        dialog.icon(ContextCompat.getDrawable(this, R.drawable.appicon))
                .session(3)
                .threshold(4.0F)
                .title("How was your experience with us?")
                .titleTextColor(R.color.colorPrimaryDark)
                .positiveButtonText("Not Now")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.colorAccent)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorPrimary)
                .positiveButtonBackgroundColor(R.color.background)
                .negativeButtonBackgroundColor(R.color.background)
                .onRatingBarFormSumbit(new com.codemybrainsout.ratingdialog.RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // Device details are appended below a separator line after the user's
                        // text, so each report carries the OS build, API level and device model.
                        String feedbackTitle = "Device Info:";
                        feedbackTitle += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
                        feedbackTitle += "\n OS API Level: " + Build.VERSION.SDK_INT;
                        feedbackTitle += "\n Device: " + Build.DEVICE;
                        feedbackTitle += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";

                        // A mailto URI with ACTION_SENDTO limits the chooser to email apps.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "support@app.example", null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Feedback");
                        intent.putExtra(Intent.EXTRA_TEXT,
                                feedback + "\n\n_______________________________________" + feedbackTitle);
                        startActivity(Intent.createChooser(intent, "Send email..."));
                    }
                })
                .build()
                .show();
    }

    /**
     * Takes the activity as a parameter so the dialog, the image load and the link launch use it;
     * onBackPressed passes this activity.
     */
    public void showExitDialog(final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View rowView = LayoutInflater.from(activity).inflate(R.layout.imagedialouge, null);

            final ImageView image = (ImageView) rowView.findViewById(R.id.dialog_imageview);

            Button exit_no_Button = (Button) rowView.findViewById(R.id.stayBtn);
            Button exit_yes_Button = (Button) rowView.findViewById(R.id.exitBtn);
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                // Loads the file that downloadImage saved, using the stored name; when no download
                // has happened, the name is whatever the preference returns and the placeholder
                // stays.
                File imageFile = new File(root + "/" + getString(R.string.app_name) + "/" + AppPreferences.getBackAdImgName(getApplicationContext()));
                Uri uri = Uri.fromFile(imageFile);
                Glide.with(activity)
                        .load(uri)
                        .placeholder(R.drawable.loading)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(image);
            } catch (Exception e) {
            }

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click target is a separate exit-image preference from the local ad link.
                    final String clickLink = AppPreferences.getExitImageClick(getApplicationContext());
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

            builder.setView(rowView);
            builder.setCancelable(false);
            final AlertDialog dialog;
            dialog = builder.create();

            exit_no_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            // On Android 4.1 and later, finishAffinity closes this activity and every activity
            // below it in the task; older versions finish only this activity.
            exit_yes_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.finishAffinity();
                    } else {
                        finish();
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Below Android 6.0 nothing happens here, since storage access is granted at install, and the
     * image then comes only through loadSettings.
     */
    public void requestStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadImage();
                } else {
                    // Request code 1 must match the case in onRequestPermissionsResult, which
                    // downloads the image once access is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it show the exit
        // dialog, which makes leaving the app an explicit choice.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {
            showExitDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setupDrawer must come before setupNavList and before the navigator check below, because
        // both use what it sets.
        setupDrawer();
        setupNavList();

        if (navigator != null) {
            //int 1000 is home category id
            navigator.showCategory(1000);
        }

        // Both flags come from stored preferences, so settings fetched later in this method take
        // effect on the next launch.
        adsEnabled = AppPreferences.areAdsVisible(this);
        localAdEnabled = AppPreferences.shouldShowAdImg(this);

        if (adsEnabled) {
            // Banner and full-screen ads are set up only when ads are enabled; otherwise
            // fullScreenAd stays as it was.
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.AdmobAppID));

            setupBannerAd();
            setupInterstitialAd();
        }

        // The user id and settings requests start together, and both run in the background.
        requestStoragePermission();
        registerUser();
        loadSettings();

        if (localAdEnabled) {
            showLocalAd();
        }

        showFeedbackDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.searchmenu, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        if (item != null) {
            // The search icon hosts a SearchView as its action view, and the widget's inner text
            // field and plate are reached by the support library ids.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Returning true takes over the close action, so the view does not clear
                    // itself or collapse on close.
                    return true;
                }
            });
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHint("Search");

            View searchPlate = searchView.findViewById(R.id.search_plate);
            searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // An empty submit only shows a toast; otherwise the query is stored in the
                    // static field before category 2004 is shown, so the query is already set when
                    // that screen loads.
                    if (query.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please write something...", Toast.LENGTH_SHORT).show();
                    } else {
                        searchQuery = query;
                        getSupportActionBar().setTitle("Search results");
                        navigator.showCategory(2004);
                    }
                    // Returning false lets the SearchView also carry out its own default submit
                    // handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true in both callbacks lets the item expand and collapse normally.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });

            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Binds the view to this activity's searchable configuration as registered with the
            // system search service.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first look so the home button opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the drawer indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 1:
                    // Only request code 1 from requestStoragePermission is handled here; any other
                    // code goes to the superclass.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        downloadImage();
                    } else {
                        Toast.makeText(MainActivity.this, "WRITE_STORAGE Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    return;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
        }
    }

}
