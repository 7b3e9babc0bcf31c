/*
 * Drives the cashier screen through its combination-promotion dialogs and checks the lines and
 * total they leave. Each test logs in first. chooseCombination then adds a good by barcode, waits
 * for the offer fragment tagged zhFrementDialog, taps the named offer, confirms, and returns the
 * newest dialog, where partner goods are scanned or searched. An exchange offer opens a second
 * fragment tagged zdFrementDialog. lines renders each cashier row as one string, so a whole bill
 * is compared in a single assertEquals; waitUntil, scan, type and text come from AppTestBase.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.shouyin.R;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: combination promotions chosen on the cashier screen, and the sums they leave on the bill. */
public class PromotionTest extends AppTestBase {

    /**
     * Barcodes these tests scan; the names and prices in the assertions belong to these codes.
     */
    static final String TSHIRT = "6901000000017", SHORTS = "6901000000024", SOCKS = "6901000000048",
            BAG = "6901000000055", SHIRT = "6901000000079";

    @Test
    public void twoSetsOfACombinationAtTheCombinedPrice() {
        ShouYinActivity cashier = login("cashier", "123456");
        Dialog partners = chooseCombination(cashier, TSHIRT, "T恤短裤组合价180元");
        ListView chosen = partners.findViewById(R.id.dialog_listview3_dialog_shangpin);
        // The partner dialog opens already holding one unit of the T-shirt, so counting starts at
        // 1. The three scans below should raise the summed quantity to 2, 3 and 4, ending with two
        // T-shirts and two pairs of shorts.
        int units = 1;
        for (String barcode : new String[]{SHORTS, SHORTS, TSHIRT}) {
            scan(barcode); // the partner dialog takes the scanner's code
            // Copied into a fresh local because the lambda needs an effectively final value, while
            // units changes on each pass.
            int expected = ++units;
            waitUntil("the partner goods", () -> {
                int n = 0;
                // Sums quantities over all rows rather than counting rows, since a repeated
                // barcode raises a row's quantity instead of adding a row.
                for (int i = 0; i < chosen.getAdapter().getCount(); i++) {
                    n += ((ShouYinBean.ResultBean.EInfoBean) chosen.getAdapter().getItem(i)).getShuliang();
                }
                return n == expected;
            });
        }
        partners.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        waitUntil("the combination on the list", () -> lines(cashier).size() == 2);
        // Two sets at 180 each give 360, split over the lines as 156.4 + 203.6; the bracketed list
        // prices are 2 x 99 and 2 x 129.
        assertEquals("[纯棉T恤 x2 156.4 (198.0) 组合策略：T恤短裤组合价180元, 休闲短裤 x2 203.6 (258.0) 组合策略：T恤短裤组合价180元]",
                lines(cashier).toString());
        assertEquals("360.0", text(cashier, R.id.shouyin_tv_sum));
    }

    @Test
    public void combinationExchangeAfterOtherGoods() {
        ShouYinActivity cashier = login("cashier", "123456");
        // The bag is added first and earns no offer (the 没有组合策略 toast), so the exchange is tried
        // on a bill that already has a line.
        addGoods(cashier, BAG);
        waitForToast("没有组合策略");
        Dialog main = chooseCombination(cashier, SHIRT, "买衬衫加10元换购运动袜");
        main.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        // Confirming this combination opens a second fragment, tagged zdFrementDialog, for the
        // goods taken at the exchange price.
        View exchange = shown(cashier, "zdFrementDialog");
        // The scanner's code goes to the exchange dialog and fills its barcode field, as the
        // assertion two lines down checks.
        scan(SOCKS);
        ListView chosen = exchange.findViewById(R.id.dialog_listview_zhhg);
        waitUntil("the exchange goods", () -> chosen.getAdapter().getCount() == 1);
        assertEquals(SOCKS, text(exchange, R.id.dialog_et_tiaoma_zhhg));
        exchange.findViewById(R.id.dialog_btn_ture_zhhg).performClick();
        waitUntil("the exchange on the list", () -> lines(cashier).size() == 3);
        // 59 + 159 + 10 = 228: the socks drop from their list price 19 to 10, and the bag row
        // carries no strategy line.
        assertEquals("[帆布包 x1 59.0, 商务衬衫 x1 159.0 组合策略：买衬衫加10元换购运动袜, 运动袜 x1 10.0 (19.0) 组合策略：买衬衫加10元换购运动袜]",
                lines(cashier).toString());
        assertEquals("228.0", text(cashier, R.id.shouyin_tv_sum));
    }

    @Test
    public void goodsOutsideTheCombinationAreRefused() {
        ShouYinActivity cashier = login("cashier", "123456");
        // the partner is missing: the back office refuses, the list stays empty
        Dialog partners = chooseCombination(cashier, TSHIRT, "T恤短裤组合价180元");
        // Confirming with only the T-shirt in the dialog is refused, and nothing reaches the list.
        partners.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        waitForToast("不符合组合策略");
        // two pairs of socks for one shirt
        Dialog main = chooseCombination(cashier, SHIRT, "买衬衫加10元换购运动袜");
        main.findViewById(R.id.dialog_btn_ture3_dialog_shangpin).performClick();
        View exchange = shown(cashier, "zdFrementDialog");
        ListView chosen = exchange.findViewById(R.id.dialog_listview_zhhg);
        // The second search of the same code adds to the existing row rather than adding a row, so
        // each wait checks both a single row and a quantity of n.
        for (int n = 1; n <= 2; n++) {
            type(exchange, R.id.dialog_et_tiaoma_zhhg, SOCKS);
            exchange.findViewById(R.id.shouyin_ivbtn_search_zhhg).performClick();
            int units = n;
            waitUntil("the exchange goods", () -> chosen.getAdapter().getCount() == 1
                    && units == ((ShouYinBean.ResultBean.EInfoBean) chosen.getAdapter().getItem(0)).getShuliang());
        }
        exchange.findViewById(R.id.dialog_btn_ture_zhhg).performClick();
        waitForToast("不符合组合换购策略");
        // Both refusals leave the cashier list empty.
        assertEquals(0, lines(cashier).size());
    }

    @Test
    public void combinationDialogTheSystemRecreatesWithTheScreenCloses() {
        ShouYinActivity cashier = login("cashier", "123456");
        addGoods(cashier, TSHIRT);
        // Waits until the offer dialog is attached and showing, so the state below is saved while
        // it is on screen.
        shown(cashier, "zhFrementDialog");
        // After recreation the fragment manager holds nothing under the offer tag.
        assertNull(recreated(cashier).getFragmentManager().findFragmentByTag("zhFrementDialog"));
    }

    /** The screen as Android recreates it, with the dialogs it showed, when the device is rotated. */
    static ShouYinActivity recreated(ShouYinActivity cashier) {
        Bundle state = new Bundle();
        // Saves the screen's instance state, fragment state included, into the bundle, as the
        // system does before destroying it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(cashier, state);
        // Builds a second activity from the same intent; setup with the bundle runs create, start,
        // restoring the saved state, and resume.
        ShouYinActivity again = Robolectric.buildActivity(ShouYinActivity.class, cashier.getIntent()).setup(state).get();
        // Runs work posted to the main looper during recreation, so dialogs have been shown or
        // dismissed before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    /** Adds a good by its barcode with the search button, picks the offered combination and returns the partner dialog. */
    static Dialog chooseCombination(ShouYinActivity cashier, String barcode, String name) {
        addGoods(cashier, barcode);
        // Waits for the offer fragment that adding a good with a combination opens.
        View offers = shown(cashier, "zhFrementDialog");
        ListView list = offers.findViewById(R.id.dialog_listview_zuhexianshi);
        clickRow(list, name);
        offers.findViewById(R.id.dialog_btn_ture_zuhexianshi).performClick();
        // Runs the work the confirm click posted, so the partner dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the most recently created dialog, which the callers treat as the partner dialog
        // opened by the confirm.
        return ShadowDialog.getLatestDialog();
    }

    /** Searches a barcode in the partner dialog and waits until its list has {@code rows} rows. */
    static void addIn(Dialog dialog, String barcode, int rows) {
        // The search field is looked up inside the dialog's layout_myview view. Because the list
        // must reach exactly rows rows, a search that only raises a quantity needs the same rows
        // value again.
        type(dialog.findViewById(R.id.layout_myview), R.id.dialog_et_tiaoma3_dialog_shangpin, barcode);
        dialog.findViewById(R.id.shouyin_ivbtn_search3_dialog_shangpin).performClick();
        ListView list = dialog.findViewById(R.id.dialog_listview3_dialog_shangpin);
        waitUntil("goods in the dialog", () -> list.getAdapter().getCount() == rows);
    }

    static void addGoods(ShouYinActivity cashier, String barcode) {
        // Types into the cashier's barcode field and presses search, the route of a hand-typed
        // code rather than the scanner.
        type(cashier.getWindow().getDecorView(), R.id.shouyin_et_tiaoma, barcode);
        click(cashier, R.id.shouyin_ivbtn_search);
    }

    /** The view of a dialog fragment once it is shown. */
    static View shown(Activity activity, String tag) {
        waitUntil("dialog " + tag, () -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            // All three checks are needed: the fragment is findable before its view exists and
            // before its dialog shows, and getView would return null too early.
            return f != null && f.getView() != null && f.getDialog().isShowing();
        });
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Clicks the row showing {@code name}, as the user taps it. */
    static void clickRow(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared with equals against the name, so the adapter must hold the offer
            // names as strings.
            if (name.equals(adapter.getItem(i))) {
                // A fresh row view is built with no convert view, and the position doubles as the
                // row id.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The latest toast goes into the message, so a failure shows what the app last reported.
        throw new AssertionError("no row " + name + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The cashier list's rows as shown: name x quantity, amount, (list price when it differs), strategy line. */
    static List<String> lines(Activity cashier) {
        ListView list = cashier.findViewById(R.id.shouying_lv_biaoge);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered anew through the adapter, so its parts report the visibility
            // the adapter set for that item.
            View row = list.getAdapter().getView(i, null, list);
            String s = text(row, R.id.shouying_item_tv_pingming) + " x" + text(row, R.id.shouying_item_tv_shuliang)
                    + " " + text(row, R.id.shouying_item_tv_jiage);
            // The list price is added only when its view is visible; in these tests that is the
            // case for rows sold below it.
            if (row.findViewById(R.id.shouying_item_tv_jiagey).getVisibility() == View.VISIBLE) {
                s += " (" + text(row, R.id.shouying_item_tv_jiagey) + ")";
            }
            // The strategy text is added only when its containing layout is visible; the bag row
            // in the exchange test has none.
            if (row.findViewById(R.id.shouying_item_ll).getVisibility() == View.VISIBLE) {
                s += " " + text(row, R.id.shouying_item_tv_celv);
            }
            rows.add(s);
        }
        return rows;
    }
}
