/*
 * Reuses CeShiAdapter's cell binding and changes only where a path comes from. The list is passed
 * up for counting and items, and is also kept here with its type, so pathAt reads each holder's
 * path without the base class's cast to CeShiPublishComment's holder.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nortetec.firstidol.activity.SquareFoundDetailAddReplyActivity;

import java.util.List;

/** The photo grid of SquareFoundDetailAddReplyActivity: CeShiAdapter's grid over that screen's holders. */
public class UploadPhotosAdapter extends CeShiAdapter {
    private final List<SquareFoundDetailAddReplyActivity.UploadHolder> holders;

    public UploadPhotosAdapter(Context context, Drawable addIcon, String addText,
                               List<SquareFoundDetailAddReplyActivity.UploadHolder> holders) {
        super(context, addIcon, addText, holders);
        this.holders = holders;
    }

    @Override
    protected String pathAt(int position) {
        return holders.get(position).path;
    }
}
