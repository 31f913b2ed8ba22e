/*
 * Shows the user's shipping addresses and reloads them whenever the screen comes back into view.
 * initView and onRestart both show the loading dialog and call getadresslist, whose success
 * callback parses the server's JSON into AdressListModel entries and posts message 1 to the
 * handler. The handler then builds a new ReceiptAddressAdapter over that list and attaches it to
 * the list view. The button opens NewAdressActivity, so returning from it triggers onRestart and a
 * fresh load. setdefaultadress posts an address id and, on a refusal, reloads the list.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.ReceiptAddressAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.AdressListModel;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptaddressActivity extends BaseActivity {
	private Button activity_receiptaddress_text;
	private ReceiptAddressAdapter receiptAddressAdapter;
	private MultiListView activity_receiptaddress_list;
	 private AdressListModel adressListModel;
	 private List<AdressListModel> alm;
	 private String id;
	 private CheckBox checkbox;
	 private TextView tv1;
	 private int index = -1;
	 private LoadingDialog dialog;
	 //分享
	 private Platform currentPlatform;
	 
	@Override
	protected int getViewId() {
		return R.layout.activity_receiptaddress;
	}

	@Override
	protected void initNavBar() {
		setTitle(R.string.receiptadress);

	}

	/**
	 * The dialog must be shown before the request because both callbacks and the no-network branch
	 * dismiss it.
	 */
	@Override
	protected void initView() {
		dialog=new LoadingDialog(this);
		dialog.show();
		getadresslist();
		 
		activity_receiptaddress_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent intent = new Intent(ReceiptaddressActivity.this,NewAdressActivity.class);
	                startActivity(intent);
			}
		});
	}

	@Override
	protected void serachbtn() {

	}
	@Override
	protected void onRestart() {
		super.onRestart();
	    dialog.show();
		getadresslist();
		// This refreshes the adapter that is already attached; the reloaded list only appears when
		// the handler replaces the adapter.
		if (receiptAddressAdapter != null) {
			receiptAddressAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	protected void findViewById() {
		activity_receiptaddress_text = (Button) findViewById(R.id.activity_receiptaddress_text);
		activity_receiptaddress_list = (MultiListView) findViewById(R.id.activity_receiptaddress_list);

	}

	@Override
	protected void initData() {

	}
	

	 /**
	  * The Handler is created with the activity on the main thread, so the adapter is swapped on
	  * the UI thread whichever thread the network callback uses.
	  */
	 Handler handler = new Handler() {
	        @Override
	        public void handleMessage(android.os.Message msg) {
	            switch (msg.what) {
	                case 1:
	                	 // A new adapter is built each time because alm is replaced by a new list
	                	 // on every load.
	                	 receiptAddressAdapter = new ReceiptAddressAdapter(ReceiptaddressActivity.this, alm);
		                  activity_receiptaddress_list.setAdapter(receiptAddressAdapter);
		                
		               
	                    break;
	                default:
	                    break;
	            }
	        }
	    };

	/******获取收货地址列表******/
	void getadresslist() {
		 // Without a network the request is skipped, but the dialog is still dismissed and a toast
		 // is shown.
		 if (NetUtil.checkNetWork(this) == true) {
		String url = Constant.URL_adresslist;
		ConnectionService.getInstance().serviceshopGet(this,url,null,new StringCallBack() {
				
			@Override
			public void getSuccessString(String Result) {
				dialog.dismiss();
				try {
					// alm is replaced before parsing. If the JSON fails to parse, no message is
					// sent and the adapter already on screen stays.
					alm = new ArrayList<AdressListModel>();
					JSONObject jsonObject = new JSONObject(Result);
					Log.e("---Result---", Result + "");
					String code    = jsonObject.getString("code");					
					String isSuc   =jsonObject.getString("isSuc");
					// Both flags arrive as strings; a numeric code of 1 reads back as "1". If
					// either check fails, the message is still sent, so an empty list is shown.
					if (code.equals("1") && isSuc.equals("true")) {
						JSONArray dataObject=jsonObject.getJSONArray("result");
						for (int i = 0; i < dataObject.length(); i++) {
							JSONObject object=dataObject.getJSONObject(i);
							 adressListModel = new AdressListModel();
						    	adressListModel.setAddress(object.getString("Address"));
						    	adressListModel.setArea(object.getString("Area"));
						    	adressListModel.setAreaId(object.getString("AreaId"));
						    	adressListModel.setCreateDate(object.getString("CreateDate"));
						    	adressListModel.setId(object.getString("Id"));
						    	adressListModel.setIsDefault(object.getString("IsDefault"));
						    	adressListModel.setPostal(object.getString("Postal"));
						    	adressListModel.setRealName(object.getString("RealName"));
						    	adressListModel.setTel(object.getString("Tel"));
						    	// IDCard may be absent, or hold a JSON null that getString returns
						    	// as the text "null". Both cases end up as "".
						    	if (object.has("IDCard")) {
						    		adressListModel.setIDCard(nullStringToEmpty(object.getString("IDCard")));						
								}else {
									  adressListModel.setIDCard("");						
								}					 
						    	adressListModel.setUserId(object.getString("UserId"));
						    	alm.add(adressListModel);
							}
				     }
					 handler.sendEmptyMessage(1);
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getError() {
				dialog.dismiss();			
				
			
			}
		});
		
			}
        else
        {
    		dialog.dismiss();
 				Toast toast1 = Toast.makeText(this, "请检查网络连接情况",
 						Toast.LENGTH_SHORT);
 				toast1.show();

        }	
	}
	  public String nullStringToEmpty(String str) {
		     // For example, "null" becomes "" and "123" stays "123". A Java null is returned
		     // unchanged.
		     return "null".equals(str) ? "" : str;
		}

	/**
	 * Assumes list child k shows address k. Boxes are only ever checked, never cleared.
	 */
	void checkbox(){
		
		for(int k=0; k<alm.size();++k){
		if(alm.get(k).getIsDefault().equals("1")){
			((CheckBox)activity_receiptaddress_list.getChildAt(k).findViewById(R.id.item_receiptadress_list_default)).setChecked(true);
		}	
	}
	}
	
	
	  
/*******设置默认地址******/
void setdefaultadress(String id){

	String url = Constant.URL_defaultadress;
	JSONObject body = new JSONObject();
	try {
		// The request body is {"id": id}. A reply with isSuc "true" needs no further action.
		body.put("id", id);
		ConnectionService.getInstance().serviceshop(this,url,body.toString(),new StringCallBack() {
			
			@Override
			public void getSuccessString(String Result) {
				try {
					JSONObject jsonObject = new JSONObject(Result);
					Log.e("--11111----", ">>>>" + Result);
					String code = jsonObject.getString("code");
					String is = jsonObject.getString("isSuc");
					String msg = jsonObject.getString("message");
					// A refusal is shown, and the list is loaded again as the server keeps it.
					if (!is.equals("true")) {
						Toast.makeText(ReceiptaddressActivity.this, msg, Toast.LENGTH_SHORT).show();
						getadresslist();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getError() {
				Toast.makeText(ReceiptaddressActivity.this, "请检查网络连接情况", Toast.LENGTH_SHORT).show();
			}
		});
	}
	 catch (JSONException e) {
			e.printStackTrace();
		}
	
}

}
