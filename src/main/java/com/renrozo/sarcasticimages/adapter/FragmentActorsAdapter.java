/*
 * Shows a list of ActorsDetails as rows. Each row has a round picture loaded by Glide from the
 * actor's image address, the actor's name drawn in a font read from the app's assets, and the
 * language in parentheses. The adapter keeps the caller's list by reference, so the row count is
 * whatever that list holds when the RecyclerView asks. RecyclerTouchListener is a separate hook
 * that a RecyclerView can register. It turns a single tap over a row into a ClickListener.onClick
 * call with that row's view and position.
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
import com.renrozo.sarcasticimages.model.ActorsDetails;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FragmentActorsAdapter extends RecyclerView.Adapter<FragmentActorsAdapter.MyViewHolder> {

    /**
     * Used by each holder to read the font asset, and by Glide to scope every image request to
     * this context.
     */
    private Context mContext;

    private List<ActorsDetails> actorsDetailsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView circleImageView ;
        public TextView HeaderName ,  Id_LanguageName ;

        /**
         * Looks up the three row views once per inflated row and applies the asset font to the
         * name only; the language text keeps the layout's font. The font file is read again for
         * each holder that is created.
         */
        public MyViewHolder(View view) {
            super(view);
             circleImageView= (CircleImageView) view.findViewById(R.id.thumbnail);
            HeaderName = (TextView) view.findViewById(R.id.Id_HeaderName);
            Id_LanguageName = (TextView) view.findViewById(R.id.Id_LanguageName);
    
            //This Code Used For the Setting Font to the Textview
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/Xerox.ttf");
            HeaderName.setTypeface(face);
        }
    }

    public FragmentActorsAdapter(Context mContext, List<ActorsDetails> actorsDetailsList) {
        this.mContext = mContext;
        this.actorsDetailsList = actorsDetailsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_actors_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ActorsDetails actorsDetails = actorsDetailsList.get(position);

        // The thumbnail request shows the raw loading resource until the actor image arrives.
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // and dontAnimate skips the fade-in on the circular view.
        Glide.with(mContext).load(actorsDetails.getActorUImage())
                .thumbnail(Glide.with(mContext).load(R.raw.loading_thumbnail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.circleImageView);

        holder.HeaderName.setText(actorsDetails.getActorName());
        // The language is wrapped in parentheses, so English shows as (English).
        holder.Id_LanguageName.setText("("+actorsDetails.getActorLanguage()+")");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return actorsDetailsList.size();
    }

    /*This Class Used For Handleing OnClickEvent in Adapter */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private FragmentActorsAdapter.ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final FragmentActorsAdapter.ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector only answers whether an event ends a single tap. onSingleTapUp
            // returning true makes onTouchEvent return true on the finger-up event of a tap, and a
            // scroll does not.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The && checks run in order, so the detector only sees events that land on a row
            // while a listener is set. The reported position is the one the RecyclerView gives for
            // that child at the time of the tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView keeps its own
            // scrolling and this listener's onTouchEvent is never called.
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
     * Implemented by whoever registers RecyclerTouchListener; view is the tapped row and position
     * is its place in the list.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }
}
