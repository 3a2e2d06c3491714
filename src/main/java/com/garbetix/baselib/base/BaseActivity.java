/*
 * Base screen for the app's activities: onCreate sets the layout a subclass names, registers the
 * activity with BaseApplication and then calls the subclass's initView, while onDestroy
 * unregisters it and dismisses any open progress dialog. Subclasses with a toolbar call initTitle
 * from initView, after the layout is set, so the toolbar and title views can be found. Helpers
 * show and hide one shared ProgressDialog, hide the soft keyboard before toolbar back navigation,
 * wrap the RongIM connect, disconnect and logout calls, and build RecyclerView layout managers
 * whose scrolling can be switched off.
 */
package com.garbetix.baselib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garbetix.baselib.BaseApplication;
import com.garbetix.baselib.R;
import com.garbetix.baselib.log.WLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Five RongIM conversation types, from private and group through app public service, kept in
     * one protected array that subclasses share.
     */
    protected final Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE
            , Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE
            , Conversation.ConversationType.APP_PUBLIC_SERVICE};
    protected Toolbar mToolbar;
    protected TextView contentTitle;
    /**
     * Current progress dialog; package-private, null until showProgressBar first runs, and set
     * back to null once a showing dialog is dismissed.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because subclasses look up views that only
        // exist after it is inflated.
        setContentView(getLayoutId());
        BaseApplication.getInstance().addActivity(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Delegates to the three-argument form with 0 as the third argument.
     */
    protected void initTitle(String title, boolean boo) {
        initTitle(title, boo, 0);
    }

    protected void initTitle(String title, boolean boo, int end) {
        // Expects the layout to contain base_toolbar and content_title; findViewById returns null
        // otherwise and the calls that follow throw.
        mToolbar = findViewById(R.id.base_toolbar);
        // The toolbar's own title is blanked so that only the content_title TextView shows the
        // text passed in.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(R.mipmap.fanhui);
        // boo decides whether the home-as-up arrow appears; its taps are handled in
        // onOptionsItemSelected.
        supportActionBar.setDisplayHomeAsUpEnabled(boo);

        contentTitle = findViewById(R.id.content_title);
        contentTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled: the keyboard is hidden first, then normal back
        // handling runs; any other item returns false and is not passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                hintKeyBoard();
                super.onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().finishActivity(this);
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        hideProgressBar();
        super.onDestroy();
    }


    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    public void showProgressBar(String message) {
        // Dismisses and clears any dialog already showing, so a repeated call replaces it; a
        // dialog that exists but is not showing is reused instead.
        hideProgressBar();
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can cancel the dialog, but touches outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.show();
    }

    public void hideProgressBar() {
        // A dialog that exists but is not showing is kept rather than cleared, which is what lets
        // showProgressBar reuse it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /*链接融云服务*/
    public static void connect(String token) {
        // Static, so it needs no activity instance; the outcome is only passed to WLog.i, as the
        // token error, the string given on success or the error code, and nothing is returned to
        // the caller.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                WLog.i("Token错误");
            }

            @Override
            public void onSuccess(String s) {
                WLog.i("连接成功：" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                WLog.i("连接失败：" + errorCode);
            }
        });
    }

    /*断开融云连接*/
    protected void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /*登出融云服务*/
    protected void logout() {
        RongIM.getInstance().logout();
    }


    /*获取自定义垂直控制是否可以滚动的LinearLayoutManager*/
    public LinearLayoutManager getVLayoutManager(boolean isScroll) {
        // The anonymous subclass captures isScroll, so canScrollVertically always returns that
        // fixed value; false keeps the vertical layout but stops the list from scrolling itself.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return isScroll;
            }
        };
    }

    /*获取自定义水平控制是否可以滚动的LinearLayoutManager*/
    public LinearLayoutManager getHLayoutManager(boolean isScroll) {
        // Same pattern for horizontal lists: only canScrollHorizontally is overridden, returning
        // the captured isScroll.
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return isScroll;
            }
        };
    }


    /*获取自定义GridLayoutManager*/
    public GridLayoutManager getGLayoutManager(int spanCount, boolean isScroll) {
        // The two-argument GridLayoutManager lays spans out vertically, so only vertical scrolling
        // is overridden; for example getGLayoutManager(3, false) gives three columns that never
        // scroll on their own.
        return new GridLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return isScroll;
            }
        };
    }
}
