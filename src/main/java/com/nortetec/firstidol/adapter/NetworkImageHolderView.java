/*
 * A banner page holder. createView makes the single CENTER_CROP ImageView this holder keeps, and
 * UpdateUI later loads into that view, so createView must run first.
 */
package com.nortetec.firstidol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nortetec.firstidol.view.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/** A banner page that shows the picture at its item's "icon" address. */
public class NetworkImageHolderView implements Holder<HashMap<String, String>> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HashMap<String, String> data) {
        // Loads with the image loader's default display options, not the BaseApp.options the other
        // adapters pass.
        ImageLoader.getInstance().displayImage(data.get("icon"), imageView);
    }
}
