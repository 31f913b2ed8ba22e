/*
 * Shows a list of MagazineModel entries as rows with an image, goods name, like count, price and a
 * badge. The constructor copies every entry's icon address into photo_path once, indexed by list
 * position. getView reuses recycled rows through a ViewHolder kept in the row's tag and refills
 * every widget from the entry at that position. The image is loaded through the shared
 * ImageLoader.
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
import com.nortetec.firstidol.activity.AllActivity;
import com.nortetec.firstidol.model.MagazineModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class AllAdapter extends BaseAdapter {
	/**
	 * One ImageLoader instance shared by the process, so rows of every adapter use the same
	 * loader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	private Context ncontext;
	DisplayImageOptions options;
	private List<MagazineModel> list;
	/**
	 * Icon addresses by list position, filled once in the constructor and read by getView.
	 */
	String[] photo_path;
	public AllAdapter(AllActivity allActivity, List<MagazineModel> magm) {
		this.list = magm;
		ncontext=allActivity;
		// Sized from the list at construction, so index i holds the icon of list entry i.
		photo_path = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String icon=list.get(i).getIco();
			photo_path[i]=icon;	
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_mag_list, null);
			viewHolder.item_mag_list_img = (ImageView) convertView
					.findViewById(R.id.item_mag_list_img);
			viewHolder.item_mag_listGoodsName = (TextView) convertView
					.findViewById(R.id.item_mag_listGoodsName);
			viewHolder.item_mag_list_UpCount_text=(TextView) convertView
					.findViewById(R.id.item_mag_list_UpCount_text);
			viewHolder.item_mag_list_RecType=(ImageView) convertView
					.findViewById(R.id.item_mag_list_RecType);
			viewHolder.item_mag_listPrice = (TextView) convertView
					.findViewById(R.id.item_mag_listPrice);
			viewHolder.item_mag_list_UpCount = (ImageView) convertView
					.findViewById(R.id.item_mag_list_UpCount);
			
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups on
			// its next bind.
			convertView.setTag(viewHolder);

		} else {
			// A recycled row still shows its previous entry's values until each widget is set
			// again below.
			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		// Only recType "1" and "2" set a badge. Any other value clears the badge a recycled row may
		// hold, and a null recType throws here.
		if(list.get(position).getRecType().equals("1")){
			viewHolder.item_mag_list_RecType.setBackgroundResource(R.drawable.shoppingcart_new);
		}else if(list.get(position).getRecType().equals("2")){
			viewHolder.item_mag_list_RecType.setBackgroundResource(R.drawable.shoppingcart_free);
		}else{
			viewHolder.item_mag_list_RecType.setBackgroundResource(0);
		}
		
		viewHolder.item_mag_list_UpCount.setBackgroundResource(R.drawable.article_liked);
		viewHolder.item_mag_list_UpCount_text.setText(list.get(position).getUpCount());
		viewHolder.item_mag_listGoodsName.setText(list.get(position)
				.getGoodsName());
		// Limits the name view's width to about five ems.
		viewHolder.item_mag_listGoodsName.setMaxEms(5);
		// The price is parsed to a double. A string that is not a number throws
		// NumberFormatException here.
		double d=Double.valueOf(list.get(position).getPrice());
		// The pattern "0.00" always gives two decimals: "12.5" becomes "12.50" and "3" becomes
		// "3.00".
		DecimalFormat df=new DecimalFormat("0.00"); 
		String price = String.valueOf(df.format(d));
		// The formatted price is shown after a yuan sign, so 12.5 displays as "￥12.50".
		viewHolder.item_mag_listPrice.setText("￥"+price);
		 imageLoader.displayImage(photo_path[position], viewHolder.item_mag_list_img,options);
		return convertView;
	}

	/**
	 * Holds the six widgets of one inflated row so they are looked up once per inflation.
	 */
	class ViewHolder {
		public ImageView item_mag_list_img;
		public TextView item_mag_listGoodsName;
		public TextView item_mag_listPrice;
		public ImageView item_mag_list_UpCount;
		public TextView item_mag_list_UpCount_text;
		public ImageView item_mag_list_RecType;
	}
	

	

}
