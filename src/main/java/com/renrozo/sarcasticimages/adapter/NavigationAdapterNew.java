/*
 * Shows navigation categories as rows, each with a round image and a name. Glide fetches the image
 * from the category's image address and shows a raw loading resource as its thumbnail, and the
 * name is drawn in a font from the app's assets. The category list passed to the constructor is
 * stored by plain assignment, so later changes to it reach the rows once the adapter is notified.
 * RecyclerTouchListener is registered on a RecyclerView on its own and reports a single tap over
 * any row through ClickListener, with the row view and its position.
 */
package com.renrozo.sarcasticimages.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.model.NavigationCategories;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NavigationAdapterNew extends RecyclerView.Adapter<NavigationAdapterNew.MyViewHolder>{

    /**
     * Needed by the inner holder class for the asset font and by Glide in onBindViewHolder.
     */
    private Context mContext;
    private int position = 0 ;

    private List<NavigationCategories> navigationCategoriesList;

    public NavigationAdapterNew(Context mContext, List<NavigationCategories> navigationCategories) {
        this.mContext = mContext;
        this.navigationCategoriesList = navigationCategories;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Id_NavigationcategoryText ;
        public CircleImageView circleImageView ;

        /**
         * Finds the name and image views once per inflated row and sets the asset font on the
         * name. The font file is loaded anew for each holder created.
         */
        public MyViewHolder(View view) {
            super(view);

            Id_NavigationcategoryText = (TextView) view.findViewById(R.id.Id_NavigationcategoryText);
            circleImageView = (CircleImageView) view.findViewById(R.id.Id_NavigationCircleImage);

            //This Code Used For the Setting Font to the Textview
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/Xerox.ttf");
            Id_NavigationcategoryText.setTypeface(face);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes the stored list directly, so the list and the RecyclerView's idea of
        // its size must agree when rows are bound.
        final NavigationCategories categories = navigationCategoriesList.get(position);
        holder.Id_NavigationcategoryText.setText(categories.getCategoryName());

        // Loading Image Into the Image Using the Thumbnails
        Glide.with(mContext).load(categories.getImageUrl())
                .thumbnail(Glide.with(mContext).load(R.raw.loading_thumbnail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.circleImageView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return navigationCategoriesList.size();
    }


    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector is used only to tell a completed single tap apart from other gestures.
            // onSingleTapUp returning true makes the detector report true when a tap's finger
            // lifts.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Events reach the detector only when they fall on a row and a listener is set,
            // because the conditions are checked left to right. A tap then calls onClick with the
            // child view and the position the RecyclerView reports for it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never intercepting leaves scrolling and the rows' own touch handling to the
            // RecyclerView; onTouchEvent here is therefore never invoked.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback for taps on a row; position is the row's place in the category list.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }
}
