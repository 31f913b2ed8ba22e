package com.nortetec.firstidol.activity;

import android.widget.TextView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;

import org.json.JSONObject;

/**
 * Stand-in for the camera streaming screen of the streaming SDK (hardware-codec camera push), which
 * needs a device camera and a streaming server. This plain screen shows the stream it was handed
 * ("stream_json_str", with "liveUserId", "liveTitle", "liveThumbnail") and its state; nothing is pushed.
 */
public class HWCodecCameraStreamingActivity extends BaseActivity {
    private static final String[] PIXELS = {"流畅", "标清", "高清"};
    protected TextView streaming_state, streaming_info;
    /** The stream's id, or null when the handed JSON is not a stream. */
    protected String streamId;
    protected String publishUrl;

    @Override
    protected int getViewId() {
        return R.layout.activity_hwcodec_streaming;
    }

    @Override
    protected void initNavBar() {
        setTitle(R.string.live_streaming);
    }

    @Override
    protected void findViewById() {
        streaming_state = (TextView) findViewById(R.id.streaming_state);
        streaming_info = (TextView) findViewById(R.id.streaming_info);
    }

    @Override
    protected void initView() {
        try {
            JSONObject stream = new JSONObject(getIntent().getStringExtra("stream_json_str"));
            streamId = stream.getString("id");
            publishUrl = "rtmp://" + stream.getJSONObject("hosts").getJSONObject("publish").getString("rtmp")
                    + "/" + stream.getString("hub") + "/" + stream.getString("title");
            streaming_state.setText(getString(R.string.live_stream_ready, streamId));
        } catch (Exception e) {
            streaming_state.setText(R.string.live_stream_invalid);
        }
        streaming_info.setText(getString(R.string.live_stream_info, valueOf("liveTitle"),
                valueOf("liveThumbnail"), publishUrl == null ? "" : publishUrl, PIXELS[Constant.pixel]));
    }

    private String valueOf(String extra) {
        String value = getIntent().getStringExtra(extra);
        return value == null ? "" : value;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void serachbtn() {
    }

    @Override
    public void rightNavClick() {
    }
}
