/*
 * Header row of the home list that greets the current user; it ignores the bound item and position
 * and reads the user from the UserBll and AppBll singletons on every bind.
 */
package com.elbevio.meta.modules.metahome.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.home.HomeListAdapter;
import com.elbevio.meta.modules.metahome.home.entity.CourseInfo;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;

public class HeaderViewHolder extends BaseViewHolder<CourseInfo, HomeListAdapter.OnItemClickListener> {

    TextView tvAuthorName;//学生名字

    public HeaderViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_head_item_layout, parent);
    }

    @Override
    public void initView() {
        tvAuthorName = itemView.findViewById(R.id.tv_author_name);
    }

    @Override
    public void initData(CourseInfo data, int position) {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        // With no user entity, the label keeps whatever text it already had from the layout or an
        // earlier bind.
        if (myUserInfoEntity == null) {
            return;
        }
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        // The real name wins over the nickname, and both need a login; otherwise the not-logged-in
        // greeting is shown. For example, a logged-in user with an empty real name and a set
        // nickname gets the nickname in the format string.
        if (alreadyLogin && !TextUtils.isEmpty(myUserInfoEntity.getRealName())) {
            tvAuthorName.setText(String.format(mContext.getString(R.string.main_welcome_student), myUserInfoEntity.getRealName()));
        } else if (alreadyLogin && !TextUtils.isEmpty(myUserInfoEntity.getNickName())) {
            tvAuthorName.setText(String.format(mContext.getString(R.string.main_welcome_student), myUserInfoEntity.getNickName()));
        } else {
            tvAuthorName.setText(R.string.main_welcome_student_unlogin);
        }
    }
}
