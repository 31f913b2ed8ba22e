/*
 * Binds ApplyZhiboActivity's holder list to item_zhibo_photo cells. A holder without a path shows
 * the add-cover picture and text. A holder with a path has it loaded by the image loader and the
 * path shown as the hint. The loader and options are fixed at construction and used for every
 * cell.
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
import com.nortetec.firstidol.activity.ApplyZhiboActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The cover cells of ApplyZhiboActivity: each holder's picture (a local file or a CDN URL), or an
 * empty cell to tap when the holder has none. A null loader or options means the app's defaults.
 */
public class ZhiBoAdapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader loader;
    private final DisplayImageOptions options;
    private final List<ApplyZhiboActivity.UploadHolder> holders;

    public ZhiBoAdapter(Context context, ImageLoader loader, DisplayImageOptions options,
                        List<ApplyZhiboActivity.UploadHolder> holders) {
        this.context = context;
        this.loader = loader == null ? ImageLoader.getInstance() : loader;
        this.options = options == null ? BaseApp.options : options;
        this.holders = holders;
    }

    @Override
    public int getCount() {
        return holders.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhibo_photo, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_zhibo_image);
        TextView hint = (TextView) convertView.findViewById(R.id.item_zhibo_hint);
        String path = holders.get(position).path;
        // Null and the empty string both mean there is no picture yet.
        if (path == null || path.equals("")) {
            image.setImageResource(R.drawable.live_add_cover);
            hint.setText(R.string.live_add_cover);
        } else {
            loader.displayImage(path.startsWith("http") ? path : "file://" + path, image, options);
            // The hint shows the raw path, without the added scheme.
            hint.setText(path);
        }
        return convertView;
    }
}
