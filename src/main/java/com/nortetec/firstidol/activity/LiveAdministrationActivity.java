/*
 * Lets the user pick a stream quality and one of nine push channels, then opens the camera
 * streaming screen with the chosen channel's JSON. findViewById() binds the three TextViews and
 * initView() attaches this activity as their click listener, so the first must run before the
 * second. Clicking the quality row or the channel row opens a bottom dialog whose options write
 * the shared Constant.pixel or the pushflowvideo field and update the row's text. Clicking start
 * hands off to startStreamingActivity, which reads pushflowvideo on a worker thread and either
 * shows a toast or launches HWCodecCameraStreamingOfficialActivity with the JSON as an extra.
 */
package com.nortetec.firstidol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Function :直播管理
 */
public class LiveAdministrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in findViewById(): the quality row, the channel row and the start button; the
     * two rows also show the label of the last choice.
     */
    private TextView activity_livepixel, activity_livepushflow, activity_liveadministration_start;

    /**
     * Text of the last chosen quality; it starts as the prompt and is replaced by one of the three
     * labels set in pixelSelector's handlers.
     */
    private String pixel = "请选择像素";
    /**
     * JSON of the chosen channel, null until an option in the channel dialog is clicked; a null
     * value makes the start button show a toast instead of launching the streaming screen.
     */
    private String pushflowvideo;
    /**
     * Channel JSON objects, one for the test option and one for each of channels one to eight;
     * each holds the stream id, title, hub, publish settings and the publish, live, playback and
     * play host names.
     */
    private String streamStr = "{\"id\":\"z1.demohub.CHANELCACTEST\",\"createdAt\":\"2016-06-21T15:51:07.396Z\",\"updatedAt\":\"2016-06-21T15:51:07.396Z\",\"title\":\"CHANELCACTEST\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC1 = "{\"id\":\"z1.demohub.Chanel1\",\"createdAt\":\"2016-05-10T16:35:16.363+08:00\",\"updatedAt\":\"2016-05-10T16:35:16.363+08:00\",\"title\":\"Chanel1\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC2 = "{\"id\":\"z1.demohub.Chanel2\",\"createdAt\":\"2016-05-10T16:35:33.99+08:00\",\"updatedAt\":\"2016-05-10T16:35:33.99+08:00\",\"title\":\"Chanel2\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC3 = "{\"id\":\"z1.demohub.Chanel3\",\"createdAt\":\"2016-05-10T16:35:54.935+08:00\",\"updatedAt\":\"2016-05-10T16:35:54.935+08:00\",\"title\":\"Chanel3\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC4 = "{\"id\":\"z1.demohub.Chanel4\",\"createdAt\":\"2016-05-10T16:36:05.222+08:00\",\"updatedAt\":\"2016-05-10T16:36:05.222+08:00\",\"title\":\"Chanel4\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC5 = "{\"id\":\"z1.demohub.Chanel5\",\"createdAt\":\"2016-05-10T16:36:19.386+08:00\",\"updatedAt\":\"2016-05-10T16:36:19.386+08:00\",\"title\":\"Chanel5\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC6 = "{\"id\":\"z1.demohub.Chanel6\",\"createdAt\":\"2016-05-10T16:36:26.784+08:00\",\"updatedAt\":\"2016-05-10T16:36:26.784+08:00\",\"title\":\"Chanel6\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC7 = "{\"id\":\"z1.demohub.Chanel7\",\"createdAt\":\"2016-05-10T16:36:35.308+08:00\",\"updatedAt\":\"2016-05-10T16:36:35.308+08:00\",\"title\":\"Chanel7\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";
    private String streamStrC8 = "{\"id\":\"z1.demohub.Chanel8\",\"createdAt\":\"2016-05-10T16:36:45.625+08:00\",\"updatedAt\":\"2016-05-10T16:36:45.625+08:00\",\"title\":\"Chanel8\",\"hub\":\"demohub\",\"disabledTill\":0,\"disabled\":false,\"publishKey\":\"YOUR_PUBLISH_KEY\",\"publishSecurity\":\"static\",\"hosts\":{\"publish\":{\"rtmp\":\"pili-publish.streamhost.example\"},\"live\":{\"hdl\":\"pili-live-hdl.streamhost.example\",\"hls\":\"pili-live-hls.streamhost.example\",\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\",\"snapshot\":\"100008e.live1-snapshot.z1.pili.qiniucdn.com\"},\"playback\":{\"hls\":\"pili-playback.streamhost.example\",\"http\":\"pili-playback.streamhost.example\"},\"play\":{\"http\":\"pili-live-hls.streamhost.example\",\"rtmp\":\"pili-live-rtmp.streamhost.example\"}}}";


    /**
     * Layout inflated by BaseActivity for this screen; it must contain the three ids looked up in
     * findViewById().
     */
    @Override
    protected int getViewId() {
        return R.layout.activity_liveadministration;
    }

    @Override
    protected void initNavBar() {
        setTitle("直播管理");
    }

    /**
     * Wires clicks and normalises the channel strings; it calls methods on the three TextViews, so
     * findViewById() must have filled them first or this throws a NullPointerException.
     */
    @Override
    protected void initView() {
        activity_livepixel.setOnClickListener(this);
        activity_livepushflow.setOnClickListener(this);
        activity_liveadministration_start.setOnClickListener(this);

        // Removes every backslash character from each channel JSON; this runs once here, before
        // any dialog handler can copy one of these fields into pushflowvideo.
        streamStr = streamStr.replace("\\", "");
        streamStrC1 = streamStrC1.replace("\\", "");
        streamStrC2 = streamStrC2.replace("\\", "");
        streamStrC3 = streamStrC3.replace("\\", "");
        streamStrC4 = streamStrC4.replace("\\", "");
        streamStrC5 = streamStrC5.replace("\\", "");
        streamStrC6 = streamStrC6.replace("\\", "");
        streamStrC7 = streamStrC7.replace("\\", "");
        streamStrC8 = streamStrC8.replace("\\", "");
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Looks the three rows up in the activity layout; the casts assume each id names a TextView.
     */
    @Override
    protected void findViewById() {
        activity_livepixel = (TextView) findViewById(R.id.activity_livepixel);
        activity_livepushflow = (TextView) findViewById(R.id.activity_livepushflow);
        activity_liveadministration_start = (TextView) findViewById(R.id.activity_liveadministration_start);
    }

    @Override
    protected void initData() {

    }

    /**
     * Single handler for all three rows, dispatching on the clicked view's id; ids not listed fall
     * through with no action.
     */
    @Override
    public void onClick(View view) {
        // Every click handler in this activity opens with the trace engine's enter call and closes
        // with its exit call, so each path through the handler reaches both.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            //直播质量设置
            case R.id.activity_livepixel:
                pixelSelector();
                break;
            //直播地址设置
            case R.id.activity_livepushflow:
                pushflowSelector();
                break;
            // Starting does not check that a quality was chosen; only a missing channel is caught,
            // inside startStreamingActivity.
            case R.id.activity_liveadministration_start:
                Intent intent = new Intent(this, HWCodecCameraStreamingOfficialActivity.class);
                startStreamingActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 功能：直播质量设置
     */
    void pixelSelector() {


        // Inflated with a null parent because the view is set as the dialog window's content
        // directly rather than added to a view group.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.zhibopixel, null);
        // A fresh dialog is built on every click, so each open of the selector starts from a new
        // view and new listeners.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // AlertDialog installs its own layout when it is first shown, so the custom view is set
        // after show() to replace it.
        dialog.getWindow().setContentView(linearLayout);
        // Pins the dialog to the bottom edge so it opens like a sheet over the lower part of the
        // screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        //获取当前Activity所在的窗体
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width matches the display; the height is 70% of it, for example a 1920-pixel-tall
        // display gives int(1920 * 0.7) = 1344 pixels.
        lp.width = d.getWidth();
        lp.height = (int) (d.getHeight() * 0.7); //高度设置为屏幕的0.7
        dialog.getWindow().setAttributes(lp);

        // Option views are looked up inside the inflated dialog layout, not the activity, since
        // they are not part of the activity's view tree.
        TextView livepixel_fluent = (TextView) linearLayout.findViewById(R.id.livepixel_fluent);
        TextView livepixel_SD = (TextView) linearLayout.findViewById(R.id.livepixel_SD);
        TextView livepixel_highdefinition = (TextView) linearLayout.findViewById(R.id.livepixel_highdefinition);

        //选择流畅点击事件
        livepixel_fluent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Quality is kept as a code in the static Constant.pixel, 0 for fluent, 1 for SD
                // and 2 for high definition, so it outlives this activity instance; each handler
                // also updates the local label, the row text, and dismisses the dialog.
                Constant.pixel = 0;
                pixel = "流畅";
                activity_livepixel.setText(pixel);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //选择标清点击事件
        livepixel_SD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Code 1 is the middle setting between fluent (0) and high definition (2).
                Constant.pixel = 1;
                pixel = "标清";
                activity_livepixel.setText(pixel);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //高清点击事件
        livepixel_highdefinition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Code 2 is the highest of the three settings in this selector.
                Constant.pixel = 2;
                pixel = "高清";
                activity_livepixel.setText(pixel);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * 功能：直播地址设置
     */
    void pushflowSelector(){
        // Same construction as pixelSelector: inflate a detached layout, show the dialog, then set
        // its content, pin it to the bottom and size it to full width by 70% height.
        final LayoutInflater inflater = LayoutInflater.from(LiveAdministrationActivity.this);

        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.pushflow, null);

        final Dialog dialog = new AlertDialog.Builder(LiveAdministrationActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        //获取当前Activity所在的窗体
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.height = (int) (d.getHeight() * 0.7); //高度设置为屏幕的0.7
        dialog.getWindow().setAttributes(lp);

        // Nine options map one-to-one to the test JSON and streamStrC1 to streamStrC8; each
        // listener sets the row label, stores the matching JSON in pushflowvideo and dismisses the
        // dialog.
        TextView pushflow_ceshi = (TextView) linearLayout.findViewById(R.id.pushflow_ceshi);
        TextView pushflow_channel1 = (TextView) linearLayout.findViewById(R.id.pushflow_channel1);
        TextView pushflow_channel2 = (TextView) linearLayout.findViewById(R.id.pushflow_channel2);
        TextView pushflow_channel3 = (TextView) linearLayout.findViewById(R.id.pushflow_channel3);
        TextView pushflow_channel4 = (TextView) linearLayout.findViewById(R.id.pushflow_channel4);
        TextView pushflow_channel5 = (TextView) linearLayout.findViewById(R.id.pushflow_channel5);
        TextView pushflow_channel6 = (TextView) linearLayout.findViewById(R.id.pushflow_channel6);
        TextView pushflow_channel7 = (TextView) linearLayout.findViewById(R.id.pushflow_channel7);
        TextView pushflow_channel8 = (TextView) linearLayout.findViewById(R.id.pushflow_channel8);

        //选择测试
        pushflow_ceshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("测试频道");
                // Stores the same String object as the field, so a later click on start passes
                // this exact JSON text.
                pushflowvideo = streamStr;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 选择频道1
        pushflow_channel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道一");
                pushflowvideo = streamStrC1;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 频道2
        pushflow_channel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道二");
                pushflowvideo = streamStrC2;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 频道3
        pushflow_channel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道三");
                pushflowvideo = streamStrC3;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 频道4
        pushflow_channel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道四");
                pushflowvideo = streamStrC4;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Channel five; like its neighbours, picking again simply overwrites pushflowvideo and the
        // row label with the latest choice.
        pushflow_channel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道五");
                pushflowvideo = streamStrC5;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        pushflow_channel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道六");
                pushflowvideo = streamStrC6;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        pushflow_channel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道七");
                pushflowvideo = streamStrC7;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Channel eight, the last option; the label and JSON set here stay until another option is
        // picked.
        pushflow_channel8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                activity_livepushflow.setText("推流频道八");
                pushflowvideo = streamStrC8;
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    /**
     * Posts the toast to the UI thread because it is called from the worker thread in
     * startStreamingActivity, where toasts cannot be shown directly.
     */
    void showToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LiveAdministrationActivity.this, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the chosen channel and launches the streaming screen from a new thread; the caller's
     * intent already names the target activity, and this method only adds the JSON extra under the
     * key stream_json_str.
     */
    private void startStreamingActivity(final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The JSON passed on is the chosen channel's, read at the moment the thread runs.
                String resByHttp = pushflowvideo;
                // A null value means no channel option has been clicked since this activity was
                // created, so the user gets a long toast and nothing is started.
                if (null == resByHttp) {
                    showToast("Stream Json Got Fail!");
                } else {
                    // The streaming screen receives the whole channel JSON as a string extra; the
                    // quality choice is not added to the intent and lives only in Constant.pixel.
                    intent.putExtra("stream_json_str", resByHttp);
                    startActivity(intent);
                }
            }
        }).start();
    }

}
