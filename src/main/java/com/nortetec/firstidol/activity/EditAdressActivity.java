/*
 * Reuses the new-address form for editing. initView pre-fills the fields from the passed
 * AdressListModel. onAreasLoaded selects its area once the spinner is filled. form adds the
 * address Id, so that the save posts to the edit URL.
 */
package com.nortetec.firstidol.activity;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.AdressListModel;

import org.json.JSONException;
import org.json.JSONObject;

/** 编辑收货地址: the address form filled with the address given ("adressListModel"), saved over it. */
public class EditAdressActivity extends NewAdressActivity {
    private AdressListModel model;

    @Override
    protected void initNavBar() {
        setTitle(R.string.editadress);
    }

    @Override
    protected void initView() {
        model = (AdressListModel) getIntent().getSerializableExtra("adressListModel");
        adress_name.setText(model.getRealName());
        adress_tel.setText(model.getTel());
        adress_address.setText(model.getAddress());
        adress_postal.setText(model.getPostal());
        // A null ID card is shown as an empty field, and form later relies on that to decide
        // whether to send IDCard.
        adress_idcard.setText(model.getIDCard() == null ? "" : model.getIDCard());
        adress_default.setChecked("1".equals(model.getIsDefault()));
        // super.initView runs after the fields are filled; it starts the area request and wires
        // the save button.
        super.initView();
    }

    @Override
    protected void onAreasLoaded() {
        // indexOf works because areaIds holds the ids in spinner order; an id that is not among
        // the loaded areas gives -1 and leaves the spinner as it was.
        int area = areaIds.indexOf(model.getAreaId());
        if (area >= 0) {
            adress_area.setSelection(area);
        }
    }

    @Override
    protected String saveUrl() {
        return Constant.URL_editadress;
    }

    @Override
    protected JSONObject form() throws JSONException {
        JSONObject address = super.form();
        // The Id tells the edit endpoint which stored address to overwrite.
        address.put("Id", model.getId());
        if (model.getIDCard() == null && adress_idcard.getText().length() == 0) {
            // The list reloaded after a delete carries no ID card: keep the one the backend holds.
            address.remove("IDCard");
        }
        return address;
    }
}
