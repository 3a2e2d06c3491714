/*
 * Business-card screen that shows the stored user's avatar, QR code image, nickname, province and
 * city, and a gender icon. initView finds the views and sizes the QR image as a square that fills
 * the display width minus a margin. It then reads the locally saved UserinfoBean rows. The first
 * row fills the views only when at least one row exists and ConstantUtils.isLogin is true;
 * otherwise the views keep their layout defaults.
 */
package com.garbetix.mylib.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * 类的功能描述：二维码
 */
public class TwoCodeActivity extends BaseActivity {
    private SuperTextView user_my_partner_top,user_my_bond,user_my_nickname;
    private RoundedImageView user_my_head;
    private ImageView my_qr_codes;


    @Override
    public int getLayoutId() {
        return R.layout.activity_two_code;
    }

    @Override
    public void initView() {
        initTitle("二维码名片", true);

        my_qr_codes = findViewById(R.id.my_qr_codes);
        user_my_bond = findViewById(R.id.user_my_bond);
        user_my_partner_top = findViewById(R.id.user_my_partner_top);
        user_my_nickname = findViewById(R.id.user_my_nickname);
        user_my_head = findViewById(R.id.user_my_head);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display width is in pixels, so the margin subtracted below also has to be in pixels.
        int width = wm.getDefaultDisplay().getWidth();

        WLog.i("控件宽度："+(width-64));

        ViewGroup.LayoutParams layoutParams = my_qr_codes.getLayoutParams();
        // Height and width get the same value, so the QR image is square. For example, on a
        // 1080-pixel-wide display where Dp2Px returns 192 for 64, the image is 888 by 888.
        layoutParams.height = width - ConstantUtils.Dp2Px(this,64);
        layoutParams.width = width - ConstantUtils.Dp2Px(this,64);
        my_qr_codes.setLayoutParams(layoutParams);


        // Only the first stored row is ever read, so the screen assumes that row belongs to the
        // current user.
        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
        if (all.size()>0){
            if (ConstantUtils.isLogin){
                // The same placeholder, fallback and error image is used while loading, for a null
                // source and on failure. It is applied to both the avatar and the QR code, so a
                // missing QR code also shows the head image.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.no_login_head_image)
                        .fallback(R.mipmap.no_login_head_image)
                        .error(R.mipmap.no_login_head_image);


                Glide.with((Objects.requireNonNull(this)))
                        .load(all.get(0).getAvatar())
                        .apply(options)
                        .into(user_my_head);

                Glide.with((Objects.requireNonNull(this)))
                        .load(all.get(0).getQrcode())
                        .apply(options)
                        .into(my_qr_codes);

                user_my_nickname.setText(all.get(0).getNickname());
                user_my_bond.setText(all.get(0).getProvince() + " " + all.get(0).getCity());
                // Gender 0 shows the woman icon; any other value, including unknown ones, shows
                // the man icon.
                if (all.get(0).getGender() == 0) {
                    user_my_partner_top.setDrawable(R.mipmap.woman);
                } else {
                    user_my_partner_top.setDrawable(R.mipmap.man);
                }

            }

        }
    }
}
