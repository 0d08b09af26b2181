package com.renrozo.sarcasticimages.ProjectUtils;

import android.content.Context;

import com.renrozo.sarcasticimages.adapter.FragmentActorsAdapter;

/**
 * Reports a tap on a RecyclerView row to an OnRecyclerviewClickListener, the same way the
 * adapters' own touch listeners do.
 */
public class RecyclerTouchListener extends FragmentActorsAdapter.RecyclerTouchListener {

    public RecyclerTouchListener(Context context, OnRecyclerviewClickListener clickListener) {
        super(context, clickListener);
    }
}
