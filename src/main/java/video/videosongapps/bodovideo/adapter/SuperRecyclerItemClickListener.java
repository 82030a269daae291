/*
 * Does the same tap-to-click mapping as RecyclerItemClickListener, but its constructor takes a
 * SuperRecyclerView. It is registered as a touch listener on the inner RecyclerView, which is why
 * the callbacks receive a plain RecyclerView. A GestureDetector decides which events count as
 * single taps.
 */
package video.videosongapps.bodovideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SuperRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public SuperRecyclerItemClickListener(Context context, final SuperRecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp returns true, so a long press or a fling never triggers the item
        // callback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
            public void onLongPress(MotionEvent e) {

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The row under the touch point is looked up first. Events outside any row, or arriving
        // before a listener exists, are ignored. Returning false keeps all touches flowing to the
        // list.
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

}
