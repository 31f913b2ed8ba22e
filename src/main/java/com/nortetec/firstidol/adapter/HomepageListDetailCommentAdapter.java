/*
 * Shows at most five hot comments for a homepage item as list rows, each with the author's avatar
 * and nickname, elapsed time since posting, like count, text, an optional attached image and a
 * like icon. The constructor copies avatar and attached-image paths into arrays indexed like the
 * comment list, and getView binds each row from the list and those arrays. Tapping the like icon
 * sends a like request through ConnectionService; on a successful reply the comment is marked
 * liked, its count rises by one and the list redraws. Other taps open the image viewer, the
 * author's profile or the report screen.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.HomepageListDetailsActivity;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.ReportActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.HotComments;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomepageListDetailCommentAdapter extends BaseAdapter {
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	Bitmap bitmap,bitmap1;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String[] picpath;
	String[] photo_path;
	ViewHolder viewHolder = null;
	String longtime, longtime2;
	public DataManager dataManager;
	private LayoutInflater mInflater;
	private String likeRequest;
	private List<HotComments> list;
	private Context ncontext;
	@SuppressWarnings("deprecation")
	public HomepageListDetailCommentAdapter(HomepageListDetailsActivity con,  List<HotComments> hc) {
		ncontext = con;
		list = hc;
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
		int k;
		// Caps the row count at five: a list of 3 gives 3, of 5 gives 5 and of 8 gives 5, so only
		// the first five comments are ever bound.
		if(list.size() < 6){
		 k = list.size();
		}else{
		 k = 5;
		}
		
		return k;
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
	public View getView(final int position,View convertView, ViewGroup parent) {
		// New rows inflate the layout and store their child views in a ViewHolder tag; recycled
		// rows read the holder back instead of searching the layout again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(R.layout.item_viewpager_comment, null);
			viewHolder.item_viewpager_comment_commentcontent = (TextView)convertView.findViewById(R.id.item_viewpager_comment_commentcontent);
			viewHolder.item_viewpager_comment_username = (TextView)convertView.findViewById(R.id.item_viewpager_comment_username);
			viewHolder.item_viewpager_comment_commenttime = (TextView)convertView.findViewById(R.id.item_viewpager_comment_commenttime);
			viewHolder.item_viewpager_comment_commentico = (ImageView)convertView.findViewById(R.id.item_viewpager_comment_commentico);
			viewHolder.item_viewpager_comment_useravatar = (RoundImageView)convertView.findViewById(R.id.item_viewpager_comment_useravatar);
			viewHolder.item_viewpager_comment_CommentUpCount = (TextView)convertView.findViewById(R.id.item_viewpager_comment_CommentUpCount);
			viewHolder.item_viewpager_comment_like = (ImageView)convertView.findViewById(R.id.item_viewpager_comment_like);
			viewHolder.item_viewpager_comment_tv003 = (TextView)convertView.findViewById(R.id.item_viewpager_comment_tv003);
			viewHolder.item_viewpager_comment_report = (LinearLayout)convertView.findViewById(R.id.item_viewpager_comment_report);
			convertView.setTag(viewHolder);  
		}else{
			  viewHolder = (ViewHolder) convertView.getTag();  
		}
			
		// Reformats the creation date with the pattern yyyy-MM-dd HH:mm:ss, then shows the
		// elapsed-time text that DateHelper.intervalSinceNow builds from it.
		longtime = list.get(position).getCreateDate();
		String longtime3 = DateHelper.getStringFromDateStr(longtime,"yyyy-MM-dd HH:mm:ss");
		viewHolder.item_viewpager_comment_commenttime.setText(DateHelper.intervalSinceNow(longtime3));
		viewHolder.item_viewpager_comment_username.setText(list.get(position).getUserNickName());
		viewHolder.item_viewpager_comment_CommentUpCount.setText(list.get(position).getCommentUpCount());
		viewHolder.item_viewpager_comment_commentcontent.setText(list.get(position).getContent());
		// An attached image appears only when its path is not the literal text "null"; the GONE
		// branch also hides an image a recycled row showed before.
		if(!picpath[position].equals("null")){
			viewHolder.item_viewpager_comment_commentico.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picpath[position], viewHolder.item_viewpager_comment_commentico, options);
			viewHolder.item_viewpager_comment_commentico.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					Bundle b = new Bundle();
					b.putString("Image", picpath[position]);
					Utily.go2Activity(ncontext,ImageViewActivity.class,b);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			viewHolder.item_viewpager_comment_commentico.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(photo_path[position], viewHolder.item_viewpager_comment_useravatar, options);
		viewHolder.item_viewpager_comment_useravatar.setOnClickListener(new OnClickListener() {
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
		
		// The report screen gets ModType "1" and the comment's article ID as RefId, which must be
		// a decimal string for Long.parseLong.
		viewHolder.item_viewpager_comment_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				long articleId = Long.parseLong(list.get(position).getArticleId());
				Bundle b = new Bundle();
				b.putString("ModType", "1");
				b.putLong("RefId", articleId);
				Utily.go2Activity(ncontext, ReportActivity.class, b);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		/**
		 * 点赞
		 */
		viewHolder.item_viewpager_comment_like.setOnClickListener(new OnClickListener() {
			// The HotComments object from the list is passed on, so the request callback updates
			// that same object and the next redraw shows its new state.
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				final HotComments hotComments = list.get(position);
				 CommentLikeRequest(hotComments,position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// isComment true gives the red icon and anything else the plain one; after a successful
		// like, notifyDataSetChanged re-runs this check and turns the icon red.
		if(list.get(position).isComment() == true){
			viewHolder.item_viewpager_comment_like.setImageResource(R.drawable.square_found_detail_recommend_red);
		}else{
			viewHolder.item_viewpager_comment_like.setImageResource(R.drawable.square_found_detail_recommend);
		}
		
		return convertView;
	}
	
	/**
	 * 评论点赞请求
	 */
	public void CommentLikeRequest(final HotComments hotComments,final int position) {
		// Sends a like for one comment as a JSON body of the form {"action": {...}} holding
		// ActType "1", ActName "up", CommentType "0", the comment's ID and the acting user's ID.
		String processURL = Constant.URL_commentlike;
		JSONObject object_1 = new JSONObject();
		JSONObject object_2 = new JSONObject();
		try {
			object_1.put("ActType", "1");
			object_1.put("ActName", "up");
			object_1.put("CommentType", "0");
			object_1.put("CommentId", hotComments.getCommentId());
			// A logged-in user is sent as DataManager.userModel.UserId; when nobody is logged in,
			// ActUserId is "-1".
			if(DataManager.isLogin == true){
				object_1.put("ActUserId", DataManager.userModel.UserId);
			}else{
				object_1.put("ActUserId", "-1");
			}
			object_2.putOpt("action", object_1);
			// object_2 is always a JSONObject here, so the body text comes from
			// NBSJSONObjectInstrumentation.toString.
			likeRequest = !(object_2 instanceof JSONObject)
			? object_2.toString() : NBSJSONObjectInstrumentation.toString(object_2);
			ConnectionService.getInstance().serviceshop(ncontext, processURL,likeRequest, new StringCallBack() {
						@Override
						public void getSuccessString(String Result) {
							JSONObject jb;
							try {
								jb = NBSJSONObjectInstrumentation.init(Result);
								// The reply must hold isSuc and message; if either is missing,
								// getString throws JSONException, which the catch below prints,
								// and the list stays unchanged.
								String jb_ipsuc = jb.getString("isSuc");
								String jb_message = jb.getString("message");
								// Only the string "true" counts as success: the comment is marked
								// liked and its up count is parsed and raised by one, e.g. "12"
								// becomes 13 and is stored back as "13" before the list redraws;
								// the count must be decimal digits for parseInt.
								if (jb_ipsuc.equals("true")) {
									Toast.makeText(ncontext, "点赞成功", 1000).show();
									hotComments.setComment(true);
									viewHolder.item_viewpager_comment_like.setClickable(false);
									int CommentupCount = Integer.parseInt(list.get(position).getCommentUpCount())+1;
									String ComupCount = String.valueOf(CommentupCount);
									hotComments.setCommentUpCount(ComupCount);
									notifyDataSetChanged();
								}else{
									// On failure the server's message is shown and nothing in the
									// list changes.
									Toast.makeText(ncontext,jb_message, 1000).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void getError() {
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	class ViewHolder {
		public TextView item_viewpager_comment_commentcontent;
		public TextView item_viewpager_comment_username;
		public TextView item_viewpager_comment_commenttime;
		public TextView item_viewpager_comment_CommentUpCount;
		public ImageView item_viewpager_comment_commentico;
		public RoundImageView item_viewpager_comment_useravatar;
		public LinearLayout item_viewpager_comment_report;
		public ImageView item_viewpager_comment_like;
		public TextView item_viewpager_comment_tv003;
	}


}
