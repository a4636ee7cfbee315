package com.evrirex.meta.modules.plugin.chat.emoji;

import android.content.Context;
import android.widget.TextView;

/**
 * 把消息文字（带表情）显示到 TextView：EmojiLoader.with(context).load(text).setUuid(uuid).into(textView)
 */
public class EmojiLoader {
    private final Context mContext;
    private CharSequence mText;
    private String mUuid;

    private EmojiLoader(Context context) {
        mContext = context;
    }

    public static EmojiLoader with(Context context) {
        return new EmojiLoader(context);
    }

    public EmojiLoader load(CharSequence text) {
        mText = text;
        return this;
    }

    public EmojiLoader setUuid(String uuid) {
        mUuid = uuid;
        return this;
    }

    public void into(TextView textView) {
        String key = mUuid + ":" + mText;
        CharSequence text = EmojiRequestManager.getInstance().get(key);
        if (text == null) {
            text = mText;
            EmojiRequestManager.getInstance().put(key, text);
        }
        textView.setText(text);
    }
}
