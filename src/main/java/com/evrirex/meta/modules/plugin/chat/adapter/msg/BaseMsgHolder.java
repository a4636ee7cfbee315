/*
 * Base RecyclerView holder for chat message rows: it keeps the item view's Context and builds the
 * sender prefix shown before a message text. The prefix is the name in a given colour plus a colon
 * and space, optionally led by an event image read from a file and scaled to a tag height;
 * ThreeMsgHolder uses it for own, classmate and unmatched types.
 */
package com.evrirex.meta.modules.plugin.chat.adapter.msg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.meta.modules.utils.ImageBitmapUtils;
import com.evrirex.meta.modules.widgets.AlignImageSpan;

public class BaseMsgHolder extends RecyclerView.ViewHolder {

    /**
     * Set from the item view in the constructor; subclass field initializers can read it because
     * they run after this constructor.
     */
    Context context;

    /**
     * 构造方法，初始化 Context
     * @param itemView {@link android.view.View}
     */
    public BaseMsgHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Returns "name: " with the colour over the name and colon only; just types 0 and 2 with a
     * loadable image get an icon span on a "# " placeholder in front. Example: "Tom" gives "Tom: "
     * with the colour on 0 to 4, covering "Tom:".
     */
    protected SpannableStringBuilder buildMineAndClassName(int msgType, String displayName, int displayColor, String eventImagePath, String titleId,
                                                           int msgTagHeight) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Drawable bitmapDrawable = null;
        boolean showIcon = (msgType == 0 || 2 == msgType);

        if (showIcon && !XesStringUtils.isEmpty(eventImagePath)) {
            bitmapDrawable = ImageBitmapUtils.getDrawableFromFile(context, eventImagePath);
        }
        if (!TextUtils.isEmpty(titleId) && !titleId.equals("-1")) {
        }

        if (bitmapDrawable == null) {
            SpannableString messageName = new SpannableString(displayName + ": ");
            messageName.setSpan(new ForegroundColorSpan(displayColor), 0,
                    displayName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(messageName);
        } else {
            // Keeps the aspect ratio at the tag height in pixels: a 60x20 image with a 40px target
            // gets proportion 2.0 and bounds 120x40.
            int height = XesDensityUtils.dp2px(msgTagHeight);
            if (bitmapDrawable != null) {
                float proportion = height * 1.0f / bitmapDrawable.getIntrinsicHeight();
                bitmapDrawable.setBounds(0, 0, (int) (bitmapDrawable.getIntrinsicWidth() * proportion), XesDensityUtils.dp2px(msgTagHeight));
            }
            // The image span replaces the first character on screen; the space separates icon and
            // name.
            SpannableString messageIcon = new SpannableString("# ");
            AlignImageSpan alignBottomImageSpan = new AlignImageSpan(bitmapDrawable);
            messageIcon.setSpan(alignBottomImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(messageIcon);
            SpannableString messageName = new SpannableString(displayName + ": ");
            messageName.setSpan(new ForegroundColorSpan(displayColor), 0, displayName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(messageName);
        }
        return spannableStringBuilder;
    }
}
