/*
 * Shows SquareLiveModel entries in item_collection rows: an avatar, a background image, a title, a
 * view count and an up count. The caller's list is held by reference, so getCount and getView
 * reflect whatever it holds when the list view asks. Image URLs are read fresh on each bind and
 * loaded through the ImageLoader singleton, with fallbacks for empty URLs.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.model.SquareLiveModel;
import com.nortetec.firstidol.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 直播适配器
 */
public class KserachAdapter extends BaseAdapter {
	private ArrayList<SquareLiveModel> mAutomatic;
	private Context mContext;

	public KserachAdapter(Context context, ArrayList<SquareLiveModel> mAutomatic) {
		super();
		this.mContext = context;
		this.mAutomatic = mAutomatic;
	}

	@Override
	public int getCount() {
		return mAutomatic.size();
	}

	@Override
	public Object getItem(int position) {
		return mAutomatic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and caches the holder on first use, then binds images and text for the position on
	 * every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_collection, null);
			holder = new ViewHolder();
			holder.icon = (RoundedImageView) convertView.findViewById(R.id.icon);
			holder.image_back = (ImageView) convertView
					.findViewById(R.id.image_back);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.text_viewCount = (TextView) convertView
					.findViewById(R.id.text_seeCount);
			holder.text_zanCount = (TextView) convertView
					.findViewById(R.id.text_zanCount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String icon_url = mAutomatic.get(position).getUserAvatar();
		String back_url = mAutomatic.get(position).getIco();
		String back_urll=mAutomatic.get(position).getVideoIco();
		// Writes a verbose log line on every bind, so it fires once per row shown.
		Log.v("KserachAdapter","进来了+空");
		
		// A null or empty avatar URL falls back to the follower_head drawable. Setting it
		// explicitly also replaces a recycled row's previous avatar.
		if (icon_url != null && icon_url.length() > 0) {
			ImageLoader.getInstance().displayImage(icon_url, holder.icon);
		} else {
			holder.icon.setImageResource(R.drawable.follower_head);
		}
		// The video icon URL is preferred. Only when it is null or empty is getIco used, and that
		// URL goes to the loader without a check.
		if (back_urll != null && back_urll.length() > 0) {
			ImageLoader.getInstance().displayImage(back_urll,
					holder.image_back);
		} else {
			ImageLoader.getInstance().displayImage(back_url,
					holder.image_back);
		}
		holder.text_name.setText(mAutomatic.get(position).getTitle());
		// Concatenating with an empty string turns the count into text, so setText never treats it
		// as a resource id.
		holder.text_viewCount.setText(mAutomatic.get(position).getViewCount()
				+ "");
		holder.text_zanCount.setText(mAutomatic.get(position).getUpCount()
				+ "个人收藏");
		return convertView;
	}

	/**
	 * Holds the row's views, which are looked up once when the row is inflated.
	 */
	public class ViewHolder {
		RoundedImageView icon;
		ImageView image_back;// 背景图片
		TextView text_name, text_zanCount, text_viewCount;// 标题，收藏次数，观看次数
	}
}
