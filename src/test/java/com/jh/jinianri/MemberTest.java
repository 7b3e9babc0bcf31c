/*
 * Walks the member screen each new bill opens from the cashier screen: searching by phone or card,
 * the empty and unknown cases, and a card member who must confirm with a code sent by SMS. search
 * types one field and waits for a fresh result, and handBack delivers the member screen's result
 * to the cashier screen as Android would, since the test builds both screens separately.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.VIPActivity;
import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.shouyin.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.StandIns;

/** Job 3: the member screen the cashier screen opens for each bill. */
public class MemberTest extends AppTestBase {

    @Test
    public void memberFoundByPhoneIsShownOnCashierScreen() {
        ShouYinActivity cashier = login("cashier", "123456");
        VIPActivity vip = next(cashier, VIPActivity.class);
        assertEquals("王小明", search(vip, R.id.vip_et_phone, "13800000001"));
        ((ListView) vip.findViewById(R.id.vip_lv)).performItemClick(null, 0, 0);

        // Picking a member ends the member screen; its result reaches the cashier screen only
        // through handBack.
        assertTrue(vip.isFinishing());
        handBack(cashier, vip);
        assertEquals("会员：王小明", text(cashier.findViewById(R.id.shouyin_top), R.id.top_tv_vip));
        // The points label must show the member's integral as stored, read straight from the
        // member table.
        Object points = StandIns.rows("select integral from member where cardno = ?", "8800000001").get(0).get("integral");
        assertEquals(String.valueOf(points), text(cashier, R.id.shouyin_tv_jifeng));
    }

    @Test
    public void emptyFieldsAndUnknownMember() {
        VIPActivity vip = next(login("cashier", "123456"), VIPActivity.class);
        click(vip, R.id.vip_btn_search);
        waitForToast("数据不能为空");
        type(vip.getWindow().getDecorView(), R.id.vip_et_phone, "13900000009");
        click(vip, R.id.vip_btn_search);
        waitForToast("未找到会员");
    }

    @Test
    public void memberWithCodeIsTakenOnlyWithTheCodeSentToThem() {
        ShouYinActivity cashier = login("cashier", "123456");
        VIPActivity vip = next(cashier, VIPActivity.class);
        assertEquals("李小红", search(vip, R.id.vip_et_card, "8800000002"));
        ((ListView) vip.findViewById(R.id.vip_lv)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = vip.getFragmentManager().findFragmentByTag("zdFrementDialog").getView();

        // The count before sending marks where the new message will sit in the id-ordered log.
        int sent = StandIns.rows("select id from sms_log").size();
        dialog.findViewById(R.id.dialog_btn_ygk_yzm).performClick();
        waitForToast("发送成功");
        List<Map<String, Object>> sms = StandIns.rows("select mobile, content from sms_log order by id");
        assertEquals(sent + 1, sms.size());
        assertEquals("13800000002", sms.get(sent).get("mobile"));
        // The expected code appears in the sent text; typing it with two digits swapped is refused
        // and the member screen stays open.
        assertTrue(String.valueOf(sms.get(sent).get("content")).contains("4826"));

        type(dialog, R.id.dialog_et_ygk, "4862");
        dialog.findViewById(R.id.dialog_btn_ygk_true).performClick();
        waitForToast("验证码输入错误");
        assertFalse(vip.isFinishing());

        type(dialog, R.id.dialog_et_ygk, "4826");
        dialog.findViewById(R.id.dialog_btn_ygk_true).performClick();
        assertTrue(vip.isFinishing());
        handBack(cashier, vip);
        assertEquals("会员：李小红", text(cashier.findViewById(R.id.shouyin_top), R.id.top_tv_vip));
    }

    /** Searches by one field and returns the name of the first member listed. */
    private static String search(VIPActivity vip, int field, String value) {
        ListView list = vip.findViewById(R.id.vip_lv);
        // The first item is remembered by identity, so the wait only ends when the search replaces
        // the list, not while an earlier result is still showing.
        Object before = list.getCount() > 0 ? list.getItemAtPosition(0) : null;
        type(vip.getWindow().getDecorView(), field, value);
        click(vip, R.id.vip_btn_search);
        waitUntil("the member list", () -> list.getCount() > 0 && list.getItemAtPosition(0) != before);
        // Exactly one member must match the search value.
        assertEquals(1, list.getCount());
        return ((VipBean.ResultBean.EInfoBean) list.getItemAtPosition(0)).getVipname();
    }

    /** The member screen's result reaches the cashier screen as Android delivers it. */
    private static void handBack(ShouYinActivity cashier, VIPActivity vip) {
        // The result code must be the one VIPActivity defines for a chosen member before it is
        // passed on.
        assertEquals(VIPActivity.vipActivity_vip, shadowOf(vip).getResultCode());
        shadowOf(cashier).receiveResult(vip.getIntent(), shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
    }
}
