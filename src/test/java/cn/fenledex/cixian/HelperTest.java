/*
 * Checks three helpers on their edge cases: unicode escape decoding, splitting of long log
 * messages, and the confirm dialog's display and callback.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import cn.fenledex.cixian.utils.EncodeUtil;
import cn.fenledex.cixian.utils.LogUtil;
import cn.fenledex.cixian.utils.PopupUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class HelperTest extends AppTest {

    @Test
    public void encodeToUtf8ReplacesUnicodeEscapesOnly() {
        assertEquals("a中b", EncodeUtil.decodeUnicode("a\\u4e2db"));
        // Only two hex digits follow the backslash-u, so this is not a full escape and is returned
        // unchanged; null input gives null.
        assertEquals("x\\u4e", EncodeUtil.decodeUnicode("x\\u4e"));
        assertNull(EncodeUtil.decodeUnicode(null));
    }

    @Test
    public void longLogsGoOutInPiecesOf2000AndEmptyErrorsNotAtAll() {
        // 4500 characters split into pieces of 2000 give 2000, 2000 and 500, hence three log
        // entries with 500 in the last.
        LogUtil.v("piece", TextUtils.join("", java.util.Collections.nCopies(4500, "x")));
        assertEquals(3, ShadowLog.getLogsForTag("piece").size());
        assertEquals(500, ShadowLog.getLogsForTag("piece").get(2).msg.length());
        // An empty message at error level writes nothing at all.
        LogUtil.e("empty", "");
        assertTrue(ShadowLog.getLogsForTag("empty").isEmpty());
    }

    @Test
    public void confirmShowsAtOnceAndCallsBackOnConfirm() {
        AtomicBoolean confirmed = new AtomicBoolean();
        PopupUtil.confirm(Robolectric.setupActivity(android.app.Activity.class), "标题", "内容", "好", "取消",
                () -> confirmed.set(true));
        // confirm shows the dialog itself, so it is already showing without a call to show().
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get());
    }
}
