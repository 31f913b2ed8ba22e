/*
 * Callback that receives a parse status flag and a frame index during GIF parsing.
 */
package com.nortetec.firstidol.opensource.gifview;

/**
 * 例子的回调接口
 * 
 * 
 */
public interface GifAction {
    void parseOk(boolean parseStatus, int frameIndex);
}
