/*
 * Order-management screen with two tabbed pages in one container, posted demands and bought
 * skills. Tab tags "1" and "2" map to indexes 0 and 1. setUiLayout builds a page lazily, and
 * hideAndShow shows it while hiding the rest in one commit. Before creating a page it looks up an
 * existing fragment by tag, so fragments the manager already holds, for instance after the
 * activity is recreated, are reused instead of being added a second time.
 */
package com.garbetix.mmsm;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.orderlib.view.DemandOrderListFragment;
import com.garbetix.orderlib.view.SkillOrderListFragment;

public class OrderListActivity extends BaseActivity {

    private TabLayout mTabTl;

    private Fragment[] fragments = new Fragment[4];
    private int currentIndex = 0;

    @Override
    public void initView() {
        initTitle("订单管理",true);
        mTabTl = findViewById(R.id.tl_tab);
        mTabTl.addTab(mTabTl.newTab().setText("已发需求").setTag("1"));
        mTabTl.addTab(mTabTl.newTab().setText("已购技能").setTag("2"));
        mTabTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (((String)tab.getTag()).equals("1")){
                    setUiLayout(0);
                } else {
                    setUiLayout(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initHomeFragment();
        // Starts on index 1, which creates the skill fragment and hides the demand fragment; its
        // tab is selected to match.
        setUiLayout(1);
        // Selecting tab 1 calls setUiLayout(1) again, which returns at once since currentIndex is
        // now 1.
        mTabTl.getTabAt(1).select();
    }

    @SuppressLint("CommitTransaction")
    public void initHomeFragment() {
        if (fragments[0] == null) {
            // Checks for a fragment already registered under "demand" before making a new one.
            fragments[0] = getSupportFragmentManager().findFragmentByTag("demand");
        }
        if (fragments[0] == null) {
            fragments[0] = new DemandOrderListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragments[0], "demand").commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragments[0]);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    private void setUiLayout(int index) {

        if (index == 0) {
            if (currentIndex == index) {
                return;
            }
            hideAndShow(index, getSupportFragmentManager().beginTransaction());
        } else if (index == 1) {
            if (currentIndex == index) {
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragments[1] == null) {
                // The lookup tag "skill+" has to match the tag used in the add below, or a
                // restored page would not be found and a second copy would be added.
                fragments[1] = getSupportFragmentManager().findFragmentByTag("skill+");
            }
            if (fragments[1] == null) {
                fragments[1] = new SkillOrderListFragment();
                ft.add(R.id.content, fragments[1], "skill+");
            }
            hideAndShow(index, ft);
        }
    }
    private void hideAndShow(int index, FragmentTransaction ft) {
        for (int i = 0; i < fragments.length; i++) {
            if (i != index) {
                if (fragments[i] != null) {
                    ft.hide(fragments[i]);
                }
            }
        }
        ft.show(fragments[index]);
        ft.commit();
        // currentIndex changes only after the commit is queued, so the early returns in
        // setUiLayout compare against the page last shown.
        currentIndex = index;
    }

}
