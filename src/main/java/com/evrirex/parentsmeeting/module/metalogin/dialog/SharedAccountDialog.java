/*
 * Alert dialog that shows a LoginAccountShareEntity as a title, an optional tip, one or two
 * buttons and an optional grid of app icons with names. initDialogLayout inflates the layout and
 * fills the view fields. setDataEntity, setBtnText and both listener setters read those fields, so
 * they depend on that inflation having run first. setDataEntity uses the button mode fixed at
 * construction to lay out the title and buttons. It then sizes the grid from the app list and
 * hands the list to the nested adapter, whose view holder loads each icon as a circle.
 */
package com.evrirex.parentsmeeting.module.metalogin.dialog;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginAccountShareEntity;
import com.evrirex.parentsmeeting.module.metalogin.widget.SpaceItemDecoration;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.List;

public class SharedAccountDialog extends BaseAlertDialog {
    /**
     * This is the most columns the grid uses. Lists of one or two apps use their own size as the
     * column count instead.
     */
    public static final int SPAN_COUNT = 3;

    /**
     * 底部双按钮
     */
    public static final int DIALOG_UI_TYPE_DOUBLE_BTN = 1;
    /**
     * 底部单按钮
     */
    public static final int DIALOG_UI_TYPE_SINGLE_BTN = 0;

    /**
     * 按钮点击
     */
    private OnButtonClickListener mButtonOnClickListener;

    /**
     * 公共标题
     */
    private TextView mTitle;
    /**
     * 提示
     */
    private TextView mTips;
    /**
     * 左侧或者上方按钮
     */
    private TextView mNextBtn;
    /**
     * 右侧按钮，仅双按钮时显示
     */
    private TextView mCancleBtn;
    /**
     * 推荐app
     */
    private RecyclerView mRecyclerView;
    /**
     * 小分隔线
     */
    private View mHint;
    /**
     * 弹窗底部按钮布局
     */
    private int mCurrentDialogType = DIALOG_UI_TYPE_SINGLE_BTN;

    /**
     * This form keeps the default single-button mode.
     */
    public SharedAccountDialog(Context context, Application application, boolean cancelMode) {
        super(context, application, cancelMode);
    }

    @Override
    protected void createDialog(View contentView, boolean cancelMode) {
        // The width value is set before delegating, so it is already in place when the base
        // createDialog runs.
        mDialogWidth = 0.8f;
        super.createDialog(contentView, cancelMode);
    }

    /**
     * The mode is assigned only after this(...) returns, so any work done during the base
     * constructor sees the single-button default. It is first read when setDataEntity calls
     * initTitleAndBtn.
     */
    public SharedAccountDialog(Context context, Application application, boolean cancelMode, int dialogUiType) {
        this(context, application, cancelMode);
        this.mCurrentDialogType = dialogUiType;
    }

    @Override
    protected View initDialogLayout(int height) {
        // The layout is inflated with no parent, and the returned view is the dialog content. Each
        // field below must match an id in that layout, or later setters fail on a null view.
        View contentView = mInflater.inflate(R.layout.dialog_login_success, null);
        mTips = contentView.findViewById(R.id.login_success_dialog_tips);
        mHint = contentView.findViewById(R.id.login_success_dialog_hint);
        mRecyclerView = contentView.findViewById(R.id.login_success_dialog_recycle);
        mNextBtn = contentView.findViewById(R.id.login_success_dialog_btn);
        mTitle = contentView.findViewById(R.id.login_success_dialog_title);
        mCancleBtn = contentView.findViewById(R.id.login_success_dialog_btn_cancel);
        mHint = contentView.findViewById(R.id.login_success_dialog_hint);
        return contentView;
    }

    /**
     * In double-button mode, the cancel button is shown, the next button is 126dp wide, the tip is
     * hidden and the entity message becomes the title. In single mode, a fixed string is the
     * title, the cancel button is hidden, the button is 160dp wide and the message goes into the
     * tip.
     */
    private void initTitleAndBtn(LoginAccountShareEntity entity) {
        // 按钮宽度
        ViewGroup.LayoutParams lp = mNextBtn.getLayoutParams();
        if (mCurrentDialogType == DIALOG_UI_TYPE_DOUBLE_BTN) {
            mCancleBtn.setVisibility(View.VISIBLE);
            lp.width = XesDensityUtils.dp2px(126);
            mTips.setVisibility(View.GONE);
            mTitle.setText(entity.getMessage());
        } else {
            mTitle.setText(R.string.text_create_username_success_dialog_title);
            mCancleBtn.setVisibility(View.GONE);
            lp.width = XesDensityUtils.dp2px(160);
            mTips.setVisibility(View.VISIBLE);
            mTips.setText(entity.getMessage());
        }
        // The width is changed on the existing params object, and setting it back here makes the
        // new width take effect.
        mNextBtn.setLayoutParams(lp);
    }

    /**
     * The column count comes from the caller, and every call adds one more SpaceItemDecoration to
     * the RecyclerView.
     */
    private void initRecycle(int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        mRecyclerView.setLayoutManager(manager);
        if (spanCount == 2) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 24, 24));
        } else {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 24, 24));
        }
    }

    /**
     * The entity must be non-null, because its list and message are read without a check. Example:
     * 1 app gives 1 column, 2 apps give 2 and 5 apps give SPAN_COUNT, which is 3. A null or empty
     * list hides both the grid and the hint line. The title and buttons are set up in every case.
     */
    public SharedAccountDialog setDataEntity(LoginAccountShareEntity entity) {
        List<LoginAccountShareEntity.AppInfo> applist = entity.getApplist();
        initTitleAndBtn(entity);
        if (applist != null && !applist.isEmpty()) {
            initRecycle(applist.size() <= 2 ? applist.size() : SPAN_COUNT);
            // 显示recycleView
            mHint.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(new LoginSuccessDialogAdapter(mContext, entity.getApplist()));
        } else { // 不显示recycleview
            mHint.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * This sets only the next button's label. The cancel button text stays as the layout defines
     * it.
     */
    public void setBtnText(String text) {
        mNextBtn.setText(text);
    }

    /**
     * This replaces any click handler on the next button, including the one set by
     * setBtnClickListeners. Whichever setter is called last wins.
     */
    public SharedAccountDialog setBtnClickListenre(View.OnClickListener listener) {
        mNextBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * The listener is checked for null at click time. A click on the next button calls
     * onRightClick with the cancel button view as its argument. A click on the cancel button calls
     * onLeftClick with the next button view.
     */
    public SharedAccountDialog setBtnClickListeners(OnButtonClickListener listener) {
        this.mButtonOnClickListener = listener;
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonOnClickListener != null) {
                    mButtonOnClickListener.onRightClick(mCancleBtn);
                }
            }
        });
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonOnClickListener != null) {
                    mButtonOnClickListener.onLeftClick(mNextBtn);
                }
            }
        });
        return this;
    }

    /**
     * The adapter keeps the caller's list without copying it. A null list shows zero items.
     */
    public static class LoginSuccessDialogAdapter extends RecyclerView.Adapter<LoginSuccessDialogViewHolder> {

        private Context mContext;
        private List<LoginAccountShareEntity.AppInfo> data;

        public LoginSuccessDialogAdapter(Context context, List<LoginAccountShareEntity.AppInfo> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public LoginSuccessDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item view is inflated with no parent.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_login_success_account, null);
            return new LoginSuccessDialogViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(LoginSuccessDialogViewHolder holder, int position) {
            holder.bindData(mContext, data.get(position));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    public static class LoginSuccessDialogViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private LoginAccountShareEntity.AppInfo appInfo;

        public LoginSuccessDialogViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.login_success_dialog_item_icon);
            name = itemView.findViewById(R.id.login_success_dialog_item_name);
        }

        /**
         * The icon address is loaded through ImageLoader and cropped to a circle. The name is
         * shown as given.
         */
        public void bindData(Context context, LoginAccountShareEntity.AppInfo info) {
            ImageLoader.with(context).load(info.getIcon()).asCircle().into(icon);
            name.setText(info.getName());
        }
    }

    public interface OnButtonClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
