package com.evrirex.common.business;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 聊天消息文字解析成可显示的富文本（html 实体、换行）
 */
public class LiveMessageEmojiParser {

    /**
     * @param size 表情图片大小（px），本地没有表情图时不用
     */
    public static SpannableStringBuilder convertToHtml(String content, Context context, int size) {
        if (content == null) {
            return new SpannableStringBuilder();
        }
        Spanned spanned = Html.fromHtml(content.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
        return new SpannableStringBuilder(spanned);
    }
}
