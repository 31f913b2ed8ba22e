/*
 * Shows one category's goods in a grid inside a scrollable host. newInstance stores the id in the
 * arguments. onCreateView inflates the grid, wires clicks and starts the request. A successful
 * reply replaces magm with a parsed list and sets a fresh SbyAdapter on the grid.
 * getScrollableView hands the grid to the ScrollAbleFragment parent. Tapping a cell sends the
 * MagazineModel at that position to SbyDetailsActivity under "magazinemodel".
 */
package com.nortetec.firstidol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.sby.ScrollAbleFragment;
import com.google.gson.reflect.TypeToken;
import com.nortetec.firstidol.R;
import com.nortetec.firstidol.activity.SbyDetailsActivity;
import com.nortetec.firstidol.adapter.SbyAdapter;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.model.MagazineModel;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.view.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One sub-category's goods on the category shop page; a goods opens SbyDetailsActivity. */
public class TestFragment extends ScrollAbleFragment {

    private GridView gridView;
    private TextView empty;
    /**
     * Replaced wholesale by each successful reply rather than filled in place. The click listener
     * reads the field when tapped, so it always sees the current list.
     */
    private List<MagazineModel> magm = new ArrayList<MagazineModel>();

    /**
     * Arguments survive the system recreating the fragment, which a constructor parameter would
     * not.
     */
    public static TestFragment newInstance(String id) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_grid, container, false);
        gridView = (GridView) view.findViewById(R.id.goods_grid);
        empty = (TextView) view.findViewById(R.id.goods_grid_empty);
        // Until the reply arrives the grid has no adapter, so no cell exists to be tapped and
        // magm.get is not reached.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), SbyDetailsActivity.class);
                intent.putExtra("magazinemodel", magm.get(position));
                startActivity(intent);
            }
        });
        // Called on every onCreateView, so a view rebuilt by the host fetches the goods again.
        getgoods();
        return view;
    }

    @Override
    public View getScrollableView() {
        return gridView;
    }

    private void getgoods() {
        // The id is appended without URL encoding; for example, id "12" gives URL_goodslist +
        // "?cid=12".
        String url = Constant.URL_goodslist + "?cid=" + getArguments().getString("id");
        ConnectionService.getInstance().serviceshopGet(getActivity(), url, null, new StringCallBack() {
            @Override
            public void getSuccessString(String result) {
                // The reply may arrive after the fragment has left its activity. getActivity() is
                // then null, and neither the grid nor the label is touched.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("isSuc").equals("true")) {
                        @SuppressWarnings("unchecked")
                        List<MagazineModel> list = (List<MagazineModel>) GsonUtils.jsonToList(
                                object.getJSONArray("result").toString(), new TypeToken<ArrayList<MagazineModel>>() {
                                }.getType());
                        // A new SbyAdapter is set each time instead of notifying the old one,
                        // because magm now points to a different list.
                        magm = list;
                        gridView.setAdapter(new SbyAdapter(getActivity(), magm));
                        // The empty label shows only after a successful reply with zero goods.
                        // Before the first reply and after an error it keeps the visibility its
                        // layout gives it.
                        empty.setVisibility(magm.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.showCustomToast(getActivity(), object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getError() {
                if (getActivity() != null) {
                    ToastUtils.showCustomToast(getActivity(), getString(R.string.string_connection_server));
                }
            }
        });
    }
}
