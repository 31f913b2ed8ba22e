/*
 * Binds StarPhotoModel articles to item_star_photo cells. Each cell gets one picture address per
 * article and a count label built from the picture list and UpCount. Images arrive asynchronously
 * through Universal Image Loader with the app's shared options.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.StarPhotoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The star photo grid: each article's first picture (or its cover) and how many pictures it has. */
public class StarPhotoAdapterl extends BaseAdapter {
    private final Context context;
    private final ArrayList<StarPhotoModel> list;

    public StarPhotoAdapterl(Context context, ArrayList<StarPhotoModel> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never see null.
        this.list = list == null ? new ArrayList<StarPhotoModel>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The article id serves as the row id instead of the position.
        return list.get(position).ArticleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_star_photo, parent, false);
        }
        StarPhotoModel photo = list.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.item_star_photo_img);
        TextView count = (TextView) convertView.findViewById(R.id.item_star_photo_count);
        int pictures = photo.ArticlePictures == null ? 0 : photo.ArticlePictures.size();
        // Example: an article with 3 pictures shows the first one's PicPath and a count of 3; with
        // a null or empty list it falls back to Ico and a count of 0.
        String url = pictures > 0 ? photo.ArticlePictures.get(0).PicPath : photo.Ico;
        ImageLoader.getInstance().displayImage(url, image, BaseApp.options);
        // The string resource receives the picture count and UpCount, in that order, as format
        // arguments.
        count.setText(context.getString(R.string.star_photo_count, pictures, photo.UpCount));
        return convertView;
    }
}
