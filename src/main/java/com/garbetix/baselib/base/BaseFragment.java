/*
 * Base for the app's fragments: onCreateView inflates the layout a subclass names and hands the
 * new view to initView before returning it. It also offers the same progress dialog and
 * RecyclerView layout-manager helpers as BaseActivity, built on the fragment's host activity or
 * context, plus a helper that stops a RecyclerView from taking focus or nested scrolling.
 */
package com.garbetix.baselib.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    ProgressDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; initView gets the view directly since getView() is still null at this
        // point.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    protected abstract @android.support.annotation.LayoutRes
    int getLayoutId();

    protected abstract void initView(View view);


    public void showProgressBar(String message) {
        hideProgressBar();
        if (dialog == null) {
            // Built on the host activity, so this must only be called while the fragment is
            // attached.
            dialog = new ProgressDialog(getActivity());
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.show();
    }

    public void hideProgressBar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /*获取自定义垂直控制是否可以滚动的LinearLayoutManager*/
    public LinearLayoutManager getVLayoutManager(boolean isScroll) {
        // getContext() backs all three layout managers, so they too need an attached fragment.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return isScroll;
            }
        };
    }

    /*获取自定义水平控制是否可以滚动的LinearLayoutManager*/
    public LinearLayoutManager getHLayoutManager(boolean isScroll) {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return isScroll;
            }
        };
    }

    /*获取自定义GridLayoutManager*/
    public GridLayoutManager getGLayoutManager(int spanCount, boolean isScroll) {
        return new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return isScroll;
            }
        };
    }


    /**
     * 取消RecyclerView焦点
     */
    public void cancelFocus(RecyclerView mList) {

        // Disabled, unfocusable and with nested scrolling off, the list does not grab focus and
        // does not take part in nested scrolling with a parent.
        mList.setEnabled(false);
        mList.setFocusable(false);
        mList.setNestedScrollingEnabled(false);

    }

}
