/*
 * Binds a list of HotComments to comment rows, capped at five, each showing avatar, nickname,
 * relative time, text, an optional attached image, a like count and like and report controls. The
 * constructor copies each comment's avatar URL and image URL into two arrays indexed by position,
 * which getView reads. getView reuses a ViewHolder stored in the row's tag and wires taps that
 * open the report, image and user screens through Utily.go2Activity. Tapping the like icon calls
 * CommentLikeRequest; on a success reply it marks the comment liked, adds one to its count and
 * calls notifyDataSetChanged so getView redraws the row.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.ReportActivity;
import com.nortetec.firstidol.activity.ViewPagerDetailsActivity;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerDetailCommentAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	String[] photo_path;
	String[] picpath;
	 DisplayImageOptions options;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	 private List<HotComments> list;
	 private Context ncontext;
	 ViewHolder viewHolder = null;
	 private String likeRequest;
	 String longtime;
	 String longtime2;

	public ViewPagerDetailCommentAdapter(ViewPagerDetailsActivity articleDetailActivity,List<HotComments> comments) {
		ncontext = articleDetailActivity;
		 list=comments;
		 // Sized and filled once, here, so getView can index it by position; the list must not
		 // grow after construction or those lookups run past the end.
		 photo_path = new String[list.size()];
	        for (int i = 0; i < list.size() ; i++) {
	            String icon = list.get(i).getUserAvatar();

	            photo_path[i] = icon;
	        }
	     // Holds each comment's attached image URL at the same index as its avatar in photo_path;
	     // getView treats the text "null" as no image.
	     picpath = new String[list.size()];
	        for (int i = 0; i < list.size(); i++) {
	            String icon = list.get(i).getCommentIco();

	           picpath[i] = icon;
	        }
	}

	// Shows at most five comments
	 @Override
	    public int getCount() {
	     	int count = 0;
	     	// With 3 comments the count is 3; with 8 it is 5, so only positions 0 to 4 ever reach
	     	// getView.
	     	if (list.size() < 5) {
	     		count = list.size();
			}else {
				count = 5;
			}
	     	return count;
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
		
		// A new row inflates the layout and looks up its nine child views once, keeping them in
		// the tag; a recycled row reads them back instead of searching again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(ncontext).inflate(R.layout.item_viewpager_comment,null);
			viewHolder.item_viewpager_comment_commentcontent=(TextView) convertView.findViewById(R.id.item_viewpager_comment_commentcontent);
			viewHolder.item_viewpager_comment_username=(TextView) convertView.findViewById(R.id.item_viewpager_comment_username);
			viewHolder.item_viewpager_comment_commenttime=(TextView) convertView.findViewById(R.id.item_viewpager_comment_commenttime);
			viewHolder.item_viewpager_comment_commentico=(ImageView) convertView.findViewById(R.id.item_viewpager_comment_commentico);
			viewHolder.item_viewpager_comment_useravatar=(RoundImageView) convertView.findViewById(R.id.item_viewpager_comment_useravatar);
			viewHolder.item_viewpager_comment_CommentUpCount=(TextView) convertView.findViewById(R.id.item_viewpager_comment_CommentUpCount);
			viewHolder.item_viewpager_comment_like=(ImageView) convertView.findViewById(R.id.item_viewpager_comment_like);
			viewHolder.item_viewpager_comment_tv003=(TextView) convertView.findViewById(R.id.item_viewpager_comment_tv003);
			viewHolder.item_viewpager_comment_report=(LinearLayout) convertView.findViewById(R.id.item_viewpager_comment_report);
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The stored create date goes through DateHelper.getStringFromDateStr with the given
		// pattern, and that result through DateHelper.intervalSinceNow; the text it returns is
		// what the time view shows.
		longtime = list.get(position).getCreateDate();
		String longtime22 = DateHelper.getStringFromDateStr(longtime, "yyyy-MM-dd HH:mm:ss");
		String time = DateHelper.intervalSinceNow(longtime22);
		
		viewHolder.item_viewpager_comment_commenttime.setText(time);
		viewHolder.item_viewpager_comment_username.setText(list.get(position).getUserNickName());
		viewHolder.item_viewpager_comment_CommentUpCount.setText(list.get(position).getCommentUpCount());
		viewHolder.item_viewpager_comment_commentcontent.setText(list.get(position).getContent());
		// Listeners are set again on every bind because a recycled row may now stand for another
		// position; each closure captures the final position it was bound with.
		viewHolder.item_viewpager_comment_report.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Long.parseLong throws NumberFormatException if the article id is not a plain
				// decimal number.
				long article_id = Long.parseLong(list.get(position).getArticleId());
				Bundle bundle = new Bundle();
				bundle.putString("ModType", "1");
				bundle.putLong("RefId", article_id);
				Utily.go2Activity(ncontext, ReportActivity.class, bundle);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// The attached image is made visible and clickable only when its URL is not the literal
		// text "null", and hidden otherwise, also in a recycled row. Tapping it opens
		// ImageViewActivity with the same URL under "Image".
		if (!picpath[position].equals("null")) {
			viewHolder.item_viewpager_comment_commentico.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picpath[position],
					viewHolder.item_viewpager_comment_commentico, options);
			viewHolder.item_viewpager_comment_commentico.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Bundle bundle = new Bundle();
					bundle.putString("Image", picpath[position]);
					Utily.go2Activity(ncontext, ImageViewActivity.class, bundle);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else {
			viewHolder.item_viewpager_comment_commentico.setVisibility(View.GONE);
		}
		
		
		// The avatar is loaded on every bind, unlike the attached image, which depends on the
		// check above.
		imageLoader.displayImage(photo_path[position],
				viewHolder.item_viewpager_comment_useravatar, options);
		viewHolder.item_viewpager_comment_useravatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Bundle bundle = new Bundle();
				// The user id is parsed to a long, as the article id is for the report, and passed
				// under "UserID".
				long user_id = Long.parseLong(list.get(position).getUserId());
				bundle.putLong("UserID", user_id);
				Utily.go2Activity(ncontext, MyInfoActivity.class, bundle);
				NBSEventTraceEngine.onClickEventExit();
			}
			
		});
		// This must come before the setClickable(false) below: setting a click listener makes the
		// view clickable again, which is also what re-enables the icon when a recycled liked row
		// is rebound for an unliked comment.
		viewHolder.item_viewpager_comment_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				HotComments hotComments = list.get(position);
				CommentLikeRequest(hotComments,position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// isComment marks a comment as already liked. It gets the red icon, the cheng count
		// colour and a like button that takes no taps; otherwise it gets the plain icon and gray.
		if (list.get(position).isComment()) {
			viewHolder.item_viewpager_comment_like.setImageResource(R.drawable.square_found_detail_recommend_red);
			viewHolder.item_viewpager_comment_like.setClickable(false);
			viewHolder.item_viewpager_comment_CommentUpCount.setTextColor(ncontext.getResources().getColor(R.color.cheng));
		}else {
			viewHolder.item_viewpager_comment_like.setImageResource(R.drawable.square_found_detail_recommend);
			viewHolder.item_viewpager_comment_CommentUpCount.setTextColor(ncontext.getResources().getColor(R.color.gray));
		}
		
		return convertView;
	}
	/**
	 * Caches the child views of one row so getView sets text, images and listeners without
	 * repeated lookups.
	 */
	class ViewHolder{
		public TextView item_viewpager_comment_commentcontent;
		public TextView item_viewpager_comment_username;
		public TextView item_viewpager_comment_commenttime;
		public ImageView item_viewpager_comment_commentico;
		public RoundImageView item_viewpager_comment_useravatar;
		public TextView item_viewpager_comment_CommentUpCount;
		public ImageView item_viewpager_comment_like;
		public TextView item_viewpager_comment_tv003;
		public LinearLayout item_viewpager_comment_report;
		
	}
	public DataManager dataManager;

	/**
	 * Builds {"action": {ActType "1", ActName "up", CommentType "0", CommentId, ActUserId}} and
	 * posts it to Constant.URL_commentlike through ConnectionService.serviceshop. The UI changes
	 * only in the success callback.
	 */
	public void CommentLikeRequest(final HotComments hotComments,final int position) {
		String processURL = Constant.URL_commentlike;
		
		JSONObject actJson = new JSONObject();
		
		JSONObject requestJson = new JSONObject();
		try {
			actJson.put("ActType", "1");
			actJson.put("ActName", "up");
			actJson.put("CommentType", "0");
			actJson.put("CommentId", hotComments.getCommentId());
			// When logged in, ActUserId is the logged-in user's id; otherwise it is "-1".
			if (DataManager.isLogin) {
				actJson.put("ActUserId", DataManager.userModel.UserId);
			}else {
				actJson.put("ActUserId", "-1");
			}
			requestJson.putOpt("action", actJson);
			// The serialized request is kept in likeRequest and passed as the request body.
			likeRequest = NBSJSONObjectInstrumentation.toString(requestJson);
			
			ConnectionService.getInstance().serviceshop(ncontext, processURL, likeRequest,
					new StringCallBack() {

						@Override
						public void getSuccessString(String Result) {
							try {
								
								// The reply must carry both "isSuc" and "message"; if either is
								// missing, getString throws, the catch below prints the trace and
								// nothing on screen changes.
								JSONObject mObject = NBSJSONObjectInstrumentation.init(Result);
								String isSuc = mObject.getString("isSuc");
								String message = mObject.getString("message");
								// isSuc is compared as text, so only the exact string "true"
								// counts as success.
								if (isSuc.equals("true")) {
									Toast.makeText(ncontext, "点赞成功", 1000).show();
									hotComments.setComment(true);
									viewHolder.item_viewpager_comment_like.setClickable(false);
									// Example: a stored count of "12" becomes 13 and is written
									// back as "13"; the count must be a decimal integer string for
									// parseInt to succeed.
									int upcount = Integer.parseInt(list.get(position).getCommentUpCount())+1;
									String upcountString = String.valueOf(upcount);
									hotComments.setCommentUpCount(upcountString);
									// The rebind that follows draws the red icon and the cheng
									// colour from the isComment flag set above.
									notifyDataSetChanged();
								}else {
									Toast.makeText(ncontext, message, 1000).show();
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
}
