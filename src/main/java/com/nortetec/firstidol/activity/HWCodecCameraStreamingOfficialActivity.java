package com.nortetec.firstidol.activity;

import com.nortetec.firstidol.R;

/**
 * Stand-in for the official channel's camera streaming screen of the streaming SDK: as
 * HWCodecCameraStreamingActivity, it shows the stream handed in "stream_json_str" with the quality
 * chosen in Constant.pixel, and its state; nothing is pushed.
 */
public class HWCodecCameraStreamingOfficialActivity extends HWCodecCameraStreamingActivity {
    @Override
    protected void initNavBar() {
        setTitle(R.string.live_streaming_official);
    }
}
