/*
 * Shows at most five CommentList entries, each with a relative time, nickname, content, an
 * optional comment picture and the author's avatar. The constructor snapshots avatar URLs into
 * photo_path and picture URLs into picpath, index-aligned with the list. getView reads text from
 * the list and images from these arrays. Tapping the picture opens ImageViewActivity with its URL
 * under "Image". Tapping the avatar opens MyInfoActivity with the author id, parsed to a long,
 * under "UserID".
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
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MagazineDetailsActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.model.CommentList;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MagDetailCommentAdapter extends BaseAdapter {
	private List<CommentList> list;
	private Context ncontext;
	String longtime, longtime2;

	/**
	 * Fills photo_path and picpath, which are declared further down the class, with one entry per
	 * comment. Both arrays cover the whole list even though only the first five entries are ever
	 * bound.
	 */
	public MagDetailCommentAdapter(MagazineDetailsActivity magazineDetailsActivity, List<CommentList> ctlist) {
		this.ncontext = magazineDetailsActivity;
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

	/**
	 * 最多显示5条评论
	 */
	public int getCount() {
		// Caps the row count at five: 3 comments give 3 rows, while 8 comments give 5, so
		// positions 5 to 7 are never bound.
		return list.size() <= 5 ? list.size() : 5;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	String[] photo_path;
	String[] picpath;

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_mag_detail_comment, null);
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
			// The creation date is parsed by DateHelper using the pattern yyyy-MM-dd HH:mm:ss and
			// shown as an interval relative to now. longtime is a field, so each bind overwrites
			// it.
			longtime = list.get(position).getCreateDate();
			viewHolder.item_mag_detail_commenttime.setText(DateHelper.intervalSinceNow(DateHelper.getStringFromDateStr(longtime, "yyyy-MM-dd HH:mm:ss")));
			viewHolder.item_mag_detail_username.setText(list.get(position).getUserNickName());
			viewHolder.item_mag_detail_commentcontent.setText(list.get(position).getContent());
			// The picture is shown only when the stored URL is not the literal text "null";
			// otherwise the view is set to GONE. Both branches set visibility because a recycled
			// row may have been visible or gone before.
			if (!picpath[position].equals("null")) {
		viewHolder.item_mag_detail_commentico.setVisibility(View.VISIBLE);
		imageLoader.displayImage(picpath[position], viewHolder.item_mag_detail_commentico, options);
		viewHolder.item_mag_detail_commentico.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						NBSEventTraceEngine.onClickEventEnter(arg0, this);
						Bundle bundle = new Bundle();
						// The URL is read from picpath when the click happens, using the captured
						// final position.
						bundle.putString("Image", picpath[position]);
						Utily.go2Activity(ncontext, ImageViewActivity.class, bundle);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			} else {
				viewHolder.item_mag_detail_commentico.setVisibility(View.GONE);
			}
		imageLoader.displayImage(photo_path[position], viewHolder.item_mag_detail_useravatar, options);
		// The avatar listener is replaced on every bind, so a recycled row opens the profile of
		// the author at its current position.
		viewHolder.item_mag_detail_useravatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				Bundle bundle = new Bundle();
				// The user id must be a decimal number string, since Long.parseLong throws
				// NumberFormatException otherwise.
				long longuserid = Long.parseLong(list.get(position).getUserId());
				bundle.putLong("UserID", longuserid);
				Utily.go2Activity(ncontext, MyInfoActivity.class, bundle);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Caches the five child views of a comment row.
	 */
	class ViewHolder {
		public TextView item_mag_detail_commentcontent;
		public TextView item_mag_detail_username;
		public TextView item_mag_detail_commenttime;
		public ImageView item_mag_detail_commentico;
		public RoundImageView item_mag_detail_useravatar;
	}

}
