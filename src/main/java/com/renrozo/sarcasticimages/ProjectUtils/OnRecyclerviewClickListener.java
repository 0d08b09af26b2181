package com.renrozo.sarcasticimages.ProjectUtils;

import com.renrozo.sarcasticimages.adapter.FragmentActorsAdapter;

/**
 * The tap callback of RecyclerTouchListener: the tapped row's view and its position.
 */
public interface OnRecyclerviewClickListener extends FragmentActorsAdapter.ClickListener {
}
