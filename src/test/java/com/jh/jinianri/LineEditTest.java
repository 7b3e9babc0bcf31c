/*
 * Drives a cashier line's long-press menu and checks deleting lines, price changes by discount,
 * total or unit price, the floors those changes must respect, and a manager's sign-in that lowers
 * the floor. Each test logs in, adds goods through GoodsTest.add or the scanner, then goes through
 * menu, which opens the popup, and change or confirm, which fill the price dialog found by its
 * fragment tag. After each click the main looper is idled so work the screen posts has run before
 * an assertion reads the list or the sum.
 */
package com.jh.jinianri;

import static com.jh.jinianri.GoodsTest.line;
import static com.jh.jinianri.GoodsTest.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.shouyin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a line's long-press menu deletes it or changes its price, within the cashier's or a manager's limit. */
public class LineEditTest extends AppTestBase {

    @Test
    public void deleteLineChangePriceAndManagerAuthorises() {
        ShouYinActivity cashier = login("cashier", "123456");
        GoodsTest.add(cashier, "6901000000031", 1);
        GoodsTest.add(cashier, "6901000000048", 2);
        // Position 1 is the socks line added second; once it is deleted only the jeans remain, so
        // the sum falls back to 199.0.
        menu(cashier, 1, "删除");
        assertEquals(1, lines(cashier).getCount());
        assertEquals("199.0", text(cashier, R.id.shouyin_tv_sum));

        // A discount of 0.9 on 199.0 gives 179.1; the list price shows in brackets because it now
        // differs, and the cashier is recorded as the one who authorised it.
        change(cashier, 0, R.id.cb_zk, "0.9");
        assertEquals("1 牛仔长裤 ×1 179.1 (199.0)", line(cashier, 0));
        assertEquals("179.1", text(cashier, R.id.shouyin_tv_sum));
        assertEquals("cashier", item(cashier, 0).getShouquanren());

        // 0.6 is below the cashier's 0.8: the manager signs in and the server's limit for him applies
        menu(cashier, 0, "改价");
        // This button asks for a manager's sign-in; authorise fills that dialog, after which a
        // fresh price dialog is awaited.
        dialog(cashier, "gjFrementDialog").findViewById(R.id.dialog_btn_gj_qq).performClick();
        authorise(cashier, "manager", "888888");
        waitUntil("the manager's price dialog", () -> dialog(cashier, "gjFrementDialog") != null);
        View gj = dialog(cashier, "gjFrementDialog");
        gj.findViewById(R.id.cb_zk).performClick();
        // The manager's floor is 0.5, so 0.6 passes: 199.0 × 0.6 = 119.4, and the manager becomes
        // the authoriser.
        assertEquals("最低折扣：0.5", text(gj, R.id.dialog_et_after));
        confirm(cashier, gj, "0.6");
        assertEquals("1 牛仔长裤 ×1 119.4 (199.0)", line(cashier, 0));
        assertEquals("119.4", text(cashier, R.id.shouyin_tv_sum));
        assertEquals("manager", item(cashier, 0).getShouquanren());
    }

    @Test
    public void priceChangeLimits() {
        ShouYinActivity cashier = login("cashier", "123456");
        GoodsTest.add(cashier, "6901000000031", 1);
        scan("6901000000031");
        waitUntil("two pairs of jeans", () -> line(cashier, 0).endsWith("×2 398.0"));

        // Each too-low entry is refused with a toast and the line stays unchanged: discount floor
        // 0.8, total floor 398.0 × 0.8 = 318.4, unit floor 199.0 × 0.8 = 159.2.
        assertEquals("最低折扣：0.8", change(cashier, 0, R.id.cb_zk, "0.7"));
        assertEquals("低于最低折扣0.8折", ShadowToast.getTextOfLatestToast());
        assertEquals("最低价￥：318.4", change(cashier, 0, R.id.cb_zj, "318"));
        assertEquals("低于最低单价318.4", ShadowToast.getTextOfLatestToast());
        assertEquals("最低价￥：159.2", change(cashier, 0, R.id.cb_dj, "159"));
        assertEquals("低于最低单价159.2", ShadowToast.getTextOfLatestToast());
        assertEquals("1 牛仔长裤 ×2 398.0", line(cashier, 0));

        // Allowed values: a unit price of 170 over two pairs gives 340.0, then a total of 320
        // replaces that.
        change(cashier, 0, R.id.cb_dj, "170");
        assertEquals("1 牛仔长裤 ×2 340.0 (398.0)", line(cashier, 0));
        change(cashier, 0, R.id.cb_zj, "320");
        assertEquals("1 牛仔长裤 ×2 320.0 (398.0)", line(cashier, 0));
        assertEquals("320.0", text(cashier, R.id.shouyin_tv_sum));

        // a wrong manager password brings the server's message and no price dialog
        menu(cashier, 0, "改价");
        dialog(cashier, "gjFrementDialog").findViewById(R.id.dialog_btn_gj_qq).performClick();
        authorise(cashier, "manager", "000000");
        waitForToast("密码错误");
        // After the wrong password no price dialog is attached, so dialog returns null.
        assertNull(dialog(cashier, "gjFrementDialog"));
    }

    @Test
    public void sumsRoundHalfUpAndChangedLineStaysApart() {
        ShouYinActivity cashier = login("cashier", "123456");
        GoodsTest.add(cashier, "6901000000031", 1);
        GoodsTest.add(cashier, "6901000000048", 2);
        // 199.0 × 0.85 = 169.15, shown rounded half up as 169.2; the sum is 169.2 + 19.0 = 188.2.
        change(cashier, 0, R.id.cb_zk, "0.85");
        assertEquals("1 牛仔长裤 ×1 169.2 (199.0)", line(cashier, 0));
        assertEquals("188.2", text(cashier, R.id.shouyin_tv_sum));
        // The expected sum 184.8 adds the rounded 169.2 and 15.55 (184.75, half up); adding 169.15
        // would give 184.7.
        change(cashier, 1, R.id.cb_zj, "15.55");
        assertEquals("2 运动袜 ×1 15.55 (19.0)", line(cashier, 1));
        assertEquals("184.8", text(cashier, R.id.shouyin_tv_sum));

        scan("6901000000031");
        waitUntil("a new jeans line", () -> lines(cashier).getCount() == 3);
        assertEquals("3 牛仔长裤 ×1 199.0", line(cashier, 2));
        assertEquals("383.8", text(cashier, R.id.shouyin_tv_sum));
        scan("6901000000031");
        waitUntil("the jeans merged", () -> line(cashier, 2).endsWith("×2 398.0"));
        assertEquals("1 牛仔长裤 ×1 169.2 (199.0)", line(cashier, 0));
        assertEquals("582.8", text(cashier, R.id.shouyin_tv_sum));
    }

    /** Long-presses a line and picks an entry of its menu. */
    private static void menu(ShouYinActivity cashier, int position, String entry) {
        ListView list = lines(cashier);
        // getChildAt counts only attached rows, so the position is shifted by the first visible
        // one; this works only while the row is on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        ViewGroup entries = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child is cast to TextView, so the menu must hold only text entries; each one
            // whose text equals the entry is clicked.
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(entry)) {
                entries.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Changes a line's price in the price dialog by kind (discount, total, unit price); returns the limit it showed. */
    private static String change(ShouYinActivity cashier, int position, int kind, String value) {
        menu(cashier, position, "改价");
        View gj = dialog(cashier, "gjFrementDialog");
        // Choosing the kind fills the floor field before any value is typed, which is why the
        // floor is read here and returned.
        gj.findViewById(kind).performClick();
        String limit = text(gj, R.id.dialog_et_after);
        confirm(cashier, gj, value);
        return limit;
    }

    private static void confirm(ShouYinActivity cashier, View gj, String value) {
        type(gj, R.id.dialog_et_jiage, value);
        gj.findViewById(R.id.dialog_btn_gj_true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void authorise(ShouYinActivity cashier, String user, String password) {
        // The idle lets the authorisation dialog's fragment attach before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dz = dialog(cashier, "dzQxFrementDialog");
        type(dz, R.id.dialog_tv_zhanghao, user);
        type(dz, R.id.dialog_tv_password, password);
        dz.findViewById(R.id.dialog_btn_dzqx_true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog(ShouYinActivity cashier, String tag) {
        Fragment f = cashier.getFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag, which tests use to show a dialog did not open.
        return f == null ? null : f.getView();
    }

    private static ShouYinBean.ResultBean.EInfoBean item(ShouYinActivity cashier, int position) {
        return (ShouYinBean.ResultBean.EInfoBean) lines(cashier).getAdapter().getItem(position);
    }
}
