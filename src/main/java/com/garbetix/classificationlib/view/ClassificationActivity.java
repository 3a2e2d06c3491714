/*
 * Shows a two-pane category browser built from the bundled category.json asset: a menu of module
 * titles beside a content list, kept in sync in both directions. initView wires the adapters and
 * listeners, reads the asset through getJson and parses it with Gson. It then fills menuList and
 * homeList and records in showTitle where each menu entry's section starts in the content list.
 * Tapping a menu item jumps the content list to that section, and user scrolling of the content
 * list moves the menu highlight and header title to match. The loading and error callbacks only
 * show a progress bar or a toast.
 */
package com.garbetix.classificationlib.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.CategoryBean;
import com.garbetix.classificationlib.R;
import com.garbetix.classificationlib.adapter.HomeAdapter;
import com.garbetix.classificationlib.adapter.MenuAdapter;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.presenter.ClassidicationPresenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ClassificationActivity extends BaseMvpActivity<ClassidicationPresenter> implements ClassidicationContract.ClassidicationView, View.OnClickListener {
    private ListView lv_menu, lv_home;
    private TextView tv_title;
    private MenuAdapter menuAdapter;
    private List<String> menuList = new ArrayList<>();
    private List<CategoryBean.DataBean> homeList = new ArrayList<>();
    /**
     * Maps a menu index to the content-list position where that section starts. Each category is
     * one content row here, so entry i is simply i, and indexOf(firstVisibleItem) recovers the
     * menu index of the top visible row.
     */
    private List<Integer> showTitle;
    /**
     * The menu index last synced from scrolling. It starts at 0, matching the header title set for
     * the first category.
     */
    private int currentItem;
    private HomeAdapter homeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classidication;
    }

    @Override
    public void initView() {
        initTitle("分类", true);

        lv_menu = findViewById(R.id.lv_menu);
        tv_title = findViewById(R.id.tv_titile);
        lv_home = findViewById(R.id.lv_home);

        menuAdapter = new MenuAdapter(this, menuList);
        lv_menu.setAdapter(menuAdapter);

        homeAdapter = new HomeAdapter(this, homeList);
        lv_home.setAdapter(homeAdapter);


        lv_menu.setOnItemClickListener((parent, view, position, id) -> {
            menuAdapter.setSelectItem(position);
            // Invalidating forces the menu rows to redraw, so the new selection highlight appears.
            menuAdapter.notifyDataSetInvalidated();
            tv_title.setText(menuList.get(position));
            // The jump target comes from showTitle: tapping menu item 3 moves the content list to
            // row 3.
            lv_home.setSelection(showTitle.get(position));
        });
        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // State 0 is SCROLL_STATE_IDLE. Ignoring onScroll while idle means the jump made
                // by a menu tap, which happens without a user drag, does not feed back and
                // overwrite the tapped selection.
                if (scrollState == 0)
                    return;

                int indexOf = showTitle.indexOf(firstVisibleItem);
                // indexOf gives -1 when the top row is not a section start, which keeps the last
                // selection. The inequality check skips redraws while the same section stays on
                // top.
                if (currentItem != indexOf && indexOf >= 0) {
                    currentItem = indexOf;
                    tv_title.setText(menuList.get(currentItem));
                    menuAdapter.setSelectItem(currentItem);
                    menuAdapter.notifyDataSetInvalidated();
                }
            }
        });

        // The asset is read and parsed synchronously during initView. showTitle is assigned after
        // the listeners are registered, and they only read it once they fire.
        String json = getJson(ClassificationActivity.this, "category.json");
        Gson gson = new Gson();
        CategoryBean categoryBean = gson.fromJson(json, CategoryBean.class);

        showTitle = new ArrayList<>();
        for (int i = 0; i < categoryBean.getData().size(); i++) {
            CategoryBean.DataBean dataBean = categoryBean.getData().get(i);

            menuList.add(dataBean.getModuleTitle());
            showTitle.add(i);
            homeList.add(dataBean);
        }
        // The header starts with the first category's title, in step with currentItem being 0.
        tv_title.setText(categoryBean.getData().get(0).getModuleTitle());

        menuAdapter.notifyDataSetChanged();
        homeAdapter.notifyDataSetChanged();

    }

    /**
     * Reads a text asset as UTF-8 into one string.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks and lines are appended with no separator, so the file
                // comes back joined into a single line. JSON still parses, but string values
                // spanning lines would lose their breaks.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure the stack trace is printed and whatever was read so far is
            // returned, possibly an empty string.
            e.printStackTrace();
        } finally {
            // bf stays null if opening the asset itself threw, so there is nothing to close then.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onClick(View view) {

    }
}
