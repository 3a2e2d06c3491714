/*
 * Hosts the main screen: a bottom bar with four tabs (home, find, chat, my) and a centre release
 * button, a toolbar whose content and menu change with the active tab, and a location client that
 * feeds the current city to the home tab. Tab taps in onClick call setBottomMenuImage,
 * setTitleLayout and hideAndShow, which keep the fragments array, the icon lists and currentIndex
 * aligned on the same index, 0 to 3. Several entries check ConstantUtils.isLogin and otherwise
 * open the login activity by class name through EventUtil. The safety sheet and the share menu
 * report the user's location, or share links, through OnekeyShare and Retrofit calls whose results
 * are ignored.
 */
package com.garbetix.mmsm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.airsaid.pickerviewlibrary.CityPickerView;
import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener;
import com.amap.api.location.AMapLocation;
import com.garbetix.baselib.BaseApplication;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.LocationListener;
import com.garbetix.baselib.TrajectoryLocation;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.findlib.view.FindMainFragment;
import com.garbetix.homelib.view.HomeMainFragment;
import com.garbetix.mylib.view.MyMainFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mainHomeToolbarLayout;
    private ImageView anquanzhongxin;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always falls outside the 2000 ms window.
     */
    private long time = 0;
    /**
     * Shows the current city in the home toolbar and opens the city picker when tapped.
     */
    private TextView mainTopTips;

    /**
     * Created in initView and reused by the safety sheet. onDestroy releases it.
     */
    TrajectoryLocation mTrajectoryLocation;

    /**
     * 底部导航
     */
    List<ImageView> imageViewsList = new ArrayList<>();
    /**
     * Parallel to imageViewsList: index i holds the normal icon for the i-th bottom view.
     * imageCheckedList holds the highlighted icon at the same index.
     */
    List<Integer> imageList = new ArrayList<>();
    List<Integer> imageCheckedList = new ArrayList<>();


    /**
     * Requested together in initView. The result does not gate anything here except a second
     * startLocation call.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // mToolbar and contentTitle are inherited fields. They must be bound before setTitleLayout
        // uses them below.
        mToolbar = findViewById(R.id.base_toolbar);
        contentTitle = findViewById(R.id.content_title);
        mainHomeToolbarLayout = findViewById(R.id.main_home_toolbar_layout);
        mainTopTips = findViewById(R.id.main_top_tips);
        anquanzhongxin = findViewById(R.id.anquanzhongxin);
        anquanzhongxin.setOnClickListener(this);
        mainTopTips.setOnClickListener(this);
        // Lays out the toolbar for the home tab before any fragment is shown, so the toolbar
        // matches currentIndex, which starts at 0.
        setTitleLayout(0);
        // Must run before the location callbacks below, because they cast fragments[0] to
        // HomeMainFragment and call it.
        initHomeFragment();
        findViewById(R.id.main_home_layout).setOnClickListener(this);
        findViewById(R.id.main_find_layout).setOnClickListener(this);
        findViewById(R.id.main_release_layout).setOnClickListener(this);
        findViewById(R.id.main_chat_layout).setOnClickListener(this);
        findViewById(R.id.main_my_layout).setOnClickListener(this);

        findViewById(R.id.main_home_search_btn).setOnClickListener(this);

        /*底部导航初始化*/
        imageViewsList.clear();
        // The order here fixes the index used everywhere else: 0 home, 1 find, 2 chat, 3 my. The
        // release button has no icon entry.
        imageViewsList.add((ImageView) findViewById(R.id.main_home_image));
        imageViewsList.add((ImageView) findViewById(R.id.main_find_image));
        imageViewsList.add((ImageView) findViewById(R.id.main_chat_image));
        imageViewsList.add((ImageView) findViewById(R.id.main_my_image));

        imageList.clear();
        imageList.add(R.mipmap.main_home_image);
        imageList.add(R.mipmap.main_find_image);
        imageList.add(R.mipmap.main_chat_image);
        imageList.add(R.mipmap.main_my_image);

        imageCheckedList.clear();
        imageCheckedList.add(R.mipmap.main_home_image_checked);
        imageCheckedList.add(R.mipmap.main_find_image_checked);
        imageCheckedList.add(R.mipmap.main_chat_checked_image);
        imageCheckedList.add(R.mipmap.main_my_checked_image);

        // Location is started right away and again after the permission request completes. A first
        // attempt made before permission is granted can end in locationError, which still loads
        // the home data.
        mTrajectoryLocation = new TrajectoryLocation(this, true);
        mTrajectoryLocation.LocationSyntony(new LocationListener() {
            @Override
            public void locationSuccess(AMapLocation aMapLocation) {
                WLog.i("定位成功" + aMapLocation.toString());
                // Publishes the fix through shared static fields on ConstantUtils. Latitude and
                // longitude are stored as strings built by concatenation. For example, 30.5
                // becomes "30.5".
                ConstantUtils.currentCity = aMapLocation.getCity();
                ConstantUtils.currentLat = aMapLocation.getLatitude() + "";
                ConstantUtils.currentLon = aMapLocation.getLongitude() + "";
                // The home data is reloaded on success and on error, so the home tab is filled
                // even without a location, using whatever currentCity already holds.
                mainTopTips.setText(ConstantUtils.currentCity);
                ((HomeMainFragment) fragments[0]).getHomeTopData();
            }

            @Override
            public void locationError() {
                WLog.i("定位失败");
                ((HomeMainFragment) fragments[0]).getHomeTopData();
            }
        });
        mTrajectoryLocation.startLocation();

        // RxPermissions emits one boolean, true only if every listed permission was granted. This
        // lambda ignores it and restarts location either way.
        new RxPermissions(this).request(permissions)
                .subscribe(granted -> {
                    WLog.i("所有权限");
                    mTrajectoryLocation.startLocation();
                });


    }

    /**
     * Tabs live here by index with fragment tags "home", "find", "chat" and "my". Entries stay
     * null until a tab is first opened or a tagged fragment is restored.
     */
    private Fragment[] fragments = new Fragment[4];

    /**
     * Index of the visible tab. Only hideAndShow updates it. onPrepareOptionsMenu and
     * onOptionsItemSelected read it.
     */
    private int currentIndex = 0;

    //初始化Fragment
    @SuppressLint("CommitTransaction")
    public void initHomeFragment() {
        // The safety-centre icon is shown only on the chat and my tabs, so it is hidden whenever
        // home is shown.
        anquanzhongxin.setVisibility(View.GONE);
        // After the activity is recreated, the FragmentManager may already hold the tab fragments.
        // Looking them up by tag puts them back into the array so hideAndShow can hide them,
        // instead of adding duplicates.
        if (fragments[0] == null) {
            fragments[0] = getSupportFragmentManager().findFragmentByTag("home");
            fragments[1] = getSupportFragmentManager().findFragmentByTag("find");
            fragments[2] = getSupportFragmentManager().findFragmentByTag("chat");
            fragments[3] = getSupportFragmentManager().findFragmentByTag("my");
        }
        // With no existing home fragment, a new one is added and committed directly. currentIndex
        // keeps its default of 0 because hideAndShow is not called on this path.
        if (fragments[0] == null) {
            fragments[0] = new HomeMainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragments[0], "home").commit();
        } else {
            hideAndShow(0, getSupportFragmentManager().beginTransaction());
        }
    }


    /**
     * 点击返回键
     * 退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. For example, a press at t=10000 shows the toast and
            // stores 10000. A press at t=11500 gives 1500, which is not over 2000, so the app
            // exits. A press at t=12500 instead would show the toast again.
            if (System.currentTimeMillis() - time > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                time = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit();
            }
            // Back is always consumed here, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_top_tips:
                // Changing the city requires login. Otherwise the login screen opens and the
                // picker is not shown.
                if (!ConstantUtils.isLogin) {
                    EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
                    return;
                }
                CityPickerView mCityPickerView = new CityPickerView(this);
                mCityPickerView.setCancelable(true);
                //城市选择监听
                mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
                    @Override
                    public void onCitySelect(String province, String city, String area) {
                        // When the pick has no city, for example a province-level choice, the
                        // province name is used as currentCity. Only the city name changes;
                        // currentLat and currentLon keep the last location fix.
                        if (TextUtils.isEmpty(city)) {
                            ConstantUtils.currentCity = province;
                            mainTopTips.setText(province);
                        } else {
                            ConstantUtils.currentCity = city;
                            mainTopTips.setText(city);
                        }
                        ((HomeMainFragment) fragments[0]).getHomeTopData();
                    }

                    @Override
                    public void onCitySelect(String s) {
                    }
                });
                mCityPickerView.show();
                break;

            case R.id.anquanzhongxin:
                WLog.i("点击了安全中心");
                showBottomSheetDialog();
                break;

            case R.id.main_home_layout:
                // The icon is refreshed before the early return, so tapping the already active
                // home tab still leaves its highlighted icon in place.
                setBottomMenuImage(0);
                if (currentIndex == 0) return;
                setTitleLayout(0);
                anquanzhongxin.setVisibility(View.GONE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                hideAndShow(0, ft);
                break;

            case R.id.main_find_layout:
                // The login check comes before setBottomMenuImage, so a logged-out tap leaves the
                // highlighted icon unchanged.
                if (!ConstantUtils.isLogin) {
                    EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
                    return;
                }
                anquanzhongxin.setVisibility(View.GONE);
                setBottomMenuImage(1);
                if (currentIndex == 1) return;
                setTitleLayout(1);
                FragmentTransaction ftz = getSupportFragmentManager().beginTransaction();
                // The find fragment is created lazily and added in the same transaction that
                // hideAndShow commits, so it is added and shown in one step.
                if (fragments[1] == null) {
                    fragments[1] = new FindMainFragment();
                    ftz.add(R.id.content, fragments[1], "find");
                }
                hideAndShow(1, ftz);
                break;

            case R.id.main_release_layout:
                // The release button changes no tab. It only opens the full-screen publish menu
                // from showBottomDialog.
                if (!ConstantUtils.isLogin) {
                    EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
                    return;
                }
                showBottomDialog();
                break;

            case R.id.main_chat_layout:
                if (!ConstantUtils.isLogin) {
                    EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
                    return;
                }
                anquanzhongxin.setVisibility(View.VISIBLE);
                setBottomMenuImage(2);
                if (currentIndex == 2) return;
                setTitleLayout(2);

                // A new list fragment and URI are built on every chat tap that passes the
                // currentIndex check. They are used only when no chat fragment exists yet;
                // otherwise the existing fragments[2] is shown.
                ConversationListFragment fragment = new ConversationListFragment();
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统
                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                        .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                        .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//应用公众服务
                        .build();
                fragment.setUri(uri);

                FragmentTransaction ftas = getSupportFragmentManager().beginTransaction();
                if (fragments[2] == null) {
                    fragments[2] = fragment;
                    ftas.add(R.id.content, fragments[2], "chat");
                }
                hideAndShow(2, ftas);
                break;

            case R.id.main_my_layout:
                // Unlike the find and chat tabs, the my tab has no login check, so MyMainFragment
                // opens even when logged out.
                setBottomMenuImage(3);
                if (currentIndex == 3) return;
                setTitleLayout(3);
                anquanzhongxin.setVisibility(View.VISIBLE);
                FragmentTransaction ftb = getSupportFragmentManager().beginTransaction();
                if (fragments[3] == null) {
                    fragments[3] = new MyMainFragment();
                    ftb.add(R.id.content, fragments[3], "my");
                }
                hideAndShow(3, ftb);
                break;

            case R.id.main_home_search_btn:
                // The search button opens the classification screen with extra type 0 only when
                // logged in.
                if (ConstantUtils.isLogin) {
                    EventUtil.open(this, "com.garbetix.classificationlib.view.ClassificationsActivity", new Intent().putExtra("type", 0));
                } else {
                    EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
                }
                break;
        }
    }


    /**
     * Resets all four icons to their normal images, then highlights the one at type. type must be
     * 0 to 3 so it indexes all three lists.
     */
    private void setBottomMenuImage(int type) {
        for (int i = 0; i < imageViewsList.size(); i++) {
            imageViewsList.get(i).setImageResource(imageList.get(i));
        }
        imageViewsList.get(type).setImageResource(imageCheckedList.get(type));
    }


    /**
     * Hides every other non-null fragment, shows the selected one and commits the caller's
     * transaction, which may already contain an add. fragments[type] must be non-null before this
     * call. currentIndex is updated only here.
     */
    private void hideAndShow(int type, FragmentTransaction ft) {
        for (int i = 0; i < fragments.length; i++) {
            if (i != type && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        ft.show(fragments[type]);
        ft.commit();
        currentIndex = type;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share menu item has a different role per tab. It is a share icon on home, hidden on
        // find and chat, and a settings icon on my, which onOptionsItemSelected treats as the
        // settings entry.
        if (currentIndex == 0) {
            (menu.findItem(R.id.menu_share_btn)).setVisible(true);
            (menu.findItem(R.id.menu_share_btn)).setIcon(R.mipmap.share_image);
        } else if (currentIndex == 1) {
            (menu.findItem(R.id.menu_share_btn)).setVisible(false);
        } else if (currentIndex == 2) {
            (menu.findItem(R.id.menu_share_btn)).setVisible(false);
            (menu.findItem(R.id.menu_share_btn)).setIcon(R.mipmap.share_image);
        } else if (currentIndex == 3) {
            (menu.findItem(R.id.menu_share_btn)).setVisible(true);
            (menu.findItem(R.id.menu_share_btn)).setIcon(R.mipmap.shezhi);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void setTitleLayout(int pageIndex) {
        // The title is cleared because contentTitle or the home toolbar layout shows the heading.
        // The toolbar is re-installed as the action bar on every tab change before its up button
        // is set.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        switch (pageIndex) {
            case 0:
                actionBar.setDisplayHomeAsUpEnabled(false); //去掉返回图标
                contentTitle.setVisibility(View.GONE);
                mainHomeToolbarLayout.setVisibility(View.VISIBLE);
                mainTopTips.setText(ConstantUtils.currentCity);
                break;
            case 1:
                actionBar.setDisplayHomeAsUpEnabled(false); //去掉返回图标
                contentTitle.setVisibility(View.VISIBLE);
                contentTitle.setText("发现");
                mainHomeToolbarLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Only the chat tab shows the up button, with the tianjia icon in place of the
                // back arrow. Tapping it arrives as android.R.id.home and opens the popup in
                // onOptionsItemSelected.
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.mipmap.tianjia);
                contentTitle.setVisibility(View.VISIBLE);
                contentTitle.setText("秘聊");
                mainHomeToolbarLayout.setVisibility(View.GONE);
                break;
            case 3:
                actionBar.setDisplayHomeAsUpEnabled(false); //去掉返回图标
                contentTitle.setVisibility(View.VISIBLE);
                contentTitle.setText("我的");
                mainHomeToolbarLayout.setVisibility(View.GONE);
                break;
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is handled only on the chat tab. On other tabs it falls through
                // to the default handling.
                if (currentIndex == 2) {
                    WLog.i("添加好友");
                    LayoutInflater fromm = LayoutInflater.from(this);
                    View view = fromm.inflate(R.layout.popup_windown_menu, null, false);
                    // The popup is 100 dp wide and focusable, and it sits below the toolbar,
                    // offset 20 dp to the right and 10 dp up. Dp2Px converts each size to pixels
                    // for this screen.
                    final PopupWindow pw = new PopupWindow(view, ConstantUtils.Dp2Px(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // ColorDrawable(0) gives the popup a fully transparent background, together
                    // with outside-touch dismissal.
                    pw.setBackgroundDrawable(new ColorDrawable(0));
                    pw.setOutsideTouchable(true);
                    pw.setTouchable(true);
                    pw.showAsDropDown(mToolbar, ConstantUtils.Dp2Px(this, 20), -ConstantUtils.Dp2Px(this, 10));
                    return true;
                }
                return super.onOptionsItemSelected(item);
            case R.id.menu_share_btn:
                // On the my tab this item is the settings button, and login is required before
                // SettingActivity opens.
                if (currentIndex == 3) {
                    WLog.i("设置");
                    if (!ConstantUtils.isLogin) {
                        EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
                        return true;
                    }
                    EventUtil.open(this, "com.garbetix.mylib.view.SettingActivity");
                } else {
                    // Sharing needs both a stored user row and the login flag. The share link
                    // carries the code of the first stored user.
                    List<UserinfoBean> userinfoBeanList = LitePal.findAll(UserinfoBean.class);
                    if (userinfoBeanList.size() > 0 && ConstantUtils.isLogin) {
                        // commonShare is sent and its result and errors are discarded. The share
                        // sheet opens at once without waiting for it.
                        RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                                .commonShare()
                                .compose(RxScheduler.Flo_io_main())
                                .subscribe(listBaseObjectBean -> {
                                }, throwable -> {
                                });
                        Share("http://www.home-service.example/index/index/register?user_code=" + userinfoBeanList.get(0).getCode());
                    } else {
                        EventUtil.open(MainActivity.this, "com.garbetix.loginlib.view.LoginActivity");
                    }
                    WLog.i("分享");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showBottomDialog() {
        // The dialog fills the whole window but is anchored at the bottom with its own animation.
        // Taps on the dialog_layout backdrop dismiss it like an outside touch.
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.dialog_custom_layout, null);
        bottomDialog.setContentView(contentView);

        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);    //此处可设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);      //添加动画

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.publishing_skills_btn).setOnClickListener(v -> {
            WLog.i("发布技能");
            // User data is read from LitePal on each tap, and only the first row is used. With no
            // stored user nothing opens, but the menu is still dismissed.
            List<UserinfoBean> userinfoBeanList = LitePal.findAll(UserinfoBean.class);
            if (userinfoBeanList.size() > 0) {
                // Publishing a skill first requires identity other than 0. Then confirm decides: 0
                // prompts for real-name authentication, 1 opens the publish screen, and any other
                // value shows an under-review notice.
                if (userinfoBeanList.get(0).getIdentity() == 0) {   //没有申请成为卖家缴纳保证金
                    EventUtil.open(this, "com.garbetix.mylib.view.PayBondActivity");
                } else {
                    if (userinfoBeanList.get(0).getConfirm() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您还未实名认证");
                        builder.setPositiveButton("去认证", (dialog, which) -> {
                            EventUtil.open(this, "com.garbetix.mylib.view.AuthenticationActivity");
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else if (userinfoBeanList.get(0).getConfirm() == 1) {
                        EventUtil.open(this, "com.garbetix.classificationlib.view.PublishingSkillsActivity");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("审核中，请耐心等待");
                        builder.setPositiveButton("确定", null);
                        builder.show();
                    }
                }
            }
            bottomDialog.dismiss();
        });


        bottomDialog.findViewById(R.id.release_demand_btn).setOnClickListener(v -> {
            WLog.i("发布需求");
            List<UserinfoBean> userinfoBeanList = LitePal.findAll(UserinfoBean.class);
            if (userinfoBeanList.size() > 0) {
                // Posting a demand skips the identity check and applies only the confirm rule: 0
                // prompts for authentication, 1 opens the form, and any other value shows the
                // review notice.
                if (userinfoBeanList.get(0).getConfirm() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您还未实名认证");
                    builder.setPositiveButton("去认证", (dialog, which) -> {
                        EventUtil.open(this, "com.garbetix.mylib.view.AuthenticationActivity");
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else if (userinfoBeanList.get(0).getConfirm() == 1) {
                    EventUtil.open(this, "com.garbetix.classificationlib.view.ReleaseDemandActivity");

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("审核中，请耐心等待");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                }
            }
            bottomDialog.dismiss();
        });


        bottomDialog.findViewById(R.id.release_dynamics_btn).setOnClickListener(v -> {
            WLog.i("发布动态");
            // Posting a dynamic has no user or verification check here.
            EventUtil.open(this, "com.garbetix.classificationlib.view.DynamicActivity");
            bottomDialog.dismiss();
        });

        bottomDialog.findViewById(R.id.release_cancel_btn).setOnClickListener(v -> bottomDialog.dismiss());

        bottomDialog.findViewById(R.id.dialog_layout).setOnClickListener(v -> bottomDialog.dismiss());

    }


    private void showBottomSheetDialog() {
        // Safety sheet with an alarm action, location sharing and a close button. Both actions
        // reuse the activity's location client and get a new listener on each tap.
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wentai_first_launch, null);
        ImageView guanbiBtn = view.findViewById(R.id.guanbi_btn);

        view.findViewById(R.id.baojing_btn).setOnClickListener(v -> {
            // Creates a location client if none exists, so the sheet also works if the field is
            // null.
            if (mTrajectoryLocation == null) {
                mTrajectoryLocation = new TrajectoryLocation(this, true);
            }
            mTrajectoryLocation.LocationSyntony(new LocationListener() {
                @Override
                public void locationSuccess(AMapLocation aMapLocation) {
                    // Reports the fix with type "1" once location succeeds. A location error sends
                    // nothing.
                    shareAddress("1", aMapLocation.getAddress(), aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                }

                @Override
                public void locationError() {

                }
            });
            mTrajectoryLocation.startLocation();
            //拨打110
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "110");
            intent.setData(data);
            startActivity(intent);
            dialog.dismiss();
        });
        view.findViewById(R.id.weizhi_share).setOnClickListener(v -> {
            if (mTrajectoryLocation == null) {
                mTrajectoryLocation = new TrajectoryLocation(this, true);
            }
            mTrajectoryLocation.LocationSyntony(new LocationListener() {
                @Override
                public void locationSuccess(AMapLocation aMapLocation) {
                    // Type "2" marks a location share. The same fix opens the share sheet, so both
                    // only happen after a successful fix.
                    shareAddress("2", aMapLocation.getAddress(), aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                    showShare(aMapLocation.getAddress());
                }

                @Override
                public void locationError() {

                }
            });
            mTrajectoryLocation.startLocation();
            //位置分享
            dialog.dismiss();
        });

        guanbiBtn.setOnClickListener(v -> dialog.dismiss());

        // Taps outside do not close the sheet. Only the close button, an action button or back
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Opens the one-key share sheet titled with the user's location, linking to a share page that
     * carries the address and, when known, the user's mobile number.
     */
    final void showShare(String address) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("我的位置");
        oks.setText(address);
        oks.setImageUrl("http://www.home-service.example/assets/img/logo1.png");
        List<UserinfoBean> userinfoBeanList = LitePal.findAll(UserinfoBean.class);
        // mobile stays empty when not logged in or when no user is stored. address and mobile are
        // URL-encoded into the query.
        String mobile = "";
        if (userinfoBeanList.size() > 0 && ConstantUtils.isLogin) {
            mobile = userinfoBeanList.get(0).getMobile();
        }
        WLog.i("http://www.home-service.example/index/index/share?address=" + Uri.encode(address) + "&mobile=" + Uri.encode(mobile));
        oks.setUrl("http://www.home-service.example/index/index/share?address=" + Uri.encode(address) + "&mobile=" + Uri.encode(mobile));
        oks.show(MainActivity.this);
    }

    /**
     * Sets share content per platform through a callback, matched by platform name. Wechat and
     * WechatMoments use setUrl with share type 4, QQ and QZone use setTitleUrl, and SinaWeibo also
     * appends the url to the text. Platforms not named get no content from this callback.
     */
    private void Share(String url) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback((platform, paramsToShare) -> {
            if ("Wechat".equals(platform.getName())) {
                paramsToShare.setTitle("安心到家上门服务");
                paramsToShare.setImageUrl("http://www.home-service.example/assets/img/logo1.png");
                paramsToShare.setText("生活服务用安心到家，足不出户，一键上门，省时省力省钱，快来下载使用吧！");
                paramsToShare.setUrl(url);
                paramsToShare.setShareType(4);
                // Only the Wechat branch logs the final share parameters.
                Log.d("ShareSDK", paramsToShare.toMap().toString());
            }
            if ("WechatMoments".equals(platform.getName())) {
                paramsToShare.setTitle("安心到家上门服务");
                paramsToShare.setImageUrl("http://www.home-service.example/assets/img/logo1.png");
                paramsToShare.setText("生活服务用安心到家，足不出户，一键上门，省时省力省钱，快来下载使用吧！");
                paramsToShare.setUrl(url);
                paramsToShare.setShareType(4);
            }
            if ("QQ".equals(platform.getName())) {
                paramsToShare.setTitle("安心到家上门服务");
                paramsToShare.setTitleUrl(url);
                paramsToShare.setText("生活服务用安心到家，足不出户，一键上门，省时省力省钱，快来下载使用吧！");
                paramsToShare.setImageUrl("http://www.home-service.example/assets/img/logo1.png");
            }
            if ("QZone".equals(platform.getName())) {
                paramsToShare.setTitle("安心到家上门服务");
                paramsToShare.setTitleUrl(url);
                paramsToShare.setText("生活服务用安心到家，足不出户，一键上门，省时省力省钱，快来下载使用吧！");
                paramsToShare.setImageUrl("http://www.home-service.example/assets/img/logo1.png");
            }
            if ("SinaWeibo".equals(platform.getName())) {
                paramsToShare.setTitle("安心到家上门服务");
                paramsToShare.setTitleUrl(url);
                paramsToShare.setText("生活服务用安心到家，足不出户，一键上门，省时省力省钱，快来下载使用吧！" + url);
                paramsToShare.setImageUrl("http://www.home-service.example/assets/img/logo1.png");
            }
        });
        oks.show(MainActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client, which is created in initView or by the safety sheet.
        if (mTrajectoryLocation != null) {
            mTrajectoryLocation.destroy();
        }
    }

    @SuppressLint("CheckResult")
    final void shareAddress(String type, String address, String lat, String lon) {
        Map<String, String> map = new HashMap<>();
        map.put("address", address);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("types", type);
        //映射请求Api
        RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .shareAddress(map)
                .compose(RxScheduler.Flo_io_main())
                .subscribe(listBaseObjectBean -> {
                }, throwable -> {
                });
    }


}
