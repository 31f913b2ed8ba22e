/*
 * Lets a user write a reply of at least five characters, optionally with one photo from the camera
 * or the album, and sends it either as an article comment or as a live-chat message. Pressing send
 * runs rightNavClick. Live replies go straight to livechat/save. Other replies first fetch an
 * upload token, push any held photo to Qiniu through UploadManager, and post articlecomment/add
 * only after each upload callback has come back through the Handler. The photo lives in the
 * one-slot mUploadHolders array, which onActivityResult fills through setImage and initPhoto
 * mirrors into the grid.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nortetec.firstidol.R;
import com.nortetec.firstidol.adapter.UploadPhotosAdapter;
import com.nortetec.firstidol.base.BaseActivity;
import com.nortetec.firstidol.constant.Constant;
import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.fragment.welfare.CommonUtils;
import com.nortetec.firstidol.model.BaseRequest;
import com.nortetec.firstidol.model.SquareModel;
import com.nortetec.firstidol.model.SquareRequest;
import com.nortetec.firstidol.utils.AnyEventType;
import com.nortetec.firstidol.utils.AsyncTaskUtils;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.LogUtils;
import com.nortetec.firstidol.view.ActionSheet;
import com.nortetec.firstidol.view.NumberLimitEditText;
import com.nortetec.firstidol.view.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * Implements ActionSheetListener so the camera/album sheet opened from the grid calls back into
 * onOtherButtonClick.
 */
public class SquareFoundDetailAddReplyActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener{

    private NumberLimitEditText et_input;

    /**
     * Article being replied to, read from the ArticleID extra in initData and sent in both the
     * comment and the live-chat model.
     */
    private long articleID;

    /**
     * Read from the UserRole extra and sent as the author's role in live replies only.
     */
    private long userRole;
    /**
     * Read from the ChatID extra; it becomes the parent id of a live-chat reply.
     */
    private long chatId;
    /**
     * Set by the obtainQiNiuTokenRequest callback; uploadToQiniuServer reads its upload token, so
     * it must run only after that response.
     */
    private SquareModel.QiNiuTokenModel qiNiuTokenModel;
    /**
     * Receives the annex of each photo whose Qiniu upload reported success.
     */
    private ArrayList<SquareModel.LiveAnnex> mAttachments;
    private UploadManager mUploadManager;
    /**
     * Reset to true at the start of each upload batch and set to false by any failed callback.
     * While it is false, uploadToEasyServer never posts the comment.
     */
    private boolean uploadQiniuResult = true;

    /**
     * Value of the From extra; "Live" routes sending to the live-chat save request instead of the
     * comment flow.
     */
    private String from;


    @Override
    protected void initNavBar() {
        setTitle(getResources().getString(R.string.square_add_reply_title));
        setRightBtnBackgroundDrawable(getResources().getDrawable(R.drawable.square_found_send));
    }

    @Override
    protected void findViewById() {

        et_input = (NumberLimitEditText) findViewById(R.id.et_input);

        grid_photo = (GridView) findViewById(R.id.hot_grid);



    }

    @Override
    protected void initView() {
        mAttachments = new ArrayList<>();
        mUploadManager = new UploadManager();

        et_input.setTextCount(140);

        et_input.setToastLog(getResources().getString(R.string.square_add_reply_hint));


        // The extras must be present here. A value of 1 hides the photo grid so the reply is text
        // only; any other value, including a missing one (read as 0), shows it.
        shown =  getIntent().getExtras().getInt("shown");

        if (shown == 1){
            grid_photo.setVisibility(View.GONE);
        }else{
            grid_photo.setVisibility(View.VISIBLE);

        }
        // Every branch does the same thing, so a tap on any cell, placeholder or chosen photo,
        // opens the camera/album sheet.
        grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (uploList!=null&&uploList.size()>0){
                    if (position == uploList.size()-1){
                        showSelectActionSheet();
                    }else {
                        showSelectActionSheet();
                    }
                }
                    else {
                        showSelectActionSheet();
                }

            }
        });

        // No photo is held yet, so the grid starts with one blank placeholder cell.
        initPhoto();

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The indices follow the order of showType in showSelectActionSheet: 0 opens the camera
        // and 1 the album.
        switch (index) {
        case 0:
            goToTakePhoto();
            break;
        case 1:
            goToSelectPhoto();
            break;
        default:
        }
    }
    private UploadHolder[] mUploadHolders;
    private void goToSelectPhoto(){
        // The photo held stays until a new one comes back: onActivityResult then replaces it.
        if (mUploadHolders == null) {
            // The array has one slot, so a reply carries at most one photo.
            mUploadHolders = new UploadHolder[1];
        }

        if (mSelectPath == null) {
            mSelectPath = new ArrayList<>();
        } else {
            mSelectPath = new ArrayList<>();
        }

        showImagePicker();
    }

    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private File mCurrentPhotoFile;
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_SELECT_PHOTO = 2;

    /**
     * The array must exist before the camera result arrives, because setImage walks its slots.
     */
    private void goToTakePhoto(){
        if (mUploadHolders == null) {
            mUploadHolders = new UploadHolder[1];
        }
        takePhoto();
    }
    private void takePhoto() {
        try {
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
                // mkdir() 创建此抽象路径名指定的目录。
                // mkdirs() 创建此抽象路径名指定的目录，包括所有必需但不存在的父目录。
            }
            // The millisecond timestamp gives each shot its own name, in the form
            // img_<millis>.jpg, so a new shot does not reuse an earlier file.
            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
            // System.currentTimeMillis()
            // 以毫秒为单位返回当前时间与1970年1月1日之间的差值
            mCurrentPhotoFile = new File(PHOTO_DIR, fileName); // 给新照的照片文件命名
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
            // The result intent carries no path, so mCurrentPhotoFile is the only record of where
            // the camera wrote the picture.
            intent.putExtra("output", Uri.fromFile(mCurrentPhotoFile));
            // 照相机有自己默认的存储路径，拍摄的照片将返回一个缩略图。如果想访问原始图片，
            // 可以通过dat extra能够得到原始图片位置。即，如果指定了目标uri，data就没有数据，
            // 如果没有指定uri，则data就返回有数据！

            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            // If no camera app is installed, the exception is only printed and the screen stays
            // unchanged.
            e.printStackTrace();
        }
    }
    public void showSelectActionSheet() {
        // The order of these labels sets the indices that onOtherButtonClick switches on.
        String[] showType = { "拍照", "相册"};

        ActionSheet.createBuilder(context, getSupportFragmentManager()).setTitle("发布内容").setCancelButtonTitle("取消").setOtherButtonTitles(showType).setCancelableOnTouchOutside(true).setListener(this).show();
    }
    /**
     * Paths returned by the album picker under select_result. They are cleared before each launch.
     */
    private ArrayList<String> mSelectPath;
    public void showImagePicker() {
        mSelectPath.clear();
        // Mode 1 is passed with the picker's own camera button turned off, so photos taken with
        // the camera go through takePhoto instead.
        int SelectedMode = 1;
        boolean showCamera = false;
         boolean isCameraBack= false;

        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", showCamera);

        // 选择模式
        intent.putExtra("select_count_mode", SelectedMode);

        intent.putExtra("camera_back", isCameraBack);

        if (mSelectPath != null && mSelectPath.size() > 0) {
            // checkUploadHoldersNum returns 1 in every case, so the picker is limited to one
            // image.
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
    private GridView grid_photo;
    private BaseAdapter photoAdapter;
    private int done_count = 0;
    private int shown = 0;
    /**
     * Items the grid shows: either the held photo or one blank holder, so after initPhoto the list
     * is never empty.
     */
    private List<SquareFoundDetailAddReplyActivity.UploadHolder> uploList;
    /**
     * Rebuilds the grid from slot 0. A holder with a non-empty path is shown; otherwise a new,
     * empty UploadHolder keeps one cell. A new adapter is set on each call instead of refreshing
     * the old one.
     */
    public void initPhoto(){
        uploList = new ArrayList<>();
        if (mUploadHolders != null && mUploadHolders.length > 0) {
            String path = mUploadHolders[0].path;
            if (path != null  && !path.equals("")) {
                Log.v("appadle","进来第一个");
                uploList.add(mUploadHolders[0]);
            }
        }

        if (uploList.size() < 1) {
            Log.v("appadle","进来第二个");
            UploadHolder uploadHolder = new UploadHolder();
            uploList.add(uploadHolder);
        }

        photoAdapter = new UploadPhotosAdapter(context, null, null,uploList);
        grid_photo.setAdapter(photoAdapter);
    }
    /**
     * State of one photo: path is the local file, web_url is the storage key set just before
     * upload, isUploadFinish is set by the upload callback whether or not it succeeded, and
     * attachment is the annex record built in setImage.
     */
    public class UploadHolder {
        public String web_url;
        public String path;
        public boolean isUploadFinish;
        public SquareModel.LiveAnnex attachment;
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
        // Restores the pending camera file so REQUEST_TAKE_PHOTO in onActivityResult has a path
        // after the screen is recreated.
        mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel nothing is stored. A returned photo replaces the one held before.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The new one-slot array drops the old photo, so the setImage calls below always find slot
        // 0 empty.
        mUploadHolders = new UploadHolder[1];

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: // 拍照的返回结果
                // The path comes from takePhoto, or from onRestoreInstanceState if the screen was
                // rebuilt while the camera was open.
                setImage(mCurrentPhotoFile.getPath());

                break;
            case REQUEST_SELECT_PHOTO:
                mSelectPath = data.getStringArrayListExtra("select_result");
                setImage(mSelectPath);
                break;
        }
    }

    /**
     * Fills empty slots in order with the next path, then redraws. With one slot and paths [a.jpg,
     * b.jpg], slot 0 gets a.jpg, j becomes 1, the loop ends and b.jpg is dropped.
     */
    private void setImage(List<String> paths) {
        int j = 0;
        for (int i = 0; i < mUploadHolders.length; i++) {
            if (j >= paths.size()) {
                initPhoto();
                return;
            }

            if (mUploadHolders[i] == null) {
                mUploadHolders[i] = new UploadHolder();
                mUploadHolders[i].path = paths.get(j);
                mUploadHolders[i].isUploadFinish = false;

                SquareModel.LiveAnnex attachment = new SquareModel().new LiveAnnex();
                attachment.setAnnexType(1L);
                // The storage key is created here and kept inside the URL. uploadToQiniuServer
                // strips this same prefix to get the key back, so the two strings must stay
                // identical.
                attachment.setAnnexUrl("http://qn.upload.example/" + CommonUtils.createUploadKey("image"));

                File file = new File(paths.get(j));

                // Name, size and type are filled only when the file exists on disk; otherwise the
                // annex keeps only its type and URL.
                if (file != null && file.exists()) {
                    attachment.setFileName(file.getName());
                    attachment.setFileSize(file.length());
                    attachment.setFileType("image/jpg");
                }
                mUploadHolders[i].attachment = attachment;

                j++;
            } else {
            }
        }
        initPhoto();
    }

    /**
     * Puts one camera photo into the first empty slot, stops there through the break, and redraws
     * the grid.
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
            attachment.setAnnexUrl("http://qn.upload.example/" + CommonUtils.createUploadKey("image"));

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
    protected void initData() {

        // getExtras() must not be null here. Missing long extras come back as 0 and a missing From
        // as null, which leads to the comment flow.
        articleID =  getIntent().getExtras().getLong("ArticleID");


        from =  getIntent().getExtras().getString("From");
        userRole =   getIntent().getExtras().getLong("UserRole");

        chatId = getIntent().getExtras().getLong("ChatID");

    }

    @Override
    protected int getViewId() {
        return R.layout.layout_fragment_square_found_detail_add_reply;
    }

    @Override
    protected void serachbtn() {

    }

    @Override
    public void rightNavClick() {
        // Empty text, or text under five characters, stops here with a toast and nothing is sent.
        if (TextUtils.isEmpty(et_input.getText())) {
            ToastUtils.showCustomToast("请输入评价内容!");
        }else if (et_input.getText().length()<5){
            ToastUtils.showCustomToast("内容不能低于5个字符");
        }else {

            // Live replies skip the token request and the photo upload and carry no annexes. All
            // other replies go through the token request first.
            if ("Live".equals(from)){
                obtainChatSaveRequest(null);
            }else{
                obtainQiNiuTokenRequest();
            }
        }
    }
    /**
     * Returns true as soon as any slot is non-null. A null or zero-length array means no photo is
     * held.
     */
    private boolean isHasAttachment() {

        if (mUploadHolders == null || (mUploadHolders != null && mUploadHolders.length == 0)) {
            return false;
        }

        for (int i = 0; i < mUploadHolders.length; i++) {

            if (mUploadHolders[i] != null) {
                return true;
            }
        }

        return false;
    }
    /**
     * Runs only after the token has arrived. It uploads first when a photo is held and posts the
     * comment directly otherwise.
     */
    private void upload() {
        Log.v("SquareFoundDetailAddReplyActivity","值为+" + isHasAttachment());

        if (isHasAttachment()) {
            uploadToQiniuServer();
        } else {
                obtainFoundDetailCommentAddRequest();
        }
    }
    /**
     * Builds a top-level comment, with ParentId 0 and CommentType 0, using the nickname and avatar
     * from DataManager.userModel.
     */
    public void obtainFoundDetailCommentAddRequest() {
        SquareRequest.SquareFoundDetaiCommentAddRequest request = SquareRequest.squareFoundDetaiCommentAddRequest();
        request.requestMethod = "post";
        SquareRequest.ArticleComment articleComment = SquareRequest.articleComment();
        articleComment.ArticleId = articleID;
        articleComment.ParentId = 0L;
        articleComment.Content = et_input.getText().toString();
        articleComment.CommentType = 0L;
        articleComment.UserNickName = DataManager.userModel.NickName;
        articleComment.UserAvatar = DataManager.userModel.Avatar;

        if (mUploadHolders == null || (mUploadHolders != null && mUploadHolders.length == 0)) {
        } else {
            UploadHolder uploadHolder = mUploadHolders[0];
            String path=null;
            if(uploadHolder!=null){
                // web_url is set only in uploadToQiniuServer, so a photo that was never uploaded
                // adds no image to the comment.
                path = uploadHolder.web_url;
            }
            if (path != null && !path.equals("")) {
                path = "http://qn.upload.example/"+path;
            }

            if (path != null && !path.equals("") && path.length() > 0) {
                // decodeFile reads the local file and fills outWidth and outHeight. They are sent
                // as strings, so a 1080×1920 photo gives width "1080" and height "1920".
                BitmapFactory.Options options = new BitmapFactory.Options();
                BitmapFactory.decodeFile(uploadHolder.path, options);
                String width=String.valueOf(options.outWidth);
                String height=String.valueOf(options.outHeight);

                articleComment.CommentIco =  path;
                articleComment.CommentIcoHeight = height;
                articleComment.CommentIcoWidth = width;

            }
        }
        request.articleComment = articleComment;
        String requestID = String.format("articlecomment/add");
        doAsync(true, requestID, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {

                // Network or server errors only show their message; the screen stays open so the
                // user can send again.
                ToastUtils.showCustomToast(e.getLocalizedMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {

                ToastUtils.showPointToast("5");
                // On success this posts the update_comment_info event, sets Constant.isComment,
                // and closes the screen.
                changeData();
                Constant.isComment = true;
                finishActivity(SquareFoundDetailAddReplyActivity.this);

            }
        });
    }

    protected void obtainQiNiuTokenRequest() {
        BaseRequest request = new BaseRequest();
        // Asks for a token at qiniu/token/1. The reply is parsed into qiNiuTokenModel before
        // upload() runs, so the token is in place when uploadToQiniuServer reads it.
        String requestID = String.format("qiniu/token/%1$s", 1);
        doAsync(true, requestID, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {
                ToastUtils.showCustomToast(e.getLocalizedMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {
                qiNiuTokenModel = (SquareModel.QiNiuTokenModel) GsonUtils.jsonToBean(result, SquareModel.QiNiuTokenModel.class);
                upload();
            }
        });
    }
    /**
     * Shows the progress dialog, resets the batch state and starts one Qiniu upload per filled
     * holder. Each completion reports back through the handler, and the comment is posted only
     * from there.
     */
    private void uploadToQiniuServer() {
        showDialog();

        uploadQiniuResult = true;
        done_count = 0;
        Log.v("SquareFoundDetailAddReplyActivity","值为+" + mUploadHolders.length);

        for (int i = 0; i < mUploadHolders.length; i++) {
            Log.v("SquareFoundDetailAddReplyActivity","成功进来");

            final UploadHolder holder = mUploadHolders[i];
            if (holder != null && !TextUtils.isEmpty(holder.path)) {
                // Recovers the key made in setImage by stripping the URL prefix, then stores it in
                // web_url so obtainFoundDetailCommentAddRequest can rebuild the public URL.
                String key = holder.attachment.getAnnexUrl().replace("http://qn.upload.example/", "");
                Log.v("SquareFoundDetailAddReplyActivity","成功进来+" +key);
                mUploadHolders[i].web_url = key;
                Log.v("SquareFoundDetailAddReplyActivity","成功进来2+" +holder.path);

                Log.v("SquareFoundDetailAddReplyActivity","成功进来3");

                mUploadManager.put(holder.path, key, qiNiuTokenModel.getUpToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Log.v("SquareFoundDetailAddReplyActivity","值为+" +"成功进来1");
                        try {
                            if (info.isOK()) {
                                mAttachments.add(holder.attachment);
                                Log.v("SquareFoundDetailAddReplyActivity","值为+" +"成功进来2");
                            } else {
                                // A failure hides the dialog and clears the flag, so this send
                                // never posts. Pressing send again restarts the whole flow with a
                                // new token.
                                uploadQiniuResult = false;
                                hideDialog();
                                ToastUtils.showCustomToast(context, "上传失败");
                            }

                            // The holder is marked finished even on failure, so the completion
                            // check still sees it as done.
                            holder.isUploadFinish = true;
                            handler.sendEmptyMessage(0);
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.v("SquareFoundDetailAddReplyActivity","异常");
                        }

                    }
                }, null);
            }
        }
    }
    /**
     * The handler is built with the default constructor while the activity is created, so it is
     * bound to that thread's looper. Upload callbacks post message 0 here so the completion check
     * and the comment request run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.v("SquareFoundDetailAddReplyActivity","hander成功进来");
                    done_count+=1;

                    uploadToEasyServer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the comment once every filled holder is finished and none failed. Before that, each
     * completion call just returns.
     */
    private void uploadToEasyServer() {
        // With one holder, done stays false until its callback marks it finished. After that, if
        // the upload succeeded, the comment is posted once.
        boolean done = true;
        for (int i = 0; i < mUploadHolders.length; i++) {
            UploadHolder holder = mUploadHolders[i];
            if (holder != null && !holder.isUploadFinish) {
                done = false;
            }
        }

        if (done && uploadQiniuResult) {
            hideDialog();
            Log.v("SquareFoundDetailAddReplyActivity","值为+" +"成功进来了3");
            obtainFoundDetailCommentAddRequest();


        }
    }
    /**
     * Posts update_comment_info with value 0 on the default EventBus for any subscriber that
     * refreshes comment data.
     */
    public void changeData() {

        AnyEventType anyevent = new AnyEventType("update_comment_info",
                0);
        EventBus.getDefault().post(anyevent);
    }

    protected void obtainChatSaveRequest(ArrayList<SquareModel.LiveAnnex> liveAnnexList) {
        SquareRequest.SquareLiveChatSaveRequest request = SquareRequest.squareLiveChatSaveRequest();
        request.requestMethod = "post";
        request.liveChat = initLiveChatModel();
        // The list is sent as given; rightNavClick passes null, so live replies carry no annexes.
        request.liveAnnexList = liveAnnexList;

        String requestID = String.format("livechat/save");
        doAsync(true, requestID, request, new AsyncTaskUtils.Callback<Exception>() {
            @Override
            public void onCallback(Exception e) {
                ToastUtils.showCustomToast(e.getLocalizedMessage());
            }
        }, new AsyncTaskUtils.Callback<String>() {
            @Override
            public void onCallback(String result) {
                LogUtils.i(result);

                ToastUtils.showPointToast("5");
                // Unlike the comment flow, a live-chat save posts no update event and does not set
                // Constant.isComment before closing.
                finishActivity(SquareFoundDetailAddReplyActivity.this);


            }
        });
    }
    /**
     * Fills a live-chat message from the input and the logged-in user. parentId takes chatId, so
     * the message is a reply to that chat entry.
     */
    private SquareModel.SquareLiveChatModel initLiveChatModel() {
        SquareModel.SquareLiveChatModel model = new SquareModel().new SquareLiveChatModel();
        model.setArticleId(articleID);
        model.setChatContent(et_input.getText().toString());
        model.setUserId(DataManager.userModel.UserId);
        model.setUserRole(userRole);
        model.setParentId(chatId);
        model.setUserAvatar(DataManager.userModel.Avatar);
        model.setUserNickName(DataManager.userModel.NickName);

        return model;
    }
}
