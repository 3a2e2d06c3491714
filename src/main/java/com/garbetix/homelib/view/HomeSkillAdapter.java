/*
 * Binds each hot skill into a row: distance with a km suffix, name and image. A tap opens the
 * skill details screen with the id as a String extra named skill_id when ConstantUtils.isLogin is
 * true, and the login screen otherwise. The fragment reference is used only to reach its activity
 * for navigation.
 */
package com.garbetix.homelib.view;

import android.content.Context;
import android.content.Intent;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.bean.HomeTopBean;
import com.garbetix.homelib.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class HomeSkillAdapter extends CommonAdapter<HomeTopBean.SkillBean>{
    final HomeMainFragment fragment;

    HomeSkillAdapter(HomeMainFragment fragment, Context context, int layoutId, List<HomeTopBean.SkillBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeTopBean.SkillBean bean, int i) {
        holder.setText(R.id.skill_one_distance,bean.getDistance()+"km");
        holder.setText(R.id.skill_one_title,bean.getName());
        ((SuperTextView)holder.getView(R.id.skill_one_money)).setUrlImage(bean.getImage(),true);
        // The login flag is checked when the row is tapped, so rows bound before a login still
        // open the details screen afterwards.
        holder.getView(R.id.ll_item).setOnClickListener(v -> {
            if (ConstantUtils.isLogin) {
                EventUtil.open(fragment.getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getId()));
            }else {
                EventUtil.open(fragment.getActivity(),"com.garbetix.loginlib.view.LoginActivity");
            }

        });
    }
}
