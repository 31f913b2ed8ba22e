package com.nortetec.firstidol.view.convenientbanner.holder;

/** Makes the holder that draws one banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
