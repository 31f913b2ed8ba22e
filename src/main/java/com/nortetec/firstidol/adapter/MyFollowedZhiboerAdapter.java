/*
 * Backs a list of hosts the current user follows, with each row showing a host's avatar, nickname,
 * follower count and broadcast count. The constructor copies avatar URLs into photo_path once, and
 * getView reads them by position alongside the live list, so the two must stay aligned. Tapping
 * the avatar opens MyInfoActivity with the host's UserID. Tapping the follow icon calls
 * cancleFollow, which sends a signed DELETE; on the success code it removes the entry from both
 * the list and photo_path before refreshing the view.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.MyInfoActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.FollwedZhiboerListModel;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class MyFollowedZhiboerAdapter extends BaseAdapter {
	private Context ncontext;
	/**
	 * Shared with the caller by reference; getCount, getView and cancleFollow all index into this
	 * same list.
	 */
	List<FollwedZhiboerListModel> myfollowedzber;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Index i holds the avatar of myfollowedzber entry i. The array is never resized, so after
	 * removals only the first getCount() slots are meaningful.
	 */
	String[] photo_path;
	DisplayImageOptions options;

	private DataManager dataManager;
	/**
	 * Set at the start of each cancleFollow and used both in the signature input and in the query,
	 * so the time sent matches the time signed.
	 */
	private String time;
	private String androidSign;

	public MyFollowedZhiboerAdapter(FragmentActivity activity,
			List<FollwedZhiboerListModel> list) {
		this.myfollowedzber = list;
		this.ncontext = activity;
		photo_path = new String[myfollowedzber.size()];
		for (int i = 0; i < myfollowedzber.size(); i++) {
			String photo = myfollowedzber.get(i).getAvatar();
			photo_path[i] = photo;
		}
	}

	@Override
	public int getCount() {
		return myfollowedzber.size();
	}

	@Override
	public Object getItem(int position) {
		return myfollowedzber.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after a removal and do not identify a host.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_myfollowedzhiboer, null);
			viewHolder.item_MyfollowdZhiboer_Image = (ImageView) convertView
					.findViewById(R.id.item_MyfollowdZhiboer_Image);
			viewHolder.item_MyfollowdZhiboer_user_nick = (TextView) convertView
					.findViewById(R.id.item_MyfollowdZhiboer_user_nick);
			viewHolder.item_MyfollowdZhiboer_followed = (TextView) convertView
					.findViewById(R.id.item_MyfollowdZhiboer_followed);
			viewHolder.item_MyfollowdZhiboer_zhibocount = (TextView) convertView
					.findViewById(R.id.item_MyfollowdZhiboer_zhibocount);
			viewHolder.foucs_nofoucs = (ImageView) convertView
					.findViewById(R.id.foucs_nofoucs);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The avatar comes from photo_path, not from the model, so this depends on photo_path
		// being shifted in step with every list removal.
		imageLoader.displayImage(photo_path[position],
				viewHolder.item_MyfollowdZhiboer_Image, options);
		viewHolder.item_MyfollowdZhiboer_followed.setText("关注: "
				+ myfollowedzber.get(position).getFollowCount());
		viewHolder.item_MyfollowdZhiboer_user_nick.setText(myfollowedzber
				.get(position).getNickName());
		viewHolder.item_MyfollowdZhiboer_zhibocount.setText("开播次数: "
				+ myfollowedzber.get(position).getRecordCount());

		// Listeners are set again on every bind, so a recycled row acts on its current position
		// rather than the one it was first inflated for.
		viewHolder.foucs_nofoucs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				cancleFollow(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		viewHolder.item_MyfollowdZhiboer_Image
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// 我关注的播主跳转至主播主页MyInfoActivity
						HashMap<String, String> params = new HashMap<String, String>();
						// MyInfoActivity receives the host id under the key UserID.
						params.put("UserID", myfollowedzber.get(position).getUserId());
						Utily.go2Activity(ncontext, MyInfoActivity.class,
								params, null);
						NBSEventTraceEngine.onClickEventExit();
					}
				});

		return convertView;
	}

	/**
	 * Shifts the entries after position left by one and keeps the array length. Example: [a, b, c]
	 * with position 1 becomes [a, c, c]; the list then has two items, so slot 2 is never read.
	 */
	private void deletePositionPicArray(final int position) {
		for (int i = position; i < photo_path.length - 1; i++) {
			photo_path[i] = photo_path[i + 1];
		}
	}

	class ViewHolder {
		public ImageView item_MyfollowdZhiboer_Image;
		public TextView item_MyfollowdZhiboer_user_nick;
		public TextView item_MyfollowdZhiboer_followed;
		public TextView item_MyfollowdZhiboer_zhibocount;
		public ImageView foucs_nofoucs;
	}

	/**
	 * Sends a signed DELETE for the follow between the current user and the host at position. The
	 * host's row is removed only when the server returns the success code.
	 */
	public void cancleFollow(final int position) {
		// With no logged-in user model, "0" is used as the user id in both the signed path and the
		// URL.
		String userId = "0";
		dataManager = DataManager.getInstance();
		if (dataManager.userModel != null) {
			userId = Long.toString(dataManager.userModel.UserId);
		}
		// Kept so that the success callback can find the same host again, even if rows shifted
		// while the request was pending.
		final FollwedZhiboerListModel host = myfollowedzber.get(position);
		String liveUserId = host.getUserId();
		time = String.valueOf(DateUtils.getTimestamp());
		try {
			// The signature covers the path with both ids plus the key and time query; the sign
			// itself is then appended to that query.
			androidSign = SignUtil.findSign("/api02/v1.0/users/" + userId
					+ "/liveUsers/" + liveUserId, "key=" + Constant.AppKey
					+ "&time=" + time, Constant.secret);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		/**
		 * 取消关注播主接口v1.0 参数key, sign, time
		 */
		String processURL = Constant.URL_cancelLiveUserfollow1 + "/" + userId
				+ "/" + "liveUsers" + "/" + liveUserId + "?" + "key="
				+ Constant.AppKey + "&sign=" + androidSign + "&time=" + time;
		Log.d("取消关注播主接口v1.0", processURL);
		// The reply arrives later through the callback, and no row changes until then.
		ConnectionService.getInstance().serviceDelete(ncontext, processURL,
				null, new StringCallBack() {
					@Override
					public void getSuccessString(String Result) {
						try {
							String code = NBSJSONObjectInstrumentation.init(Result).getString("code");
							if (Constant.SUC_CODE.equals(code)) {
								// The list and the avatar array are both updated before
								// notifyDataSetChanged, so getView reads matching entries. The
								// host is looked up again: an earlier reply may have moved it.
								int at = myfollowedzber.indexOf(host);
								// If the host is no longer in the list, indexOf gives -1 and
								// remove throws; the catch below then shows the failure toast.
								myfollowedzber.remove(at);
								deletePositionPicArray(at);
								MyFollowedZhiboerAdapter.this
										.notifyDataSetChanged();
								Toast.makeText(ncontext, "取消成功", 1000).show();
							} else {
								Toast.makeText(ncontext, "取消失败", 1000).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ncontext, "取消失败", 1000).show();
						}
					}

					@Override
					public void getError() {
						// On getError the list and photo_path are left unchanged.
						ToastUtils.showCustomToast(ncontext, "取消失败");
					}
				});
	}
}
