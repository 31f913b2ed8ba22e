/*
 * Shows the goods in one order, with each row giving the item's icon, name, price, quantity, and
 * up to two property names with their values. The constructor copies icon URLs into photo_path,
 * and getView pairs them by position with the live ogl list. Property names come from each item's
 * getScpl list and values from getPvl. Both are placed into a first and a second slot by their
 * index.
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
import com.nortetec.firstidol.activity.OrderDetailsActivity;
import com.nortetec.firstidol.model.OrderGoodsList;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    private List<OrderGoodsList> ogl;
    /**
     * Hold the current row's property names and values between getView calls; only the most
     * recently bound row's lists are kept.
     */
    private List<ShoppingCarPropList> scpl1;
    private List<PropValueList> pvl1;
    private LayoutInflater mInflater;
    private Context ncontext;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One icon URL per ogl entry, stored at the same index.
     */
    String[] photo_path;
    DisplayImageOptions options;


    public OrderDetailsAdapter(OrderDetailsActivity orderDetailsActivity, List<OrderGoodsList> ogl) {
        this.ncontext = orderDetailsActivity;
        this.ogl = ogl;
        photo_path=new String[this.ogl.size()];
        for (int i = 0; i < this.ogl.size(); i++) {
            photo_path[i] = this.ogl.get(i).getIco();
        }
    }

    @Override
    public int getCount() {
        return ogl.size();
    }

    @Override
    public Object getItem(int position) {
        return ogl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_order_list, null);
            viewHolder.item_order_list_name = (TextView)convertView.findViewById(R.id.item_order_list_name);
            viewHolder.item_order_list_style = (TextView)convertView.findViewById(R.id.item_order_list_style);
            viewHolder.item_order_list_img = (ImageView)convertView.findViewById(R.id.item_order_list_img);
            viewHolder.item_order_list_styletype = (TextView)convertView.findViewById(R.id.item_order_list_styletype);
            viewHolder.item_order_list_colortype = (TextView)convertView.findViewById(R.id.item_order_list_colortype);
            viewHolder.item_order_list_color = (TextView)convertView.findViewById(R.id.item_order_list_color);
            viewHolder.item_order_list_price = (TextView)convertView.findViewById(R.id.item_order_list_price);
            viewHolder.item_order_list_count = (TextView)convertView.findViewById(R.id.item_order_list_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // scpl1 and pvl1 are scratch fields overwritten for each row, and neither may be null.
        // Names in scpl1 and values in pvl1 are matched by index. A recycled row is cleared first.
        scpl1 = ogl.get(position).getScpl();
        pvl1 = ogl.get(position).getPvl();
        viewHolder.item_order_list_colortype.setText("");
        viewHolder.item_order_list_styletype.setText("");
        viewHolder.item_order_list_color.setText("");
        viewHolder.item_order_list_style.setText("");
        //分类名
        if (scpl1.size() > 0) {
            // Only sizes 1 and 2 fill slots; with three or more names, neither field is filled,
            // because the clears above leave both empty. Example: names [Color, Size] put Color in
            // colortype and Size in styletype.
            if (scpl1.size() == 1) {
                viewHolder.item_order_list_colortype.setText(scpl1.get(0).getName());
            } else if (scpl1.size() == 2) {
                viewHolder.item_order_list_colortype.setText(scpl1.get(0).getName());
                viewHolder.item_order_list_styletype.setText(scpl1.get(1).getName());
            }
        }
        //分类值
        if (pvl1.size() > 0) {
            // Values follow the same rule as names: value 0 sits beside name 0 and value 1 beside
            // name 1, so both lists must be in the same order.
            if (pvl1.size() == 1) {
                viewHolder.item_order_list_color.setText(pvl1.get(0).getName());
            } else if (pvl1.size() == 2) {
                viewHolder.item_order_list_color.setText(pvl1.get(0).getName());
                viewHolder.item_order_list_style.setText(pvl1.get(1).getName());
            }
        }
        viewHolder.item_order_list_name.setText(ogl.get(position).getGoodsName());
        // Price and count are joined unformatted after the ￥ and x prefixes; for example, price 59
        // and count 2 give ￥59 and x2.
        viewHolder.item_order_list_price.setText("￥"+ogl.get(position).getPrice());
        viewHolder.item_order_list_count.setText("x"+ogl.get(position).getCount());
        
        // The icon comes from the constructor snapshot, not from the current model.
        imageLoader.displayImage(photo_path[position], viewHolder.item_order_list_img, options);

        return convertView;
    }

    /**
     * The holder is cached in each row's tag, so findViewById runs only when a row is inflated.
     */
    class ViewHolder2 {
        public TextView item_order_list_name;
        public TextView item_order_list_style;
        public ImageView item_order_list_img;
        public TextView item_order_list_styletype;
        public TextView item_order_list_colortype;
        public TextView item_order_list_color;
        public TextView item_order_list_price;
        public TextView item_order_list_count;
    }
}
