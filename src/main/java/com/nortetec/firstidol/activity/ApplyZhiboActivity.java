/*
 * Lets a logged-in user set a live-stream title and one cover image, then starts a stream. The
 * image comes from the camera or the gallery through an action sheet. onActivityResult stores it
 * in the one-slot mUploadHolders array, and initPhoto rebuilds the rows shown in the ListView.
 * Pressing start checks the title and image, fetches an upload token and uploads each filled slot
 * to Qiniu storage. Handler message 0 then waits until every upload has completed, and only after
 * that does getstartlive send the signed start request. A success code leads through message 1 to
 * the streaming screen with the returned stream JSON, and this screen then finishes.
 */
package com.nortetec.firstidol.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.ZhiBoAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.welfare.CommonUtils;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.model.SquareModel;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.util.SignUtil;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.DateUtils;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.view.ActionSheet;
import com.nortetec.firstidol.view.NumberLimitEditText;
import com.nortetec.firstidol.view.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own action sheet listener: showSelectActionSheet passes this, and the user's
 * choice arrives in onOtherButtonClick.
 */
public class ApplyZhiboActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * The upload callbacks add an attachment here only when its upload reports success.
     */
    private ArrayList<SquareModel.LiveAnnex> mAttachments;
    private NumberLimitEditText et_input;//直播标题
    private ListView grid_photo;//照片 最多一张



    private BaseAdapter photoAdapter;
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_SELECT_PHOTO = 2;
    /**
     * Camera output folder under external storage. takePhoto creates it when needed and names each
     * file after the current time in milliseconds.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private File mCurrentPhotoFile;
    private ArrayList<String> mSelectPath;
    /**
     * Rows shown in the list. initPhoto rebuilds them after every change and never leaves the list
     * empty, because it adds a blank holder when nothing else is there.
     */
    private List<UploadHolder> uploList;
    private UploadManager mUploadManager;
    /**
     * One slot per cover image, where a null slot is free. The array stays null until the user
     * first opens the camera or gallery. onActivityResult replaces it with a fresh one-slot array
     * after each successful pick.
     */
    private UploadHolder[] mUploadHolders;
    private SquareModel.QiNiuTokenModel qiNiuTokenModel;
    /**
     * Set back to true at the start of each upload round. Any failed upload clears it, and
     * uploadToEasyServer then does not send the start request.
     */
    private boolean uploadQiniuResult = true;
    private int done_count = 0;
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the order of showType in showSelectActionSheet: 0 is camera, 1 is
        // gallery.
        switch (index) {
            case 0:// 拍照
                goToTakePhoto();
                break;
            case 1:// 相册
                goToSelectPhoto();
                break;
            default:
                break;
        }
    }



    /**
     * Request body passed to the start-live call; nothing in this class assigns it again.
     */
    private String object = "";
    private int shown = 0;
    private String androidSign;
    /* 拍照 */
    private void goToTakePhoto() {
        // The photo held stays until a new one comes back: onActivityResult then replaces it.
        if (mUploadHolders == null) {
            mUploadHolders = new UploadHolder[1];
        }
        takePhoto();
    }

    private void goToSelectPhoto() {
        if (mUploadHolders == null) {
            mUploadHolders = new UploadHolder[1];
        }

        // Both branches produce a fresh empty list, so earlier gallery picks are not sent back to
        // the picker as preselected.
        if (mSelectPath == null) {
            mSelectPath = new ArrayList<String>();
        } else {
            mSelectPath = new ArrayList<String>();
        }

        showImagePicker();
    }

    //多选相册
    public void showImagePicker() {
        mSelectPath.clear();
        boolean showCamera = false;
        int selectedMode = 1;
        boolean isCameraBack = false;
        // The picker is opened without a camera tile and with select mode 1. Its result comes back
        // in onActivityResult under REQUEST_SELECT_PHOTO.
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("select_count_mode", selectedMode);
        intent.putExtra("camera_back", isCameraBack);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("max_select_count", checkUploadHoldersNum());
            intent.putExtra("default_list", mSelectPath);
        } else {
            intent.putExtra("max_select_count", checkUploadHoldersNum());
        }
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    public int checkUploadHoldersNum() {
        int num = 0;
        for (int i = 0; i < mUploadHolders.length; i++) {
            if (mUploadHolders[i] == null) {
                num++;
            }
        }
        return 1;
    }

    private void takePhoto() {
        try {
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
            // Kept in a field because the camera result carries no path. onActivityResult reads
            // this file for REQUEST_TAKE_PHOTO, and onSaveInstanceState keeps it if the screen is
            // recreated.
            mCurrentPhotoFile = new File(PHOTO_DIR, fileName);

            final Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it outlives this screen. getstartlive stores the full cover URL here. The next
     * initPhoto shows that image as a row, so start can go ahead without a new pick.
     */
    public static String tempImagePath = "";
    private String liveTitle,liveThumbnail,liveCount,recordCount,liveStartTime,liveEndTime,liveUserId, liveId, liveUserName, liveHlsHost, liveHdlHost, liveRtmpHost, publishRtmpHost, playbackHlsHost;
    private String from;
    private long chatId, userRole, UserId, goodsID, articleID;
    private String isTop;
    private String streamJson;
    private Button startlive;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_apply_zhibo;
    }

    @Override
    protected void initNavBar() {
        setTitle(getResources().getString(R.string.apply_zhibo));

    }

    @Override
    protected void initView() {
        mAttachments = new ArrayList<SquareModel.LiveAnnex>();
        mUploadManager = new UploadManager();
        et_input.setTextCount(140);
        et_input.setToastLog(getResources().getString(R.string.square_add_reply_hint));

        // Every row, whether placeholder or photo, opens the same action sheet.
        grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (uploList != null && uploList.size() > 0) {
                    if (position == (uploList.size() - 1)) {
                        showSelectActionSheet();
                    } else {
                        showSelectActionSheet();
                    }
                } else {
                    showSelectActionSheet();
                }
            }
        });

        initPhoto();



        startlive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen, and nothing is started.
                if (DataManager.isLogin) {
                    if(TextUtils.isEmpty(et_input.getText())){
                        ToastUtils.showCustomToast("标题不能为空!");
                        return;
                    }
                    // Index 0 always exists because initPhoto leaves at least one row. The
                    // placeholder row has no path, so this check catches a missing cover.
                    if(TextUtils.isEmpty(uploList.get(0).path)){
                        ToastUtils.showCustomToast("图片不能为空!");
                        return;
                    }

                    // The progress dialog opened here is hidden by the error branches of the
                    // upload and start-live steps, or by handler message 1 on success.
                    showDialog();
                    obtainQiNiuTokenRequest();


                } else {
                    Intent intent = new Intent(ApplyZhiboActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    protected void findViewById() {
        et_input = (NumberLimitEditText) findViewById(R.id.et_input);
        grid_photo = (ListView) findViewById(R.id.hot_listview);
        startlive = (Button) findViewById(R.id.startlive);

    }


    @Override
    protected void initData() {
        // Returning true consumes an Enter key event, so the key has no further effect on the
        // title field.
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车键(keyCode 66)时消费该事件
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    return true;
                }
                return false;
            }
        });
    }

    public void showSelectActionSheet() {
        final String[] showType = {"拍照", "相册"};
        ActionSheet.createBuilder(context, getSupportFragmentManager())
                .setTitle("发布内容")
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(showType)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * Rows are added in this order: the held photo, if slot 0 has a path; then the saved
     * tempImagePath URL; then a blank placeholder, but only if neither of the others was added.
     * Each call also replaces the adapter with a new one.
     */
    public void initPhoto() {

        uploList = new ArrayList<UploadHolder>();
        if (mUploadHolders != null && mUploadHolders.length > 0) {
            String firstPath = mUploadHolders[0].path;
            if (firstPath != null && !firstPath.equals("")) {
                Log.v("appadle","进来第一个");
                uploList.add(mUploadHolders[0]);
            }
        }


        Log.d("tempImagePath", tempImagePath);


        if (!"".equals(tempImagePath)) {
            UploadHolder uploadHolder = new UploadHolder();
            uploadHolder.path = tempImagePath;
            uploList.add(uploadHolder);
        }
        if (uploList.size() < 1) {
            Log.v("appadle","进来第二个");
            UploadHolder uploadHolder = new UploadHolder();
            uploList.add(uploadHolder);
        }

        photoAdapter = new ZhiBoAdapter(context, null, null, uploList);
        grid_photo.setAdapter(photoAdapter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and the shown list is left as it is. A returned
        // photo replaces the one held before instead of being added to it.
        if (resultCode == Activity.RESULT_OK) {
            // A fresh one-slot array means the setImage overloads below always find slot 0 free.
            mUploadHolders = new UploadHolder[1];
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    setImage(mCurrentPhotoFile.getPath());


                    break;
                case REQUEST_SELECT_PHOTO:// 调用图库

                    // The picker returns the chosen paths under this key.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    setImage(mSelectPath);
                    break;
                default:
                    break;
            }
        }

    }

    /** The camera may outlive this screen: the one made anew reads the photo's file from here. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
    }

    /**
     * Fills free slots in order from the path list, with j counting the paths used. For example,
     * with one slot and the list a.jpg, b.jpg, slot 0 gets a.jpg, the loop ends and b.jpg is
     * dropped. An empty list fills nothing. In every case initPhoto redraws the rows.
     */
    private void setImage(List<String> path) {
        int j = 0;
        for (int i = 0; i < mUploadHolders.length; i++) {
            if (j >= path.size()) {
                initPhoto();
                return;
            } else if (mUploadHolders[i] == null) {
                mUploadHolders[i] = new UploadHolder();
                mUploadHolders[i].path = path.get(j);
                mUploadHolders[i].isUploadFinish = false;
                SquareModel.LiveAnnex attachment = new SquareModel().new LiveAnnex();
                attachment.setAnnexType(1L);
                // The upload key is fixed here and stored as a full CDN URL. uploadToQiniuServer
                // strips the prefix to get the key back.
                attachment.setAnnexUrl("http://qn.cdn.example/" + CommonUtils.createUploadKey("image"));
                File file = new File(path.get(j));
                // File name, size and type are filled in only when the file exists on disk.
                // Otherwise the attachment carries just its type and URL.
                if (file != null && file.exists()) {
                    attachment.setFileName(file.getName());
                    attachment.setFileSize(file.length());
                    attachment.setFileType("image/jpg");
                }
                mUploadHolders[i].attachment = attachment;
                j++;
            }
        }
        initPhoto();

    }

    /**
     * Puts the camera photo into the first free slot and stops. If no slot is free, only the
     * redraw happens.
     */
    private void setImage(String path) {
        for (int i = 0; i < mUploadHolders.length; i++) {
            if (mUploadHolders[i] != null) {
                continue;
            }
            mUploadHolders[i] = new UploadHolder();
            mUploadHolders[i].path = path;
            mUploadHolders[i].isUploadFinish = false;
            if (mSelectPath == null) {
                mSelectPath = new ArrayList<String>();
            }

            SquareModel.LiveAnnex attachment = new SquareModel().new LiveAnnex();
            attachment.setAnnexType(1L);
            attachment.setAnnexUrl("http://qn.cdn.example/" + CommonUtils.createUploadKey("image"));
            File file = new File(path);
            if (file != null && file.exists()) {
                attachment.setFileName(file.getName());
                attachment.setFileSize(file.length());
                attachment.setFileType("image/jpg");
            }
            mUploadHolders[i].attachment = attachment;

            break;
        }
        initPhoto();
    }


    @Override
    public void rightNavClick() {

    }


    String path = null;

    /**
     * Reached in two ways: directly from upload when no slot holds a photo, or from
     * uploadToEasyServer once all uploads have finished.
     */
    void getstartlive() {
        String tr = String.valueOf(DateUtils.getTimestamp());

        try {
            // The signature covers the API path with the user id and the key and time query. The
            // same timestamp goes into the URL, so the signed values and the sent values match.
            androidSign = SignUtil.findSign("/api02/v1.0/lives/" + DataManager.userModel.UserId, "key=" + Constant.AppKey + "&time=" + tr, Constant.secret);
            String url = Constant.URL_startlives + "/" + DataManager.userModel.UserId + "?" + "key=" + Constant.AppKey + "&sign=" + androidSign + "&time=" + tr;

            UploadHolder uploadHolder = null;
            //判断uploadHolders中是否已有Holder
            if (mUploadHolders != null && mUploadHolders.length > 0) {
                uploadHolder = mUploadHolders[0];
            }
            // The uploaded photo's key takes priority over tempImagePath. A bare key gets the CDN
            // prefix, and the resulting URL is also saved in tempImagePath for the next visit.
            if (uploadHolder != null) {
                path = uploadHolder.web_url;
            } else if (!"".equals(tempImagePath)) {
                path = tempImagePath;
            }
            if (path != null && !path.equals("")) {
                if (!path.startsWith("http")) {
                    path = "http://qn.cdn.example/" + path;
                    tempImagePath = path;
                }
            }
            Log.e("------", path + "");
            if (NetUtil.checkNetWork(this)) {
                // The response is parsed as JSON whose result field is itself a JSON string that
                // holds streamJson.
                ConnectionService.getInstance().serviceshop(this, url, object, new StringCallBack() {
                    @Override
                    public void getSuccessString(String Result) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(Result);
                            Log.e("--------", Result + "");
                            String code = jsonObject.getString("code");
                            JSONObject result = new JSONObject(jsonObject.getString("result"));
                            // Only a response whose code matches Constant.SUC_CODE moves on to
                            // streaming; any other code shows the server's message.
                            if (code.equals(Constant.SUC_CODE)) {
                                streamJson = result.getString("streamJson");
                                handler.sendEmptyMessage(1);


                            } else {
                                hideDialog();
                                ToastUtils.showCustomToast(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                            ToastUtils.showCustomToast("开播失败");
                        }
                    }

                    @Override
                    public void getError() {
                        Log.e("000000", "失败");
                        hideDialog();
                    }
                });
            } else {
                // With no network, the dialog is closed and nothing is sent.
                hideDialog();
                Toast.makeText(this, "请检查网络连接情况", 1000).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The handler runs on the thread that created the activity, so these cases can touch views.
     * Message 0 follows each finished upload, and message 1 follows a successful start-live
     * response.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    done_count++;
                    uploadToEasyServer();
                    break;
                case 1:
                    ApplyZhiboActivity.this.hideDialog();
                    //推流
                    Intent intent = new Intent(ApplyZhiboActivity.this, HWCodecCameraStreamingActivity.class);
                    // The streaming screen is launched from a worker thread, while finish closes
                    // this screen at once.
                    startStreamingActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null slot counts as done, so empty slots never block the start. With one filled slot, its
     * single completion makes done true.
     */
    private void uploadToEasyServer() {
        boolean done = true;
        for (int i = 0; i < mUploadHolders.length; i++) {
            UploadHolder mUploadHolder = mUploadHolders[i];
            if (mUploadHolder != null && !mUploadHolder.isUploadFinish) {
                done = false;
            }
        }
        if (done && uploadQiniuResult) {
            getstartlive();
        }
    }



    private void startStreamingActivity(final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Backslashes are removed from the returned stream JSON before it is passed on as
                // stream_json_str, together with the title and the cover URL chosen in
                // getstartlive.
                String resByHttp = streamJson.replace("\\","");
                if (resByHttp == null) {
                    showToast("Stream Json Got Fail!");
                } else {
                    intent.putExtra("stream_json_str", resByHttp);
                    intent.putExtra("liveUserId", liveUserId);
                    intent.putExtra("liveTitle", et_input.getText().toString());
                    intent.putExtra("liveThumbnail", path);
                    startActivity(intent);
                }
            }
        }).start();
    }


    void showToast(final String msg) {
        // Toasts are posted to the UI thread because this method is called from the worker thread
        // in startStreamingActivity.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplyZhiboActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * State for one cover image: its local path, whether its upload callback has run, the
     * attachment that describes it, and web_url, the storage key set just before upload.
     */
    public class UploadHolder {
        public String path;
        public boolean isUploadFinish;
        public SquareModel.LiveAnnex attachment;
        public String web_url;
    }




    /* 获取七牛Token */
    protected void obtainQiNiuTokenRequest() {
        BaseRequest request = new BaseRequest();
        // Produces the request id qiniu/token/1. The success callback parses the token JSON and
        // only then calls upload, so no upload starts before a token exists.
        String requestID = String.format("qiniu/token/%1$s", 1);
        doAsyncWithNoMsg(true, requestID, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {
                ToastUtils.showCustomToast(e.getLocalizedMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {

            @Override
            public void onCallback(String t) {
                qiNiuTokenModel = (SquareModel.QiNiuTokenModel) GsonUtils.jsonToBean(t, SquareModel.QiNiuTokenModel.class);
                upload();
            }
        });
    }

    /**
     * Returns true as soon as any slot is non-null; a null or empty array gives false.
     */
    private boolean isHasAttachment() {
        boolean isHasAttachment = false;
        if (mUploadHolders == null || (mUploadHolders != null && mUploadHolders.length == 0))
            return isHasAttachment;
        for (int i = 0; i < mUploadHolders.length; i++) {
            if (mUploadHolders[i] != null) {
                return true;
            }
        }
        return isHasAttachment;
    }

    /**
     * When no photo is held, the start request goes out directly and relies on tempImagePath for
     * the cover.
     */
    private void upload() {
        if (isHasAttachment())
            uploadToQiniuServer();
        else
            getstartlive();
    }

    private void uploadToQiniuServer() {
        // Both the failure flag and the counter are reset for each new upload round.
        uploadQiniuResult = true;
        done_count = 0;
        Log.v("SquareFoundDetailAddReplyActivity","值为+"+mUploadHolders.length);
        for (int i = 0; i < mUploadHolders.length; i++) {
            Log.v("SquareFoundDetailAddReplyActivity","成功进来");
            final UploadHolder holder = mUploadHolders[i];
            if (holder == null || TextUtils.isEmpty(holder.path))
                continue;
            String key = holder.attachment.getAnnexUrl().replace("http://qn.cdn.example/", "");
            Log.v("SquareFoundDetailAddReplyActivity","成功进来+"+key);
            // web_url receives the bare key, which getstartlive later turns back into a full URL.
            mUploadHolders[i].web_url = key;
            Log.v("SquareFoundDetailAddReplyActivity","成功进来2+"+holder.path);
            Log.v("SquareFoundDetailAddReplyActivity","成功进来3");


            // Each completion, success or failure, marks the holder finished and posts message 0.
            // The handler then checks whether every filled slot is done, so the start-live request
            // goes out only after the last callback, and only if every upload succeeded.
            mUploadManager.put(holder.path, key, qiNiuTokenModel.getUpToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                    Log.v("SquareFoundDetailAddReplyActivity","值为+成功进来1");
                    if (info.isOK()) {
                        mAttachments.add(holder.attachment);
                        Log.v("SquareFoundDetailAddReplyActivity","值为+成功进来2");

                    } else {
                        // A failed upload hides the dialog and shows a toast here. The cleared
                        // flag then blocks the start request even though the holder is still
                        // marked finished.
                        uploadQiniuResult = false;
                        hideDialog();
                        ToastUtils.showCustomToast(ApplyZhiboActivity.this.context, "上传失败");
                    }
                        holder.isUploadFinish = true;
                        handler.sendEmptyMessage(0);
                    }catch (Exception  e ){
                        e.printStackTrace();
                        Log.v("SquareFoundDetailAddReplyActivity","异常");
                    }
                }
            }, null);

        }
    }








}
