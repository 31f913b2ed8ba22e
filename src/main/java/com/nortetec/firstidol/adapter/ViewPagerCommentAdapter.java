/*
 * Binds hot comments into list rows showing the author's avatar, nickname, post time, text, like
 * count, an optional attached picture, and like and report controls. Avatar and picture URLs are
 * copied into two arrays in the constructor and read by position in getView. Taps on the report
 * area, picture or avatar open other screens through Utily.go2Activity with a Bundle. A tap on the
 * like icon goes to CommentLikeRequest, which posts a JSON action and, on success, updates the
 * HotComments item and calls notifyDataSetChanged so getView redraws the row as liked.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.activity.ReportActivity;
import com.nortetec.firstidol.activity.ViewPagercommentActivity;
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

public class ViewPagerCommentAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context ncontext;

	private List<HotComments> list;
	private LayoutInflater mInflater;

	public DataManager dataManager;
	// request body of the last like request
	private String likeRequest;
	HotComments hotComments;

	/**
	 * Fills photo_path with avatar URLs and picpath with attached-picture URLs, index for index
	 * with the list. Both arrays are filled only here, so they match the list only while it keeps
	 * its construction-time size and order.
	 */
	public ViewPagerCommentAdapter(ViewPagercommentActivity viewPagercommentActivity, List<HotComments> list2) {
		this.ncontext = viewPagercommentActivity;
		this.list = list2;
		photo_path = new String [list.size()];
		for (int i = 0; i < list.size(); i++) {
			String icon = this.list.get(i).getUserAvatar();
			photo_path[i] = icon;
		}
		picpath = new String [list.size()];
		for (int i = 0; i < list.size(); i++) {
			String icon = this.list.get(i).getCommentIco();
			picpath[i] = icon;
		}
	}
	String [] picpath;

	String [] photo_path;
	Bitmap bitmap;
	Bitmap bitmap1;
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
	/**
	 * A field rather than a local: getView sets it to the holder of each row it binds, and the
	 * success callback in CommentLikeRequest reads it when the server reply arrives.
	 */
	ViewHolder viewHolder = null;
	String longtime ;
	String longtime2 ;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(ncontext);
			convertView = mInflater.inflate(R.layout.item_viewpager_comment, null);
			viewHolder.item_viewpager_comment_commentcontent = (TextView) convertView.findViewById(R.id.item_viewpager_comment_commentcontent);
			viewHolder.item_viewpager_comment_username = (TextView) convertView.findViewById(R.id.item_viewpager_comment_username);
			viewHolder.item_viewpager_comment_commenttime = (TextView) convertView.findViewById(R.id.item_viewpager_comment_commenttime);
			viewHolder.item_viewpager_comment_commentico = (ImageView) convertView.findViewById(R.id.item_viewpager_comment_commentico);
			viewHolder.item_viewpager_comment_useravatar = (RoundImageView) convertView.findViewById(R.id.item_viewpager_comment_useravatar);
			viewHolder.item_viewpager_comment_CommentUpCount = (TextView) convertView.findViewById(R.id.item_viewpager_comment_CommentUpCount);
			viewHolder.item_viewpager_comment_like = (ImageView) convertView.findViewById(R.id.item_viewpager_comment_like);
			viewHolder.item_viewpager_comment_tv003 = (TextView) convertView.findViewById(R.id.item_viewpager_comment_tv003);
			viewHolder.item_viewpager_comment_report = (LinearLayout) convertView.findViewById(R.id.item_viewpager_comment_report);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		
		// Listeners are attached again on every bind because each one captures position, which
		// changes when a row view is recycled for another item.
		viewHolder.item_viewpager_comment_report.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The report screen gets ModType "1" and the comment's article id as RefId. The id
				// is parsed as a long, so a non-numeric id throws NumberFormatException inside the
				// click.
				long artId = Long.parseLong(list.get(position).getArticleId());
				Bundle bundle =new Bundle();
				bundle.putString("ModType", "1");
				bundle.putLong("RefId", artId);
				Utily.go2Activity(ncontext, ReportActivity.class, bundle);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		viewHolder.item_viewpager_comment_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Passes both the item and its position, because the success callback uses the
				// position to read the current like count from the list.
				HotComments comments = list.get(position);
				CommentLikeRequest(comments,position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// A liked comment's like button takes no taps. The else branch resets the icon and color,
		// so a recycled row does not stay red after showing a liked comment.
		if(list.get(position).getHasUp().equals("true")){
			viewHolder.item_viewpager_comment_like.setImageResource(R.drawable.square_found_detail_recommend_red);
			// Must come after the setOnClickListener call above, which makes the view clickable
			// again on every bind. In the unliked branch, that call is what re-enables taps on a
			// recycled row.
			viewHolder.item_viewpager_comment_like.setClickable(false);
			viewHolder.item_viewpager_comment_CommentUpCount.setTextColor(ncontext.getResources().getColor(R.color.cheng));
		}else{
			viewHolder.item_viewpager_comment_like.setImageResource(R.drawable.square_found_detail_recommend);
			viewHolder.item_viewpager_comment_CommentUpCount.setTextColor(ncontext.getResources().getColor(R.color.gray));
			
		}
		longtime = list.get(position).getCreateDate();
		// The creation date string is parsed with the pattern yyyy-MM-dd HH:mm:ss, and
		// DateHelper's result from that is shown as the comment time.
		viewHolder.item_viewpager_comment_commenttime.setText(DateHelper.intervalSinceNow(DateHelper.getStringFromDateStr(longtime,"yyyy-MM-dd HH:mm:ss")));
		viewHolder.item_viewpager_comment_username.setText(list.get(position).getUserNickName());
		viewHolder.item_viewpager_comment_CommentUpCount.setText(list.get(position).getCommentUpCount());
		viewHolder.item_viewpager_comment_commentcontent.setText(list.get(position).getContent());
		// An attached-picture URL equal to the text "null" means no picture. GONE hides the image
		// view and also removes its space from the row layout.
		if(!picpath[position].equals("null")){
			viewHolder.item_viewpager_comment_commentico.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picpath[position], viewHolder.item_viewpager_comment_commentico, options);
			// Opens the picture viewer with the picture URL under the key "Image".
			viewHolder.item_viewpager_comment_commentico.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					Bundle bundle = new Bundle();
					bundle.putString("Image", picpath[position]);
					Utily.go2Activity(ncontext, ImageViewActivity.class, bundle);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			viewHolder.item_viewpager_comment_commentico.setVisibility(View.GONE);
		}
		
 		
 		imageLoader.displayImage(photo_path[position],	viewHolder.item_viewpager_comment_useravatar, options);
 		viewHolder.item_viewpager_comment_useravatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Bundle bundle = new Bundle();
				// The profile screen gets the author's id under "UserID", parsed as a long. A
				// non-numeric id throws NumberFormatException.
				long userId = Long.parseLong(list.get(position).getUserId());
				bundle.putLong("UserID", userId);
				Utily.go2Activity(ncontext, MyInfoActivity.class, bundle);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}

	};

	/**
	 * Builds a body of the form {"action":{ActType "1", ActName "up", CommentType "0", CommentId,
	 * ActUserId}} and posts it through ConnectionService to Constant.URL_commentlike. The reply is
	 * handled asynchronously in the StringCallBack. JSON errors while building the body or parsing
	 * the reply are only printed.
	 */
	public void CommentLikeRequest(HotComments comments, int position) {
		String processURL = Constant.URL_commentlike;
		JSONObject actJson = new JSONObject();
		JSONObject requestJson = new JSONObject();
		try {
			actJson.put("ActType", "1");
			actJson.put("ActName", "up");
			actJson.put("CommentType", "0");
			actJson.put("CommentId", comments.getCommentId());
			if (DataManager.isLogin) {
				actJson.put("ActUserId", DataManager.userModel.UserId);
			} else {
				// Without a login, the request is still sent, with "-1" as the acting user id.
				actJson.put("ActUserId", "-1");
			}
			requestJson.putOpt("action", actJson);
			// requestJson is declared as a JSONObject, so the condition is false and the string
			// comes from the instrumentation's toString.
			likeRequest = !(requestJson instanceof JSONObject) ? requestJson
					.toString() : NBSJSONObjectInstrumentation.toString(requestJson);
			ConnectionService.getInstance().serviceshop(ncontext,processURL, likeRequest,
					new StringCallBack() {
						@Override
						public void getSuccessString(String Result) {
							try {
								JSONObject json = NBSJSONObjectInstrumentation.init(Result);
								String isSuc = json.getString("isSuc");
								String message = json.getString("message");
								// Only an isSuc of exactly "true" counts as success. Any other
								// value shows the server's message text instead.
								if (isSuc.equals("true")) {
									Toast.makeText(ncontext, "点赞成功", 1000).show();
									comments.setComment(true);
									comments.setHasUp("true");
									viewHolder.item_viewpager_comment_like.setClickable(false);
									// The count is read from the list at the captured position,
									// incremented and stored back as text, so "7" becomes "8". A
									// non-numeric count throws NumberFormatException, which the
									// JSONException handler does not catch.
									int count = Integer.parseInt(list.get(position).getCommentUpCount());
									int total = count + 1;
									String t = String.valueOf(total);
									comments.setCommentUpCount(t);
									// Triggers a rebind, so getView takes the liked branch for
									// this item and paints the red icon and the new count.
									notifyDataSetChanged();
								} else {
									Toast.makeText(ncontext, message, 1000).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// A failed request produces no message and leaves the comment's state
						// unchanged.
						@Override
						public void getError() {

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Caches one row's child views, and is stored as the row's tag so recycled rows skip the
	 * lookups.
	 */
	class ViewHolder {
		public TextView item_viewpager_comment_commentcontent;
		public TextView item_viewpager_comment_username;
		public TextView item_viewpager_comment_commenttime;
		public TextView item_viewpager_comment_tv003;
		public TextView item_viewpager_comment_CommentUpCount;
		public ImageView item_viewpager_comment_commentico;
		 public ImageView item_viewpager_comment_like;
		public RoundImageView item_viewpager_comment_useravatar;
		public  LinearLayout item_viewpager_comment_report;
	}

}
