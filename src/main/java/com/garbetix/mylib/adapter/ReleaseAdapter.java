/*
 * Binds one list of ManageBean.ListBean items into three row kinds, chosen by each item's type.
 * Types 1 and 2 share one layout with a swipe-to-reveal menu and differ only in which fields they
 * show and fill. Type 3 uses a separate layout for dynamic posts, and an item flagged isXiangji
 * turns that row into a camera header instead of a post. The adapter keeps no state of its own:
 * each convert call rewrites the views of a recycled row from its item. Taps on registered child
 * views go to whatever item-child click listener the owner of the adapter sets.
 */
package com.garbetix.mylib.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.garbetix.baselib.Conts;
import com.garbetix.baselib.DateUtil;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.bean.ManageBean;
import com.garbetix.baselib.image.NineGridTestLayout;
import com.garbetix.mylib.R;

import java.util.List;

public class ReleaseAdapter extends BaseMultiItemQuickAdapter<ManageBean.ListBean, BaseViewHolder> {

    public ReleaseAdapter(List data) {
        super(data);
        //在构造方法中设置多种布局类型
        addItemType(1, R.layout.release_item);
        addItemType(2, R.layout.release_item);
        addItemType(3, R.layout.dynamic_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageBean.ListBean item) {
        // There is no default branch, so a row of any other view type keeps whatever its recycled
        // views last showed.
        switch (helper.getItemViewType()) {
            //技能管理
            case 1:
                EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.es);
                // Rows are reused, so without this reset a row scrolled away with its swipe menu
                // open would come back open for a different item.
                easySwipeMenuLayout.resetStatus();
                Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.skill_image));
                // Registers the menu's right-hand view with the adapter's item-child click
                // listener; what the tap does is decided by whoever sets that listener.
                helper.addOnClickListener(R.id.right);
                helper.setText(R.id.skill_title, item.getName());
                // Type 2 passes the opposite value for each of these four views. That way each row
                // kind shows one view of each pair: to_examine_result or text_tips, and
                // skill_full_reduction or service_time.
                helper.setGone(R.id.to_examine_result, true);
                helper.setGone(R.id.skill_full_reduction, true);
                helper.setGone(R.id.service_time, false);
                helper.setGone(R.id.text_tips, false);
                // Example: top_money 100 and sale_money 10 produce "满100减10".
                helper.setText(R.id.skill_full_reduction, "满" + item.getTop_money() + "减" + item.getSale_money());
                helper.setText(R.id.skill_price, "￥" + item.getPrice());
                // A switch on a String throws NullPointerException if getStatus returns null.
                // Codes "0" to "3" each get a label, and any other code falls to the default
                // label.
                switch (item.getStatus()) {
                    case "0":
                        helper.setText(R.id.to_examine_result, "待审核");
                        break;
                    case "1":
                        helper.setText(R.id.to_examine_result, "已审核");
                        break;
                    case "2":
                        helper.setText(R.id.to_examine_result, "热门");
                        break;
                    case "3":
                        helper.setText(R.id.to_examine_result, "审核失败");
                        break;
                    default:
                        helper.setText(R.id.to_examine_result, "未知状态");
                        break;
                }

                helper.setOnClickListener(R.id.content, new View.OnClickListener() {//查看详情
                    @Override
                    public void onClick(View v) {
                        // The id reaches the detail screen as a string through concatenation, so
                        // an id of 42 arrives as "42". Only type 1 rows register a click on
                        // content.
                        EventUtil.open(helper.itemView.getContext(), "com.garbetix.homelib.view.SkillDetailsActivity",
                                new Intent().putExtra("skill_id", "" + item.getId())
                                        .putExtra(Conts.KEY_IS_CAN_EDITOR, Conts.IS_CAN_EDITOR));
                    }
                });
                break;
            case 2:
                EasySwipeMenuLayout easySwipeMenuLayout_2 = helper.getView(R.id.es);
                easySwipeMenuLayout_2.resetStatus();
                helper.addOnClickListener(R.id.right);
                Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.skill_image));
                helper.setText(R.id.skill_title, item.getName());
                helper.setGone(R.id.to_examine_result, false);
                helper.setGone(R.id.text_tips, true);
                // Here "2" means a failed review, unlike type 1, where "2" is 热门 and "3" is the
                // failure. Any other code clears the text.
                switch (item.getStatus()) {
                    case "0":
                        helper.setText(R.id.text_tips, "待审核");
                        break;
                    case "1":
                        helper.setText(R.id.text_tips, "已审核");
                        break;
                    case "2":
                        helper.setText(R.id.text_tips, "审核失败");
                        break;
                    default:
                        helper.setText(R.id.text_tips, "");
                        break;
                }
                helper.setGone(R.id.skill_full_reduction, false);
                helper.setGone(R.id.service_time, true);
                helper.setText(R.id.service_time, "服务时间:" + item.getServertime());
                // Type 2 shows getBudget where type 1 shows getPrice; both are prefixed with the
                // yuan sign.
                helper.setText(R.id.skill_price, "￥" + item.getBudget());
                break;
            //发动态
            case 3:
                //相机
                if (item.isXiangji()) {
                    // The two branches show and hide release_layour and xiangji_layout in opposite
                    // ways, so a recycled row never shows both.
                    helper.setGone(R.id.release_layour, false);
                    helper.setGone(R.id.xiangji_layout, true);
                    helper.setText(R.id.shijian_nian, DateUtil.getYear() + "年");
                    helper.addOnClickListener(R.id.camera_btn);
                } else {
                    helper.setGone(R.id.release_layour, true);
                    helper.setGone(R.id.xiangji_layout, false);
                    helper.addOnClickListener(R.id.del_dybanic);  //删除动态
                    ((NineGridTestLayout) helper.getView(R.id.layout_nine_grid)).setUrlList(item.getImages());
                    ((NineGridTestLayout) helper.getView(R.id.layout_nine_grid)).setIsShowAll(false); //传false表示不显示全部图片，传true则显示全部图片
                    // Day and month are joined with no separator, so day "08" and month "3" give
                    // "083月".
                    String MD = item.getDay() + item.getMonth() + "月";
                    //用来改变文字大小
                    SpannableString msp = new SpannableString(MD);
                    // The span runs from index 2 to the end, so in the example "08" keeps full
                    // size and "3月" renders at half size. This expects the day text to be at least
                    // two characters long, because setSpan throws if the start index is past the
                    // end of the string.
                    msp.setSpan(new RelativeSizeSpan(0.5f), 2, MD.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.release_date, msp);
                    helper.setText(R.id.find_user_content, item.getContent());
                    helper.setText(R.id.find_user_time, item.getTime());
                }
                break;
        }
    }
}
