/*
 * Screen for creating or editing a skill listing: it collects category, title, phone, address,
 * hours, service modes, price specifications, an HTML detail, a description, main images and
 * certificate images, then submits them through PublishingSkillsPresenter. When started with a
 * skill_id extra, it first fetches that skill and fills the fields in onSkillInfoSucess, and the
 * final submit goes to publishSkillAgain instead of publishSkill. Most values come back from other
 * screens as broadcasts handled by mReceiver; title and phone come from an input dialog. Each
 * picked image is compressed and uploaded at once, and the returned URLs are appended to
 * comma-separated strings that updataImages checks before submitting.
 */
package com.garbetix.classificationlib.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImage;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MainImageBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PubshSkillInfoBean;
import com.garbetix.baselib.bean.SpecificationsBean;
import com.garbetix.baselib.bean.UploadFileBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.log.WLog;
import com.garbetix.classificationlib.R;
import com.garbetix.classificationlib.adapter.MainImageAdapter;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.presenter.PublishingSkillsPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 描述: 发布技能
 */
public class PublishingSkillsActivity extends BaseMvpActivity<PublishingSkillsPresenter> implements ClassidicationContract.PublishingSkillsView, View.OnClickListener {

    /**
     * Display rows for the form; the values they show are kept separately in the string fields
     * below, and only those fields are sent on submit.
     */
    private SuperTextView showCategoryView, showSkillTitle, showSkillPhone, showUserAddress, showSkillPrice;
    private SuperTextView showSelectType, showTime, showInfoData;
    private EditText skillDescribe;
    private RecyclerView mainImageList, certificatesRecycler;
    /**
     * Category ids as text, set by the category broadcast or by the loaded skill; updataImages
     * requires only typeoneId to be non-empty.
     */
    private String typeoneId = "", typetwoId = "";
    private String skillTitle = "", skillMobile = "", businessAddress = "";
    /**
     * City and coordinates from the address broadcast; mCity being empty is the test for "no
     * address chosen".
     */
    private String mCity = "", mLongitude = "", mLatitude = "";
    /**
     * Service hours default to 8:00 and 17:30 until the time broadcast or a loaded skill replaces
     * them; serverIds holds the service mode ids as one string.
     */
    private String startTime = "8:00", endTime = "17:30", serverIds = "";
    /**
     * isPushDescribe keeps the description as loaded from the server so pushSkillAgain can tell
     * whether the user changed it; mSpec is the specification list as a JSON string.
     */
    private String mDescribe = "", isPushDescribe = "", mSpec = "";
    /**
     * Comma-separated URLs returned by the upload endpoint for main images, for example "u1,u2";
     * it grows by one URL per successful upload callback.
     */
    String mainImages = "";
    /**
     * detailImages holds the HTML text from the editor screen, not image URLs; skillImages is the
     * comma-separated list of uploaded certificate URLs, built like mainImages.
     */
    private String detailImages = "", skillImages = "";
    private String topMoney = "", saleMoney = "";
    private String skill_id = "";                //技能ID
    /**
     * Set by edits to category, title, phone, either image list, a non-empty HTML detail, or (in
     * pushSkillAgain) a changed description; it is sent only in the re-publish request.
     */
    boolean isNeedAuditAgain = false;                   //是否需要重新审核


    @Override
    public int getLayoutId() {
        return R.layout.activity_publishing_skills;
    }

    @Override
    public void initView() {
        initTitle("发布技能", true);
        // The extra is absent for a new skill, so skill_id can be null here; the TextUtils.isEmpty
        // checks treat null and "" alike as "new skill".
        skill_id = getIntent().getStringExtra("skill_id");
        // The presenter must be created and attached before the load request below, because the
        // request result is delivered back to this view.
        mPresenter = new PublishingSkillsPresenter();
        mPresenter.attachView(this);
        // Editing an existing skill: fetch its data first; the reply fills the form in
        // onSkillInfoSucess.
        if (!TextUtils.isEmpty(skill_id)) {
            Map<String, String> map = new HashMap<>();
            map.put("skill_id", skill_id);
            mPresenter.publishSkillInfo(map);
        }

        showCategoryView = findViewById(R.id.show_category_view);
        showSkillTitle = findViewById(R.id.show_skill_title);
        showSkillPhone = findViewById(R.id.show_skill_phone);
        showSkillPrice = findViewById(R.id.show_skill_price);
        showUserAddress = findViewById(R.id.show_user_address);
        showSelectType = findViewById(R.id.show_select_type);
        showTime = findViewById(R.id.show_time);
        skillDescribe = findViewById(R.id.skill_describe);
        mainImageList = findViewById(R.id.main_image_list);
        showInfoData = findViewById(R.id.show_info_data);
        certificatesRecycler = findViewById(R.id.certificates_recycler);

        // One receiver handles every result from the picker screens; it stays registered until
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garbetix.choicecategory");
        filter.addAction("com.garbetix.returnaddress");
        filter.addAction("com.garbetix.selecttime");
        filter.addAction("com.garbetix.servicetype");
        filter.addAction("com.garbetix.selectprice");
        filter.addAction("com.garbetix.infodeta");
        registerReceiver(mReceiver, filter);
        // Each image list ends with an "add" placeholder row (path "", add flag true); tapping
        // that row is the only way to pick images.
        mainList.add(new MainImageBean("", true));
        certificatesList.add(new MainImageBean("", true));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainImageList.setLayoutManager(manager);
        mMainImageAdapter = new MainImageAdapter(R.layout.main_image_show_item, mainList);
        mainImageList.setAdapter(mMainImageAdapter);
        // Taps on real image rows are ignored; only the trailing add row opens the picker.
        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mainList.get(position).isAdd()) {
                selectImage(path, new IHandlerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> photoList) {
                        if (photoList.size() > 0) {
                            // Drop the add placeholder before appending the picked photos, so the
                            // placeholder stays last. Example: [add] with one photo picked becomes
                            // [p1], then [p1, add].
                            mainList.remove(mainList.size() - 1);
                            // path mirrors the latest picker result and is passed back to the
                            // picker on the next open.
                            path.clear();
                            path.addAll(photoList);
                            for (int i = 0; i < photoList.size(); i++) {
                                mainList.add(new MainImageBean(photoList.get(i), false));
                            }
                            // Re-add the placeholder unless the list now holds exactly three rows.
                            // Example: [p1, p2, add] plus one photo becomes [p1, p2, p3] with no
                            // add row left.
                            if (mainList.size() != 3) mainList.add(new MainImageBean("", true));
                            WLog.i("图片数量" + path.size());
                            isNeedAuditAgain = true;
                            mMainImageAdapter.notifyDataSetChanged();
                            // Only the first photo of the result is compressed and uploaded; a
                            // compression failure shows a toast and skips the upload, although the
                            // row has already been added to the list.
                            File appFile;
                            try {
                                //压缩图片
                                appFile = new Compressor(PublishingSkillsActivity.this).compressToFile(new File(photoList.get(0)));
                            } catch (IOException e) {
                                ToastUtils.showShort("图片异常");
                                e.printStackTrace();
                                return;
                            }

                            // Upload result handler: reads the body as text, closes the body in
                            // finally even when reading fails, and parses the text as an
                            // UploadFileBean.
                            FileDownLoadObserver<ResponseBody> responseBodyFileDownLoadObserver = new FileDownLoadObserver<ResponseBody>() {
                                @Override
                                public void onDownLoadSuccess(ResponseBody responseBody) {
                                    String string = "";
                                    try {
                                        string = responseBody.string();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        responseBody.close();
                                    }

                                    WLog.json(string);
                                    if (!TextUtils.isEmpty(string)) {
                                        UploadFileBean uploadFileBean = new Gson().fromJson(string, UploadFileBean.class);
                                        // A code of 1 with non-null data counts as success, and
                                        // the URL is appended to mainImages; any other reply shows
                                        // the server message and hides the progress bar.
                                        if (uploadFileBean.getCode() == 1 && uploadFileBean.getData() != null) {
                                            if (TextUtils.isEmpty(mainImages)) {
                                                mainImages = uploadFileBean.getData().getUrl();
                                            } else {
                                                mainImages = mainImages + "," + uploadFileBean.getData().getUrl();
                                            }
                                        } else {
                                            ToastUtils.showLong(uploadFileBean.getMsg());
                                            hideProgressBar();
                                        }
                                    } else {
                                        ToastUtils.showLong("上传失败");
                                        hideProgressBar();
                                    }

                                }

                                @Override
                                protected void onDownLoadFail(Throwable throwable) {
                                    ToastUtils.showLong("上传失败");
                                    hideProgressBar();
                                }

                                @Override
                                public void onProgress(int progress, long total) {
                                    WLog.i(progress + "<======>" + total);
                                }
                            };
                            // The request body wraps the compressed file together with the
                            // observer, so the observer's onProgress can receive upload progress.
                            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(appFile, responseBodyFileDownLoadObserver);
                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", appFile.getName(), fileRequestBody);
                            // The upload goes to the common upload path under
                            // ConstantUtils.baseUrl; the observer above receives the response.
                            mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", part, responseBodyFileDownLoadObserver);
                        }

                    }

                    @Override
                    public void onCancel() {
                        WLog.i("onCancel: 取消");
                    }

                    @Override
                    public void onFinish() {
                        WLog.i("onFinish: 结束");
                    }

                    @Override
                    public void onError() {
                        WLog.i("onError: 出错");
                    }

                });
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        certificatesRecycler.setLayoutManager(manager1);
        mMainImageAdapter1 = new MainImageAdapter(R.layout.main_image_show_item, certificatesList);
        certificatesRecycler.setAdapter(mMainImageAdapter1);
        mMainImageAdapter1.setOnItemClickListener((adapter, view, position) -> {
            if (certificatesList.get(position).isAdd()) {
                // Same flow as the main image list, but the certificate list uses its own
                // selection list path1 and uploads through setImage, which appends to skillImages.
                selectImage(path1, new IHandlerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> photoList) {
                        if (photoList.size() > 0) {
                            certificatesList.remove(certificatesList.size() - 1);
                            path1.clear();
                            path1.addAll(photoList);
                            for (int i = 0; i < photoList.size(); i++) {
                                certificatesList.add(new MainImageBean(photoList.get(i), false));
                            }
                            // Keeps the add placeholder unless three certificate rows are present,
                            // the same rule as the main image list.
                            if (certificatesList.size() != 3)
                                certificatesList.add(new MainImageBean("", true));
                            isNeedAuditAgain = true;
                            mMainImageAdapter1.notifyDataSetChanged();
                            // Only the first picked photo is uploaded, as with main images.
                            setImage(photoList.get(0));

                        }

                    }

                    @Override
                    public void onCancel() {
                        WLog.i("onCancel: 取消");
                    }

                    @Override
                    public void onFinish() {
                        WLog.i("onFinish: 结束");
                    }

                    @Override
                    public void onError() {
                        WLog.i("onError: 出错");
                    }

                });
            }
        });

    }


    @Override
    public void showLoading() {
        showProgressBar("发布中。。。");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        // Any presenter error gets the same generic failure toast, whatever the request was.
        ToastUtils.showShort("发布失败");
    }

    /**
     * Result of a first-time publish: code 1 closes the screen; code -1 clears the global login
     * state, logs out and closes; any other code only shows the message, so the form stays open.
     */
    @Override
    public void onSkillSucess(BaseObjectBean<NullBean> data) {
        ToastUtils.showShort(data.getErrorMsg());
        if (data.getErrorCode() == 1) {
            finish();
        } else if (data.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onSkillInfoSucess(BaseObjectBean<PubshSkillInfoBean> data) {
        Log.e("", "");
        // Fills the form from an existing skill; string fields receive the server values directly
        // and can become null if the server omits them.
        if (data != null) {
            PubshSkillInfoBean.SkillInfoBean skill_info = data.getResult().getSkill_info();
            if (skill_info != null) {
                showCategoryView.setText(skill_info.getTypeonename());
                // The ids are numeric in the bean and are stored as text, because they are sent
                // back as text values in the submit map.
                typeoneId = String.valueOf(skill_info.getTypeone_id());
                typetwoId = String.valueOf(skill_info.getTypetwo_id());
                skillTitle = skill_info.getName();
                showSkillTitle.setText(skillTitle);
                skillMobile = skill_info.getMobile();
                showSkillPhone.setText(skillMobile);
                mCity = skill_info.getCity();
                mLongitude = skill_info.getLon();
                mLatitude = skill_info.getLat();
                businessAddress = skill_info.getAddress();
                showUserAddress.setText(businessAddress);
                startTime = skill_info.getStarttime();
                endTime = skill_info.getEndtime();
                showTime.setText(startTime + "-" + endTime);
                serverIds = skill_info.getServer_ids();
                topMoney = skill_info.getTop_money();
                saleMoney = skill_info.getSale_money();
                // The block below (spec, description, detail and both image lists) runs only when
                // serverIds is non-empty, so a loaded skill without service modes leaves those
                // fields at their defaults.
                if (!TextUtils.isEmpty(serverIds)) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // Each digit found in serverIds adds a label. Example: "1,3" gives "线上 到店服务 "
                    // (online, in-store). The check uses contains, so a "1" inside a longer id
                    // such as "12" would also match.
                    if (serverIds.contains("1")) stringBuffer.append("线上 ");
                    if (serverIds.contains("2")) stringBuffer.append("上门服务 ");
                    if (serverIds.contains("3")) stringBuffer.append("到店服务 ");
                    showSelectType.setText(stringBuffer.toString());
                    mSpec = skill_info.getSpec();
                    if (!TextUtils.isEmpty(mSpec)) {
                        // The spec JSON is parsed only to decide whether to show "已添加" (added);
                        // mSpec itself is kept as the raw string for submitting.
                        List<SpecificationsBean> specificationsList = new Gson().fromJson(mSpec, new TypeToken<List<SpecificationsBean>>() {
                        }.getType());
                        if (specificationsList != null && specificationsList.size() > 0) {
                            showSkillPrice.setText("已添加");
                        }
                    }
                    mDescribe = skill_info.getDescribe();
                    // Snapshot of the loaded description; pushSkillAgain compares the edited text
                    // with it.
                    isPushDescribe = mDescribe;
                    skillDescribe.setText(mDescribe);
                    detailImages = skill_info.getDetail_html();
                    // Marks the detail row as added without checking whether the loaded HTML is
                    // empty.
                    showInfoData.setText("已添加");
                    List<String> main_images_arr = skill_info.getMain_images_arr();
                    if (main_images_arr != null && main_images_arr.size() > 0) {
                        mainList.clear();
                        StringBuffer tempHead = new StringBuffer();
                        for (int i = 0; i < main_images_arr.size(); i++) {
                            String temp = main_images_arr.get(i);
                            if (!TextUtils.isEmpty(temp)) {
                                String httpImage = isHttpImage(temp);
                                tempHead.append(httpImage);
                                if (i != main_images_arr.size() - 1) tempHead.append(",");
                                mainList.add(new MainImageBean(httpImage, false));
                            }
                        }
                        mainImages = tempHead.toString();
                        // Adds the add placeholder only when fewer than three images were loaded.
                        if (mainList.size() < 3) mainList.add(new MainImageBean("", true));
                        mMainImageAdapter.notifyDataSetChanged();
                    }

                    List<String> skill_images_arr = skill_info.getSkill_images_arr();
                    if (skill_images_arr != null && skill_images_arr.size() > 0) {
                        // Same rebuild for certificates, producing skillImages and the certificate
                        // rows.
                        certificatesList.clear();
                        StringBuffer tempFoot = new StringBuffer();
                        for (int i = 0; i < skill_images_arr.size(); i++) {
                            String temp = skill_images_arr.get(i);
                            if (!TextUtils.isEmpty(temp)) {
                                String httpImage = isHttpImage(temp);
                                tempFoot.append(httpImage);
                                if (i != skill_images_arr.size() - 1) tempFoot.append(",");
                                certificatesList.add(new MainImageBean(httpImage, false));
                            }
                        }
                        skillImages = tempFoot.toString();
                        if (certificatesList.size() < 3)
                            certificatesList.add(new MainImageBean("", true));
                        mMainImageAdapter1.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Returns the path unchanged if it contains "http" anywhere; otherwise it prefixes a fixed
     * host so the image loader gets an absolute URL.
     */
    private String isHttpImage(String temp) {
        String httpImage = "";
        if (temp.contains("http")) {
            httpImage = temp;
        } else {
            httpImage = "http://www.skillshop.example" + temp;
        }
        return httpImage;
    }

    /**
     * Result of re-publishing an edited skill: same code handling as onSkillSucess, but on success
     * it also posts the string "push" on the EventBus before closing.
     */
    @Override
    public void onPushSkillAgainSucess(BaseObjectBean<NullBean> data) {
        ToastUtils.showShort(data.getErrorMsg());
        if (data.getErrorCode() == 1) {
            EventBus.getDefault().post("push");
            finish();
        } else if (data.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * Routes taps by view id. Picker screens are opened by class name through EventUtil; their
     * results come back through mReceiver, as this class has no onActivityResult.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.choice_category) {
            // The type extra of 1 is passed to the category and address screens.
            EventUtil.open(PublishingSkillsActivity.this, "com.garbetix.classificationlib.view.ClassificationsActivity", new Intent().putExtra("type", 1));
        } else if (i == R.id.input_skill_title) {
            showInputDialog(1);
        } else if (i == R.id.input_skill_phone) {
            showInputDialog(2);
        } else if (i == R.id.select_user_address) {
            EventUtil.open(PublishingSkillsActivity.this, "com.garbetix.mylib.view.CommonlyAddressActivity", new Intent().putExtra("type", 1));
        } else if (i == R.id.input_skill_price) {
            EventUtil.open(PublishingSkillsActivity.this, "com.garbetix.classificationlib.view.AddSpecificationsActivity");
        } else if (i == R.id.select_time) {
            EventUtil.open(PublishingSkillsActivity.this, "com.garbetix.classificationlib.view.SelectServiceTimeActivity");
        } else if (i == R.id.select_type) {
            EventUtil.open(PublishingSkillsActivity.this, "com.garbetix.classificationlib.view.ServiceModeActivity");
        } else if (i == R.id.info_data) {
            // Passes the current HTML so the editor opens with the existing detail.
            EventUtil.open(PublishingSkillsActivity.this, "com.garbetix.htmllib.HtmlEditorActivity", new Intent().putExtra("data", detailImages));
        } else if (i == R.id.release_skill) {
            // Despite its name, updataImages validates the whole form and then submits it; the
            // images were already uploaded when they were picked.
            updataImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if (mReceiver != null) unregisterReceiver(mReceiver);
    }

    /**
     * Current picker selections for main images and certificates; each is replaced by every new
     * picker result.
     */
    List<String> path = new ArrayList<>();
    List<String> path1 = new ArrayList<>();
    MainImageAdapter mMainImageAdapter, mMainImageAdapter1;
    /**
     * Adapter rows for the two image strips, each ending in an add placeholder until three images
     * are present.
     */
    List<MainImageBean> mainList = new ArrayList<>(), certificatesList = new ArrayList<>();

    /**
     * 广播接受者
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Lint suppression for the concatenated time text set below.
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.choicecategory")) {
                //跟改类目
                isNeedAuditAgain = true;
                showCategoryView.setText(intent.getStringExtra("categoryname"));
                typeoneId = intent.getStringExtra("typeone_id");
                typetwoId = intent.getStringExtra("typetwo_id");

            } else if (Objects.equals(intent.getAction(), "com.garbetix.returnaddress")) {
                //返回商家地址
                mCity = intent.getStringExtra("city");
                mLongitude = intent.getStringExtra("longitude");
                businessAddress = intent.getStringExtra("detail_address");
                mLatitude = intent.getStringExtra("latitude");
                showUserAddress.setText(businessAddress);

            } else if (Objects.equals(intent.getAction(), "com.garbetix.selecttime")) {
                //选择服务时间
                startTime = intent.getStringExtra("startTime");
                endTime = intent.getStringExtra("endTime");
                showTime.setText(startTime + "-" + endTime);

            } else if (Objects.equals(intent.getAction(), "com.garbetix.servicetype")) {
                //服务类型
                serverIds = intent.getStringExtra("service_id");
                showSelectType.setText(intent.getStringExtra("serviceStr"));

            } else if (Objects.equals("com.garbetix.selectprice", intent.getAction())) {
                //添加规格
                topMoney = intent.getStringExtra("top_money");
                saleMoney = intent.getStringExtra("sale_money");
                mSpec = intent.getStringExtra("spec");
                showSkillPrice.setText("已添加");

            } else if (Objects.equals("com.garbetix.infodeta", intent.getAction())) {
                //服务详情
                if (TextUtils.isEmpty(intent.getStringExtra("htmlinfo"))) {
                    WLog.i("返回内容为空");
                    detailImages = "";
                    showInfoData.setText("");
                } else {
                    isNeedAuditAgain = true;
                    detailImages = intent.getStringExtra("htmlinfo");
                    showInfoData.setText("已添加");
                }
            }
        }
    };

    /**
     * 输入框dialog
     *
     * @param type 1 技能标题，2 手机号码
     */
    private void showInputDialog(int type) {
        // Builds the same dialog for both fields; type 1 edits the title, type 2 edits the phone,
        // and any other type gives an untitled dialog whose confirm does nothing.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        EditText editText = inflate.findViewById(R.id.account);
        String title = "";

        if (type == 1) {
            title = "请输入技能标题";
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setText(skillTitle);
        } else if (type == 2) {
            title = "请输入手机号码";
            // The numeric keyboard is used for the phone number, and the field starts with the
            // current value.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setText(skillMobile);
        }

        new AlertDialog.Builder(this).setTitle(title)
                .setView(inflate)
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // Input is trimmed before checking, so whitespace-only input counts as empty.
                    String s = editText.getText().toString().trim();
                    if (type == 1) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showLong("技能标题不能为空");
                        } else {
                            isNeedAuditAgain = true;
                            skillTitle = s;
                            showSkillTitle.setText(s);
                        }
                    } else if (type == 2) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showLong("手机号码不能为空");
                        } else if (s.length() != 11) {
                            ToastUtils.showLong("手机号码不正确");
                        } else {
                            isNeedAuditAgain = true;
                            skillMobile = s;
                            showSkillPhone.setText(s);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Permissions requested together before opening the gallery; the picker opens only if all of
     * them are granted.
     */
    String[] permissions = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    /**
     * 获取权限之后 选择图片
     */
    @SuppressLint("CheckResult")
    private void selectImage(List<String> path, IHandlerCallBack callBack) {
        // RxPermissions emits a single combined result for the array; a denial shows a storage
        // settings hint and does not open the picker, so the callback is never called.
        new RxPermissions(this)
                .request(permissions)
                .subscribe(granted -> {
                    // The gallery is configured with the given selection list, the caller's
                    // callback, a file provider authority, a camera option, no cropping and a save
                    // folder; results arrive in callBack.onSuccess.
                    if (granted) {
                        //拥有该权限
                        GalleryConfig galleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImage())
                                .iHandlerCallBack(callBack)     //监听接口
                                .provider("com.garbetix.mmsm.fileprovider")
                                .pathList(path)
                                .multiSelect(false)
                                .multiSelect(false, 3)
                                .maxSize(3)
                                .crop(false)
                                .crop(false, 1, 1, 100, 100)
                                .isShowCamera(true)
                                .filePath("/PetMall/Images")// 图片存放路径
                                .build();
                        GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);

                    } else {
                        ToastUtils.showLong("请在 设置-应用管理 中开启此应用的储存授权。");
                    }
                });
    }

    /**
     * 1、判断类型每一项必填
     */
    private void updataImages() {
        // The description is read from the EditText only at submit time; the other values were
        // stored as they were picked.
        mDescribe = skillDescribe.getText().toString().trim();
        // Checks run in a fixed order and stop at the first missing value with its own toast, so
        // only one problem is reported per tap.
        if (TextUtils.isEmpty(typeoneId)) {
            ToastUtils.showShort("请选择技能类型");
            return;
        }

        if (TextUtils.isEmpty(skillTitle)) {
            ToastUtils.showShort("请输入技能标题");
            return;
        }
        if (TextUtils.isEmpty(skillMobile)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(mCity)) {
            ToastUtils.showShort("请选择商家地址");
            return;
        }

        if (TextUtils.isEmpty(serverIds)) {
            ToastUtils.showShort("请选择服务方式");
            return;
        }
        if (TextUtils.isEmpty(mSpec)) {
            ToastUtils.showShort("请添加规格");
            return;
        }
        if (TextUtils.isEmpty(detailImages)) {
            ToastUtils.showShort("请添加商品介绍");
            return;
        }
        if (TextUtils.isEmpty(mDescribe)) {
            ToastUtils.showShort("请编写技能描述");
            return;
        }
        // An empty mainImages means no main image upload has succeeded yet, even if rows are shown
        // in the list.
        if (TextUtils.isEmpty(mainImages)) {
            ToastUtils.showShort("请上传主图");
            return;
        }
        if (TextUtils.isEmpty(skillImages)) {
            ToastUtils.showShort("请上传技能证件");
            return;
        }
        // The progress bar is shown before the request; upload failures and hideLoading hide it
        // again.
        showProgressBar("发布中。。。");
        // A non-empty skill_id means this screen was opened for an existing skill, so the edit
        // request is used.
        if (!TextUtils.isEmpty(skill_id)) {
            pushSkillAgain();
        } else {
            releaseSkill();
        }
    }

    /**
     * 上传证书照片
     *
     * @param url 图片路径
     */
    final void setImage(String url) {
        // Uploads one certificate image: compresses it, posts it as the multipart field "file",
        // and on success appends the returned URL to skillImages. Example: "" then "c1", then
        // "c1,c2".
        File appFile;
        try {
            //压缩图片
            appFile = new Compressor(PublishingSkillsActivity.this).compressToFile(new File(url));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            // A compression failure hides the progress bar and returns without uploading.
            hideProgressBar();
            e.printStackTrace();
            return;
        }

        FileDownLoadObserver<ResponseBody> responseBodyFileDownLoadObserver = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String string = "";
                try {
                    string = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The body is closed in finally, so it is released even when reading its text
                    // throws.
                    responseBody.close();
                }

                WLog.json(string);
                if (!TextUtils.isEmpty(string)) {
                    UploadFileBean uploadFileBean = new Gson().fromJson(string, UploadFileBean.class);
                    // Same success test as for main images: code 1 and a data object.
                    if (uploadFileBean.getCode() == 1 && uploadFileBean.getData() != null) {
                        if (TextUtils.isEmpty(skillImages)) {
                            skillImages = uploadFileBean.getData().getUrl();
                        } else {
                            skillImages = skillImages + "," + uploadFileBean.getData().getUrl();
                        }
                    } else {
                        ToastUtils.showLong(uploadFileBean.getMsg());
                        hideProgressBar();
                    }
                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }

            }

            @Override
            protected void onDownLoadFail(Throwable throwable) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }

            @Override
            public void onProgress(int progress, long total) {
            }
        };
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(appFile, responseBodyFileDownLoadObserver);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", appFile.getName(), fileRequestBody);
        mPresenter.uploadFile(ConstantUtils.baseUrl + "api/common/upload", part, responseBodyFileDownLoadObserver);

    }


    /**
     * 执行发布技能
     */
    private void releaseSkill() {
        // Builds the form map for a new skill; values are sent as they are stored, so fields never
        // set keep their defaults, such as the default hours.
        Map<String, String> map = new HashMap<>();
        map.put("typeone_id", typeoneId);
        map.put("typetwo_id", typetwoId);
        map.put("name", skillTitle);
        map.put("mobile", skillMobile);
        map.put("city", mCity);
        map.put("address", businessAddress);
        map.put("lon", mLongitude);
        map.put("lat", mLatitude);
        map.put("starttime", startTime);
        map.put("endtime", endTime);
        map.put("server_ids", serverIds);
        map.put("describe", mDescribe);
        map.put("spec", mSpec);
        map.put("main_images", mainImages);
        // Always wraps the detail in a paragraph tag. Example: "abc" is sent as "<p>abc</p>".
        map.put("detail_html", "<p>" + detailImages + "</p>");
        map.put("skill_images", skillImages);
        map.put("top_money", topMoney);
        map.put("sale_money", saleMoney);
        mPresenter.publishSkill(map);

    }


    /**
     * 重新发布
     * isNeedAuditAgain :1,需要平台审核      0,不需要平台审核
     */
    private void pushSkillAgain() {
        // A changed description forces re-audit, even if no other tracked edit set the flag; it
        // compares against the text saved when the skill was loaded.
        if (!isPushDescribe.equals(mDescribe)) isNeedAuditAgain = true;
        Map<String, String> map = new HashMap<>();
        // The flag is sent as "1" or "0" alongside the same fields as a new publish plus skill_id.
        if (isNeedAuditAgain) {
            map.put("isNeedAuditAgain", "1");
        } else {
            map.put("isNeedAuditAgain", "0");
        }
        map.put("skill_id", skill_id);
        map.put("typeone_id", typeoneId);
        map.put("typetwo_id", typetwoId);
        map.put("name", skillTitle);
        map.put("mobile", skillMobile);
        map.put("city", mCity);
        map.put("address", businessAddress);
        map.put("lon", mLongitude);
        map.put("lat", mLatitude);
        map.put("starttime", startTime);
        map.put("endtime", endTime);
        map.put("server_ids", serverIds);
        map.put("describe", mDescribe);
        map.put("spec", mSpec);
        // Detail loaded from the server may already be wrapped, so it is wrapped only when it does
        // not both start with "<p>" and end with "</p>". Example: "<p>abc</p>" is kept as is, and
        // "abc" becomes "<p>abc</p>".
        boolean isWrapped = detailImages.startsWith("<p>") && detailImages.endsWith("</p>");
        map.put("detail_html", isWrapped ? detailImages : "<p>" + detailImages + "</p>");
        map.put("main_images", mainImages);
        map.put("skill_images", skillImages);
        map.put("top_money", topMoney);
        map.put("sale_money", saleMoney);
        mPresenter.publishSkillAgain(map);
    }

}
