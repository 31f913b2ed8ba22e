/*
 * Hosts ShoppingFragment02 on its own screen: initView creates the fragment, gives it an arguments
 * bundle and puts it into the my_data container of activity_frame_list. The other base-class hooks
 * are left empty.
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.fragment.ShoppingFragment02;
import com.nortetec.firstidol.model.ClassifyModel;

import java.util.List;

public class ShoppingActivity extends BaseActivity {

	private ShoppingFragment02 shoppingFragment02;
	private List<ClassifyModel> cm;
	private ClassifyModel classifyModel;

	@Override
	protected int getViewId() {
		return R.layout.activity_frame_list;
	}

	@Override
	protected void serachbtn() {

	}

	@Override
	protected void initNavBar() {

	}

	@Override
	protected void initView() {
		shoppingFragment02 = new ShoppingFragment02();
		Bundle bundle = new Bundle();
		bundle.putString("", "");
		shoppingFragment02.setArguments(bundle);
		// replace is used rather than add, so running initView again leaves a single fragment in
		// the container instead of stacking copies.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.my_data, shoppingFragment02).commit();
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void findViewById() {

	}

}
