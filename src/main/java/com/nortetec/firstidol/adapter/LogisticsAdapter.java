/*
 * Lists LogisticsModel entries as rows of process info and upload time. Position 0 is styled
 * differently from every later position: it gets drawable aaa and lightsalmon text, while the rest
 * get bbb and gray. The holder pattern reuses row views, so each bind restyles the row fully.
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
import com.nortetec.firstidol.activity.LogisticsActivity;
import com.nortetec.firstidol.model.LogisticsModel;

import java.util.List;

	public class LogisticsAdapter extends BaseAdapter{
		private List<LogisticsModel> lm;
		private Context ncontext;
		private LayoutInflater mInflater;
		
		/**
		 * Holds the caller's list by reference, so the count follows that list's current size.
		 */
		public LogisticsAdapter(LogisticsActivity logisticsActivity,List<LogisticsModel> lm) {
			this.lm=lm;
			this.ncontext=logisticsActivity;
		}

		public int getCount() {
			return lm.size();
		}

		public Object getItem(int position) {
			return lm.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder=new ViewHolder();
				convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_logistics_list, null);
				viewHolder.item_logistics_img=(ImageView) convertView.findViewById(R.id.item_logistics_img);
				viewHolder.item_logistics_ProcessInfo=(TextView) convertView.findViewById(R.id.item_logistics_ProcessInfo);
				viewHolder.item_logistics_Upload_Time=(TextView) convertView.findViewById(R.id.item_logistics_Upload_Time);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.item_logistics_ProcessInfo.setText(lm.get(position).getProcessInfo());
			viewHolder.item_logistics_Upload_Time.setText(lm.get(position).getUpload_Time());
			// Both branches set the image and both text colours because a recycled row keeps its
			// old styling. For example, a view first bound at position 0 and reused for position 5
			// must turn gray again.
			if(position==0){
				viewHolder.item_logistics_img.setImageResource(R.drawable.aaa);
				viewHolder.item_logistics_ProcessInfo.setTextColor(ncontext.getResources().getColor(R.color.lightsalmon));
				viewHolder.item_logistics_Upload_Time.setTextColor(ncontext.getResources().getColor(R.color.lightsalmon));
				
			}else{
				viewHolder.item_logistics_img.setImageResource(R.drawable.bbb);
				viewHolder.item_logistics_ProcessInfo.setTextColor(ncontext.getResources().getColor(R.color.gray));
				viewHolder.item_logistics_Upload_Time.setTextColor(ncontext.getResources().getColor(R.color.gray));
			}
			return convertView;
		}
		/**
		 * Being static, the holder keeps no reference to an adapter instance.
		 */
		public static class ViewHolder{
			public ImageView item_logistics_img;
			public TextView item_logistics_ProcessInfo;
			public TextView item_logistics_Upload_Time;
		}
	}
