/*
 * Plays one video in an embedded YouTube player and, when it ends or fails, moves on through a
 * server-supplied list of suggested videos. onCreate reads the Video from the launching Intent,
 * initViews starts player initialization, showVideoInfo fills the header, and loadSuggestedVideos
 * fetches the suggestion list together with the favourite and like state. The player callbacks
 * share videos, playIndex and currentVideo: each advance loads the entry at playIndex, makes it
 * current and moves the index on. Player errors are reported to the server, and the favourite,
 * share and like actions act on currentVideo.
 */
package video.videosongapps.bodovideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.videosongapps.bodovideo.adapter.DividerItemDecoration;
import video.videosongapps.bodovideo.adapter.OnItemClickListener;
import video.videosongapps.bodovideo.adapter.RecyclerItemClickListener;
import video.videosongapps.bodovideo.adapter.VideoAdapter;
import video.videosongapps.bodovideo.model.Favourite;
import video.videosongapps.bodovideo.model.Video;
import video.videosongapps.bodovideo.service.ApiClient;
import video.videosongapps.bodovideo.service.ApiService;
import video.videosongapps.bodovideo.util.AppPreferences;

/**
 * Extends YouTubeBaseActivity, which hosts the YouTubePlayerView, and receives the result of
 * initialize through OnInitializedListener.
 */
public class VideoPlayActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView playerView;
    private PlaybackListener playerListener;
    /**
     * Read in onCreate before initViews, since both the first initialize call and the second one
     * in onActivityResult pass it.
     */
    String apiKey;
    RecyclerView suggestedList;
    /**
     * Taken from the Intent's "offset" extra, default 0, and only passed on unchanged when a
     * suggestion is tapped.
     */
    int startOffset =0;
    /**
     * Replaced wholesale by each suggestions response; playIndex and the tapped item positions
     * both index into this list.
     */
    ArrayList<Video> videos;
    /**
     * Index in videos of the next entry to play; after an advance, playIndex - 1 is the entry now
     * playing.
     */
    int playIndex = 0;
    /**
     * Starts as the Intent's Video and is replaced on each advance.
     */
    Video currentVideo;
    RelativeLayout headerLayout;
    Button backButton;
    TextView titleView;
    TextView favouriteView;

    /**
     * Sends the error report without waiting for it; both callbacks are empty, so neither the
     * server's reply nor a failed request changes anything on screen.
     */
    private void reportPlayerError(String errorName, int videoId) {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<String> call = apiService.updateVideoError(errorName, videoId, AppPreferences.getUserId(this), getPackageName());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
    /**
     * Binds the views and starts player initialization, whose result arrives in
     * onInitializationSuccess or onInitializationFailure. Any exception is swallowed, so fields
     * assigned after the failing step stay null.
     */
    private void initViews() {
        try {
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
            favouriteView = (TextView) findViewById(R.id.favourite_IB);
            titleView = (TextView) findViewById(R.id.txtHeader);
            backButton = (Button) findViewById(R.id.btnBack);
            playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
            playerView.initialize(apiKey, this);
            // Attached to the player in onInitializationSuccess.
            playerListener = new PlaybackListener();

            favouriteView.setTypeface(AppPreferences.loadFontFromAssets(VideoPlayActivity.this,"fontawesome-webfont.ttf"));

            suggestedList = (RecyclerView) findViewById(R.id.recyclerview);
            // Starts empty rather than null, so an advance or item lookup before suggestions
            // arrive throws inside its own try and does nothing.
            videos = new ArrayList<>();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            suggestedList.setLayoutManager(mLayoutManager);
            suggestedList.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        } catch (Exception e){
        }
    }
    /**
     * Needs currentVideo set, since it sends its id and category. The response carries the
     * suggestion list and this user's favourite and like state for currentVideo, and its like
     * count replaces the one showVideoInfo put on screen.
     */
    private void loadSuggestedVideos(){
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Favourite> call = apiService.getSuggestedVideos(AppPreferences.getUserId(this), currentVideo.getVideoid(), currentVideo.getCategoryid(),getPackageName());
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                try{
                    // Retrofit gives a null body for unsuccessful HTTP responses, so the list and
                    // icons then stay as they were.
                    if (response.body()!= null) {
                        videos = response.body().getVideos();
                        if(response.body().isFavourite()){
                            // The typeface is set with each icon string so the string renders in
                            // the bundled fontawesome icon font.
                            favouriteView.setText(getResources().getString(R.string.starfilledicon));
                            favouriteView.setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
                        } else{
                            favouriteView.setText(getResources().getString(R.string.staricon));
                            favouriteView.setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
                        }
                        if(response.body().isLiked()){
                            ((TextView) findViewById(R.id.likeicon)).setText(getResources().getString(R.string.thumbfilledicon));
                            ((TextView) findViewById(R.id.likeicon)).setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
                        } else{
                            ((TextView) findViewById(R.id.likeicon)).setText(getResources().getString(R.string.thumbicon));
                            ((TextView) findViewById(R.id.likeicon)).setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
                        }
                        ((TextView) findViewById(R.id.likes)).setText(""+response.body().getLikes());
                        // The adapter is built from the list just stored in videos, so a tapped
                        // position maps to videos.get(position).
                        VideoAdapter mAdapter = new VideoAdapter(getApplicationContext(),videos);
                        suggestedList.setAdapter(mAdapter);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                // Only a toast; videos keeps its previous contents, which is the empty list on
                // first load.
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.internet_error),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Asks the server to change the favourite state of currentVideo and shows the state it returns
     * rather than flipping the star locally. The progress bar stays visible until one of the
     * callbacks runs.
     */
    private void toggleFavourite(){
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Favourite> call = apiService.setFavouriteVideo(AppPreferences.getUserId(this), currentVideo.getVideoid(),getPackageName());
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                try{
                    if (response.body() != null) {
                        if(response.body().isFavourite()){
                            favouriteView.setText(getResources().getString(R.string.starfilledicon));
                            favouriteView.setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
                        } else{
                            favouriteView.setText(getResources().getString(R.string.staricon));
                            favouriteView.setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
                        }
                    }
                    // Hidden whether or not a body came back.
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(VideoPlayActivity.this,getResources().getString(R.string.internet_error),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends a plain-text ACTION_SEND intent straight to startActivity; if no app handles it, the
     * exception is caught and nothing happens. For a video titled Song with ytcode abc, the text
     * is "Song", then the watch URL ending v=abc, a blank line, then the store link built from
     * this package name.
     */
    private void shareVideo(){
        try{
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
            String shareBody = "";
            shareBody += currentVideo.getTitle();
            shareBody += "\nhttps://www.youtube.com/watch?v="+currentVideo.getYtcode()+"\n\n";
            shareBody += "Install app with large collection of "+getResources().getString(R.string.share_title)+". \nhttps://play.google.com/store/apps/details?id="+getPackageName();
            share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(share);}catch (Exception e){}
    }
    /**
     * Only sets the filled thumb icon; no request is sent and the like count stays the same.
     */
    private void markLiked(){
        try{
            ((TextView) findViewById(R.id.likeicon)).setText(getResources().getString(R.string.thumbfilledicon));
            ((TextView) findViewById(R.id.likeicon)).setTypeface(AppPreferences.loadFontFromAssets(getApplicationContext(), "fontawesome-webfont.ttf"));
        } catch (Exception e){}
    }
    /**
     * currentVideo must be set before this runs. The counts shown are the ones it carries: from the
     * launching Intent, or from the suggested entry after an advance.
     */
    private void showVideoInfo() {
        titleView.setText(currentVideo.getTitle());
        ((TextView) findViewById(R.id.likes)).setText(""+currentVideo.getLikes());
        ((TextView) findViewById(R.id.shares)).setText(""+currentVideo.getShares());
        ((TextView) findViewById(R.id.totalviews)).setText(""+currentVideo.getViews());
    }
    /**
     * Finds the same view as playerView again and returns it as a Provider for the second
     * initialize in onActivityResult.
     */
    private YouTubePlayer.Provider getPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
    /**
     * A recoverable error shows the library's dialog with request code 1, which onActivityResult
     * checks before initializing again; any other error shows a toast with the reason. The failure
     * is reported in both cases.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format("There was an error initializing youtube player (%s)", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
        // Before any advance playIndex is 0, so get(-1) throws and currentVideo's id is used;
        // after an advance, playIndex - 1 is the entry now playing, so both routes give the same
        // id.
        int vid = 0;
        try{ vid = videos.get(playIndex-1).getVideoid(); }catch (Exception e){ vid = currentVideo.getVideoid(); }
        reportPlayerError("Player_Initialization_Error",vid);
    }

    /**
     * Listeners are attached and the first video loaded only when wasRestored is false; a restored
     * player keeps its own state and gets neither here.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            player.setPlaybackEventListener(playerListener);
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                // Maps the error to a name for the report, with unknown_error when nothing
                // matches, then advances to the next suggestion the same way onVideoEnded does.
                @Override
                public void onError(YouTubePlayer.ErrorReason error) {
                    String errorName = "unknown_error";
                    if (error==YouTubePlayer.ErrorReason.AUTOPLAY_DISABLED) {
                        errorName = "AUTOPLAY_DISABLED";
                    } else if (error == YouTubePlayer.ErrorReason.BLOCKED_FOR_APP){
                        errorName = "BLOCKED_FOR_APP";
                    } else if (error == YouTubePlayer.ErrorReason.NOT_PLAYABLE){
                        errorName = "NOT_PLAYABLE";
                    } else if (error == YouTubePlayer.ErrorReason.NETWORK_ERROR){
                        errorName = "NETWORK_ERROR";
                    } else if (error == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY){
                        errorName = "UNAUTHORIZED_OVERLAY";
                    } else if (error == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL){
                        errorName = "PLAYER_VIEW_TOO_SMALL";
                    } else if (error == YouTubePlayer.ErrorReason.PLAYER_VIEW_NOT_VISIBLE){
                        errorName = "PLAYER_VIEW_NOT_VISIBLE";
                    } else if (error ==  YouTubePlayer.ErrorReason.EMPTY_PLAYLIST){
                        errorName = "EMPTY_PLAYLIST";
                    } else if (error ==  YouTubePlayer.ErrorReason.AUTOPLAY_DISABLED){
                        errorName = "AUTOPLAY_DISABLED";
                    } else if (error ==  YouTubePlayer.ErrorReason.USER_DECLINED_RESTRICTED_CONTENT){
                        errorName = "USER_DECLINED_RESTRICTED_CONTENT";
                    } else if (error ==  YouTubePlayer.ErrorReason.USER_DECLINED_HIGH_BANDWIDTH){
                        errorName = "USER_DECLINED_HIGH_BANDWIDTH";
                    } else if (error ==  YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION){
                        errorName = "UNEXPECTED_SERVICE_DISCONNECTION";
                    } else if (error ==  YouTubePlayer.ErrorReason.INTERNAL_ERROR){
                        errorName = "INTERNAL_ERROR";
                    } else if (error ==  YouTubePlayer.ErrorReason.UNKNOWN){
                        errorName = "UNKNOWN";
                    }
                    // Chooses the id the same way as onInitializationFailure.
                    int vid = 0;
                    try{ vid = videos.get(playIndex-1).getVideoid(); }catch (Exception e){ vid = currentVideo.getVideoid(); }
                    reportPlayerError(errorName,vid);
                    try{ // play next video
                        // The entry at playIndex is skipped when it has the current video's id.
                        // With current id 5, ids [5, 7, 9] and playIndex 0: entry 0 matches, so
                        // playIndex becomes 1, id 7 loads and playIndex ends at 2; the next
                        // advance loads id 9 and leaves it at 3. Only the entry at playIndex is
                        // compared, not the whole list.
                        if(currentVideo.getVideoid() == videos.get(playIndex).getVideoid()){
                            playIndex ++;
                            // playIndex is raised before this get, so if it now equals
                            // videos.size() the get throws, leaving currentVideo and the header
                            // unchanged.
                            player.loadVideo(videos.get(playIndex).getYtcode());
                            currentVideo = videos.get(playIndex);
                            playIndex++;
                        } else{
                            player.loadVideo(videos.get(playIndex).getYtcode());
                            currentVideo = videos.get(playIndex);
                            playIndex++;
                        }
                        showVideoInfo();
                    }catch (Exception e){}
                }
                @Override
                public void onLoaded(String s) { player.play();}

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() { }

                @Override
                public void onVideoEnded() {
                    // Once playIndex reaches videos.size(), get throws IndexOutOfBoundsException
                    // and the catch ends the sequence, so the player stays on the last video.
                    try{
                        // Same advance as in onError, including the skip of the current video's
                        // id and the header's title and counts.
                        if(currentVideo.getVideoid() == videos.get(playIndex).getVideoid()){
                            playIndex ++;
                            player.loadVideo(videos.get(playIndex).getYtcode());
                            currentVideo = videos.get(playIndex);
                            playIndex++;
                        } else{
                            player.loadVideo(videos.get(playIndex).getYtcode());
                            currentVideo = videos.get(playIndex);
                            playIndex++;
                        }
                        showVideoInfo();
                    }catch (Exception e){}
                }
            });
            // The first video played is the one from the Intent, not an entry of videos.
            player.loadVideo(currentVideo.getYtcode());

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Request code 1 matches the recovery dialog from onInitializationFailure; whatever
            // the result code, the player is initialized again with the same key and listener.
            if (requestCode == 1) {
            YouTubePlayer.Provider player = getPlayerView();
            player.initialize(apiKey, this);

        }
    }

        @Override
        public void onBackPressed() {
        // Calls MainActivity.updateAdCounter before closing, as each click handler in onCreate
        // does before its own action.
        MainActivity.updateAdCounter();
        finish();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
        // Order matters: apiKey is read before initViews starts the player, currentVideo is read
        // before showVideoInfo and loadSuggestedVideos use it, and the click listeners are
        // attached after initViews has bound the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        apiKey = AppPreferences.getYoutubeApiKey(this);
         try{
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                currentVideo = (Video) getIntent().getSerializableExtra("Video");
                startOffset = getIntent().getIntExtra("offset",0);
            }
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),"Video not found",Toast.LENGTH_SHORT).show();
            finish();
        }



        initViews();
        ((TextView) findViewById(R.id.likeicon)).setTypeface(AppPreferences.loadFontFromAssets(this, "fontawesome-webfont.ttf"));
        ((TextView) findViewById(R.id.shareicon)).setTypeface(AppPreferences.loadFontFromAssets(this, "fontawesome-webfont.ttf"));
        ((TextView) findViewById(R.id.viewicon)).setTypeface(AppPreferences.loadFontFromAssets(this, "fontawesome-webfont.ttf"));
        // Counts from the Intent's Video are shown first; the suggestions response later
        // overwrites the like count.
        showVideoInfo();
        loadSuggestedVideos();
            // A tapped suggestion opens a new VideoPlayActivity with that Video and the same
            // offset, and this one finishes, so it is not left behind the new screen.
            suggestedList.addOnItemTouchListener(new RecyclerItemClickListener(this, suggestedList ,new OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    MainActivity.updateAdCounter();
                    Video selectedVideo = videos.get(position);
                    Intent intent = new Intent(getApplicationContext(),VideoPlayActivity.class);
                    intent.putExtra("Video", selectedVideo);
                    intent.putExtra("offset", startOffset);
                    startActivity(intent);
                    finish();
                }
            }));

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.updateAdCounter();
                    finish();
                }
            });
            favouriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.updateAdCounter();
                    toggleFavourite();
                }
            });
            findViewById(R.id.share_IB).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.updateAdCounter();
                    shareVideo();
                }
            });
            // Tapping either the like count or the like icon calls markLiked.
            findViewById(R.id.likes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.updateAdCounter();
                    markLiked();
                }
            });
            findViewById(R.id.likeicon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.updateAdCounter();
                    markLiked();
                }
            });

        }

        /**
         * Shows the header in onPaused() and hides it in onPlaying(). The other playback events
         * are ignored.
         */
        private class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onBuffering(boolean isBuffering) { }

        @Override
        public void onPaused() {
            headerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopped() { }

        @Override
        public void onPlaying() {
            headerLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSeekTo(int i) {

        }
    }

    /**
     * Public with one View parameter, the form a layout onClick attribute calls; it finishes
     * without calling MainActivity.updateAdCounter.
     */
    public void viewBackClick(View v){
        finish();
    }
}
