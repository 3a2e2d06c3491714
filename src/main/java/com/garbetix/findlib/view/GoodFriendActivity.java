/*
 * Hosts a single FindMainFragment in R.id.content under a titled bar, keeping it in a one-slot
 * array.
 */
package com.garbetix.findlib.view;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.findlib.R;

/**
 * 朋友圈
 */

public class GoodFriendActivity extends BaseActivity {
    private Fragment[] fragments = new Fragment[1];

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_friend;
    }
    @Override
    @SuppressLint("CommitTransaction")
    public void initView() {
        initTitle("动态", true);
        // An empty slot means there is no fragment yet, so one is created and added with tag
        // finds.
        if (fragments[0] == null) {
            fragments[0] = new FindMainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragments[0], "finds").commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragments[0]);
        }
    }
}
