/*
 * Adapts a list of upload holders to grid cells. getView inflates or reuses item_upload_photo and
 * gets the holder's local path through pathAt. A non-empty path is decoded from disk at reduced
 * size and labelled with its file name. An empty or null path gets the add icon and add text
 * instead. pathAt is the only place that knows the holder type, so subclasses override it for
 * other screens' holders.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.CeShiPublishComment;

import java.util.List;

/**
 * The photo grid of CeShiPublishComment: a holder with a local path shows that picture; a blank holder is the
 * add-photo cell, showing addIcon and addText (a plain placeholder and "添加图片" when null).
 */
public class CeShiAdapter extends BaseAdapter {
    private final Context context;
    private final Drawable addIcon;
    private final String addText;
    private final List<?> holders;

    public CeShiAdapter(Context context, Drawable addIcon, String addText, List<?> holders) {
        this.context = context;
        this.addIcon = addIcon;
        this.addText = addText;
        this.holders = holders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return holders == null ? 0 : holders.size();
    }

    @Override
    public Object getItem(int position) {
        return holders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_photo, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.upload_photo_image);
        TextView label = (TextView) convertView.findViewById(R.id.upload_photo_text);
        String path = pathAt(position);
        // Both branches set the image and the label, so a reused cell never keeps the previous
        // holder's picture or text.
        if (path != null && path.length() > 0) {
            image.setImageBitmap(decode(path));
            label.setText(new java.io.File(path).getName());
        } else {
            if (addIcon != null) {
                image.setImageDrawable(addIcon);
            } else {
                image.setImageResource(R.drawable.square_add_photo);
            }
            label.setText(addText != null ? addText : "添加图片");
        }
        return convertView;
    }

    /** The local path of the holder at position. */
    protected String pathAt(int position) {
        return ((CeShiPublishComment.UploadHolder) holders.get(position)).path;
    }

    /** The picture at path, scaled down to about the cell's size. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first decode only reads the picture's size into bounds, without allocating pixels.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved result would still be at least 200 pixels wide;
        // height is not checked. Example: a width of 3000 goes 1, 2, 4, 8 and stops because
        // 3000/16 is 187, so the picture decodes 375 wide. An unreadable file leaves the width at
        // or below zero, so the factor stays 1.
        while (bounds.outWidth / (options.inSampleSize * 2) >= 200) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
