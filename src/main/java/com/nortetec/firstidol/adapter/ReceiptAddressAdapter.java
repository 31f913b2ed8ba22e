/*
 * Shows the user's delivery addresses, each row with the name, phone, area plus address, a
 * default-address checkbox, and edit and delete actions. Checking a box makes that entry the only
 * one flagged default in the list, stores its position in index and posts the choice to the
 * server. Edit opens EditAdressActivity with the entry; delete posts the id and, on success,
 * reloads. getadresslist replaces list with the parsed server reply and then messages handler,
 * whose setList call redraws the rows. viewHolder, id and list are fields shared by getView, the
 * listeners and these network callbacks.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.EditAdressActivity;
import com.nortetec.firstidol.activity.ReceiptaddressActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.AdressListModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptAddressAdapter extends BaseAdapter {
	private AdressListModel adressListModel;
	private Context ncontext;
	private List<AdressListModel> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * getView overwrites this on every call, so a listener that reads it later sees the holder of
	 * the last row bound.
	 */
	ViewHolder viewHolder;
	/**
	 * 选中的下标
	 */
	private int index = -1;

	/**
	 * 记录每行的选中状态
	 */
	public Map<Integer, Boolean> mCBFlag = null;
	/**
	 * Set to the tapped entry's id just before setdefaultadress or deleteAdress is called with it.
	 */
	String id;

	public ReceiptAddressAdapter(ReceiptaddressActivity receiptaddressActivity,
			List<AdressListModel> list) {
		this.list = list;
		this.ncontext = receiptaddressActivity;
		mCBFlag = new HashMap<Integer, Boolean>();
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Adds one false flag per position, keyed 0 to size-1; a three-address list gets keys 0, 1
		// and 2.
		for (int i = 0; i < list.size(); i++) {
			mCBFlag.put(i, false);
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
		// With no recycled row, one is inflated and its six child views are cached on its tag;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ncontext).inflate(
					R.layout.item_receiptaddress_list, null);
			viewHolder.item_receiptadress_list_name = (TextView) convertView
					.findViewById(R.id.item_receiptadress_list_name);
			viewHolder.item_receiptadress_list_tel = (TextView) convertView
					.findViewById(R.id.item_receiptadress_list_tel);
			viewHolder.item_receiptadress_list_adress = (TextView) convertView
					.findViewById(R.id.item_receiptadress_list_adress);
			viewHolder.item_receiptadress_list_default = (CheckBox) convertView
					.findViewById(R.id.item_receiptadress_list_default);
			viewHolder.item_receiptadress_list_edit = (TextView) convertView
					.findViewById(R.id.item_receiptadress_list_edit);
			viewHolder.item_receiptadress_list_delete = (TextView) convertView
					.findViewById(R.id.item_receiptadress_list_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		

		viewHolder.item_receiptadress_list_name.setText(list.get(position)
				.getRealName());
		viewHolder.item_receiptadress_list_tel.setText(list.get(position)
				.getTel());
		// Area and address are joined with no separator between them.
		viewHolder.item_receiptadress_list_adress.setText(list.get(position)
				.getArea() + list.get(position).getAddress());
		
		// 设置默认地址: with the row's listener off, so that binding sends no request and starts
		// no redraw. A box unchecked here gets the look the listener gives an unchecked one.
		viewHolder.item_receiptadress_list_default.setOnCheckedChangeListener(null);
		// The box is checked when this position is the one last tapped. A recycled box still
		// checked from another row is unchecked.
		if (index == position) {
			viewHolder.item_receiptadress_list_default.setChecked(true);
		} else if (viewHolder.item_receiptadress_list_default.isChecked()) {
			viewHolder.item_receiptadress_list_default.setChecked(false);
			viewHolder.item_receiptadress_list_default
					.setBackgroundResource(R.drawable.cart_circle_n);
		}
		// The entry's IsDefault flag is applied last. A "1" checks the box and sets the selected
		// circle even when index points elsewhere. A null IsDefault throws here.
		if (list.get(position).getIsDefault().equals("1")) {
			viewHolder.item_receiptadress_list_default.setChecked(true);
			viewHolder.item_receiptadress_list_default
					.setBackgroundResource(R.drawable.cart_circle_s);
		}
		// The listener acts on the user's taps only, including the server call in
		// setdefaultadress.
		viewHolder.item_receiptadress_list_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Clearing every entry before setting this one leaves at most one entry holding
				// "1" until the list is reloaded.
				if (isChecked) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsDefault("0");
					}
					// index keeps this position across later binds; getadresslist does not reset
					// it.
					index = position;
					list.get(index).setIsDefault("1");
					id = list.get(position).getId();
					viewHolder.item_receiptadress_list_default.setClickable(true);
					setdefaultadress(id);
					// The redraw rebinds the old default row, now "0" and no longer at index, so
					// that row's box is unchecked.
					notifyDataSetChanged();
				}else {
					// Unchecking only changes the look. No request is sent and IsDefault is
					// untouched, so if it is still "1" the redraw checks the box again.
					viewHolder.item_receiptadress_list_default
					.setBackgroundResource(R.drawable.cart_circle_n);
					notifyDataSetChanged();
				}
				
			}
		});

		viewHolder.item_receiptadress_list_edit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The edit screen receives the whole entry as a Serializable extra under
						// "adressListModel".
						Intent intent = new Intent(ncontext,
								EditAdressActivity.class);
						AdressListModel model = list.get(position);
						Bundle bundle = new Bundle();
						bundle.putSerializable("adressListModel", model);
						intent.putExtras(bundle);
						ncontext.startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		viewHolder.item_receiptadress_list_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The delete request goes out at once; the row stays on screen until a
						// successful reply triggers the reload.
						id = list.get(position).getId();
						deleteAdress(id);
						NBSEventTraceEngine.onClickEventExit();
					}
				});

		return convertView;
	}

	class ViewHolder {
		public TextView item_receiptadress_list_name;
		public TextView item_receiptadress_list_adress;
		public TextView item_receiptadress_list_tel;;
		public CheckBox item_receiptadress_list_default;
		public TextView item_receiptadress_list_edit;
		public TextView item_receiptadress_list_delete;
	}

	/**
	 * Posts {"id": id} to the default-address endpoint. Only a reply whose isSuc is not "true" is
	 * acted on; on success the flags set locally stay in place. If code, isSuc or message is
	 * missing, getString throws; the exception is caught and printed, and the reply changes
	 * nothing.
	 */
	void setdefaultadress(String id) {
		String processURL = Constant.URL_defaultadress;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);

			String msg = NBSJSONObjectInstrumentation.toString(jsonObject);

			ConnectionService.getInstance().serviceshop(ncontext, processURL,
					msg, new StringCallBack() {

						@Override
						public void getSuccessString(String result) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
								Log.e("--11111----", ">>>>" + result);
								String code = jsonObject.getString("code");
								String isSuc = jsonObject.getString("isSuc");
								String message = jsonObject
										.getString("message");
								// A refusal is shown, and the list is loaded again as the server
								// keeps it.
								if (!isSuc.equals("true")) {
									Toast.makeText(ncontext, message, Toast.LENGTH_SHORT).show();
									getadresslist();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void getError() {
							// A network failure only shows a toast, and the local default choice
							// and checkbox stay as tapped.
							Toast.makeText(ncontext, "请检查网络连接情况", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the id to the delete endpoint. Only a reply with isSuc "true" shows a toast and
	 * reloads the list; getError does nothing.
	 */
	void deleteAdress(String id) {
		String processURL = Constant.URL_deladress;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			String msg = NBSJSONObjectInstrumentation.toString(jsonObject);

			ConnectionService.getInstance().serviceshop(ncontext, processURL,
					msg, new StringCallBack() {

						@Override
						public void getSuccessString(String result) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
								Log.e("---delete---", ">>>>" + result);
								String code = jsonObject.getString("code");
								String isSuc = jsonObject.getString("isSuc");
								String message = jsonObject
										.getString("message");
								if (isSuc.equals("true")) {
									Toast.makeText(ncontext, "删除成功", 1000)
											.show();
									getadresslist();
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

	/**
	 * 设置数据并刷新列表
	 * 
	 * @param list
	 *            更新的数据
	 */
	@SuppressWarnings("rawtypes")
	void setList(List list) {
		// mCBFlag is not rebuilt here, so it keeps the keys from construction.
		this.list = list;
		this.notifyDataSetChanged();

	}

	/**
	 * new Handler() binds to the looper of the thread that builds the adapter, so handleMessage
	 * runs there. Case 1 passes the list field, which getadresslist has already replaced, so its
	 * effect is the redraw.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setList(list);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * GETs the address list and rebuilds list from the reply's result array, copying ten string
	 * fields per entry. list is emptied before parsing, so a reply whose code is not "1" or whose
	 * isSuc is not "true" shows no rows after the redraw. A JSONException skips the redraw message
	 * but leaves list holding the entries parsed so far.
	 */
	void getadresslist() {
		String processURL = Constant.URL_adresslist;
		ConnectionService.getInstance().serviceshopGet(ncontext, processURL,
				null, new StringCallBack() {

					@Override
					public void getSuccessString(String result) {
						try {
							list = new ArrayList<AdressListModel>();
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
							Log.e("---Result---", "" + result);
							String code = jsonObject.getString("code");
							String isSuc = jsonObject.getString("isSuc");
							if (code.equals("1") && isSuc.equals("true")) {
								JSONArray dataObject = jsonObject
										.getJSONArray("result");

								for (int i = 0; i < dataObject.length(); i++) {
									JSONObject object = dataObject
											.getJSONObject(i);

									// adressListModel is a field, but each iteration assigns a new
									// object, so the entries added to list are distinct.
									adressListModel = new AdressListModel();

									adressListModel.setAddress(object
											.getString("Address"));
									adressListModel.setArea(object
											.getString("Area"));
									adressListModel.setAreaId(object
											.getString("AreaId"));
									adressListModel.setCreateDate(object
											.getString("CreateDate"));
									adressListModel.setId(object
											.getString("Id"));
									adressListModel.setIsDefault(object
											.getString("IsDefault"));
									adressListModel.setPostal(object
											.getString("Postal"));
									adressListModel.setRealName(object
											.getString("RealName"));
									adressListModel.setTel(object
											.getString("Tel"));
									adressListModel.setUserId(object
											.getString("UserId"));
									list.add(adressListModel);
								}
							}
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getError() {

					}
				});
	}
}
