/*
 * Adapts a list of DesignDetails to the shared image grid, so that each cell shows the item's
 * medium image URL rather than its large one.
 */
package com.renrozo.sarcasticimages.adapter;

import android.content.Context;

import com.renrozo.sarcasticimages.model.DesignDetails;

import java.util.List;

/**
 * Grid of DesignDetails, each cell showing its medium-size thumb.
 */
public class DeatilsDesignsAdapter extends ImageGridAdapter<DesignDetails> {

    public DeatilsDesignsAdapter(Context mContext, List<DesignDetails> designDetailsList) {
        super(mContext, designDetailsList);
    }

    @Override
    protected String getImagePath(DesignDetails designDetails) {
        return designDetails.getMediumImage();
    }
}
