/*
 * Binds a list of ZhiboListModel entries to grid cells, each showing a thumbnail, a title, a user
 * name and a record count. The constructor copies every entry's thumbnail address into photo_path
 * once. getView then reads the image address from that array by position and reads the text fields
 * straight from the list. Cells are recycled through a ViewHolder kept in the view's tag, so every
 * field is set again on each bind.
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
import com.nortetec.firstidol.model.ZhiboListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalZhiBoAdapter extends BaseAdapter {
	private Context ncontext;
	private List<ZhiboListModel> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	String[] photo_path;
	public PersonalZhiBoAdapter(FragmentActivity activity, List<ZhiboListModel> list) {
		this.ncontext = activity;
		this.list = list;
		// The array is sized and filled from the list as it stands at construction. Because
		// getView indexes it by position, it covers only the entries present when the adapter was
		// built.
		photo_path = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String pic = list.get(i).getLiveThumbnail();
			photo_path[i] = pic;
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
		// The row id is simply the position, so an entry's id changes whenever entries before it
		// are added or removed.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// A null convertView means no recycled cell is available, so one is inflated and its child
		// views are cached in a ViewHolder on its tag. Otherwise the cached holder is reused and
		// the findViewById lookups are skipped.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_grid_personal_zhibo, null);
			viewHolder.item_personal_Zhibo_Image = (ImageView)convertView.findViewById(R.id.item_personal_Zhibo_Image);
			viewHolder.item_personal_Zhibo_Text = (TextView)convertView.findViewById(R.id.item_personal_Zhibo_Text);
			viewHolder.item_personal_Zhibo_Name= (TextView)convertView.findViewById(R.id.item_personal_Zhibo_Name);
			viewHolder.item_personal_Zhibo_count= (TextView)convertView.findViewById(R.id.item_personal_Zhibo_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.item_personal_Zhibo_Text.setText(list.get(position).getLiveTitle());
		imageLoader.displayImage(photo_path[position],viewHolder.item_personal_Zhibo_Image, options);
		viewHolder.item_personal_Zhibo_Name.setText(list.get(position).getLiveUserName());
		viewHolder.item_personal_Zhibo_count.setText(list.get(position).getRecordCount());
		return convertView;
	}
	 /**
	  * Holds the four child views of one inflated cell, so a rebind needs no view lookups.
	  */
	 class ViewHolder {
		public ImageView item_personal_Zhibo_Image;
		public TextView item_personal_Zhibo_Text;
		public TextView item_personal_Zhibo_Name;
		public TextView item_personal_Zhibo_count;
	}
}
