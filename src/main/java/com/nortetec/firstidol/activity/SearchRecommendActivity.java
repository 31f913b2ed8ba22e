/*
 * Shows a list of tags fetched from the article tags endpoint, lets the search box narrow that
 * list as the user types, and opens SearchActivity with the tapped tag's name. onCreate starts the
 * GET request right after the base setup. The adapter, the item-click handler and the text watcher
 * are all set up inside the success callback, so none of them exist until the response arrives.
 * The cancel text leads back to MainActivity.
 */
package com.nortetec.firstidol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.SearchlistviewAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.model.Contants1;
import com.nortetec.firstidol.model.SearchtuijianModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.Utily;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendActivity extends BaseActivity{
	private EditText etSearch = null;
	private Button mBtnClearSearchText = null;
	private LinearLayout mLayoutClearSearchText = null;
	private ListView yincang;
	private TextView quxiao;
	private ArrayList<SearchtuijianModel.Result> tuijianmodel;
	SearchlistviewAdapter listviewAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fires the tag request once per creation of this activity; nothing else here loads data,
		// so the list stays empty until this request succeeds.
		getserachguan();
		
	}
	@Override
	protected int getViewId() {
		return R.layout.search_activity;
	}

	@Override
	protected void serachbtn() {
	}
	@Override
	protected void initView() {
	}

	@Override
	protected void initNavBar() {
		hideNavBar();


	}
	@Override
	public void rightNavClick() {

	}
	@Override
	protected void findViewById() {
		yincang = (ListView) findViewById(R.id.searchyincang);
		quxiao = (TextView) findViewById(R.id.quxiao);
	
	}
	@Override
	protected void initData() {
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Starts MainActivity without calling finish, so this screen stays beneath it on
				// the back stack.
				Intent intent = new Intent(SearchRecommendActivity.this, MainActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	public void getserachguan() {
		String url = "http://api.example/api/article/tags";
		ConnectionService.getInstance().serviceConnUseGet(
				this.getApplicationContext(), url, null, new StringCallBack() {
					@Override
					public void getSuccessString(String Result) {
						Gson gson = new Gson();
						// A fresh list is made on each success, so a second response replaces the
						// tags instead of appending duplicates.
						tuijianmodel = new ArrayList<SearchtuijianModel.Result>();
						SearchtuijianModel searchtuijianModel = NBSGsonInstrumentation.fromJson(gson, Result, SearchtuijianModel.class);
						tuijianmodel.addAll(searchtuijianModel.result);
						yincang = (ListView) findViewById(R.id.searchyincang);
						listviewAdapter = new SearchlistviewAdapter( SearchRecommendActivity.this.getApplicationContext(), tuijianmodel);
						yincang.setAdapter(listviewAdapter);
						
						//设置搜索
						etSearch = (EditText) findViewById(R.id.etSearch);
				
				// Registered here rather than in initData because the rows exist only once the
				// response has been parsed and the adapter set.
				yincang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					// Both branches take the tapped tag from the row the list shows (the filter's
					// matches or every tag); Contants1.flag only picks the log line.
					if (Contants1.flag) {
						Log.v("eeeeeeeee", "排序；");	
						List<SearchtuijianModel.Result> stars = Contants1.starlist;
						SearchtuijianModel.Result result = (SearchtuijianModel.Result) parent.getItemAtPosition(position);
						Log.v("SearchActivity", "值为+"+result.Id);
						
						Bundle bundle = new Bundle();
						// SearchActivity receives only the tag's name under the key "Name"; the Id
						// is only logged.
						bundle.putString("Name", result.getName());
						Utily.go2Activity(SearchRecommendActivity.this, SearchActivity.class,bundle);

						// The flag is cleared after every tap, so a set flag affects only the next
						// tap's log line.
						Contants1.flag = false;			
					}else{
						
						Log.v("eeeeeeeee", "默认；");
						SearchtuijianModel.Result result = (SearchtuijianModel.Result) parent.getItemAtPosition(position);
						Log.v("SearchActivity", "值为+"+result.Id);
						
						Bundle bundle = new Bundle();
						bundle.putString("Name", result.getName());
						Utily.go2Activity(SearchRecommendActivity.this, SearchActivity.class,bundle);
						
						Contants1.flag = false;
					}
					NBSEventTraceEngine.onItemClickExit();
				}
			});
		
		
		// Attached only after the response arrives, so text typed earlier is not filtered until
		// the next change. Each change then passes the whole current text to the adapter's filter,
		// e.g. typing "ab" filters first with "a" and then with "ab".
		etSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				listviewAdapter.getFilter().filter(etSearch.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			public void afterTextChanged(Editable s) {
				
					}
				});	
						
					}

					// Failure is silent: no message and no retry, so the list stays empty and
					// typing in the box does nothing.
					@Override
					public void getError() {

					}
				});

	}
	
	
	
	
}
