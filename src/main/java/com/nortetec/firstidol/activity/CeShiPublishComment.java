/*
 * Lets the user write a comment of at least 5 characters, shown against a 140-character counter,
 * with at most one photo from the camera or the gallery, and posts it as an article comment or a
 * goods comment depending on which ID extra is zero. Tapping any grid cell opens a camera/gallery
 * sheet, the returned path fills the single UploadHolder slot through onActivityResult and
 * setImage, and initPhoto rebuilds the grid from that slot. The send button checks the text and
 * fetches an upload token, then upload() either sends the comment at once or first uploads the
 * image to Qiniu under a key taken from the attachment URL. Each upload completion marks its
 * holder finished and posts to the handler, which sends the comment once every filled slot is done
 * and none failed. A reply whose isSuc is "true" closes the screen.
 */
package com.nortetec.firstidol.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.CeShiAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.callbacks_and_listeners.StringCallBack;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.welfare.CommonUtils;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.model.SquareModel;
import com.nortetec.firstidol.util.NetUtil;
import com.nortetec.firstidol.utils.AnyEventType;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.ConnectionService;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.view.ActionSheet;
import com.nortetec.firstidol.view.NumberLimitEditText;
import com.nortetec.firstidol.view.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户偶像首发评论,商品评论
 */
public class CeShiPublishComment extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * Camera output folder under external storage; takePhoto creates it on demand before each
     * capture.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private NumberLimitEditText et_input;

    private TextView inputNumLimit;
    private GridView grid_photo;
    private long articleID;
    private long goodsID;
    private SquareModel.QiNiuTokenModel qiNiuTokenModel;
    private UploadManager mUploadManager;
    /**
     * Cleared by any failed upload, and uploadToEasyServer sends the comment only while it is
     * still true; uploadToQiniuServer resets it to true at the start of each upload round.
     */
    private boolean uploadQiniuResult = true;
    private ArrayList<SquareModel.LiveAnnex> mAttachments;
    private int done_count = 0;
    private ArrayList<String> mSelectPath;
    /**
     * Items handed to the grid adapter: the held image when its path is non-empty, otherwise one
     * blank holder that serves as the add-picture cell.
     */
    private List<CeShiPublishComment.UploadHolder> uploList;

    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_SELECT_PHOTO = 2;
    /**
     * File the camera is told to write to; it is set before the capture starts, read back for
     * REQUEST_TAKE_PHOTO and carried across recreation through the saved state.
     */
    private File mCurrentPhotoFile;
    private BaseAdapter ceShiAdapter;
    private long userRole;
    private long chatId;
    private String from;

    private long UserId;
    private String object;
    /**
     * Upload slots: a one-element array, which onActivityResult replaces for each photo that comes
     * back, so a comment carries at most one image. A null slot is empty, and every loop below
     * skips it.
     */
    private UploadHolder[] mUploadHolders;
    /**
     * Value of the "shown" extra; 1 hides the photo grid so the comment can only be text.
     */
    private int shown;

    /**
     * Length limit handed to the input and used as the counter's denominator, e.g. "12/140".
     */
    private int totalNum = 140;

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The indexes follow the order of the titles built in showSelectActionSheet: 0 is the
        // camera, 1 is the gallery.
        switch (index) {
            case 0://拍照
                goToTakePhoto();
                break;
            case 1://相册：
                goToSelectPhoto();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Starting a pick discards any earlier selection. The image held stays until a new one comes
     * back: onActivityResult then replaces it instead of adding to it.
     */
    private void goToSelectPhoto() {
        if (mUploadHolders == null) {
            mUploadHolders = new UploadHolder[1];
        }
        if (mSelectPath == null) {
            mSelectPath = new ArrayList<>();
        } else {
            mSelectPath = new ArrayList<>();
        }
        showImagePicker();
    }

    public void showImagePicker() {
        // The list was just replaced by goToSelectPhoto and is cleared again here, so it is empty
        // below and the picker starts with nothing pre-ticked.
        mSelectPath.clear();

        boolean showCamera = false;
        int selectedMode = 1;
        boolean isCameraBack = false;

        // The picker opens without its own camera tile, in select mode 1, with a maximum count
        // from checkUploadHoldersNum.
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
        // The chosen paths come back in onActivityResult under REQUEST_SELECT_PHOTO, in the
        // "select_result" extra.
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    public int checkUploadHoldersNum() {
        int num = 0;
        for (int i = 0; i < mUploadHolders.length; i++) {
            if (mUploadHolders[i] != null) {
                continue;
            }
            num++;
        }
        return 1;
    }

    private void goToTakePhoto() {
        // The slot array exists before any result arrives; onActivityResult then replaces it with
        // a fresh one-slot array once a photo comes back.
        if (mUploadHolders == null) {
            mUploadHolders = new UploadHolder[1];
        }
        takePhoto();

    }

    private void takePhoto() {
        try {
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            // A timestamped name gives each capture its own file, e.g. "img_" plus the current
            // millisecond count plus ".jpg", so an earlier photo is not overwritten.
            String photoFileName = "img_" + System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, photoFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // With EXTRA_OUTPUT the camera app writes the full image to this file instead of
            // returning a thumbnail in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));

            startActivityForResult(intent, REQUEST_TAKE_PHOTO);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getViewId() {
        return R.layout.layout_fragment_square_found_detail_add_reply;
    }

    @Override
    protected void initNavBar() {
        setTitle(getResources().getString(R.string.pushcomment));
        setRightBtnBackgroundDrawable(getResources().getDrawable(R.drawable.square_found_send));    //右边按钮
    }

    @Override
    protected void initView() {
        // Collects the attachments whose upload succeeded; UploadManager is created once and
        // reused for every upload.
        mAttachments = new ArrayList<>();
        mUploadManager = new UploadManager();
        // The input gets its limit and hint text here, and afterTextChanged keeps the counter in
        // step with the text length.
        et_input.setTextCount(totalNum);
        et_input.setToastLog(getResources().getString(R.string.square_add_reply_hint));
        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.length();
                // For example, 12 typed characters show "12/140".
                inputNumLimit.setText(num + "/" + String.valueOf(totalNum));
            }
        });

        // The launching Intent must carry extras, here and in initData.
        Bundle bundle = getIntent().getExtras();
        shown = bundle.getInt("shown");
        if (shown == 1) {
            grid_photo.setVisibility(View.GONE);
        } else {
            grid_photo.setVisibility(View.VISIBLE);
        }

        grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell opens the same camera/gallery sheet, whether it shows the held image
                // or the add cell.
                if (uploList != null && uploList.size() > 0) {
                    if (position == uploList.size() - 1) {
                        showSelectActionSheet();
                    } else {
                        showSelectActionSheet();
                    }
                } else {
                    showSelectActionSheet();
                }
            }
        });

        // With no slots filled yet, the grid starts with just the add cell.
        initPhoto();
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {
        // The text must be non-empty and at least 5 characters long before anything is uploaded or
        // sent; four characters, for instance, only shows the minimum-length toast.
        if (TextUtils.isEmpty(et_input.getText())) {
            ToastUtils.showCustomToast("内容不能为空!");
        } else if (et_input.getText().length() < 5) {
            ToastUtils.showCustomToast("内容不能低于5个字符");
        } else {
            if (!"Live".equals(from)) {
                // Fetching the token starts the chain: its callback calls upload(), which either
                // uploads the image first or sends the comment directly.
                obtainQiNiuTokenRequest();
            }
        }
    }

    /**
     * findViewById
     */
    @Override
    protected void findViewById() {
        et_input = (NumberLimitEditText) findViewById(R.id.et_input);
        grid_photo = (GridView) findViewById(R.id.hot_grid);
        inputNumLimit = (TextView) findViewById(R.id.inputNumLimit);
    }

    @Override
    protected void initData() {
        // getLong returns 0 for a missing key; obtainFoundDetailCommentAddRequest treats goodsID 0
        // as an article comment and, failing that, articleID 0 as a goods comment.
        articleID = getIntent().getExtras().getLong("ArticleID");
        goodsID = getIntent().getExtras().getLong("goodsid");
    }

    public void showSelectActionSheet() {
        // The order of these titles sets the index that onOtherButtonClick receives.
        String[] showType = new String[]{"拍照", "相册"};
        ActionSheet.createBuilder(context, getSupportFragmentManager())
                .setTitle("发布内容")
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(showType)
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    public void initPhoto() {

        // The list and the adapter are rebuilt on each call, so the grid always reflects the
        // current slot array.
        uploList = new ArrayList<UploadHolder>();
        if (mUploadHolders != null && mUploadHolders.length > 0) {
            for (int i = 0, size = mUploadHolders.length; i < size; i++) {
                String path = mUploadHolders[0].path;
                if (path != null && !path.equals("")) {
                    Log.v("appadle", "进来第一个");
                    uploList.add(mUploadHolders[0]);
                }
                break;
            }
        }
        // With no image held, a blank holder keeps one cell in the grid to tap.
        if (uploList.size() < 1) {
            Log.v("appadle", "进来第二个");
            UploadHolder uploadHolder = new UploadHolder();//添加图片增加按钮
            uploList.add(uploadHolder);
        }

        ceShiAdapter = new CeShiAdapter(context, null, null, uploList);
        grid_photo.setAdapter(ceShiAdapter);



    }

    public void changeData() {
        // Broadcasts an "update_comment_info" event with value 0 on the default EventBus for any
        // subscriber.
        AnyEventType anyEventType = new AnyEventType("update_comment_info", 0);
        EventBus.getDefault().post(anyEventType);
    }

    /**
     * 获取七牛token
     */
    protected void obtainQiNiuTokenRequest() {
        BaseRequest baseRequest = new BaseRequest();
        // The request path is "qiniu/token/1": the %1$s placeholder takes the literal 1.
        String requestID = String.format("qiniu/token/%1$s", 1);
        // The first callback receives a failure and toasts its message; the second receives the
        // response text.
        doAsync(true, requestID, baseRequest, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception result) {
                ToastUtils.showCustomToast(result.getLocalizedMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {

            @Override
            public void onCallback(String result) {
                // The token is kept in a field because uploadToQiniuServer reads it for each
                // upload.
                qiNiuTokenModel = (SquareModel.QiNiuTokenModel) GsonUtils.jsonToBean(result, SquareModel.QiNiuTokenModel.class);
                upload();
            }
        });
    }//obtainQiNiuTokenRequest()

    /**
     * 是否有待上传的图片
     *
     * @return
     */
    private boolean isHasAttachment() {

        // No array, or an empty one, means nothing to upload; otherwise any non-null slot counts
        // as a pending image.
        if (mUploadHolders == null || (mUploadHolders != null && mUploadHolders.length == 0)) {
            return false;
        }

        for (int i = 0; i < mUploadHolders.length; i++) {
            if (mUploadHolders[i] != null)
                return true;
        }
        return false;
    }

    private void upload() {
        //判断内容中是否包含附件内容
        //判断能否即上传文字也上传附件

        Log.v("SquareFoundDetailAddReplyActivity", "值为+" + isHasAttachment());
        if (isHasAttachment()) {
            uploadToQiniuServer();
        } else {
            obtainFoundDetailCommentAddRequest();
        }

    }

    private void uploadToQiniuServer() {
        // The dialog stays up until the uploads finish or one fails; the flag and counter are
        // reset so an earlier failed round does not block this one.
        showDialog();
        uploadQiniuResult = true;
        done_count = 0;
        Log.v("SquareFoundDetailAddReplyActivity", "值为+" + mUploadHolders.length);

        for (int i = 0; i < mUploadHolders.length; i++) {
            Log.v("SquareFoundDetailAddReplyActivity", "成功进来");
            final UploadHolder holder = mUploadHolders[i];
            if (holder != null && !TextUtils.isEmpty(holder.path)) {
                // The key is the attachment URL minus the media host prefix that setImage put on
                // it; web_url keeps it so the comment request can rebuild the same URL.
                final String key = holder.attachment.getAnnexUrl().replace("http://qn.media.example/", "");
                Log.v("SquareFoundDetailAddReplyActivity", "成功进来+" + key);
                mUploadHolders[i].web_url = key;
                Log.v("SquareFoundDetailAddReplyActivity", "成功进来2+" + holder.path);
                Log.v("SquareFoundDetailAddReplyActivity", "成功进来3+" + qiNiuTokenModel.getUpToken());
                mUploadManager.put(holder.path, key, qiNiuTokenModel.getUpToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Log.v("SquareFoundDetailAddReplyActivity", "值为+成功进来1");
                                try {
                                    // On success the attachment is kept; on failure the flag stops
                                    // the comment from being sent, and the dialog closes at once.
                                    if (info.isOK()) {
                                        mAttachments.add(holder.attachment);
                                        Log.v("SquareFoundDetailAddReplyActivity", "值为+成功进来2");
                                    } else {
                                        uploadQiniuResult = false;
                                        hideDialog();
                                        ToastUtils.showCustomToast(context, "上传失败");
                                    }
                                    // The holder is marked finished either way, so
                                    // uploadToEasyServer sees every slot done even after a
                                    // failure, and only the flag decides.
                                    holder.isUploadFinish = true;
                                    // Message 0 takes the completion check through the handler's
                                    // thread rather than running it inside the upload callback.
                                    handler.sendEmptyMessage(0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.v("SquareFoundDetailAddReplyActivity", "异常");
                                }

                            }
                        }

                        , null);
            }
        }

    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity; message
     * 0 counts one finished upload and checks whether the comment can go out.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.v("SquareFoundDetailAddReplyActivity", "hander成功进来");
                    done_count++;
                    uploadToEasyServer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The comment is sent only when every non-null slot is marked finished and no upload failed.
     * Empty slots do not hold it back.
     */
    private void uploadToEasyServer() {

        // Example: one filled slot still uploading keeps this false and nothing is sent; after its
        // callback marks it finished and the flag is still true, the comment request runs.
        boolean uploadFinished = true;
        for (int i = 0; i < mUploadHolders.length; i++) {
            UploadHolder holder = mUploadHolders[i];
            if (holder != null) {
                if (!holder.isUploadFinish) {
                    uploadFinished = false;
                }
            }
        }
        if (uploadFinished && uploadQiniuResult) {
            hideDialog();
            Log.v("SquareFoundDetailAddReplyActivity", "值为+成功进来了3");
            obtainFoundDetailCommentAddRequest();
        }
    }

    /**
     * 评论接口
     */
    public void obtainFoundDetailCommentAddRequest() {


        // Without a network connection nothing is sent and the screen stays open with the text in
        // place.
        if (!NetUtil.checkNetWork(this)) {
            Toast.makeText(this, "请检查网络连接情况", 1000).show();
            return;
        }

        String url = null;
        JSONObject commentJson = new JSONObject();
        JSONObject myJsonObject = new JSONObject();
        try {
            // goodsID 0 builds an article comment under "articleComment"; otherwise articleID 0
            // builds a goods comment under "comment"; if neither is 0, url stays null and the body
            // is an empty object.
            if(goodsID == 0){
                url=Constant.URL_article_addcommend;
                commentJson.put("ArticleId", articleID);
                commentJson.put("ParentId", "0");
                commentJson.put("Content", et_input.getText().toString());

                commentJson.put("CommentType", "0");
                // The author fields come from the signed-in user held in DataManager.userModel.
                commentJson.put("UserId", DataManager.userModel.UserId);
                commentJson.put("UserNickName", DataManager.userModel.NickName);
                commentJson.put("UserAvatar", DataManager.userModel.Avatar);
                // Only slot 0 is read and the loop ends after one pass; an empty slot leaves
                // CommentIco null.
                if (mUploadHolders != null && (mUploadHolders != null && mUploadHolders.length != 0)) {
                    for (int i = 0, size = mUploadHolders.length; i < size; i++) {
                        String CommentIco = null;
                        if (mUploadHolders[0] != null) {
                            CommentIco = mUploadHolders[0].web_url;
                        }
                        if (CommentIco != null && !CommentIco.equals("")) {
                            CommentIco = "http://qn.media.example/" + CommentIco;
                        }
                        // Decoding the file fills outWidth and outHeight with the image's pixel
                        // size, which are sent as strings.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(mUploadHolders[0] != null ? mUploadHolders[0].path : null, options);
                        String CommentIcoWidth = String.valueOf(options.outWidth);
                        String CommentIcoHeight = String.valueOf(options.outHeight);
                        //添加图片这了
                        commentJson.put("CommentIco", CommentIco);
                        commentJson.put("CommentIcoWidth", CommentIcoWidth);
                        commentJson.put("CommentIcoHeight", CommentIcoHeight);
                        myJsonObject.putOpt("articleComment", commentJson);
                        break;
                    }
                } else {
                    myJsonObject.putOpt("articleComment", commentJson);
                }
            }else if(articleID == 0){
                // Goods comments carry the goods ID, the text and the image fields, with no author
                // fields.
                url=Constant.URL_addcommend;
                commentJson.put("GoodsId", goodsID);
                commentJson.put("Content", et_input.getText().toString());
                if (mUploadHolders != null && (mUploadHolders != null && mUploadHolders.length != 0)) {
                    for (int i = 0, size = mUploadHolders.length; i < size; i++) {
                        String CommentIco = null;
                        if (mUploadHolders[0] != null) {
                            CommentIco = mUploadHolders[0].web_url;
                        }
                        if (CommentIco != null && !CommentIco.equals("")) {
                            CommentIco = "http://qn.media.example/" + CommentIco;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(mUploadHolders[0] != null ? mUploadHolders[0].path : null, options);
                        String CommentIcoWidth = String.valueOf(options.outWidth);
                        String CommentIcoHeight = String.valueOf(options.outHeight);
                        //添加图片这了
                        commentJson.put("CommentIco", CommentIco);
                        commentJson.put("CommentIcoWidth", CommentIcoWidth);
                        commentJson.put("CommentIcoHeight", CommentIcoHeight);
                        myJsonObject.putOpt("comment", commentJson);
                        break;
                    }
                } else {
                    myJsonObject.putOpt("comment", commentJson);
                }

            }
            // myJsonObject is always a JSONObject here, so the instrumented toString is the branch
            // taken.
            object = !(myJsonObject instanceof JSONObject) ? myJsonObject.toString() : NBSJSONObjectInstrumentation.toString(myJsonObject);

            // The body is posted to the chosen URL; the reply is expected to be JSON with "isSuc"
            // and "message" fields.
            ConnectionService.getInstance().serviceshop(this, url, object, new StringCallBack() {
                @Override
                public void getSuccessString(String Result) {
                    JSONObject jsonRoot;
                    try {

                        jsonRoot = NBSJSONObjectInstrumentation.init(Result);
                        Log.e("------", "" + Result);
                        String Suc = jsonRoot.getString("isSuc");
                        String Message = jsonRoot.getString("message");
                        // isSuc is compared as a string, so only the text "true" counts as
                        // success; any other value shows the server's message and leaves the
                        // screen open to send again.
                        if (Suc.equals("true")) {
                            Toast.makeText(CeShiPublishComment.this, "评论成功", 1000).show();
                            ToastUtils.showPointToast("5");
                            finish();
                        } else {
                            Toast.makeText(CeShiPublishComment.this, Message, 1000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void getError() {
                    Log.e("------", "   ");
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers change nothing, and existing slots stay as they were. A
        // returned image replaces the one held before.
        if (resultCode == RESULT_OK) {
            // A fresh one-slot array drops the earlier image, so setImage finds slot 0 empty and
            // fills it.
            mUploadHolders = new UploadHolder[1];
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // This is the file handed to the camera in takePhoto, restored from saved
                    // state if the activity was recreated meanwhile.
                    setImage(mCurrentPhotoFile.getPath());
                    break;
                case REQUEST_SELECT_PHOTO:
                    // The picker returns the chosen paths as a string list under "select_result".
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    setImage(mSelectPath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills empty slots in order with paths from the list and stops when the paths run out; with
     * one slot only the first path is used, e.g. [a, b] puts a in slot 0 and ignores b.
     */
    private void setImage(List<String> path) {
        boolean isFinish = false;
        for (int i = 0, j = 0, size = mUploadHolders.length; i < size; i++) {
            if (j >= path.size()) {
                isFinish = true;
                break;
            }
            if (mUploadHolders[i] != null) {
                continue;
            }
            if (!isFinish) {
                mUploadHolders[i] = new UploadHolder();
                mUploadHolders[i].path = path.get(j);
                mUploadHolders[i].isUploadFinish = false;

                SquareModel.LiveAnnex attachment = (new SquareModel()).new LiveAnnex();
                attachment.setAnnexType(1L);
                // Each filled slot gets a fresh upload key up front; uploadToQiniuServer strips
                // the host off again to get the storage key.
                attachment.setAnnexUrl("http://qn.media.example/" + CommonUtils.createUploadKey("image"));
                File file = new File(path.get(j));
                // Name, size and the "image/jpg" type are recorded only when the file exists on
                // disk.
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
     * Puts the camera photo into the first empty slot and stops; onActivityResult clears the array
     * first, so that slot is slot 0.
     */
    private void setImage(String path) {
        for (int i = 0, size = mUploadHolders.length; i < size; i++) {

            if (mUploadHolders[i] != null) {
                continue;
            }

            mUploadHolders[i] = new UploadHolder();
            mUploadHolders[i].path = path;
            mUploadHolders[i].isUploadFinish = false;
            if (mSelectPath == null) {
                mSelectPath = new ArrayList<String>();
            }
            SquareModel.LiveAnnex attachment = (new SquareModel()).new LiveAnnex();
            attachment.setAnnexType(1L);
            attachment.setAnnexUrl("http://qn.media.example/" + CommonUtils.createUploadKey("image"));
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

    /**
     * One pending image: its local path, the storage key in web_url once the upload starts, the
     * finished flag set by the upload callback, and the attachment record whose URL gives the key.
     */
    public class UploadHolder {
        public String path;
        public String web_url;
        public boolean isUploadFinish;
        public SquareModel.LiveAnnex attachment;
    }
}
