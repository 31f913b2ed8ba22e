/*
 * Fills a list or grid with one row per MyzhiboModel broadcast record, showing its title,
 * thumbnail, record count and a status label picked from its live flag. Rows are recycled through
 * a ViewHolder stored as each row view's tag. Thumbnail URLs are copied into an array once in the
 * constructor, and getView reads that array by position.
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
import com.nortetec.firstidol.model.MyzhiboModel;
import com.nortetec.firstidol.persionalzhibocenter.UserZhiboListActivity;
import com.nortetec.firstidol.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class UserZhiBoAdapter extends BaseAdapter {


	
	private Context ncontext;

	private List<MyzhiboModel> list;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	 DisplayImageOptions options;

	/**
	 * Copies each item's thumbnail URL into photo_path at the same index. This happens only here,
	 * so photo_path stays aligned with the list only while the list keeps the size and order it
	 * had at construction.
	 */
	public UserZhiBoAdapter(UserZhiboListActivity userZhiboListActivity,List<MyzhiboModel> list) {
		this.ncontext = userZhiboListActivity;
		this.list = list;
		photo_path = new String [list.size()];
		for (int i = 0; i < list.size(); i++) {
			String pic = this.list.get(i).getLiveThumbnail();
			photo_path[i] =pic;
		}
	}
	

	String [] photo_path;
	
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
		// The position is used as the id, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and has its five child views looked up. A recycled
		// convertView already carries its ViewHolder as its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(ncontext);
			convertView = inflater.inflate(
					R.layout.item_grid_personal_zhibo, null);
			viewHolder.item_personal_Zhibo_live = (TextView) convertView.findViewById(R.id.item_personal_Zhibo_live);
			viewHolder.item_personal_Zhibo_Image = (ImageView) convertView.findViewById(R.id.item_personal_Zhibo_Image);
			viewHolder.item_personal_Zhibo_Text  = (TextView) convertView.findViewById(R.id.item_personal_Zhibo_Text);
			viewHolder.item_personal_Zhibo_Name  = (TextView) convertView.findViewById(R.id.item_personal_Zhibo_Name);
			viewHolder.item_personal_Zhibo_count  = (TextView) convertView.findViewById(R.id.item_personal_Zhibo_count);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A flag of "0" shows the review label, and the name field shows the start time:
		// getLiveStartTime is parsed as a long and formatted as year.month.day. A non-numeric
		// start time throws NumberFormatException.
		if (list.get(position).getIsLive().equals("0")) {
			viewHolder.item_personal_Zhibo_live.setText(R.string.review);
			viewHolder.item_personal_Zhibo_Name.setText(DateUtils.getDateToString(Long.parseLong(list.get(position).getLiveStartTime()), new SimpleDateFormat("yyyy.MM.dd")));
		}else if(list.get(position).getIsLive().equals("1")){
			viewHolder.item_personal_Zhibo_live.setText(R.string.live);
			viewHolder.item_personal_Zhibo_Name.setText(R.string.living);
		}else {
			viewHolder.item_personal_Zhibo_live.setText("");
			viewHolder.item_personal_Zhibo_Name.setText("");
		}
		
		
		viewHolder.item_personal_Zhibo_Text.setText(list.get(position).getLiveTitle());
		// The URL comes from the array filled in the constructor, not from the current list item.
		imageLoader.displayImage(photo_path[position],	viewHolder.item_personal_Zhibo_Image, options);
		viewHolder.item_personal_Zhibo_count.setText(list.get(position).getRecordCount());
		return convertView;
	}

	 

	/**
	 * Caches one row's child views so rebinding a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		 public TextView item_personal_Zhibo_live   		;
		 public ImageView item_personal_Zhibo_Image   		;
		 public TextView item_personal_Zhibo_Text   		;
		 public TextView item_personal_Zhibo_Name   		;
		 public TextView item_personal_Zhibo_count   		;

	}

	

}
