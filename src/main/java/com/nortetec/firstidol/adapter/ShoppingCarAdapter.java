/*
 * Binds each entry of a list of `ShoppingCarResult` items to one row of a shopping-cart list,
 * showing its name, property lines, price, icon, count and checkbox. The adapter keeps the
 * caller's list by reference and reads it directly in `getCount`, `getItem` and `getView`. The
 * activity supplies add and subtract click handlers through the two setters; `getView` attaches
 * them to newly inflated rows and tags both buttons with the row position. A checkbox change
 * writes into the item and calls `notifyDataSetChanged`, which makes the list redraw its rows.
 */
package com.nortetec.firstidol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.ShoppingCarActivity;
import com.nortetec.firstidol.model.PropValueList;
import com.nortetec.firstidol.model.ShoppingCarPropList;
import com.nortetec.firstidol.model.ShoppingCarResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class ShoppingCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so item changes made by the caller or by the checkbox listener appear on
     * the next `getView` call.
     */
    private List<ShoppingCarResult> shoppingCarResults;
    private List<ShoppingCarPropList> shoppingCarPropList;
    private List<PropValueList> propValueList;
    private LayoutInflater mInflater;
    /**
     * These handlers are read only when a row is first inflated, so the setters must be called
     * before the list creates rows; rows that already exist keep whatever handler they got.
     */
    private View.OnClickListener onAddNum;
    private View.OnClickListener onSubNum;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holder of the row most recently bound; `getView` reassigns it on every call rather than
     * keeping one per row.
     */
    ViewHolder viewHolder = null;
    String[] photoPath;
    DisplayImageOptions options;

    /**
     * The activity is stored as the `Context` and later used to inflate rows.
     */
    public ShoppingCarAdapter(ShoppingCarActivity context, List<ShoppingCarResult> shoppingCarResults) {
        this.context = context;
        this.shoppingCarResults = shoppingCarResults;
    }


    public void setOnAddNum(View.OnClickListener onAddNum) {
        this.onAddNum = onAddNum;
    }

    public void setOnSubNum(View.OnClickListener onSubNum) {
        this.onSubNum = onSubNum;
    }

    /**
     * One row per cart item; an empty list gives no rows.
     */
    public int getCount() {
        return shoppingCarResults.size();
    }


    public Object getItem(int position) {
        return shoppingCarResults.get(position);
    }


    /**
     * The position doubles as the id, so ids are not stable if items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        // Rebuilds the icon path array from every item on each call, so index `i` always matches
        // position `i` of the current list.
        photoPath = new String[shoppingCarResults.size()];
        for (int i = 0; i < shoppingCarResults.size(); i++) {
            photoPath[i] = shoppingCarResults.get(i).getIco();
        }

        // A null `convertView` means no row can be reused, so the layout is inflated and its views
        // are looked up once and cached in a new holder stored as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcar_list, null);
            viewHolder.item_shopcar_name = (TextView) convertView.findViewById(R.id.item_shopcar_name);
            viewHolder.item_shopcar_style = (TextView) convertView.findViewById(R.id.item_shopcar_style);
            viewHolder.item_shopcar_brand = (TextView) convertView.findViewById(R.id.item_shopcar_brand);
            viewHolder.item_shopcar_brandtype = (TextView) convertView.findViewById(R.id.item_shopcar_brandtype);
            viewHolder.item_shopcar_img = (ImageView) convertView.findViewById(R.id.item_shopcar_img);
            viewHolder.item_shopcar_color = (TextView) convertView.findViewById(R.id.item_shopcar_color);
            viewHolder.item_shopcar_price = (TextView) convertView.findViewById(R.id.item_shopcar_price);
            viewHolder.item_shopcar_check = (CheckBox) convertView.findViewById(R.id.item_shopcar_check);
            viewHolder.reduce = (TextView) convertView.findViewById(R.id.reduce);
            viewHolder.item_shopcar_styletype = (TextView) convertView.findViewById(R.id.item_shopcar_styletype);
            viewHolder.item_shopcar_colortype = (TextView) convertView.findViewById(R.id.item_shopcar_colortype);
            viewHolder.add = (TextView) convertView.findViewById(R.id.add);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);

            // The click handlers are attached only here, so a reused row keeps the handlers it was
            // given when it was inflated.
            viewHolder.add.setOnClickListener(onAddNum);
            viewHolder.reduce.setOnClickListener(onSubNum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_shopcar_name.setText(shoppingCarResults.get(position).getGoodsName());

        shoppingCarPropList = shoppingCarResults.get(position).getPropList();
        propValueList = shoppingCarResults.get(position).getPropValueList();
        StringBuilder prop = new StringBuilder("");

        // One "property: value" line per selected value, matched to its property by id
        for (int i = 0; i < propValueList.size(); i++) {
            // Example: a value with prop id "3" and a property with id "3" named "Color" give the
            // line "Color: Red". A value that matches no property adds nothing, and a value that
            // matches two properties adds two lines.
            for (int j = 0; j < shoppingCarPropList.size(); j++) {
                if (propValueList.get(i).getPropId().equals(shoppingCarPropList.get(j).getId())) {
                    prop.append(shoppingCarPropList.get(j).getName() + ": ");
                    prop.append(propValueList.get(i).getName() + "\n");
                }
            }

        }
        viewHolder.item_shopcar_brand.setText(prop.toString());
        // Drop a zero fractional part from the price
        String price = "";
        if (shoppingCarResults.get(position).getPrice().contains(".")) {
            // "9.00" splits into "9" and "00", which parses to 0, so the price shows as "9".
            // "9.50" and "9.05" keep their full text, and "9" without a dot is used as is. A
            // fractional part that is not an integer makes `parseInt` throw
            // `NumberFormatException`.
            if (Integer.parseInt(shoppingCarResults.get(position).getPrice().split("\\.")[1]) == 0) {
                price = shoppingCarResults.get(position).getPrice().split("\\.")[0];
            } else {
                price = shoppingCarResults.get(position).getPrice();
            }
        } else {
            price = shoppingCarResults.get(position).getPrice();
        }
        viewHolder.item_shopcar_price.setText("￥" + price);

        // Uses the `options` field as it stands, together with the path for this position.
        imageLoader.displayImage(photoPath[position], viewHolder.item_shopcar_img, options);
        viewHolder.num.setText(shoppingCarResults.get(position).getCount());

        // The checkbox shows the item's choice. The listener is replaced on each bind so a recycled
        // checkbox never keeps an earlier row's listener; any check change is kept in the item and
        // redraws the whole list.
        viewHolder.item_shopcar_check.setOnCheckedChangeListener(null);
        viewHolder.item_shopcar_check.setChecked(shoppingCarResults.get(position).isChecked());
        viewHolder.item_shopcar_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // `position` is captured from this bind, so the change goes to the item the row
                // showed when the listener was set.
                shoppingCarResults.get(position).setChecked(isChecked);
                notifyDataSetChanged();
            }
        });


        // The shared add and subtract handlers can read this tag to learn which row's button was
        // clicked.
        viewHolder.add.setTag(position);
        viewHolder.reduce.setTag(position);

        return convertView;
    }


    /**
     * Caches one row's child views so a reused row is rebound without looking them up again.
     */
    public static class ViewHolder {
        public TextView item_shopcar_name;
        public TextView item_shopcar_style;
        public TextView item_shopcar_brand;
        public TextView item_shopcar_brandtype;
        public ImageView item_shopcar_img;
        public TextView item_shopcar_color;
        public TextView item_shopcar_price;
        public CheckBox item_shopcar_check;
        public TextView reduce;
        public TextView item_shopcar_styletype;
        public TextView item_shopcar_colortype;
        public TextView add;
        public TextView num;
    }

}
