/*
 * Binds a list of magazine goods to item_mag_list rows. Each row shows an image, the goods name,
 * an up-count beside the liked icon, and a yuan price with two decimals. The constructor copies
 * each item's image URL into photo_path by position. getView reads the other fields from the list
 * itself and loads the image through the shared ImageLoader.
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
import com.nortetec.firstidol.activity.SearchActivity02;
import com.nortetec.firstidol.model.MagazineModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class Search02Adapter extends BaseAdapter {
    private List<MagazineModel> list;
    private LayoutInflater mInflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private Context ncontext;
    /**
     * Image URL per item, taken once in the constructor. getView reads it by position, so the list
     * must not grow after construction.
     */
    String[] photo_path;

    public Search02Adapter(SearchActivity02 activity,
                           List<MagazineModel> list) {
        this.list = list;
        this.ncontext = activity;

        photo_path = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String icon = list.get(i).getIco();

            photo_path[i] = icon;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is inflated. Reused rows get them back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();/* 如果为空，就重新创建 */
            convertView = LayoutInflater.from(ncontext).inflate(
                    R.layout.item_mag_list, null);
            holder.item_mag_list_img = (ImageView) convertView
                    .findViewById(R.id.item_mag_list_img);
            holder.item_mag_listGoodsName = (TextView) convertView
                    .findViewById(R.id.item_mag_listGoodsName);
            holder.item_mag_list_UpCount_text = (TextView) convertView
                    .findViewById(R.id.item_mag_list_UpCount_text);
            holder.item_mag_list_RecType = (ImageView) convertView
                    .findViewById(R.id.item_mag_list_RecType);
            holder.item_mag_listPrice = (TextView) convertView
                    .findViewById(R.id.item_mag_listPrice);
            holder.item_mag_list_UpCount = (ImageView) convertView
                    .findViewById(R.id.item_mag_list_UpCount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The liked icon is set on every bind, so every row shows the same icon whatever its
        // count.
        holder.item_mag_list_UpCount
                .setBackgroundResource(R.drawable.article_liked);
        holder.item_mag_list_UpCount_text.setText(list.get(position)
                .getUpCount());
        holder.item_mag_listGoodsName.setText(list.get(position).getGoodsName());
        // The price goes through BigDecimal and the 0.00 pattern, which pads or rounds to two
        // places with DecimalFormat's default half-even rounding: 12.5 becomes 12.50 and 3 becomes
        // 3.00. A value BigDecimal rejects throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");
        String price = String.valueOf(df.format(new BigDecimal(list
                .get(position).getPrice())));
        holder.item_mag_listPrice.setText("￥" + price);

        // ImageLoader ties this URL to the ImageView. A recycled row then ends up with the image
        // of its current position, not the one it was showing before.
        imageLoader.displayImage(photo_path[position],
                holder.item_mag_list_img, options);

        return convertView;
    }

    /**
     * Holds the six child views of one row, stored as the row's tag.
     */
    class ViewHolder {
        public TextView item_mag_listGoodsName;
        public TextView item_mag_list_UpCount_text;
        public ImageView item_mag_list_img;
        public ImageView item_mag_list_RecType;
        public ImageView item_mag_list_UpCount;
        public TextView item_mag_listPrice;
    }
}
