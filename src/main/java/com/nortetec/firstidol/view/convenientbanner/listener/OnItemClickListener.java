package com.nortetec.firstidol.view.convenientbanner.listener;

/** A tap on the banner's page at position. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
