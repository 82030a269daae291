/*
 * Shows a paged list of videos for one category id, with pull-to-refresh and load-more.
 * newInstance stores the id in the fragment arguments, and onCreateView reads it back, wires the
 * list and starts loadVideos. loadVideos and onMoreAsked pick the same API call from categoryId
 * and both send `offset`, the count of items already fetched. loadVideos restarts from zero and
 * replaces the adapter, while onMoreAsked appends to the adapter and advances the offset. A tap
 * records the video and offset in static fields, then either shows a loaded interstitial or starts
 * the player.
 */
package video.videosongapps.bodovideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.videosongapps.bodovideo.MainActivity;
import video.videosongapps.bodovideo.R;
import video.videosongapps.bodovideo.VideoPlayActivity;
import video.videosongapps.bodovideo.adapter.OnItemClickListener;
import video.videosongapps.bodovideo.adapter.SuperRecyclerItemClickListener;
import video.videosongapps.bodovideo.adapter.VideoAdapter;
import video.videosongapps.bodovideo.adapter.DividerItemDecoration;
import video.videosongapps.bodovideo.model.Video;
import video.videosongapps.bodovideo.service.ApiClient;
import video.videosongapps.bodovideo.service.ApiService;
import video.videosongapps.bodovideo.util.AppPreferences;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,OnMoreListener{
    /**
     * Read from the "key_id" argument; it chooses which endpoint both loaders call.
     */
    int categoryId;
    /**
     * Start position sent with each request, advanced by the size of every non-empty reply.
     */
    int offset = 0;
    //inialize variable
    ApiService apiService = null;
    /**
     * List from the last full load; the tap handler indexes into it.
     */
    ArrayList<Video> videos = null;
    SuperRecyclerView recyclerView = null;
    VideoAdapter adapter = null;
    // last clicked video and the list offset at that time
    public static Video currentVideo;
    public static int currentOffset;

    private void loadVideos(){
        // A full load always restarts paging from the first item, so refresh drops whatever was
        // paged in before.
        // A refresh that brings no list keeps paging on from the list still shown.
        final int shownOffset = offset;
        offset = 0;
        if (apiService == null)
            apiService = ApiClient.getClient().create(ApiService.class);
        Call<ArrayList<Video>> call =null;
        // The ids 1000, 2003 and 2004 pick the home, history and search calls; any other id is
        // passed as the category to the category call.
        switch (categoryId) {
            case 1000:
                call= apiService.getHomeVideos(AppPreferences.getUserId(getActivity()),offset,getActivity().getPackageName());
                break;
            case 2003:
                call= apiService.getHistoryVideos(AppPreferences.getUserId(getActivity()),offset,getActivity().getPackageName());
                break;
            case 2004:
                // The search text is read from the activity's static field at the moment the
                // request is built.
                call= apiService.getSearchVideos(AppPreferences.getUserId(getActivity()),MainActivity.searchQuery,offset,getActivity().getPackageName());
                break;
            default:
                call= apiService.getHomeVideosByCategoryId(offset,categoryId,AppPreferences.getUserId(getActivity()),getActivity().getPackageName());
                break;
        }
        call.enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {

                ArrayList<Video> videos = response.body();
                if (videos != null){
                    VideoListFragment.this.videos = videos;
                    // Offset was reset to zero before the request, so after this line it equals
                    // the size of the reply.
                    offset += videos.size();
                    // A new adapter replaces any pages that were appended before.
                    adapter = new VideoAdapter(getActivity(), videos);
                    recyclerView.setAdapter(adapter);
                } else {
                    offset = shownOffset;
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {

                offset = shownOffset;
                // A screen left meanwhile has no activity or resources to show the message.
                if (isAdded())
                    Toast.makeText(getActivity(),getResources().getString(R.string.internet_error),Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The id travels in the arguments bundle, so it is available again when the framework
     * recreates the fragment.
     */
    public static VideoListFragment newInstance(int id){

        VideoListFragment f = new VideoListFragment();
        // Supply the id as an argument.
        Bundle args = new Bundle();
        args.putInt("key_id", id);
        f.setArguments(args);
        return f;
     }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.default_fragment, container, false);

        try {

            // Must be read before loadVideos runs, because the endpoint choice depends on it.
            categoryId= getArguments().getInt("key_id");

            recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setRefreshListener(this);
            // Registers this fragment so the list calls onMoreAsked when more rows are wanted.
            recyclerView.setupMoreListener(this, 1);

            recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);

            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            recyclerView.addOnItemTouchListener(new SuperRecyclerItemClickListener(getActivity(), recyclerView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        Video video = videos.get(position);
                        // A null entry shows the not-found message and skips both the ad and the
                        // player.
                        if (video==null){
                            Toast.makeText(getActivity(),"Video not found. It can be deleted",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        currentVideo = video;
                        // Stores the offset as it was at tap time, meaning the number of items
                        // fetched so far.
                        currentOffset = offset;
                        // When a loaded interstitial is shown (outside the three-click pause), the
                        // player is not started here; only the static video and offset are kept.
                        if(MainActivity.adsEnabled && MainActivity.canShowInterstitial && MainActivity.fullScreenAd!=null && MainActivity.fullScreenAd.isLoaded()){

                            MainActivity.fullScreenAd.show();
                        }
                        else{
                            Intent videoPlayIntent = new Intent(getActivity(), VideoPlayActivity.class);
                            videoPlayIntent.putExtra("Video", video);
                            // The player gets the same offset, so it knows how far the list has
                            // been paged.
                            videoPlayIntent.putExtra("offset", offset);
                            startActivity(videoPlayIntent);
                        }




                        // Counted on both branches, whether the ad or the player opened.
                        MainActivity.updateAdCounter();
                    }catch (Exception ex){
                        // Any exception from the lookup or the launch, such as a position past the
                        // end of `videos`, produces the same message.
                        Toast.makeText(getActivity(),"Video not found. It can be deleted",Toast.LENGTH_SHORT).show();
                    }

                }
            }));

            loadVideos();

        }catch (Exception ee){}
        return rootView;
    }

    /**
     * The three counts from the list are ignored; paging relies only on `offset` and the same
     * endpoint choice as loadVideos.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

        if (apiService == null)
            apiService = ApiClient.getClient().create(ApiService.class);
        Call<ArrayList<Video>> call =null;
        switch (categoryId) {
            case 1000:
                call= apiService.getHomeVideos(AppPreferences.getUserId(getActivity()),offset,getActivity().getPackageName());
                break;
            case 2003:
                call= apiService.getHistoryVideos(AppPreferences.getUserId(getActivity()),offset,getActivity().getPackageName());
                break;
            case 2004:
                call= apiService.getSearchVideos(AppPreferences.getUserId(getActivity()),MainActivity.searchQuery,offset,getActivity().getPackageName());
                break;
            default:
                call= apiService.getHomeVideosByCategoryId(offset,categoryId,AppPreferences.getUserId(getActivity()),getActivity().getPackageName());
                break;
        }
        call.enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {

                ArrayList<Video> videos = response.body();
                if (videos != null) {
                    // Example: offset 20 and a reply of 15 videos gives offset 35, with the 15
                    // rows appended to the current adapter.
                    if (videos.size() > 0) {
                        offset += videos.size();
                        adapter.addVideos(videos);

                    } else {
                        // An empty page ends paging: the spinner is hidden and the list stops
                        // asking for more.
                        recyclerView.hideMoreProgress();
                        recyclerView.removeMoreListener();
                    }
                }

            }

            // On failure the offset is not advanced, so the next request asks for the same page
            // again.
            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {

                if (isAdded())
                    Toast.makeText(getActivity(),getResources().getString(R.string.internet_error),Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Pull-to-refresh does a full reload, which resets paging to the first item.
     */
    @Override
    public void onRefresh() {

        loadVideos();
    }

}
