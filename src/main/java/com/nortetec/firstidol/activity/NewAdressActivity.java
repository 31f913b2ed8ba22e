/*
 * Collects a new delivery address and posts it. initView starts getareas, which fills the area
 * spinner with the distinct areas of the postage table and then calls onAreasLoaded. The save
 * button builds form(), wraps it under "address" and posts it to saveUrl(). areaIds and areaNames
 * are parallel lists in spinner order, used both by loading and by form. onAreasLoaded, saveUrl
 * and form are the hooks EditAdressActivity overrides to turn this into an edit form.
 */
package com.nortetec.firstidol.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 新增收货地址: a form whose area is chosen among the areas the postage table serves. */
public class NewAdressActivity extends BaseActivity {
    protected EditText adress_name, adress_tel, adress_address, adress_postal, adress_idcard;
    protected Spinner adress_area;
    protected CheckBox adress_default;
    private Button adress_save;
    /** The areas offered: their ids and names, in the spinner's order. */
    protected final List<String> areaIds = new ArrayList<String>();
    /**
     * Has the same positions as areaIds: index i names the area whose id is areaIds[i], and both
     * lists are appended only together.
     */
    protected final List<String> areaNames = new ArrayList<String>();

    @Override
    protected int getViewId() {
        return R.layout.activity_new_adress;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.newadress);
    }

    @Override
    protected void findViewById() {
        adress_name = (EditText) findViewById(R.id.adress_name);
        adress_tel = (EditText) findViewById(R.id.adress_tel);
        adress_area = (Spinner) findViewById(R.id.adress_area);
        adress_address = (EditText) findViewById(R.id.adress_address);
        adress_postal = (EditText) findViewById(R.id.adress_postal);
        adress_idcard = (EditText) findViewById(R.id.adress_idcard);
        adress_default = (CheckBox) findViewById(R.id.adress_default);
        adress_save = (Button) findViewById(R.id.adress_save);
    }

    @Override
    protected void initView() {
        // The area request starts before the button is wired, so a save before the reply arrives
        // sends an empty AreaId and Area.
        getareas();
        adress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }

    /** Loads the areas from the postage table into the spinner. */
    void getareas() {
        ConnectionService.getInstance().serviceshopGet(this, Constant.URL_postset, null, new StringCallBack() {
            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    // A reply whose isSuc is not "true" is ignored without a message, leaving the
                    // spinner empty.
                    if ("true".equals(jsonObject.getString("isSuc"))) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // The postage table can list an area more than once, and only the
                            // first row for each AreaId is kept; for example, rows with ids 3, 5,
                            // 3 give two spinner items, 3 and 5.
                            if (!areaIds.contains(object.getString("AreaId"))) {
                                areaIds.add(object.getString("AreaId"));
                                areaNames.add(object.getString("AreaName"));
                            }
                        }
                        // The adapter is set only after both lists are complete, so the spinner
                        // positions line up with them from the start.
                        adress_area.setAdapter(new ArrayAdapter<String>(NewAdressActivity.this,
                                android.R.layout.simple_spinner_item, areaNames));
                        // Called after the adapter is set, so an override can select an item.
                        onAreasLoaded();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                ToastUtils.showCustomToast(NewAdressActivity.this, "请检查网络连接情况");
            }
        });
    }

    /**
     * Hook run once the spinner has its areas; the new-address form needs no preselection, so it
     * is empty here.
     */
    protected void onAreasLoaded() {
    }

    /** Where the form is sent. */
    protected String saveUrl() {
        return Constant.URL_addadress;
    }

    /** The form as the backend takes it. */
    protected JSONObject form() throws JSONException {
        JSONObject address = new JSONObject();
        // Returns -1 when the spinner has no items yet, which sends an empty AreaId and Area
        // instead of indexing the lists.
        int area = adress_area.getSelectedItemPosition();
        address.put("RealName", adress_name.getText().toString());
        address.put("Tel", adress_tel.getText().toString());
        address.put("AreaId", area < 0 ? "" : areaIds.get(area));
        address.put("Area", area < 0 ? "" : areaNames.get(area));
        address.put("Address", adress_address.getText().toString());
        address.put("Postal", adress_postal.getText().toString());
        address.put("IDCard", adress_idcard.getText().toString());
        // The default flag is sent as the string "1" or "0", the same form EditAdressActivity
        // reads back.
        address.put("IsDefault", adress_default.isChecked() ? "1" : "0");
        return address;
    }

    /**
     * Posts {"address": form()} to saveUrl(), so overriding form or saveUrl changes what is sent
     * and where without touching this method.
     */
    void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("address", form());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConnectionService.getInstance().serviceshop(this, saveUrl(), json.toString(), new StringCallBack() {
            @Override
            public void getSuccessString(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    // On success the screen closes after the toast; on failure it stays open with
                    // the server's message, so the form can be corrected and saved again.
                    if ("true".equals(jsonObject.getString("isSuc"))) {
                        ToastUtils.showCustomToast(NewAdressActivity.this, "保存成功");
                        finish();
                    } else {
                        ToastUtils.showCustomToast(NewAdressActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                ToastUtils.showCustomToast(NewAdressActivity.this, "提交失败");
            }
        });
    }
}
