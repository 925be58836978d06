/*
 * Lets the user pick a feedback category, write a description and a phone number, attach up to six
 * photos, and send everything as one multipart request. initView sets up the views and the photo
 * grid. initData then loads the category list and hooks up the submit button. The chosen category
 * is kept in problemId and the attached photo paths in selectedPhotos, and list taps, the photo
 * picker result and the submit path all share them. Submitting calls compressAndUpload, which
 * checks the input, shrinks large images and passes the finished form to upload, which closes the
 * screen when the server returns "000".
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.PhotoAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.ProblemFeedback;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PictureUtil;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity implements PhotoAdapter.OnItemClickListener {

    /**
     * Category list; its adapter is set only after the list request returns code "000".
     */
    private RecyclerView recycleViewProblemFeedback;
    private List<ProblemFeedback> problemFeedbackList;
    /**
     * Id of the tapped category. It stays empty until a row is tapped, and submission stops while
     * it is empty.
     */
    private String problemId;
    private EditText editContent;

    private EditText editPhone;
    private Button btnSubmit;
    /**
     * Absolute paths of the attached photos. PhotoAdapter gets this same list instance, so the
     * code changes it in place (clear, addAll, remove) and then calls notifyDataSetChanged instead
     * of replacing it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_problem_feedback);
        recycleViewProblemFeedback = (RecyclerView) findViewById(R.id.recycle_view_problem_feedback);
        recycleViewProblemFeedback.setLayoutManager(new LinearLayoutManager(this));
        editContent = (EditText) findViewById(R.id.edit_content);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcl_problem_feedback);
        // The adapter shares selectedPhotos and reports photo taps back through onItemClick.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(MyApplication.app(), 3));
        // Three columns with 10dp gaps, matching the span count of 3 set on the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(10f), false));
        recyclerView.setAdapter(photoAdapter);


        editContent.setHint("您可以告知我们您在浏览使用随心订APP时遇到的各种问题，帮助我们更好地提升您的使用体验！上传相关页面会更好地帮助我们来解决您的问题哦~\n（关于产品的质量和配送服务的问题，可直接联系在线客服4001234567，将得到更快更及时的解决哦）");
    }

    @Override
    protected void initData() {
        // The submit handler reads problemId only when tapped, so it does not wait for this
        // request. Without the list, though, no category can be picked and submission stops at the
        // category check.
        getProblemFeedBackList();
        // throttleFirst lets the first tap through and drops any further taps in the next 3
        // seconds, so a quick double tap builds only one request.
        RxView.clicks(btnSubmit).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Paths become File objects here, before compressAndUpload checks category and
                // phone, so the list is built even when submission is then refused.
                List<File> files = new ArrayList<File>();
                for (String photoName : selectedPhotos) {
                    files.add(new File(photoName));
                }
                compressAndUpload(files);
            }
        });
    }

    /**
     * 获取问题反馈的问题列表
     */
    private void getProblemFeedBackList() {
        // The request carries the global identity values and passes through the app's shared
        // scheduler transform before the subscriber touches any views.
        addSubscription(GlobalRetrofit.create(UserStoreApi.class).getProblemFeedbackList(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<List<ProblemFeedback>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<ProblemFeedback>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        // The failure is logged and handed to showResultErrorAndBack. The category
                        // adapter is never set in this case, so no category can be chosen.
                        showResultErrorAndBack();
                    }

                    @Override
                    public void onNext(DataResult<List<ProblemFeedback>> result) {
                        // "000" is the success code for both requests on this screen. Any other
                        // code passes the whole result to showResultMsgAndBack.
                        switch (result.msgCode) {
                            case "000":
                                problemFeedbackList = result.result;
                                final CommonAdapter<ProblemFeedback> commonAdapter = new CommonAdapter<ProblemFeedback>(ProblemFeedbackActivity.this, R.layout.item_problem_feedback, problemFeedbackList) {
                                    @Override
                                    protected void convert(ViewHolder holder, final ProblemFeedback problemFeedback, int position) {
                                        TextView tvTitle = holder.getView(R.id.textView);
                                        tvTitle.setText(problemFeedback.getProblemTitle());
                                        TextView tvContent = holder.getView(R.id.textView1);
                                        ImageView imgSelect = holder.getView(R.id.img_selected);
                                        tvTitle.setText(problemFeedback.getProblemTitle());
                                        tvContent.setText(problemFeedback.getProblemContent());
                                        // The row matching problemId gets the blue icon and every
                                        // other row the plain one, so a full refresh after a tap
                                        // moves the single mark.
                                        if (problemId == problemFeedback.getProblemId()) {
                                            imgSelect.setImageResource(R.mipmap.cart_selection_blue);
                                        } else
                                            imgSelect.setImageResource(R.mipmap.cart_selection);
                                    }
                                };
                                commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        // A tap stores the row's id and redraws the whole list so
                                        // the old mark clears. Tapping the same row again keeps it
                                        // selected.
                                        problemId = problemFeedbackList.get(position).getProblemId();
                                        commonAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        // Returning false leaves long presses unhandled.
                                        return false;
                                    }
                                });
                                recycleViewProblemFeedback.setAdapter(commonAdapter);
                                break;
                            default:
                                showResultMsgAndBack(result);
                                break;
                        }
                    }
                }));
    }


    /**
     * 图片item点击
     *
     * @param which    1删除，2查看
     * @param position
     */
    @Override
    public void onItemClick(int which, int position) {

        switch (which) {
            case 1:
                // Delete does nothing if either the list or the adapter is missing.
                if (selectedPhotos == null || photoAdapter == null) {
                    return;
                }
                // Removing by position shifts later photos down one index. The adapter sees the
                // change after the notify because it holds the same list.
                selectedPhotos.remove(position);
                photoAdapter.notifyDataSetChanged();
                break;
            case 2:
                // An item of view type 1 opens the picker, capped at 6 photos with the camera
                // allowed and the current list preselected so earlier choices carry over. Any
                // other type opens a preview starting at the tapped photo.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(6)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理选择的照片
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // Cleared in place rather than reassigned because photoAdapter holds this same list.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 压缩图片并上传
     */
    private void compressAndUpload(List<File> compressFile) {

        LogUtils.e("uploadImages: 开始上传...");
        // Category and phone are required. Content may be empty and is still sent as an empty
        // field. Photos are optional: with an empty file list only the four text fields are sent.
        if (TextUtils.isEmpty(problemId)) {
            showToast("请选择反馈问题的类型");
            return;
        }
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            showToast("请填写手机号码");
            return;
        }
        // 构建 multipart/form-data of okhttp3
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("problemId", problemId)
                .addFormDataPart("userLoginId", GlobalHttpConfig.UID)
                .addFormDataPart("phone", editPhone.getText().toString().trim())
                .addFormDataPart("content", editContent.getText().toString().trim());

        // The file list is emitted as one item through the shared scheduler transform, so the
        // compression loop runs on whatever thread that transform chooses.
        Observable.just(compressFile).compose(RetailAppUtil.<List<File>>applySchedulers()).subscribe(new Action1<List<File>>() {
            @Override
            public void call(List<File> files) {
                showLoadingPopup();

                try {
                    // Files are added in list order, each as its own part named "file".
                    for (int i = 0; i < files.size(); ++i) {

                        File file = files.get(i);
                        // Sizes are compared in whole kilobytes. A 3,000,000-byte file is 2929 KB,
                        // which is at least 2048, so it is recompressed at quality 95 into a new
                        // file under the app's files directory and checked again. A 2,097,151-byte
                        // file is 2047 KB and is sent unchanged.
                        while (file.length() / 1024 >= 1024 * 2) {    //图片大于2m
                            LogUtils.e("图片大小：" + file.length() / 1024);
                            LogUtils.e("图片大于2m");
                             /*压缩图片处理*/
                            String tempImagePathName = MyApplication.app().getFilesDir().getAbsolutePath() + System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
                            String imageAbsolutePath = PictureUtil.compressImage(file.getAbsolutePath(), tempImagePathName, 95);
                            // The next size check, the request body and the part's file name all
                            // use the compressed copy, and the original file is left untouched.
                            file = new File(imageAbsolutePath);
                        }

                        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        LogUtils.e("上传大小：" + file.length() / 1024);
                        builder.addFormDataPart("file", file.getName(), imageBody);
                    }

                    // upload builds the body only after every part is added. An exception anywhere
                    // in the loop skips upload and closes the loading popup opened above.
                    upload(builder);
                } catch (Exception e) {
                    showError(e);
                    dismissLoadingPopup();
                }

            }
        });
    }


    /**
     * 上传问题反馈信息
     *
     * @param builder
     */
    private void upload(MultipartBody.Builder builder) {
        // Only the parts are passed on; the API method takes them together with the identity
        // values.
        List<MultipartBody.Part> parts = builder.build().parts();
        Observable<DataResult<String>> observable = GlobalRetrofit.create(UserStoreApi.class).getProblemFeedback(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, parts);

        // The request runs on the io scheduler and results arrive on the main thread, where the
        // callbacks touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onStart() {
                        // onStart runs on subscribe, before the request starts; the popup may
                        // already be showing from compressAndUpload.
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showToast("提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        // The popup is dismissed on every terminal path, here before the code is
                        // even checked.
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000":
                                // On success the server's result string becomes the toast text and
                                // the screen closes. Other codes are passed to showResultMsg
                                // without closing here.
                                GeneralUtils.showToast(ProblemFeedbackActivity.this, result.result);
                                finish();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                });
    }


}
