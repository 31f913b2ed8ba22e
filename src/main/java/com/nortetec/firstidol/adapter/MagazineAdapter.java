/*
 * Shows MagazineModel items as goods rows: an image, the name, an up count, a price formatted to
 * two decimals, and a badge chosen by recommendation type. The constructor snapshots each item's
 * getIco2 URL into photo_path, index-aligned with the list, and getView loads the image from that
 * snapshot. Rows are recycled through a ViewHolder, so every visual property that varies by item
 * is set on each bind.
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
import com.nortetec.firstidol.activity.MagazineActivity;
import com.nortetec.firstidol.model.MagazineModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MagazineAdapter extends BaseAdapter {
	private List<MagazineModel> list;
	private Context ncontext;
	private LayoutInflater mInflater;
	DisplayImageOptions options;
	String[] photo_path;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Keeps the list by reference and copies the getIco2 URL of every item into photo_path at the
	 * same index.
	 */
	public MagazineAdapter(MagazineActivity magazineActivity, List<MagazineModel> magm) {
		this.list = magm;
		this.ncontext = magazineActivity;
		photo_path = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String icon = list.get(i).getIco2();
			photo_path[i] = icon;
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_mag_list, null);
			viewHolder.item_mag_list_img = (ImageView) convertView.findViewById(R.id.item_mag_list_img);
			viewHolder.item_mag_listGoodsName = (TextView) convertView.findViewById(R.id.item_mag_listGoodsName);
			viewHolder.item_mag_list_UpCount_text = (TextView) convertView.findViewById(R.id.item_mag_list_UpCount_text);
			viewHolder.item_mag_list_RecType = (ImageView) convertView.findViewById(R.id.item_mag_list_RecType);
			viewHolder.item_mag_listPrice = (TextView) convertView.findViewById(R.id.item_mag_listPrice);
			viewHolder.item_mag_list_UpCount = (ImageView) convertView.findViewById(R.id.item_mag_list_UpCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A rec type of "1" shows the shoppingcart_new badge, "2" shows shoppingcart_free, and any
		// other value hides the badge. getRecType must not be null, because equals is called on
		// its result.
		if (list.get(position).getRecType().equals("1")) {
			viewHolder.item_mag_list_RecType.setVisibility(View.VISIBLE);
			viewHolder.item_mag_list_RecType.setBackgroundResource(R.drawable.shoppingcart_new);
		} else if (list.get(position).getRecType().equals("2")) {
			viewHolder.item_mag_list_RecType.setVisibility(View.VISIBLE);
			viewHolder.item_mag_list_RecType.setBackgroundResource(R.drawable.shoppingcart_free);
		} else {
			viewHolder.item_mag_list_RecType.setVisibility(View.GONE);
		}
		// The same liked icon is applied to every row on every bind.
		viewHolder.item_mag_list_UpCount.setBackgroundResource(R.drawable.article_liked);
		viewHolder.item_mag_list_UpCount_text.setText((list.get(position).getUpCount()));
		// Limits the name view's width to 17 ems.
		viewHolder.item_mag_listGoodsName.setMaxEms(17);
		viewHolder.item_mag_listGoodsName.setText(list.get(position).getGoodsName());

		// The price string must parse as a number, or Double.valueOf throws. For example, "12.5"
		// becomes 12.5, is formatted with pattern 0.00 as "12.50", and is shown as ￥12.50.
		double price = Double.valueOf(list.get(position).getPrice());
		// DecimalFormat's default rounding rounds 19.999 to 20.00. A new formatter is built on
		// every bind.
		DecimalFormat df = new DecimalFormat("0.00");
		String pr = String.valueOf(df.format(price));
		viewHolder.item_mag_listPrice.setText("￥" + pr);

		// The image URL comes from the constructor snapshot, not from the live list.
		imageLoader.displayImage(photo_path[position], viewHolder.item_mag_list_img, options);
		return convertView;
	}

	/**
	 * Caches the six child views of a goods row.
	 */
	class ViewHolder {
		public ImageView item_mag_list_img;
		public TextView item_mag_listGoodsName;
		public TextView item_mag_list_UpCount_text;
		public ImageView item_mag_list_RecType;
		public TextView item_mag_listPrice;
		public ImageView item_mag_list_UpCount;
	}
}
