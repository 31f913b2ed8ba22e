/*
 * Shows a grid of star photos loaded from a server. findViewById binds the GridView and registers
 * the fragment as its item click listener. initData sends a GET request. On success, the JSON
 * reply is parsed into a list of StarPhotoModel, wrapped in a new adapter and set on the grid.
 */
package com.nortetec.firstidol.fragment.star;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.StarPhotoAdapterl;
import com.nortetec.firstidol.base.BaseFragment;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.model.StarPhotoModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 明星照片Fragment
 * 
 */
public class StarPhotoFragmentL extends BaseFragment implements OnItemClickListener
{

	/**
	 * Touched by the network callback, so findViewById must have bound it before the response
	 * arrives.
	 */
	private GridView star_photo;
	private StarPhotoAdapterl adapter;

	public StarPhotoFragmentL()
	{
	}
	@Override
	protected int getViewId()
	{
		// This layout must contain R.id.star_photo, or the lookup below returns null.
		return R.layout.fragmeng_starphoto;
	}

	@Override
	protected void initView()
	{
	}

	@Override
	protected void findViewById()
	{
		star_photo = (GridView) findViewById(R.id.star_photo);
		star_photo.setOnItemClickListener(this);
	}

	@Override
	protected void initData()
	{
		getDataFromServer();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A click only reports enter and exit to the tracing engine and triggers no other action.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		NBSEventTraceEngine.onItemClickExit();
	}

	public void getDataFromServer()
	{
		// The path ends in "/49/0/20/0", each value a segment of its own.
		String RecommendUrl = "http://m.starhost.example/api" + "/article/starchaserlist/" + 49 + "/" + String.valueOf(0) + "/" + String.valueOf(20) + "/" + String.valueOf(0);
		Log.e("easy",RecommendUrl);
		 ConnectionService.getInstance().serviceConnUseGet( activity, RecommendUrl , null, new StringCallBack() {
            @Override
            public void getSuccessString(String Result){

                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson can build StarPhotoModel items.
                Type type = new TypeToken<ArrayList<StarPhotoModel>>() {}.getType();

                final ArrayList<StarPhotoModel> starPhotoModels = (ArrayList<StarPhotoModel>) GsonUtils.jsonToList(Result, type);
				// Each successful response builds a fresh adapter that replaces the previous one.
				adapter = new StarPhotoAdapterl(activity, starPhotoModels);
				star_photo.setAdapter(adapter);
            }
            @Override
            public void getError() {
            }
        });

	}
}
