/*
 * Shows recommended shop items as image rows in item_shoprecommend_list, each with an optional
 * badge chosen from the item's RecType. getView loads the item's image through the shared
 * ImageLoader and sets the badge background. It reuses recycled rows through their tag.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.ShopRecommendModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class ShopRecommendAdapter extends BaseAdapter {
    /**
     * Items shown, held by reference from the caller and read by position in getView.
     */
    private List<ShopRecommendModel> srm1;
    private ShopRecommendModel shopRecommendModel;
    private Context mContext;
    /**
     * Holder of the row most recently bound. getView reassigns it on every call before use, so it
     * carries nothing from one row to the next.
     */
    ViewHolder viewHolder = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    DisplayImageOptions options;

    public ShopRecommendAdapter(FragmentActivity activity,
                                List<ShopRecommendModel> srm) {
        this.mContext = activity;
        this.srm1 = srm;
    }

    @Override
    public int getCount() {
        return srm1.size();
    }

    @Override
    public Object getItem(int position) {
        return srm1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated only when none is recycled. The image and the badge are both set on every
     * bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_shoprecommend_list, null);
            viewHolder.item_shoprecommend_list_img = (ImageView) convertView
                    .findViewById(R.id.item_shoprecommend_list_img);
            viewHolder.item_mag_list_RecType = (ImageView) convertView
                    .findViewById(R.id.item_mag_list_RecType);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageSize targetSize = new ImageSize(getViewTypeCount(),
                getViewTypeCount());

        // The image is requested on every bind, so a recycled row is given its current item's URL.
        imageLoader.displayImage(srm1.get(position).getIco(),
                viewHolder.item_shoprecommend_list_img, options);
        // RecType "1" shows the new badge and "2" the free badge. Any other value clears the badge
        // a recycled row may hold. A null RecType throws on equals.
        if (srm1.get(position).getRecType().equals("1")) {
            viewHolder.item_mag_list_RecType
                    .setBackgroundResource(R.drawable.shoppingcart_new);
        } else if (srm1.get(position).getRecType().equals("2")) {
            viewHolder.item_mag_list_RecType
                    .setBackgroundResource(R.drawable.shoppingcart_free);
        } else {
            viewHolder.item_mag_list_RecType.setBackgroundResource(0);
        }
        return convertView;
    }

    /**
     * Holds the image view and badge view of one row.
     */
    class ViewHolder {
        public ImageView item_shoprecommend_list_img;
        public ImageView item_mag_list_RecType;

    }
}
