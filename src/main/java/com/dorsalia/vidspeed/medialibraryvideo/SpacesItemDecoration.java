package com.dorsalia.vidspeed.medialibraryvideo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each grid cell equal side spacing and a double bottom gap.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state)
    {

        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space + space;

        // Add top margin only for the first two items (the first row) to avoid double space between rows
        if(parent.getChildLayoutPosition(view) == 0)
            outRect.top = space;
        else if(parent.getChildLayoutPosition(view) == 1)
            outRect.top = space;
        else
            outRect.top = 0;


    }
}
