/*
 * Shows the current user's favourite videos in a pull-to-refresh list and opens the player for a
 * tapped row. onCreateView wires the list and starts the first load, and onRefresh repeats that
 * load. Each load asks the API service for favourites with the stored user id and the app's
 * package name. A non-null reply replaces both the `videos` field and the adapter. The tap handler
 * indexes into that same field, so a row position maps to the most recently loaded list.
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

public class FavouritesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    //inialize variable
    ApiService apiService = null;
    /**
     * Written by the load callback and read by the tap handler; stays null until the first
     * non-null reply arrives.
     */
    ArrayList<Video> videos = null;
    SuperRecyclerView recyclerView = null;
    VideoAdapter adapter = null;


    public static FavouritesFragment newInstance(){

        FavouritesFragment f = new FavouritesFragment();
        return f;
    }

       /**
        * Asynchronous: it returns at once, and the list changes only when the enqueued callback
        * runs.
        */
       private void loadFavouriteVideos(){

           // The service is created on first use and reused by every later refresh.
           if (apiService == null)
            apiService = ApiClient.getClient().create(ApiService.class);


           apiService.getFavouriteVideos(AppPreferences.getUserId(getActivity()),getActivity().getPackageName())
                   .enqueue(new Callback<ArrayList<Video>>() {
               @Override
               public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {

                   // This local name hides the field, so the assignment below needs the qualified
                   // form to reach the fragment's list.
                   ArrayList<Video> videos = response.body();
                   if (videos != null){
                       FavouritesFragment.this.videos = videos;
                       // A fresh adapter is built per reply, so a refresh replaces the rows rather
                       // than appending to them.
                       adapter = new VideoAdapter(getActivity(), videos);
                       recyclerView.setAdapter(adapter);
                   }
               }

               // On failure the previously shown list and the `videos` field are left untouched.
               @Override
               public void onFailure(Call<ArrayList<Video>> call, Throwable t) {

                   // A screen left meanwhile has no activity or resources to show the message.
                   if (isAdded())
                       Toast.makeText(getActivity(),getResources().getString(R.string.internet_error),Toast.LENGTH_LONG).show();
               }
           });
        }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.default_fragment, container, false);

        try {

            recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            // The tapped position is looked up in `videos`, which is the list the current adapter
            // was built from.
            recyclerView.addOnItemTouchListener(new SuperRecyclerItemClickListener(getActivity(), recyclerView, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent videoPlayIntent = new Intent(getActivity(), VideoPlayActivity.class);
                    // The player reads the chosen video from the "Video" extra.
                    videoPlayIntent.putExtra("Video", videos.get(position));
                    startActivity(videoPlayIntent);

                    // Counted once per tap, after the player has been launched.
                    MainActivity.updateAdCounter();
                }


            }));



            //handle refresh event
            recyclerView.setRefreshListener(this);

            // These four colours cycle in the pull-to-refresh spinner.
            recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);

            // The first load runs after the list and its listeners are set, so the reply always
            // has a view to fill.
            loadFavouriteVideos();

        }catch (Exception ee){}
        // The inflated view is returned whether or not the setup steps above completed.
        return rootView;
    }

    @Override
    public void onRefresh() {

        loadFavouriteVideos();
    }

}
