/*
 * Draws a divider drawable, taken from the theme's listDivider attribute, after each visible
 * RecyclerView item. Orientation 1 puts it below each item and orientation 0 to its right.
 * getItemOffsets reserves a gap equal to the drawable's intrinsic height or width, and onDraw
 * paints into exactly that gap, so the two must agree on the dimension used.
 */
package video.videosongapps.bodovideo.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so the drawable is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    // 0 = horizontal, 1 = vertical
    private int orientation;

    private Drawable drawable;
    private Context context;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;

        // Resolves listDivider against the context's theme. The TypedArray must be recycled after
        // reading, as it is below.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        drawable = styledAttributes.getDrawable(0);

        // Applies a color filter in ADD mode, which adds the given color to the divider's pixels.
        drawable.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.ADD);
        styledAttributes.recycle();
        // Validation runs at construction too, so an orientation other than 0 or 1 fails right
        // away with IllegalArgumentException.
        setOrientation(orientation);
    }


    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets extra space only on the side where its divider goes. For example, an
        // intrinsic height of 2 px adds 2 px below every item in the vertical case.
        if (orientation == 1) {
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
        }
    }

    /**
     * The line spans the parent's width inside its padding. getChildCount covers only attached
     * children, so only on-screen items get a divider. Example: a child bottom of 100 with an 8 px
     * bottom margin and a 2 px drawable draws from y=108 to y=110.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + drawable.getIntrinsicHeight();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        }
    }

    /**
     * This is the mirror of drawVertical. It runs the full padded height and starts right after
     * each child's right edge plus its right margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + drawable.getIntrinsicWidth();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        }
    }
}
