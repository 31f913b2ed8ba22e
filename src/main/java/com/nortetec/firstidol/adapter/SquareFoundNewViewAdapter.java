/*
 * Backs the discovery list with three row layouts (text, picture strip and video), chosen for each
 * item from its model type and picture count. getItemViewType classifies a position. getView then
 * inflates the matching layout and fills it from the SquareFoundModel at that position; when the
 * ad list has an entry at the same index, it also shows that ad. Clicks open an image viewer, a
 * picture gallery, the ad web page or an outside video player. Tapping the star name on a text row
 * runs a follow flow: getstarisfollow asks the server, showFollowStarDialog asks the user, and
 * getstarfollow sends the follow request.
 */
package com.nortetec.firstidol.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.BaseApp;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.AdWebActivity;
import com.nortetec.firstidol.activity.ImageViewActivity;
import com.nortetec.firstidol.activity.PicpathActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.AdModel;
import com.nortetec.firstidol.model.SquareModel;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateHelper;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现列表页adapter
 */
public class SquareFoundNewViewAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * Used to inflate rows and dialogs, load screen metrics, start activities and check the
	 * network.
	 */
	private Context context;

	/**
	 * Rows backing the list, replaced wholesale by refershData; getCount reports 0 while it is
	 * null.
	 */
	private ArrayList<SquareModel.SquareFoundModel> listData;

	/**
	 * These row kinds are both the model-type codes tested in getItemViewType and the values it
	 * returns; at 0 to 2 they stay below getViewTypeCount's 3, as the list view requires.
	 */
	private static final int TYPE_TEXT = 0;

	private static final int TYPE_PIC = 1;

	private static final int TYPE_VIDEO = 2;

	private LayoutInflater inflater;

	/**
	 * Each holder is overwritten whenever getView builds a row of its kind, so it only ever refers
	 * to the most recently built row of that kind.
	 */
	viewHolderText text = null;

	viewHolderPic pic = null;

	viewHolderVideo video = null;

	private boolean isPlaying;

	private int item_width;

	/**
	 * Picture list of the item last classified or bound; getItemViewType and getView both
	 * overwrite it, so it reflects only the latest call.
	 */
	private ArrayList<SquareModel.ArticlePicture> picturew;

	/**
	 * Ads are paired with rows by index: row i gets the ad at index i when i is below the ad
	 * count, otherwise its ad image is hidden.
	 */
	private List<AdModel> adm;
	/**
	 * Ad for the row being bound; it is set only when the position has an ad and is read only
	 * under that same bound check, so a value left from an earlier row is never shown.
	 */
	AdModel adModel;

	public SquareFoundNewViewAdapter(Context context,
			ArrayList<SquareModel.SquareFoundModel> listData, List<AdModel> adm) {
		this.context = context;
		this.listData = listData;
		inflater = LayoutInflater.from(context);
		this.adm = adm;
		// Width of one of three equal columns after taking 30dp off the screen width; for a 1080px
		// screen where 30dp is 90px, (1080 - 90) / 3 = 330.
		item_width = (Utily.getWidth(context) - Utily.dip2px(context, 30)) / 3;
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Model type 0 maps to text, 1 to picture and 2 to video; any other code keeps this
		// default of 0 and renders as a text row.
		int type = 0;
		SquareModel.SquareFoundModel squareFoundModel = listData.get(position);
		switch ((int) squareFoundModel.getModelType()) {
		case TYPE_TEXT:
			type = TYPE_TEXT;
			break;
		case TYPE_PIC:
			picturew = squareFoundModel.getArticlePictures();
			// A picture item needs at least two pictures for the strip layout; with none or one,
			// such as a single-photo post, it falls back to the text layout.
			if (picturew == null || picturew.size() <= 0
					|| picturew.size() == 1) {
				type = TYPE_TEXT;
			} else {
				type = TYPE_PIC;
			}
			break;
		case TYPE_VIDEO:
			type = TYPE_VIDEO;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0 to 2) so the list keeps a separate
		// view pool per layout.
		return 3;
	}

	/**
	 * Swaps rows and ads together before redrawing, so ad indices line up with the new rows; ad
	 * clicks read adm when tapped, so they also follow the new list.
	 */
	public void refershData(ArrayList<SquareModel.SquareFoundModel> contents,
			List<AdModel> adm) {
		listData = contents;
		this.adm = adm;
		notifyDataSetChanged();
	}

	/**
	 * Set by callers through the setter below; its type is the listener interface nested in
	 * SquareFoundListViewAdapter.
	 */
	private SquareFoundListViewAdapter.SquareFoundListViewAdapterListener squareFoundListViewAdapterListener;

	public void setSquareFoundListViewAdapterListener(
			SquareFoundListViewAdapter.SquareFoundListViewAdapterListener squareFoundListViewAdapterListener) {
		this.squareFoundListViewAdapterListener = squareFoundListViewAdapterListener;
	}

	/**
	 * Inflates a fresh row on each call and attaches listeners that capture the final position and
	 * model, so each click acts on the row it was bound to.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SquareModel.SquareFoundModel squareFoundModel = listData.get(position);
		// Rows at or past the ad count get no ad here and hide their ad image further down.
		if (position < adm.size()) {
			adModel = adm.get(position);
		}
		// Recomputing the type also refreshes picturew for picture items before the strip is
		// filled.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_TEXT:
			text = new viewHolderText();
			convertView = inflater.inflate(R.layout.item_squarefound_frist,
					parent, false);
			text.ad_imageview = (ImageView) convertView
					.findViewById(R.id.ad_imageview);
			text.iv_user_logo = (ImageView) convertView
					.findViewById(R.id.iv_user_logo);
			text.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			text.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			text.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			text.tv_image_iv_right = (ImageView) convertView
					.findViewById(R.id.tv_image_iv_right);
			text.tv_eye = (TextView) convertView.findViewById(R.id.tv_eye);
			text.tv_fav = (TextView) convertView.findViewById(R.id.tv_fav);
			text.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			text.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
			text.ib_user_operate = (ImageButton) convertView
					.findViewById(R.id.ib_user_operate);
			// The avatar is drawn with the app-wide circle options, the same way in all three
			// layouts.
			ImageLoader.getInstance().displayImage(
					squareFoundModel.getUserAvatar(), text.iv_user_logo,
					BaseApp.circleOptions);
			text.tv_nickname.setText(squareFoundModel.getUserNickName());
			// The publish date is reformatted through DateHelper to year-month-day hour:minute.
			text.tv_time.setText(DateHelper.getStringFromDateStr(
					squareFoundModel.getPublishDate(), "yyyy-MM-dd HH:mm"));
			// In text rows the item icon fills the right-hand image; tapping it opens
			// ImageViewActivity with that same URL under "Image".
			ImageLoader.getInstance().displayImage(squareFoundModel.getIco(),
					text.tv_image_iv_right);
			if (position < adm.size()) {
				ImageLoader.getInstance().displayImage(adModel.getPic(),
						text.ad_imageview);
				// The URL is looked up in adm by row index at click time rather than taken from
				// adModel, which a later row may already have replaced.
				text.ad_imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String url = adm.get(position).getUrl();
						Intent intent = new Intent(context, AdWebActivity.class);
						intent.putExtra("adurl", url);
						context.startActivity(intent);
					}
				});
			} else {
				// GONE removes the ad slot from the layout, so rows without an ad leave no blank
				// gap.
				text.ad_imageview.setVisibility(View.GONE);
			}
			text.tv_content.setText(squareFoundModel.getTitle());
			// Counts are turned into strings first, because an int passed to setText would be read
			// as a string resource id.
			text.tv_eye.setText(squareFoundModel.getViewCount() + "");
			text.tv_fav.setText(squareFoundModel.getForwardCount() + "");
			text.tv_comment.setText(squareFoundModel.getCommentCount() + "");
			text.tv_from.setText(squareFoundModel.getStarName());

			// Tapping the star name starts the server check for this item's star; a dialog appears
			// only if the server says the star is not followed.
			text.tv_from.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getstarisfollow(squareFoundModel.getStarId());
				}
			});

			// 点击加号
			text.ib_user_operate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The plus button only shows a toast.
					ToastUtils.show(context, "点击了加号按钮");
				}
			});
			text.tv_image_iv_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String photo_path = squareFoundModel.getIco();
					Bundle bundle = new Bundle();
					bundle.putString("Image", photo_path);
					Utily.go2Activity(context, ImageViewActivity.class, bundle);
				}
			});

			convertView.setTag(text);
			break;
		case TYPE_PIC:

			pic = new viewHolderPic();
			convertView = inflater.inflate(R.layout.item_squarefound, parent,
					false);
			pic.iv_user_logo = (ImageView) convertView
					.findViewById(R.id.iv_user_logo);
			pic.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			pic.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			pic.tv_eye = (TextView) convertView.findViewById(R.id.tv_eye);
			pic.tv_fav = (TextView) convertView.findViewById(R.id.tv_fav);
			pic.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
			pic.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			pic.image_left = (ImageView) convertView
					.findViewById(R.id.image_left);
			pic.image_center = (ImageView) convertView
					.findViewById(R.id.image_center);
			pic.image_right = (ImageView) convertView
					.findViewById(R.id.image_right);
			pic.ad_imageview = (ImageView) convertView
					.findViewById(R.id.ad_imageview);

			pic.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			pic.tv_content.setText(squareFoundModel.getTitle());

			ImageLoader.getInstance().displayImage(
					squareFoundModel.getUserAvatar(), pic.iv_user_logo,
					BaseApp.circleOptions);
			pic.tv_nickname.setText(squareFoundModel.getUserNickName());
			pic.tv_time.setText(DateHelper.getStringFromDateStr(
					squareFoundModel.getPublishDate(), "yyyy-MM-dd HH:mm"));

			pic.tv_eye.setText(squareFoundModel.getViewCount() + "");
			pic.tv_fav.setText(squareFoundModel.getForwardCount() + "");
			pic.tv_comment.setText(squareFoundModel.getCommentCount() + "");
			if (position < adm.size()) {
				ImageLoader.getInstance().displayImage(adModel.getPic(),
						pic.ad_imageview);
				pic.ad_imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String url = adm.get(position).getUrl();
						Intent intent = new Intent(context, AdWebActivity.class);
						intent.putExtra("adurl", url);
						context.startActivity(intent);
					}
				});
			} else {
				pic.ad_imageview.setVisibility(View.GONE);
			}

			pic.tv_from.setText(squareFoundModel.getStarName());

			// In picture rows the star name only toasts the name and does not start the follow
			// check.
			pic.tv_from.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, squareFoundModel.getStarName(),
							1000).show();
				}
			});

			// Picture rows arrive here with two or more pictures, so the empty branch below only
			// leaves the images blank if the list changes between classification and binding.
			picturew = squareFoundModel.getArticlePictures();

			if (picturew == null || picturew.size() <= 0) {

			} else {
				// With exactly two pictures, left and center are filled and the right slot is
				// hidden; with three or more, the first three are shown and the right slot is made
				// visible again, and any further pictures do not appear in the row.
				if (picturew.size() < 3) {

					ImageLoader.getInstance().displayImage(
							picturew.get(0).getPicPath(), pic.image_left);
					ImageLoader.getInstance().displayImage(
							picturew.get(1).getPicPath(), pic.image_center);
					pic.image_right.setVisibility(View.GONE);
				} else {
					ImageLoader.getInstance().displayImage(
							picturew.get(0).getPicPath(), pic.image_left);
					ImageLoader.getInstance().displayImage(
							picturew.get(1).getPicPath(), pic.image_center);
					ImageLoader.getInstance().displayImage(
							picturew.get(2).getPicPath(), pic.image_right);
					pic.image_right.setVisibility(View.VISIBLE);
				}
			}

			// All three thumbnails open the same gallery and pass the whole serialized model under
			// "picpath", not the index of the tapped picture.
			pic.image_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("picpath", squareFoundModel);
					Utily.go2Activity(context, PicpathActivity.class, bundle);

				}
			});
			pic.image_center.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("picpath", squareFoundModel);
					Utily.go2Activity(context, PicpathActivity.class, bundle);
				}
			});
			pic.image_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("picpath", squareFoundModel);
					Utily.go2Activity(context, PicpathActivity.class, bundle);
				}
			});

			convertView.setTag(pic);
			break;
		case TYPE_VIDEO:
			video = new viewHolderVideo();
			convertView = inflater.inflate(R.layout.item_squarefound_video,
					parent, false);
			video.iv_user_logo = (ImageView) convertView
					.findViewById(R.id.iv_user_logo);
			video.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			video.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			video.tv_eye = (TextView) convertView.findViewById(R.id.tv_eye);
			video.tv_fav = (TextView) convertView.findViewById(R.id.tv_fav);
			video.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			video.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			video.play_bg = (ImageView) convertView.findViewById(R.id.play_bg);
			video.play_btn = (ImageView) convertView
					.findViewById(R.id.play_btn);
			video.ad_imageview = (ImageView) convertView
					.findViewById(R.id.ad_imageview);
			video.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
			// 初始化控件中内容
			video.tv_eye.setText(squareFoundModel.getViewCount() + "");
			video.tv_fav.setText(squareFoundModel.getForwardCount() + "");
			video.tv_comment.setText(squareFoundModel.getCommentCount() + "");

			video.tv_content.setText(squareFoundModel.getTitle());
			video.tv_from.setText(squareFoundModel.getStarName());

			ImageLoader.getInstance().displayImage(
					squareFoundModel.getUserAvatar(), video.iv_user_logo,
					BaseApp.circleOptions);
			video.tv_nickname.setText(squareFoundModel.getUserNickName());
			video.tv_time.setText(DateHelper.getStringFromDateStr(
					squareFoundModel.getPublishDate(), "yyyy-MM-dd HH:mm"));
			// The thumbnail comes from getVideoIco, while the play button below hands getIco to
			// the system viewer.
			ImageLoader.getInstance().displayImage(
					squareFoundModel.getVideoIco(), video.play_bg);

			if (position < adm.size()) {
				ImageLoader.getInstance().displayImage(adModel.getPic(),
						video.ad_imageview);
				video.ad_imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String url = adm.get(position).getUrl();
						Intent intent = new Intent(context, AdWebActivity.class);
						intent.putExtra("adurl", url);
						context.startActivity(intent);
					}
				});
			} else {
				video.ad_imageview.setVisibility(View.GONE);
			}

			video.play_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Asks the system for any app that can view the item's getIco URI as
					// video/mp4.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(squareFoundModel.getIco());
					intent.setDataAndType(uri, "video/mp4");
					context.startActivity(intent);

				}
			});
			convertView.setTag(video);

			break;
		}
		return convertView;
	}

	class viewHolderText {

		ImageView iv_user_logo;

		TextView tv_nickname;

		TextView tv_time;

		TextView tv_content;

		TextView tv_eye;

		TextView tv_fav;

		TextView tv_comment;

		ImageButton ib_user_operate;

		TextView tv_from;

		ImageView tv_image_iv_right;

		ImageView ad_imageview;
	}

	class viewHolderPic {
		ImageView iv_user_logo;

		TextView tv_nickname;

		TextView tv_time;

		TextView tv_content;

		TextView tv_eye;

		TextView tv_fav;

		TextView tv_comment;

		ImageButton ib_user_operate;

		TextView tv_from;

		ImageView image_left;
		ImageView image_center;
		ImageView image_right;
		ImageView ad_imageview;
	}

	class viewHolderVideo {
		ImageView iv_user_logo;

		TextView tv_nickname;

		TextView tv_time;

		TextView tv_content;

		TextView tv_eye;

		TextView tv_fav;

		TextView tv_comment;

		ImageButton ib_user_operate;

		TextView tv_from;

		ImageView play_bg;

		ImageView play_btn;
		ImageView ad_imageview;

	}

	/**
	 * Required by the implemented interface; rows use their own anonymous listeners, so this
	 * adapter-level handler does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Asks the server whether the current user follows the star with a GET to
	 * URL_starisfollow/<starid>; without a network it returns at once and shows nothing.
	 */
	void getstarisfollow(final long starid) {

		if (!NetUtil.checkNetWork(context)) {
			return;
		}
		String processURL = Constant.URL_starisfollow + "/" + starid;
		ConnectionService.getInstance().serviceshopGet(context, processURL,
				null, new StringCallBack() {

					// A failed request is dropped without any dialog or message.
					@Override
					public void getError() {

					}

					@Override
					public void getSuccessString(String Result) {
						try {
							JSONObject jsonObject = new JSONObject(Result);
							Log.e("----", "" + Result);
							// Reading code and isSuc throws JSONException when either key is
							// missing; the catch below absorbs it, so such a reply never opens the
							// dialog.
							jsonObject.getString("code");
							jsonObject.getString("isSuc");

							// Only a result of exactly the string "false" brings up the follow
							// prompt; any other value, such as "true", leaves things as they are.
							if (jsonObject.getString("result").equals("false")) {
								showFollowStarDialog(starid);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * Builds the prompt from the alertdialog_starfollow layout; only the confirm button goes on to
	 * send the follow request.
	 */
	protected void showFollowStarDialog(final long starid) {

		AlertDialog.Builder followDialog = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.alertdialog_starfollow, null);
		followDialog.setView(view);
		// Cancel needs no work here, because the dialog closes itself when a button is pressed.
		followDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		followDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) { // 开始请求数据
						// starid is captured from the check that raised this dialog, so the follow
						// goes to the same star.
						getstarfollow(starid);

					}
				});
		followDialog.create().show();
	}

	/**
	 * Sends the follow request with a GET to URL_starfollow/<starid>; like the check, it returns
	 * silently without a network, and failures are ignored.
	 */
	void getstarfollow(final long starid) {

		if (!NetUtil.checkNetWork(context)) {
			return;
		}
		String processURL = Constant.URL_starfollow + "/" + starid;
		ConnectionService.getInstance().serviceshopGet(context, processURL,
				null, new StringCallBack() {

					@Override
					public void getError() {

					}

					@Override
					public void getSuccessString(String Result) {
						try {
							JSONObject jsonObject = new JSONObject(Result);
							Log.e(">>>>>>>>>>", "" + Result);
							// The reply is logged and parsed, but nothing in the adapter or list
							// changes because of it; a reply missing code or isSuc ends in the
							// caught JSONException.
							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");

							if (code.equals("1")) {
								isSuc.equals("true");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

}
