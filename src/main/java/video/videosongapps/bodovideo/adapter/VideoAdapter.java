/*
 * Shows Video rows from the video_item layout: a title, a thumbnail loaded with Glide, and share,
 * like and view counts beside icon glyphs. addVideos appends a further batch to the same list and
 * refreshes every row. When a thumbnail fails to load, the shared Glide listener maps the failed
 * URL back to a video by its ytcode and reports that video's id to the server through
 * ApiService.updateVideoError, without waiting for or checking the reply.
 */
package video.videosongapps.bodovideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.videosongapps.bodovideo.R;
import video.videosongapps.bodovideo.model.Video;
import video.videosongapps.bodovideo.service.ApiClient;
import video.videosongapps.bodovideo.service.ApiService;
import video.videosongapps.bodovideo.util.AppPreferences;

public class VideoAdapter extends RecyclerView.Adapter {

    ArrayList<Video> videos;
    Context context;

    public VideoAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createVideoViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindVideo((VideoViewHolder)viewHolder,i);
    }

    /**
     * Appends to the very list the constructor received. notifyDataSetChanged rebinds all rows,
     * not just the new range.
     */
    public void addVideos(ArrayList<Video> items) {

        videos.addAll(items);
        notifyDataSetChanged();
    }

    public void bindVideo(VideoViewHolder holder, int pos) {
        // Any exception while binding is swallowed, so a failing row can be left partly filled.
        Video video = videos.get(pos);
        if (video != null) {
            try {
                holder.title.setText(video.getTitle());
                holder.title.setTypeface(AppPreferences.loadFontFromAssets(context,"MuktaVaani-Medium.ttf"));
                // The URL is the thumbImageBaseUrl resource, then the ytcode, then "/0.jpg". Glide
                // passes this same string back to imageListener as its model, which is how a
                // failure is traced to a video.
                String thumbUrl = context.getResources().getString(R.string.thumbImageBaseUrl)+video.getYtcode()+"/0.jpg";
                // A half-size thumbnail request is shown first, and the loading drawable appears
                // while fetching. DiskCacheStrategy.ALL keeps both source and resized images on
                // disk. One listener instance serves every row.
                Glide.with(context).load(thumbUrl).thumbnail(0.5f).crossFade().listener(imageListener).placeholder(R.drawable.loading).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.thumbnail);
                // Concatenating with "" passes the count as a string. If the count is an int,
                // setText(int) would otherwise treat it as a string resource id.
                holder.shares.setText(""+video.getShares());
                holder.shareIcon.setTypeface(AppPreferences.loadFontFromAssets(context,"fontawesome-webfont.ttf"));
                holder.likes.setText(""+video.getLikes());
                holder.likeIcon.setTypeface(AppPreferences.loadFontFromAssets(context,"fontawesome-webfont.ttf"));
                holder.totalViews.setText(""+video.getViews());
                holder.viewIcon.setTypeface(AppPreferences.loadFontFromAssets(context,"fontawesome-webfont.ttf"));
            } catch (Exception e) {

            }
        }
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(view);
    }

    // Reports a video whose thumbnail could not be loaded
    private com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> imageListener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            try {
                String ytCode = model.split("/")[4];
                for (Video video: videos){
                    if (video.getYtcode().equals(ytCode)){
                        reportVideoError(video.getVideoid());
                        break;
                    }
                }
            } catch (Exception e1){

            }
            // Returning false lets Glide go on with its normal failure handling, which shows no
            // image for this row.
            return false;
        }
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide put the loaded image into the ImageView itself.
            return false;
        }
    };

    /**
     * Builds a service from ApiClient's Retrofit client and sends the tag "IMAGE_NOT_DOWNLOADED",
     * the video id, the stored user id and the app's package name. enqueue runs asynchronously,
     * and both callbacks ignore the outcome, so nothing is retried.
     */
    private void reportVideoError(int videoid){
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<String> call = service.updateVideoError("IMAGE_NOT_DOWNLOADED", videoid, AppPreferences.getUserId(context), context.getPackageName());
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
     * thumbnail is bound to the view with id imageView. The three icon fields are TextViews, set
     * to the icon font during binding.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView shareIcon;
        TextView likeIcon;
        TextView viewIcon;
        TextView shares;
        TextView likes;
        TextView totalViews;
        ImageView thumbnail;

        public VideoViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.title);
            thumbnail = (ImageView) v.findViewById(R.id.imageView);
            shareIcon = (TextView) v.findViewById(R.id.shareicon);
            shares = (TextView) v.findViewById(R.id.shares);
            likeIcon = (TextView) v.findViewById(R.id.likeicon);
            likes = (TextView) v.findViewById(R.id.likes);
            viewIcon = (TextView) v.findViewById(R.id.viewicon);
            totalViews = (TextView) v.findViewById(R.id.totalviews);

        }
    }
}
