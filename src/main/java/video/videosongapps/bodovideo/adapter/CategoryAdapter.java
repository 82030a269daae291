/*
 * Binds a list of Category objects to rows inflated from nav_single_item, each row showing the
 * category name and an icon glyph drawn as text. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createCategoryViewHolder and bindCategory. The adapter keeps
 * the caller's list object itself, so the row count always follows that list's current size.
 */
package video.videosongapps.bodovideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import video.videosongapps.bodovideo.R;
import video.videosongapps.bodovideo.model.Category;
import video.videosongapps.bodovideo.util.AppPreferences;

public class CategoryAdapter extends RecyclerView.Adapter {

    ArrayList<Category> categories;
    Context context;
    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindCategory((CategoryViewHolder)viewHolder,i);
    }

    /**
     * Reads the entry at pos and fills the holder. A null entry sets nothing, so a recycled holder
     * keeps whatever it showed before.
     */
    public void bindCategory(CategoryViewHolder holder,int pos) {

        Category category = categories.get(pos);
        if (category != null) {
            try{
                holder.title.setText(category.getCategoryname());
                // A null or empty iconid falls back to the caticon string resource. Either way the
                // text is drawn in the icon font set below, so it appears as a glyph rather than
                // as letters.
                if (category.getIconid() == null || category.getIconid().isEmpty()){
                    holder.icon.setText(context.getResources().getString(R.string.caticon));
                } else {
                    holder.icon.setText(category.getIconid());
                }
                holder.icon.setTypeface(AppPreferences.loadFontFromAssets(context,"fontawesome-webfont.ttf"));
                holder.title.setTypeface(AppPreferences.loadFontFromAssets(context,"MuktaVaani-SemiBold.ttf"));
            } catch (Exception e){
                holder.icon.setText(context.getResources().getString(R.string.caticon));
                holder.icon.setTypeface(AppPreferences.loadFontFromAssets(context,"fontawesome-webfont.ttf"));
                holder.title.setTypeface(AppPreferences.loadFontFromAssets(context,"MuktaVaani-SemiBold.ttf"));
            }

        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself. viewType is
     * ignored, so every row uses the same layout.
     */
    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_single_item, parent, false);

        return new CategoryViewHolder(view);
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView icon;

        public CategoryViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.title);
            // The icon is a TextView, even though its id is imageView.
            icon = (TextView) v.findViewById(R.id.imageView);

        }
    }
}
