/*
 * Binds MagazineModel entries to list rows. Each row shows an image, the goods name, a RecType
 * badge, an up-count beside a fixed liked icon, and a price formatted to two decimals after a ￥
 * sign. The constructor copies image addresses once into photo_path, and getView reads them by
 * position while taking text straight from the list. Rows are recycled through a ViewHolder stored
 * in the view's tag, so every field is reset on each bind.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.MagazineModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class SbyAdapter extends BaseAdapter {
	private Context ncontext;
	private List<MagazineModel> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private LayoutInflater mInflater;
	String[] photo_path;

	public SbyAdapter(FragmentActivity activity, List<MagazineModel> list) {
		this.ncontext = activity;
		this.list = list;
		// getView indexes this array by position, so it covers only the entries present when the
		// adapter was built.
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
		ViewHolder viewHolder;
		// With no recycled row, one is inflated and its six child views are cached on the tag;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_mag_list, null);
			viewHolder.item_mag_list_img = (ImageView) convertView
					.findViewById(R.id.item_mag_list_img);
			viewHolder.item_mag_listGoodsName = (TextView) convertView
					.findViewById(R.id.item_mag_listGoodsName);
			viewHolder.item_mag_list_UpCount_text = (TextView) convertView
					.findViewById(R.id.item_mag_list_UpCount_text);
			viewHolder.item_mag_list_RecType = (ImageView) convertView
					.findViewById(R.id.item_mag_list_RecType);
			viewHolder.item_mag_listPrice = (TextView) convertView
					.findViewById(R.id.item_mag_listPrice);
			viewHolder.item_mag_list_UpCount = (ImageView) convertView
					.findViewById(R.id.item_mag_list_UpCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only RecType "1" and "2" set a badge background. Any other value clears the one a
		// recycled row may hold. A null RecType throws.
		if (list.get(position).getRecType().equals("1")) {
			viewHolder.item_mag_list_RecType
					.setBackgroundResource(R.drawable.shoppingcart_new);
		} else if (list.get(position).getRecType().equals("2")) {
			viewHolder.item_mag_list_RecType
					.setBackgroundResource(R.drawable.shoppingcart_free);
		} else {
			viewHolder.item_mag_list_RecType.setBackgroundResource(0);
		}
		// The liked icon is set on every row whatever the entry holds.
		viewHolder.item_mag_list_UpCount
				.setBackgroundResource(R.drawable.article_liked);
		viewHolder.item_mag_list_UpCount_text.setText(list.get(position)
				.getUpCount());
		viewHolder.item_mag_listGoodsName.setText(list.get(position)
				.getGoodsName());
		// Caps the name view at about five ems wide.
		viewHolder.item_mag_listGoodsName.setMaxEms(5);
		// Double.valueOf parses the price string. A null price throws NullPointerException and
		// non-numeric text throws NumberFormatException, so either one fails the bind.
		double price = Double.valueOf(list.get(position).getPrice());
		// The pattern gives exactly two decimals and at least one integer digit: "12.5" becomes
		// "12.50", ".5" becomes "0.50", and "0.456" rounds to "0.46" under DecimalFormat's default
		// half-even rounding.
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		String p = String.valueOf(df.format(price));
		viewHolder.item_mag_listPrice.setText("￥" + p);
		// The image address comes from the array built at construction, not from the list entry.
		imageLoader.displayImage(photo_path[position],
				viewHolder.item_mag_list_img, options);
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
