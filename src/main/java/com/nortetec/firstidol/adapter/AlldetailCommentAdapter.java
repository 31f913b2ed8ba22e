/*
 * Shows at most five comments on a detail screen, each with the author's avatar, nickname, text,
 * relative time and an optional attached picture. The constructor copies avatar addresses into
 * photo_path and picture addresses into picpath, both indexed by list position. getView reuses
 * recycled rows through a ViewHolder tag and sets up two click handlers on each bind. Tapping a
 * picture opens ImageViewActivity with the picture address under "Image", and tapping an avatar
 * opens MyInfoActivity with the parsed user id under "UserID". Each handler is wrapped in
 * NBSEventTraceEngine enter and exit calls.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.AllDetailsActivity;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlldetailCommentAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	private Context ncontext;
	DisplayImageOptions options;
	private List<CommentList> list;
	String[] photo_path;
	/**
	 * Holds the create date of the row being bound, overwritten on each getView call.
	 */
	String longtime;
	String longtime2;
	/**
	 * Comment picture addresses by position. The literal text "null" marks a comment without a
	 * picture.
	 */
	String[] picpath;

	public AlldetailCommentAdapter(AllDetailsActivity allDetailsActivity,
			List<CommentList> ctlist) {
		ncontext = allDetailsActivity;
		this.list = ctlist;
		photo_path = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String icon = list.get(i).getUserAvatar();
			photo_path[i] = icon;
		}
		picpath = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String icon = list.get(i).getCommentIco();
			picpath[i] = icon;
		}
	}

	// Shows at most five comments.
	@Override
	public int getCount() {
		return list.size()<=5? list.size():5;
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
					R.layout.item_mag_detail_comment, null);
			viewHolder.item_mag_detail_commentcontent = (TextView) convertView
					.findViewById(R.id.item_mag_detail_commentcontent);
			viewHolder.item_mag_detail_username = (TextView) convertView
					.findViewById(R.id.item_mag_detail_username);
			viewHolder.item_mag_detail_commenttime = (TextView) convertView
					.findViewById(R.id.item_mag_detail_commenttime);
			viewHolder.item_mag_detail_commentico = (ImageView) convertView
					.findViewById(R.id.item_mag_detail_commentico);
			viewHolder.item_mag_detail_useravatar = (RoundImageView) convertView
					.findViewById(R.id.item_mag_detail_useravatar);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The create date is read with the pattern "yyyy-MM-dd HH:mm:ss" by DateHelper, and
		// intervalSinceNow turns it into the text shown as the comment time.
		longtime = list.get(position).getCreateDate();
		viewHolder.item_mag_detail_commenttime.setText(DateHelper
				.intervalSinceNow(DateHelper.getStringFromDateStr(longtime,
						"yyyy-MM-dd HH:mm:ss")));

		viewHolder.item_mag_detail_username.setText(list.get(position)
				.getUserNickName());
		viewHolder.item_mag_detail_commentcontent.setText(list.get(position)
				.getContent());
		// Compares against the string "null", not a null reference, so an entry that is really
		// null throws here.
		if (!picpath[position].equals("null")) {
			viewHolder.item_mag_detail_commentico.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picpath[position],
					viewHolder.item_mag_detail_commentico, options);
			// The listener is replaced on every bind. It captures this call's final position, so a
			// recycled row opens its current picture.
			viewHolder.item_mag_detail_commentico.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Enter and exit bracket the click so the trace engine records it as one
					// event.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Bundle bundle=new Bundle();
					 bundle.putString("Image", picpath[position]);
					 Utily.go2Activity(ncontext, ImageViewActivity.class, bundle);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			// Hiding the view clears a picture left over from the recycled row's previous comment.
			viewHolder.item_mag_detail_commentico.setVisibility(View.GONE);
		}
		imageLoader.displayImage(photo_path[position],
				viewHolder.item_mag_detail_useravatar, options);
		// Bound again on each call so a recycled avatar opens the profile of the comment now
		// shown.
		viewHolder.item_mag_detail_useravatar  
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Bundle bundle = new Bundle();
						// The user id is parsed from a string when the user taps, so an id that is
						// not a number throws NumberFormatException on that tap.
						long userId = Long.parseLong(list.get(position).getUserId());
						bundle.putLong("UserID", userId);
						Utily.go2Activity(ncontext, MyInfoActivity.class,
								bundle);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		return convertView;
	}

	class ViewHolder {
		public RoundImageView item_mag_detail_useravatar;
		public TextView item_mag_detail_username;
		public TextView item_mag_detail_commentcontent;
		public TextView item_mag_detail_commenttime;
		public ImageView item_mag_detail_commentico;
	}
}
