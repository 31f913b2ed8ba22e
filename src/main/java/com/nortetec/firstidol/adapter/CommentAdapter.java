/*
 * Lists comments on an item as list rows, each with the author's avatar and nickname, how long ago
 * the comment was posted, its text, an optional attached image and a like icon. The constructor
 * copies avatar and attached-image paths into two arrays that line up with the comment list by
 * index, and getView reads them by row position. Taps on the attached image, the avatar or the
 * report text open the image viewer, the author's profile or the report screen through
 * Utily.go2Activity, with values from the row's CommentList passed in a Bundle.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.CommentActivity;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.ReportActivity;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context ncontext;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String[] picpath;
	String[] photo_path;
	ViewHolder viewHolder = null;
	String longtime, longtime2;
	public DataManager dataManager;
	private LayoutInflater mInflater;
	private String object;
	private List<CommentList> list;
	private CommentList commentlist;


	/**
	 * Fills photo_path and picpath once, in list order, so index i of each array belongs to list
	 * element i; getView relies on this to read both arrays at its row position.
	 */
	public CommentAdapter(CommentActivity con, List<CommentList> ctlist) {
		ncontext = con;
		list = ctlist;
		photo_path = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String icon = list.get(i).getUserAvatar();
				photo_path[i] = icon;
			}
		picpath = new String[list.size()];
			for (int j = 0; j < list.size(); j++) {
				String icon = list.get(j).getCommentIco();
				picpath[j] = icon;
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
		// A new row inflates the layout and caches its child views in a ViewHolder kept as the
		// view tag; a recycled row takes the holder back from the tag, so findViewById runs only
		// once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_mag_detail_comment, null);
			viewHolder.item_mag_detail_commentcontent = (TextView)convertView.findViewById(R.id.item_mag_detail_commentcontent);
			viewHolder.item_mag_detail_username = (TextView)convertView.findViewById(R.id.item_mag_detail_username);
			viewHolder.item_mag_detail_commenttime = (TextView)convertView.findViewById(R.id.item_mag_detail_commenttime);
			viewHolder.item_mag_detail_commentico = (ImageView)convertView.findViewById(R.id.item_mag_detail_commentico);
			viewHolder.item_mag_detail_useravatar = (RoundImageView)convertView.findViewById(R.id.item_mag_detail_useravatar);
			viewHolder.item_mag_detail_comment_like = (ImageView)convertView.findViewById(R.id.item_mag_detail_comment_like);
			viewHolder.item_mag_detail_tv003 = (TextView)convertView.findViewById(R.id.item_mag_detail_tv003);
			
			convertView.setTag(viewHolder);  
		}else{
			  viewHolder = (ViewHolder) convertView.getTag();  
		}
		
		// The stored creation date is first reformatted with the pattern yyyy-MM-dd HH:mm:ss, and
		// DateHelper.intervalSinceNow then turns that string into the elapsed-time text shown in
		// the row.
		longtime = list.get(position).getCreateDate();
		String longtime3 = DateHelper.getStringFromDateStr(longtime,"yyyy-MM-dd HH:mm:ss");
		viewHolder.item_mag_detail_commenttime.setText(DateHelper.intervalSinceNow(longtime3));
		viewHolder.item_mag_detail_username.setText(list.get(position).getUserNickName());
		viewHolder.item_mag_detail_commentcontent.setText(list.get(position).getContent());
		// The attached image is shown only when its path is not the literal text "null"; otherwise
		// the view is set to GONE, which also hides an image that a recycled view showed for an
		// earlier row.
		if(!picpath[position].equals("null")){
			viewHolder.item_mag_detail_commentico.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picpath[position], viewHolder.item_mag_detail_commentico, options);
			viewHolder.item_mag_detail_commentico.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Each click handler is bracketed by NBSEventTraceEngine enter and exit calls
					// so the tracing library records the tap; the exit call comes after the
					// navigation.
					NBSEventTraceEngine.onClickEventEnter(view, this);
					Bundle b = new Bundle();
					b.putString("Image", picpath[position]);
					Utily.go2Activity(ncontext,ImageViewActivity.class,b);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			viewHolder.item_mag_detail_commentico.setVisibility(View.GONE);
		}

		// The report screen gets ModType "1" and the row's goods ID as RefId; Long.parseLong needs
		// a decimal string, e.g. "42" gives 42L, and throws otherwise.
		viewHolder.item_mag_detail_tv003.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				long goodsid = Long.parseLong(list.get(position).getGoodsId());
				Bundle b = new Bundle();
				b.putString("ModType", "1");
				b.putLong("RefId", goodsid);
				Utily.go2Activity(ncontext, ReportActivity.class, b);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		imageLoader.displayImage(photo_path[position], viewHolder.item_mag_detail_useravatar, options);
		// Opens the author's profile, passing the user ID parsed to a long under the key UserID.
		viewHolder.item_mag_detail_useravatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Bundle b = new Bundle();
				long userID = Long.parseLong(list.get(position).getUserId());
				b.putLong("UserID", userID);
				Utily.go2Activity(ncontext, MyInfoActivity.class, b);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		viewHolder.item_mag_detail_comment_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				CommentList commentlist = list.get(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// A comment with isComment true gets the red icon and every other row the plain one, so a
		// recycled view always has its icon reset.
		if(list.get(position).isComment() == true){
			viewHolder.item_mag_detail_comment_like.setImageResource(R.drawable.square_found_detail_recommend_red);
		}else{
			viewHolder.item_mag_detail_comment_like.setImageResource(R.drawable.square_found_detail_recommend);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView item_mag_detail_commentcontent;
		public TextView item_mag_detail_username;
		public TextView item_mag_detail_commenttime;
		public ImageView item_mag_detail_commentico;
		public RoundImageView item_mag_detail_useravatar;
		public ImageView item_mag_detail_comment_like;
		public TextView item_mag_detail_tv003;
	}
}
