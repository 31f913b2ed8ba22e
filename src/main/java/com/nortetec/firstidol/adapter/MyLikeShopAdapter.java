/*
 * Feeds a list of liked shop items, one row per MagazineModel, showing its icon, like count, goods
 * name and price. The constructor copies icon URLs into photo_path, and getView reads them by
 * position, while all text comes from the live list. Because getView reads photo_path[position]
 * for every position below list.size(), the list must not grow past its size at construction.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.MyLikeShopping;
import com.nortetec.firstidol.model.MagazineModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLikeShopAdapter extends BaseAdapter {
    private List<MagazineModel> list;
    private LayoutInflater mInflater;
    private Context ncontext;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A snapshot of each item's icon taken once; index i matches list entry i.
     */
    String[] photo_path;
    DisplayImageOptions options;


    public MyLikeShopAdapter(MyLikeShopping myLikeShopping, List<MagazineModel> magm) {
        this.list = magm;
        this.ncontext = myLikeShopping;
        photo_path=new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String photo = list.get(i).getIco();
            photo_path[i] = photo;
        }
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_mag_list, null);
            viewHolder.item_mag_list_img = (ImageView)convertView.findViewById(R.id.item_mag_list_img);
            viewHolder.item_mag_listGoodsName = (TextView)convertView.findViewById(R.id.item_mag_listGoodsName);
            viewHolder.item_mag_list_UpCount_text = (TextView)convertView.findViewById(R.id.item_mag_list_UpCount_text);
            viewHolder.item_mag_list_RecType = (ImageView)convertView.findViewById(R.id.item_mag_list_RecType);
            viewHolder.item_mag_listPrice = (TextView)convertView.findViewById(R.id.item_mag_listPrice);
            viewHolder.item_mag_list_UpCount = (ImageView)convertView.findViewById(R.id.item_mag_list_UpCount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, so each row shows the liked image whatever a recycled view showed
        // before.
        viewHolder.item_mag_list_UpCount.setBackgroundResource(R.drawable.article_liked);
        viewHolder.item_mag_list_UpCount_text.setText(list.get(position).getUpCount());
        viewHolder.item_mag_listGoodsName.setText(list.get(position).getGoodsName());
        // The price follows a yuan sign with no formatting, so it appears exactly as the model
        // returns it.
        viewHolder.item_mag_listPrice.setText("￥" + list.get(position).getPrice());
        imageLoader.displayImage(photo_path[position], viewHolder.item_mag_list_img, options);


        return convertView;
    }
    class ViewHolder {
        public ImageView item_mag_list_img;
        public TextView item_mag_listGoodsName;
        public TextView item_mag_list_UpCount_text;
        public ImageView item_mag_list_RecType;
        public TextView item_mag_listPrice;
        public ImageView item_mag_list_UpCount;
    }


}
