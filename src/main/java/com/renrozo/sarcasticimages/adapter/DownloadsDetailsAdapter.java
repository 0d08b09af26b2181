package com.renrozo.sarcasticimages.adapter;

import android.content.Context;

import com.renrozo.sarcasticimages.model.Downloads;

import java.util.List;

/**
 * Grid of the saved files, each cell showing the file itself.
 */
public class DownloadsDetailsAdapter extends ImageGridAdapter<Downloads> {

    public DownloadsDetailsAdapter(Context mContext, List<Downloads> downloadsList) {
        super(mContext, downloadsList);
    }

    @Override
    protected String getImagePath(Downloads downloads) {
        return downloads.getFilePath();
    }

    /*This Class Used For Handleing OnClickEvent in Adapter */
    public static class RecyclerTouchListener extends FragmentActorsAdapter.RecyclerTouchListener {

        public RecyclerTouchListener(Context context, ClickListener clickListener) {
            super(context, clickListener);
        }
    }

    public interface ClickListener extends FragmentActorsAdapter.ClickListener {
    }
}
