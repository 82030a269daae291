/*
 * Callback for a tapped list row and its adapter position.
 */
package video.videosongapps.bodovideo.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
