// Stand-in for 7moor customer service (com.m7.imkfsdk / com.moor.imkf; not served): the text row of the chat, whose
// copyTxt puts a text on the clipboard.
package com.m7.imkfsdk.chat.chatrow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class TextRxChatRow {
    public static void copyTxt(String text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
