/*
 * Lets the user edit HTML-based rich text and send the result back. initView parses the "data"
 * intent extra into styled text in the editor and attaches the presenter. Style choices from the
 * font panel are passed to the editor, and the editor's style changes are pushed back to the
 * panel. insertImg asks for permissions, opens a single-image picker, compresses the chosen file
 * and uploads it through the presenter. It shows progress in a dialog and inserts the returned URL
 * on success. The confirm menu item converts the edited text back to HTML, broadcasts it and
 * closes the activity.
 */
package com.garbetix.htmllib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.htmllib.bean.FontStyle;
import com.garbetix.htmllib.contract.HtmlContract;
import com.garbetix.htmllib.handle.CustomHtml;
import com.garbetix.htmllib.handle.RichEditImageGetter;
import com.garbetix.htmllib.presenter.HtmlPresenter;
import com.garbetix.htmllib.view.FontStylePanel;
import com.garbetix.htmllib.view.RichEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/*
 * 富文本编辑器编辑详情
 * */
public class HtmlEditorActivity extends BaseMvpActivity<HtmlPresenter> implements HtmlContract.HtmlView, FontStylePanel.OnFontPanelListener, RichEditText.OnSelectChangeListener {

    /**
     * Set in initView; receives every style call from the panel and the URL of each uploaded
     * image.
     */
    RichEditText richEditText;
    FontStylePanel fontStylePanel;
    /**
     * Requested together in insertImg; the gallery opens only if the request reports that all of
     * them were granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * A new dialog is assigned on each upload, and the compression and upload callbacks dismiss
     * whichever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_html_editor;
    }

    //初始化页面
    @Override
    public void initView() {
        initTitle("编辑详情", true);
        // The presenter must be attached here before insertImg runs, because the upload goes
        // through mPresenter.uploadFile.
        mPresenter = new HtmlPresenter();
        mPresenter.attachView(this);
        richEditText = findViewById(R.id.richEditText);
        fontStylePanel = findViewById(R.id.fontStylePanel);
        fontStylePanel.setOnFontPanelListener(this);
        richEditText.setOnSelectChangeListener(this);
        //CustomHtml(String,int,Html.ImageGetter,Html.TagHandler)  是一个支持自定义Span的标签转换类。
        Spanned spanned = CustomHtml.fromHtml(getIntent().getStringExtra("data"), 0,
                new RichEditImageGetter(this, richEditText), null);
        // Parsed with flag 0 and no tag handler; RichEditImageGetter loads img tags into this same
        // editor.
        richEditText.setText(spanned);
    }

    //弹出进度条
    final void showProgressDialog() {
        // A fresh dialog on every call, with a 0 to 100 scale that onProgress fills in during the
        // upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("上传头像");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    //设置加粗样式
    @Override
    public void setBold(boolean isBold) {
        richEditText.setBold(isBold);
    }

    //设置斜体样式
    @Override
    public void setItalic(boolean isItalic) {
        richEditText.setItalic(isItalic);
    }

    //设置下划线样式
    @Override
    public void setUnderline(boolean underline) {
        richEditText.setUnderline(underline);
    }

    //设置删除线样式
    @Override
    public void setStreak(boolean isStreak) {
        richEditText.setStreak(isStreak);
    }

    //插入一张图片
    @SuppressLint("CheckResult")
    @Override
    public void insertImg() {
        HtmlEditorActivity context = this;
        // Receives a single boolean for the whole permission array, so denying any one permission
        // leads to the toast in the else branch.
        new RxPermissions(this).request(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                GalleryConfig config = new GalleryConfig.Builder()
                        .imageLoader(new GlideImage())
                        .iHandlerCallBack(new IHandlerCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<String> outputList) {
                                // Only the first selected path is used; an empty list does nothing
                                // and opens no dialog.
                                if (outputList.size() > 0) {
                                    showProgressDialog();
                                    File file;
                                    //压缩图片
                                    try {
                                        Compressor compressor = new Compressor(context);
                                        // If compression throws IOException, the dialog is
                                        // dismissed and nothing is uploaded.
                                        file = compressor.compressToFile(new File(outputList.get(0)));
                                    } catch (IOException e) {
                                        ToastUtils.showShort("图片异常");
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        return;
                                    }

                                    // The same observer is given both to the request body, for
                                    // progress, and to the presenter, for the server response.
                                    FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {
                                        @Override
                                        public void onProgress(int progress, long downloadId) {
                                            WLog.i(progress + "<======>" + downloadId);
                                            progressDialog.setProgress(progress);
                                        }

                                        @Override
                                        public void onDownLoadSuccess(ResponseBody responseBody) {
                                            // Stays empty if reading the body fails, which leads
                                            // to the "上传失败" toast below; the body is closed in
                                            // every case.
                                            String json = "";
                                            try {
                                                json = responseBody.string();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                responseBody.close();
                                            }
                                            WLog.json(json);
                                            if (!TextUtils.isEmpty(json)) {
                                                Gson gson = new Gson();
                                                UploadFileBean uploadFileBean = gson.fromJson(json, UploadFileBean.class);
                                                // Success needs code 1 and non-null data. For
                                                // example, code 0 shows the server's msg and inserts
                                                // no image.
                                                if (1 == uploadFileBean.getCode() && uploadFileBean.getData() != null) {
                                                    richEditText.setImg(uploadFileBean.getData().getUrl());
                                                } else {
                                                    ToastUtils.showLong(uploadFileBean.getMsg());
                                                }
                                            } else {
                                                ToastUtils.showLong("上传失败");
                                            }
                                            // Reached after both the success branch and the
                                            // failure branch, so the dialog always closes once a
                                            // response arrives.
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        protected void onDownLoadFail(Throwable throwable) {
                                            ToastUtils.showLong("上传失败");
                                            progressDialog.dismiss();
                                        }
                                    };
                                    // Wraps the compressed file so that writing its bytes reports
                                    // progress to observer.onProgress.
                                    UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, observer);
                                    // Sent as the multipart field "file" under the compressed
                                    // file's own name.
                                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), uploadFileRequestBody);
                                    // Builds the endpoint by appending "api/common/upload" to the
                                    // shared base URL.
                                    mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", part, observer);
                                }
                            }

                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        })
                        .provider("com.garbetix.mmsm.fileprovider")   // provider (必填)
                        .multiSelect(false)                      // 是否多选
                        .multiSelect(false, 1)                   // 配置是否多选的同时 配置多选数量
                        .maxSize(1)                             // 配置多选时 的多选数量
                        .crop(false)                             // 是否裁剪
                        .crop(false, 1, 1, 100, 100) // 配置裁剪功能的参数，裁剪比例 1:1
                        .isShowCamera(false)                     // 是否显示相机按钮
                        .filePath("/PetMall/Images")          // 图片存放路径
                        .build();
                // Applies the config and opens the picker; the chosen paths come back in the
                // onSuccess callback above.
                GalleryPick.getInstance().setGalleryConfig(config).open(context);
            } else {
                ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
            }
        });
    }

    //设置字体大小
    @Override
    public void setFontSize(int fontSize) {
        richEditText.setFontSize(fontSize);
    }

    //设置字体颜色
    @Override
    public void setFontColor(int fontColor) {
        richEditText.setFontColor(fontColor);
    }

    //创建添加选项按钮的点击事件
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_to_menu, menu);
        return true;
    }

    //添加选项按钮的准备
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, replacing the icon from the inflated menu.
        menu.findItem(R.id.add_to_btn).setIcon(R.mipmap.queding);

        return super.onPrepareOptionsMenu(menu);
    }

    //选项按钮的各种点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.add_to_btn) {
            // Converts the current editable content, including spans added while editing, back to
            // HTML with flag 0.
            String trim = CustomHtml.toHtml(richEditText.getEditableText(), 0);
            WLog.i(trim);
            Intent intent = new Intent();
            intent.setAction("com.garbetix.infodeta");
            intent.putExtra("htmlinfo", trim);
            // The result goes out as a broadcast with this action and the "htmlinfo" extra, not as
            // an activity result. Any receiver must listen for that action.
            sendBroadcast(intent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //文字样式改变时调用
    @Override
    public void onFontStyleChang(FontStyle fontStyle) {
        // Called when the editor reports a new style at the cursor, so the panel reflects it. The
        // panel's own changes come back in through setBold, setFontSize and the other setters.
        fontStylePanel.initFontStyle(fontStyle);
    }

    //选中输入的内容
    @Override
    public void onSelect(int selStart, int selEnd) {

    }

    //显示加载中
    @Override
    public void showLoading() {
        // Uses the base class progress bar, which is separate from the upload's ProgressDialog.
        showProgressBar("正在加载，请稍后……");
    }

    //隐藏加载中
    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        // Every presenter error shows the same generic network toast.
        ToastUtils.showShort("网络异常，请稍后重试");
    }
}
