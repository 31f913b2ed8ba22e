/*
 * Searches articles for the "Name" string passed in the launching intent and lists the results.
 * onCreate sends the request, with q set to that name, to "article/search" through doAsync. Any
 * exception is shown as a toast with its message. On success the JSON array is parsed into
 * SearchMoble items, which are kept in Constant.tempSquareLiveChatModels and shown in the list.
 * Tapping a row opens SquareFoundDetailActivity with that row's ArticleID.
 */
package com.nortetec.firstidol.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.SearchxiangqingAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.SearchMoble;
import com.nortetec.firstidol.model.SearchRequest;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.Utily;
import com.nortetec.firstidol.view.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends  BaseActivity {
	private ListView xiang;
	SearchxiangqingAdapter adapter;
	List<SearchMoble> listData;
	String typeId;
	@Override
	protected int getViewId() {
		return R.layout.searchxq;
	}

	@Override
	protected void initNavBar() {
		hideNavBar();

	}

	@Override
	protected void initView() {
		

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SearchReauest();
	}


	@Override
	protected void serachbtn() {

	}



	@Override
	public void rightNavClick() {

	}

	@Override
	protected void findViewById() {
		xiang = (ListView) findViewById(R.id.xiang);
	}

	@Override
	protected void initData() {
		
	}
	public void SearchReauest() {

		SearchRequest.SearchRequestst request = SearchRequest.SearchRequest();
		request.requestMethod = "post";
		request.maxDate = "00";

		String urlShow = "article/search";
		// The launching intent must carry extras; a missing "Name" key leaves q null.
		String Name =this.getIntent().getExtras().getString("Name");
	    Log.v("qqqq","ID的值为="+Name);
	    request.q=Name;  
		this.doAsync(false, urlShow, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception param) {
                ToastUtils.showCustomToast(param.getLocalizedMessage());

            }
        }, new AsyncTaskUtils.Callback<String>() {
            public void onCallback(String content) {
                // The anonymous TypeToken subclass preserves the generic ArrayList<SearchMoble>
                // type, so Gson can build SearchMoble elements.
                Type type = new TypeToken<ArrayList<SearchMoble>>(){}.getType();
                ArrayList<SearchMoble> tempSquareLiveChatModels = (ArrayList<SearchMoble>) GsonUtils.jsonToList(content,type);
                Constant.tempSquareLiveChatModels=tempSquareLiveChatModels;
                // Held in a final local so the click listener below reads the same list the
                // adapter was built from, even if the shared static is reassigned later.
                final    ArrayList<SearchMoble> xiangqing = Constant.tempSquareLiveChatModels;
            	 adapter=new SearchxiangqingAdapter(SearchActivity.this, xiangqing);
				xiang.setAdapter(adapter);
			
				xiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long itemId) {
									// The position indexes that same list directly; the article id
									// is passed under "ArticleID" as a long.
									SearchMoble	searchMoble = xiangqing.get(position);
										Bundle bundle=new Bundle();
										bundle.putLong("ArticleID", searchMoble.getArticleID());
										Utily.go2Activity(SearchActivity.this, SquareFoundDetailActivity.class,bundle);
								
							
							
					}
				});					

        }});
    }

}
