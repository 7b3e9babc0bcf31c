/*
 * Runs a point-of-sale checkout screen. The current ticket is a list of line items (e_info). Items
 * are added by barcode from a hardware-scanner broadcast or the search box. The sale then passes
 * through combination, whole-ticket and points strategy checks before the list goes to
 * DatasActivity for payment. Each server call runs on a new background thread, unwraps and parses
 * the reply with Gson, and posts a numbered Message to mHandler, which updates views, opens
 * dialogs or starts activities on the main thread. Mode strings (danping, zuhezhendan,
 * zuhehuangou, mSaomiaoqiType) record the active flow so shared handler cases and the scan
 * receiver can route replies. normal_sum must follow any change to e_info.
 */
package com.jh.jinianri.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.iscandemo.ScannerInerface;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jh.jinianri.app.BaseActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.bean.CelvBean;
import com.jh.jinianri.bean.DanHaoBean;
import com.jh.jinianri.bean.DanJuBean;
import com.jh.jinianri.bean.DzQxBean;
import com.jh.jinianri.bean.JiFenClBean;
import com.jh.jinianri.bean.JsBean;
import com.jh.jinianri.bean.LastDj;
import com.jh.jinianri.bean.LoginBean;
import com.jh.jinianri.bean.PriceBean;
import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.bean.VipBean;
import com.jh.jinianri.bean.ZdclJCBean;
import com.jh.jinianri.bean.ZhclJCBean;
import com.jh.jinianri.config.Construct;
import com.jh.jinianri.config.Http;
import com.jh.jinianri.config.HttpRequest;
import com.jh.jinianri.config.OkHttpClientUtils;
import com.jh.jinianri.crash.LogUpload;
import com.jh.jinianri.dapter.ShouYinAdapter;
import com.jh.jinianri.dapter.ZdclAdapter;
import com.jh.jinianri.fragment.DzQxFrementDialog;
import com.jh.jinianri.fragment.GJFrementDialog;
import com.jh.jinianri.fragment.JFCLFrementDialog;
import com.jh.jinianri.fragment.ZDCLFrementDialog;
import com.jh.jinianri.fragment.ZHCLFrementDialog;
import com.jh.jinianri.fragment.ZHHGFrementDialog;
import com.jh.jinianri.print.Print;
import com.jh.jinianri.shouyin.R;
import com.jh.jinianri.utils.CustomDialog;
import com.jh.jinianri.utils.PermissionUtil;
import com.jh.jinianri.utils.PermissionsChecker;
import com.jh.jinianri.utils.PopupList;
import com.jh.jinianri.utils.ToastUtils;
import com.jh.jinianri.utils.WeiboDialogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One activity is the click listener for its own views, for the inflated item dialog and for every
 * strategy dialog button id handled in onClick. It also receives the strategy dialogs' selection
 * callbacks, which only store the chosen strategy in fields for the confirm buttons to read later.
 */
public class ShouYinActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.OnRequestPermissionsResultCallbacks, ZDCLFrementDialog.ZDCLFrementDialogListener, ZHCLFrementDialog.ZHCLFrementDialogListener, JFCLFrementDialog.JFCLFrementDialogListener {
    /**
     * Static reference set in onCreate; onClick uses it as the Toast context when a strategy has
     * not been chosen.
     */
    public static ShouYinActivity instance = null;
    private Dialog mWeiboDialog;
    private CustomDialog mDialog;
    /**
     * Compared with the resultCode, not the requestCode, in onActivityResult: VIPActivity returns
     * 1 with the member bean, DatasActivity returns 2. Every launch here uses request code 0.
     */
    public static final int vipActivity_vip = 1;
    public static final int dataActivity = 2;
    private TextView vipName;
    private TextView top_danhao;
    private ListView mLv;
    private ShouYinAdapter shouYinAdapter;
    private String mDanhao;
    private TextView mTv_sum;
    private LoginBean.ResultBean mLoginBean;
    /**
     * Static mode flag read by handler cases 13 and 15: "dialog添加整单商品" for a whole-ticket check,
     * "dialog添加组合商品" for a combination check, "积分" for a points check. Being static, its value
     * outlives a single activity instance.
     */
    private static String zuhezhendan = "";
    /**
     * Static flag naming where the last lookup started. Handler case 6 starts the combination
     * check only for "首页商品添加", unless the scanner mode allows it. The item dialog's long-press
     * uses the value "dialog组合商品添加" to pick which list loses a row.
     */
    private static String danping = "";
    /**
     * Set on the combination confirm button. "组合换购" (strategy type "4") makes the item-dialog
     * confirm open the exchange dialog; "不是组合换购" sends the combination check at once.
     */
    private static String zuhehuangou = "";
    /**
     * True while the combination dialog opened by case 7 is showing. The next scan broadcast
     * dismisses that dialog and resets the flag.
     */
    private boolean mZH = false;
    private String card;
    private ZdclAdapter zdclAdapter;
    private AlertDialog alertDialog;
    private String mBday_no;
    private String mFace_fee;
    private ShouYinAdapter shouYinAdapter2;
    private ZDCLFrementDialog ZDCLfrementDialog;
    private ZHCLFrementDialog ZHCLfrementDialog;
    private List<PriceBean.ResultBean.EInfoBean> zuiyou_e_info;
    /**
     * Raw touch coordinates of the last touch on the main list, shifted by +200 on x and -50 on y,
     * where the long-press popup menu is placed.
     */
    private float mRawY;
    private float mRawX;
    /**
     * Index into e_info of the row being re-priced. The price dialog's confirm button and handler
     * case 22 read it, so it must be set before either runs.
     */
    private int gaijiaPosition;
    private GJFrementDialog gjFrementDialog;
    private DzQxFrementDialog dzQxFrementDialog;
    private DzQxBean dzQxBean;
    private double mRental;
    private int mBiidiscount;
    private CustomDialog.Builder builder;
    /**
     * The ticket itself. Each entry is one product line whose price and price_act are totals for
     * its quantity, not unit prices; the main list adapter and normal_sum both read it.
     */
    private List<ShouYinBean.ResultBean.EInfoBean> e_info = new ArrayList<ShouYinBean.ResultBean.EInfoBean>();
    /**
     * Main items collected in the item dialog for a combination or whole-ticket strategy before
     * the check is sent. Handler case 14 appends lookups to it.
     */
    private List<ShouYinBean.ResultBean.EInfoBean> e_info_bean = new ArrayList<ShouYinBean.ResultBean.EInfoBean>();
    /**
     * Exchange or gift items collected in the combination-exchange dialog. Handler case 11 appends
     * to it, and it is cleared after each combination result.
     */
    private List<ShouYinBean.ResultBean.EInfoBean> e_info_bean2 = new ArrayList<ShouYinBean.ResultBean.EInfoBean>();
    private String mPosdis_name;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private final int REQUEST_CODE_CAMERA = 101;
    /**
     * Actual prices saved by handler case 13 before a type "3" whole-ticket strategy overwrites
     * them. onActivityResult writes them back by index when DatasActivity returns without
     * "danhao".
     */
    private List<Double> pri = new ArrayList<Double>();
    /**
     * Rebuilt together with price_act by normal_sum from e_info on every call, so both stay
     * index-aligned with the ticket.
     */
    private List<Double> price = new ArrayList<Double>();
    /**
     * Ticket total of all price_act values as last computed by normal_sum. It is sent to the
     * whole-ticket and points strategy queries, so normal_sum must run before those queries.
     */
    private double sum = 0;
    private List<Double> price_act = new ArrayList<Double>();
    /**
     * The total formatted to one decimal. It is shown in mTv_sum and handed to the points dialog.
     */
    private String priceZ;
    /**
     * Strategy type chosen in a dialog: "4" is handled as a gift/exchange and "3" as a
     * whole-ticket price by transaction amount. It decides the branches in handler case 13,
     * onActivityResult and the confirm buttons.
     */
    private String mPosdis_type;
    private String mExetype;
    /**
     * Strategy value from the chosen dialog. Handler case 13 parses it with Double.parseDouble as
     * the gift line's price. The points confirm parses it with Integer.parseInt, so a points
     * strategy value must be a whole number.
     */
    private String mExecont;
    private EditText mTiaoma;
    private static final int shouyin = 201;
    /**
     * Quantity given to each freshly looked-up item in cahxun before it reaches the handler; the
     * merge logic then raises it.
     */
    private int shuliang = 1;
    private static final int dialog = 202;
    private static final int celv = 204;
    private JFCLFrementDialog jFCLfrementDialog;
    private String mPosdis_id;
    private ZdclJCBean mZdclJCBean;
    private ZhclJCBean mZhclJCBean;
    private PriceBean.ResultBean result;
    private TextView mJifeng;
    private String mJifen;
    private VipBean.ResultBean.EInfoBean eInfoBean;
    private String mVipname;
    /**
     * Points strategy id and points value stored by onJFCLFrementDialog. While mInterg is 0 no
     * points strategy has been chosen, and the plus/minus buttons refuse to change the count.
     */
    private int mPoint_disid = 0;
    private int mInterg = 0;

    /**
     * Current number of points redemptions shown in the points dialog. onJFCLFrementDialog starts
     * it at mMaxsum, and the minus button never takes it below zero.
     */
    private int jfnum = 0;
    private int mMaxsum;
    /**
     * Result of the last product lookup (handler case 6). hebin and the combination confirm button
     * read only its first element, so it must hold at least one item before those run.
     */
    private List<ShouYinBean.ResultBean.EInfoBean> eInfoBeen;
    public ShouYinActivity() {
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A new ticket number. The ticket and member state are reset here because this is
                // reached from the refresh button (danhao with an empty type), which starts a
                // fresh sale.
                case 1: {//获取单号成功
                    mDanhao = (String) msg.obj;
                    top_danhao.setText("单号：" + mDanhao);
                    //清空数据
                    price.clear();
                    e_info.clear();
                    price_act.clear();
                    eInfoBean = null;
                    mVipname = "";
                    card = "";
                    vipName.setText("");
                    mJifen = "";
                    mJifeng.setText("");
                    mTv_sum.setText("");
                    shouYinAdapter.setShouYinAdapter(e_info, "实售价", "显示");

                    // The loading dialog was opened by danhao before its thread started. Every
                    // reply case closes it so it does not stay on screen.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    //弹出会员信息
                    Intent bintent = new Intent(ShouYinActivity.this, VIPActivity.class);
                    startActivityForResult(bintent, 0);
                    break;
                }
                case 2: {//获取单号失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(ShouYinActivity.this, "获取单号失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3: {//接口数据出错
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(ShouYinActivity.this, "请求数据格式出错", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 4: {//网络异常
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(ShouYinActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5: {//查询商品失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(ShouYinActivity.this, "查询商品失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A successful lookup from the main screen or scanner goes on to the combination
                // check. The barcode is read from mTiaoma, which the scan receiver fills before
                // calling cahxun, so a scanned code and a typed code take the same path.
                case 6: {//查询商品ok
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    eInfoBeen = (List<ShouYinBean.ResultBean.EInfoBean>) msg.obj;
                    if (danping.equals("首页商品添加") || mSaomiaoqiType.equals("主商品添加_扫描器")) {
                        zuhe(mTiaoma.getText().toString().trim(),
                                "" + mLoginBean.getE_store_id(), card);
                    }

                    break;
                }
                // At least one combination strategy exists for the item. The dialog reports the
                // choice through onZHCLFrementDialog, and its confirm/cancel buttons arrive in
                // onClick. mZH lets the next scan close it.
                case 7: {//判断组合ok
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    /******************************主商品添加_判断组合************************************/
                    CelvBean.ResultBean resultcl = (CelvBean.ResultBean) msg.obj;
                    ZHCLfrementDialog = new ZHCLFrementDialog();
                    ZHCLfrementDialog.setZHCLFrementDialog(ShouYinActivity.this, resultcl);
                    ZHCLfrementDialog.setOnZHCLFrementListener(ShouYinActivity.this);
                    ZHCLfrementDialog.show(getFragmentManager(), "zhFrementDialog");
                    Toast.makeText(ShouYinActivity.this, "有组合策略", Toast.LENGTH_SHORT).show();
                    mZH = true;
                    break;
                }
                // No combination applies, so the looked-up item is merged into the ticket by
                // hebin, and the scanner mode is reset to adding main items.
                case 8: {//判断组合无组合
                    mSaomiaoqiType = "主商品添加_扫描器";
                    hebin("显示");
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(ShouYinActivity.this, "没有组合策略", Toast.LENGTH_SHORT).show();
                    break;
                }
                // No whole-ticket strategy: go straight to the points step, which opens the points
                // check for a member card or payment otherwise.
                case 9: {//无整单策略
                    jf();
                    Toast.makeText(ShouYinActivity.this, "没有整单策略", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Whole-ticket strategies exist. The dialog is made non-cancelable, so the user
                // must use its confirm or cancel button, and both are handled in onClick.
                case 10: {//有整单策略
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    /******************************整单策略检查接口************************************/
                    result = (PriceBean.ResultBean) msg.obj;
                    ZDCLfrementDialog = new ZDCLFrementDialog();
                    ZDCLfrementDialog.setZDCLFrementDialog(ShouYinActivity.this, result, "换购");
                    ZDCLfrementDialog.setOnZDCLFrementListener(ShouYinActivity.this);
                    ZDCLfrementDialog.show(getFragmentManager(), "zdFrementDialog");
                    ZDCLfrementDialog.setCancelable(false);

                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                }
                // The lookup list is empty when cahxun already raised the quantity of an existing
                // exchange item, so nothing is appended in that case. The dialog is refreshed with
                // the list either way.
                case 11: {//组合换购
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    List<ShouYinBean.ResultBean.EInfoBean> eInfoBeen4 = (List<ShouYinBean.ResultBean.EInfoBean>) msg.obj;
                    if (eInfoBeen4.size() != 0) {
                        e_info_bean2.add(eInfoBeen4.get(0));
                    }
                    zhhgFrementDialog.setAdapter(e_info_bean2);
                    break;
                }
                // Reached only when the points reply code was 0. The points dialog opens only if
                // the first entry carries a non-empty interg list; otherwise payment starts with
                // no points deduction.
                case 12: {//积分策略检查接口ok
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    JiFenClBean jiFenClBean = (JiFenClBean) msg.obj;
                    int jfcode = jiFenClBean.getCode();
                    if (jfcode == 0) {
                        if (jiFenClBean.getResult().getE_info().size() > 0) {
                            if (jiFenClBean.getResult().getE_info().get(0).getInterg().size() > 0) {
                                jFCLfrementDialog = new JFCLFrementDialog();
                                jFCLfrementDialog.setJFCLFrementDialog(ShouYinActivity.this, jiFenClBean.getResult().getE_info(), mJifen, priceZ);
                                jFCLfrementDialog.setOnJFCLFrementListener(ShouYinActivity.this);
                                jFCLfrementDialog.show(getFragmentManager(), "jfFrementDialog");
                                jFCLfrementDialog.setCancelable(false);
                            } else {
                                // DatasActivity always receives the ticket, member bean and ticket
                                // number, plus four string extras. Here they are all "0" because
                                // no points redemption applies.
                                Intent intent = new Intent(ShouYinActivity.this, DatasActivity.class);
                                intent.putExtra("e_info", (Serializable) e_info);
                                intent.putExtra("eInfoBean", eInfoBean);
                                intent.putExtra("danhao", mDanhao);

                                intent.putExtra("jianqian", "0");
                                intent.putExtra("num", "0");
                                intent.putExtra("mInterg", "0");
                                intent.putExtra("point_disid", "0");
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            Intent intent = new Intent(ShouYinActivity.this, DatasActivity.class);
                            intent.putExtra("e_info", (Serializable) e_info);
                            intent.putExtra("eInfoBean", eInfoBean);
                            intent.putExtra("danhao", mDanhao);

                            intent.putExtra("jianqian", "0");
                            intent.putExtra("num", "0");
                            intent.putExtra("mInterg", "0");
                            intent.putExtra("point_disid", "0");
                            startActivityForResult(intent, 0);
                        }
                    }
                    break;
                }
                // Shared success case for both strategy checks (zdClJC and zhClJC). zuhezhendan
                // decides whether mZdclJCBean or mZhclJCBean is read, so that flag must still hold
                // the mode of the request that was sent.
                case 13: {
                    if (zuhezhendan.equals("dialog添加整单商品")) {
                        // Type "3": each returned actual price replaces the row at the same index,
                        // after the old value is saved in pri for a possible undo. The reply's
                        // shishoujia list must be no longer than e_info and in the same order.
                        if (mPosdis_type.equals("3")) {//按成交价整总单
                            pri.clear();
                            int size = mZdclJCBean.getResult().getShishoujia().size();
                            for (int i = 0; i < size; i++) {
                                pri.add(e_info.get(i).getPrice_act());
                                e_info.get(i).setPrice_act(mZdclJCBean.getResult().getShishoujia().get(i));
                            }
                        } else if (mPosdis_type.equals("4")) {//赠送
                            // Type "4": an existing ticket row whose barcode appears in the reply
                            // takes the reply's actual price. The matched entry is removed from
                            // all three parallel reply lists together so they stay aligned, and
                            // j-- re-reads the index that shifted down.
                            for (int i = 0; i < e_info.size(); i++) {
                                String m_product_a = e_info.get(i).getM_product_a();
                                for (int j = mTiaomas.size(); j < mZdclJCBean.getResult().getTiaomao().size(); j++) {
                                    String tiaoma = mZdclJCBean.getResult().getTiaomao().get(j);
                                    double shishoujia = mZdclJCBean.getResult().getShishoujia().get(j);
                                    if (m_product_a.equals(tiaoma)) {
                                        e_info.get(i).setPrice_act(shishoujia);//修改从接口得到的实售价
                                        mZdclJCBean.getResult().getTiaomao().remove(j);
                                        mZdclJCBean.getResult().getBiaozhunjia().remove(j);
                                        mZdclJCBean.getResult().getShishoujia().remove(j);
                                        j--;
                                    }
                                }
                            }
                            // Reply barcodes left over after matching, which belong to dialog
                            // items, become new gift lines of type "已添加" with the reply's standard
                            // price. Example: leftover barcode with biaozhunjia 12.0 and mExecont
                            // "1" adds a line priced 12.0 with actual price 1.0.
                            for (int j = 0; j < mZdclJCBean.getResult().getTiaomao().size(); j++) {
                                String tiaoma = mZdclJCBean.getResult().getTiaomao().get(j);
                                for (int k = 0; k < e_info_bean.size(); k++) {
                                    String m_product_a = e_info_bean.get(k).getM_product_a();
                                    if (tiaoma.equals(m_product_a) == true) {
                                        double biaozhunjia = mZdclJCBean.getResult().getBiaozhunjia().get(j);
                                        e_info.add(new ShouYinBean.ResultBean.EInfoBean(mPosdis_name, e_info_bean.get(k).getM_pro_name(), biaozhunjia, e_info_bean.get(k).getM_product_a(), "", Double.parseDouble(mExecont), mPosdis_type, e_info_bean.get(k).getShuliang(), "已添加", mBiidiscount, mPosdis_id, "", 0, 0, ""));
                                    }
                                }
                            }
                        }
                        // After a whole-ticket strategy is applied, checkout continues to the
                        // points step.
                        jf();
                    } else if (zuhezhendan.equals("dialog添加组合商品")) {
                        // Combination: the reply's integer prices and its actual prices are each
                        // summed. Both loops are skipped for an empty reply, which leaves both
                        // totals 0.
                        int size = mZhclJCBean.getResult().getPrice().size();
                        int pricez = 0;
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                int price = mZhclJCBean.getResult().getPrice().get(i);
                                pricez = pricez + price;
                            }
                        }

                        double price_actz = 0;
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                double price_act = mZhclJCBean.getResult().getPrice_act().get(i);
                                price_actz = price_actz + price_act;
                            }
                        }
                        // Rounded to one decimal through String.format with Locale.US so the text
                        // always uses '.', which Double.parseDouble accepts. Example: 3.33 + 2.5 =
                        // 5.83 -> "5.8" -> 5.8.
                        price_actz = Double.parseDouble(String.format(Locale.US, "%.1f", price_actz));

                        // Each dialog item is added carrying the combined totals. In the
                        // non-exchange branch below these rows are removed again and re-added with
                        // per-item values.
                        for (int i = 0; i < e_info_bean.size(); i++) {
                            e_info.add(new ShouYinBean.ResultBean.EInfoBean(mPosdis_name, e_info_bean.get(i).getM_pro_name(), pricez, e_info_bean.get(i).getM_product_a(), "", price_actz, mPosdis_type, e_info_bean.get(i).getShuliang(), "已添加组合商品", 0, "", "", 0, mPointdiscount, mPosdis_id));
                        }

                        // Total quantity of the main combination items. The exchange branch starts
                        // reading the reply's product_as at this index, skipping that many leading
                        // entries.
                        int hasCount = 0;
                        for (ShouYinBean.ResultBean.EInfoBean bean : e_info_bean) {
                            hasCount += bean.getShuliang();
                        }


                        if (mPosdis_type.equals("4")) {//赠送
                            for (int i = 0; i < e_info_bean2.size(); i++) {
                                double price_act2 = 0;
                                int qty2 = 0;
                                // For each exchange item, actual price and quantity are summed
                                // over every matching reply entry. Example: two entries for the
                                // same barcode at 0.5 and quantity 1 each give price_act 1.0 and
                                // quantity 2 before the line is added.
                                for (int j = hasCount; j < mZhclJCBean.getResult().getProduct_as().size(); j++) {
                                    if (e_info_bean2.get(i).getM_product_a().equals(mZhclJCBean.getResult().getProduct_as().get(j)) == true) {
                                        double price_act = mZhclJCBean.getResult().getPrice_act().get(j);
                                        price_act2 = price_act2 + price_act;

                                        int qty = mZhclJCBean.getResult().getQty().get(j);
                                        qty2 = qty2 + qty;

                                        e_info_bean2.get(i).setPrice_act(price_act2);
                                        e_info_bean2.get(i).setShuliang(qty2);
                                    }
                                }

                                double price = e_info_bean2.get(i).getPrice();
                                double price_act = e_info_bean2.get(i).getPrice_act();
                                int shu = e_info_bean2.get(i).getShuliang();
                                e_info.add(new ShouYinBean.ResultBean.EInfoBean(mPosdis_name, e_info_bean2.get(i).getM_pro_name(), price, e_info_bean2.get(i).getM_product_a(), "", price_act, mPosdis_type, shu, "已添加组合商品", 0, "", "", 0, mPointdiscount, mPosdis_id));
                            }
                        } else {
                            // Removes the rows just added above: they are the last
                            // e_info_bean.size() entries. Removing repeatedly at the same index s
                            // works because each removal shifts the next one down. Example: 5
                            // rows, 2 dialog items -> s = 3, index 3 removed twice.
                            int s = e_info.size() - e_info_bean.size();
                            for (int i = 0; i < e_info_bean.size(); i++) {
                                e_info.remove(s);
                            }

                            List<String> product_as1 = new ArrayList<String>();
                            List<Integer> price1 = new ArrayList<Integer>();
                            List<Double> price_act1 = new ArrayList<Double>();
                            List<Integer> qty1 = new ArrayList<Integer>();
                            // Folds duplicate barcodes in the reply into their first occurrence. x
                            // counts matches for entry i, including i itself, and from the second
                            // match on the later entry's price, actual price and quantity are
                            // added to i and then removed. Example: [A,B,A] with prices [10,5,10]
                            // and quantities [1,1,1] become [A,B], [20,5], [2,1].
                            int x = 0;
                            for (int i = 0; i < mZhclJCBean.getResult().getProduct_as().size(); i++) {
                                String product_as2 = mZhclJCBean.getResult().getProduct_as().get(i);
                                int price2 = mZhclJCBean.getResult().getPrice().get(i);
                                double price_act2 = mZhclJCBean.getResult().getPrice_act().get(i);
                                int qty2 = mZhclJCBean.getResult().getQty().get(i);

                                product_as1.add(product_as2);
                                price1.add(price2);
                                price_act1.add(price_act2);
                                qty1.add(qty2);

                                for (int j = 0; j < mZhclJCBean.getResult().getProduct_as().size(); j++) {
                                    String product_as3 = mZhclJCBean.getResult().getProduct_as().get(j);
                                    if (product_as2.equals(product_as3) == true) {
                                        x++;

                                        // The first match is entry i itself, so only a second or
                                        // later match is merged. j-- keeps the scan on the entry
                                        // that moved into the removed slot.
                                        if (x >= 2) {
                                            product_as1.set(i, product_as2);
                                            mZhclJCBean.getResult().getProduct_as().set(i, product_as2);
                                            mZhclJCBean.getResult().getProduct_as().remove(j);

                                            int price = mZhclJCBean.getResult().getPrice().get(j);
                                            price2 = price2 + price;
                                            price1.set(i, price2);
                                            mZhclJCBean.getResult().getPrice().set(i, price2);
                                            mZhclJCBean.getResult().getPrice().remove(j);

                                            double price_act = mZhclJCBean.getResult().getPrice_act().get(j);
                                            price_act2 = price_act2 + price_act;
                                            price_act2 = Double.parseDouble(String.format(Locale.US, "%.1f", price_act2));
                                            price_act1.set(i, price_act2);
                                            mZhclJCBean.getResult().getPrice_act().set(i, price_act2);
                                            mZhclJCBean.getResult().getPrice_act().remove(j);

                                            int qty = mZhclJCBean.getResult().getQty().get(j);
                                            qty2 = qty2 + qty;
                                            qty1.set(i, qty2);
                                            mZhclJCBean.getResult().getQty().set(i, qty2);
                                            mZhclJCBean.getResult().getQty().remove(j);
                                            j--;
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                                // After a merge, entry i is scanned once more. That pass finds
                                // only itself, so x stays 1 and the loop moves on.
                                if (x >= 2) {
                                    i--;
                                }
                                x = 0;
                            }

                            // After merging, reply index i is taken to describe dialog item i. The
                            // merged reply must have at least e_info_bean.size() entries, in the
                            // same order as the dialog list.
                            for (int i = 0; i < e_info_bean.size(); i++) {
                                int shu = mZhclJCBean.getResult().getQty().get(i);
                                int price = mZhclJCBean.getResult().getPrice().get(i);
                                double price_act = mZhclJCBean.getResult().getPrice_act().get(i);
                                e_info.add(new ShouYinBean.ResultBean.EInfoBean(mPosdis_name, e_info_bean.get(i).getM_pro_name(), price, e_info_bean.get(i).getM_product_a(), "", price_act, mPosdis_type, shu, "已添加组合商品", 0, "", "", 0, mPointdiscount, mPosdis_id));
                            }
                        }
                    }

                    // Clearing the chosen strategy name makes every confirm button require a fresh
                    // choice before it acts again.
                    mPosdis_name = null;
                    shouYinAdapter.setShouYinAdapter(e_info, "实售价", "显示");
                    normal_sum();
                    e_info_bean2.clear();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                }
                // The lookup list is empty when cahxun raised the quantity of an item already in
                // the dialog, so only a new barcode adds a row. The dialog adapter is refreshed
                // with the "标准价"/"隐藏" arguments used when it was built.
                case 14: {
                    List<ShouYinBean.ResultBean.EInfoBean> eInfoBeen3 = (List<ShouYinBean.ResultBean.EInfoBean>) msg.obj;
                    if (eInfoBeen3.size() != 0) {
                        e_info_bean.add(eInfoBeen3.get(0));
                    }
                    shouYinAdapter2.setShouYinAdapter(e_info_bean, "标准价", "隐藏");
                    normal_sum();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                }
                // Strategy check replied with a non-zero code. The toast depends on the mode. In
                // points mode the sale still goes on to payment with no deduction, so a failed
                // points check never blocks checkout.
                case 15: {
                    e_info_bean2.clear();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    if (zuhezhendan.equals("dialog添加整单商品")) {
                        ToastUtils.ShowMsg("不符合整单换购策略", ShouYinActivity.this);
                    } else if (zuhezhendan.equals("dialog添加组合商品")) {
                        if (mPosdis_type.equals("4")) {
                            ToastUtils.ShowMsg("不符合组合换购策略", ShouYinActivity.this);
                        } else {
                            ToastUtils.ShowMsg("不符合组合策略", ShouYinActivity.this);
                        }
                    } else if (zuhezhendan.equals("积分")) {
                        Intent intent = new Intent(ShouYinActivity.this, DatasActivity.class);
                        intent.putExtra("e_info", (Serializable) e_info);
                        intent.putExtra("eInfoBean", eInfoBean);
                        intent.putExtra("danhao", mDanhao);

                        intent.putExtra("jianqian", "0");
                        intent.putExtra("num", "0");
                        intent.putExtra("mInterg", "0");
                        intent.putExtra("point_disid", "0");
                        startActivityForResult(intent, 0);
                    }
                    break;
                }
                // Cases 16-18 are replies to the three tab buttons of the open whole-ticket
                // dialog. They refill that existing dialog instead of creating one, so
                // ZDCLfrementDialog must still be the instance from case 10.
                case 16: {//优惠项目-换购
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    result = (PriceBean.ResultBean) msg.obj;
                    ZDCLfrementDialog.zdcl(result, "换购");
                    ZDCLfrementDialog.setOnZDCLFrementListener(ShouYinActivity.this);
                    break;
                }
                case 17: {//优惠项目-满赠
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    result = (PriceBean.ResultBean) msg.obj;
                    ZDCLfrementDialog.zdcl(result, "满赠");
                    ZDCLfrementDialog.setOnZDCLFrementListener(ShouYinActivity.this);
                    break;
                }
                case 18: {//优惠项目-普通优惠
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    result = (PriceBean.ResultBean) msg.obj;
                    ZDCLfrementDialog.zdcl(result, "普通优惠");
                    ZDCLfrementDialog.setOnZDCLFrementListener(ShouYinActivity.this);
                    break;
                }
                // Ticket-number query started when DatasActivity returns "danhao": only the number
                // changes, and the ticket data is kept.
                case 19: {//单号查询
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    mDanhao = (String) msg.obj;
                    top_danhao.setText("单号：" + mDanhao);
                    break;
                }
                case 20: {//收银交款报表
                    ToastUtils.ShowMsg("收银交款报表提交成功", ShouYinActivity.this);
                    break;
                }
                case 21: {//收银交款报表
                    ToastUtils.ShowMsg("无新的数据，不需要刷新！", ShouYinActivity.this);
                    break;
                }
                // Manager login accepted. The price dialog is reopened at the same row with the
                // limit from the reply and the manager's account name, so its confirm is handled
                // by the same price-change code in onClick.
                case 22: {//店长授权
                    dzQxBean = (DzQxBean) msg.obj;
                    gjFrementDialog = new GJFrementDialog();
                    gjFrementDialog.setGJFrementDialog(ShouYinActivity.this, e_info, dzQxBean.getResult().getVip_count(), gaijiaPosition, dzQxFrementDialog.getZhangHao());
                    gjFrementDialog.show(getFragmentManager(), "gjFrementDialog");
                    gjFrementDialog.setCancelable(false);
                    break;
                }
                case 23: {//店长授权
                    DzQxBean dzQxBean1 = (DzQxBean) msg.obj;
                    ToastUtils.ShowMsg("" + dzQxBean1.getResult().getE_message(), ShouYinActivity.this);
                    break;
                }
                // Previous-ticket reply: printing needs the port from the login data. An empty
                // port string prompts for configuration instead of calling Integer.parseInt on it,
                // which would throw.
                case 24: {//上一单
                    DanJuBean danJuBean = (DanJuBean) msg.obj;
                    String content = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID&scene=124#wechat_redirect";
                    String ip = mLoginBean.getE_printip();
                    String e_printport = mLoginBean.getE_printport();
                    if (!e_printport.equals("")) {
                        int port = Integer.parseInt(e_printport);
                        Print.print(ip, port, danJuBean, mLoginBean, content, -1);
                    } else {
                        ToastUtils.ShowMsg("请配置ip和端口号", ShouYinActivity.this);
                    }
                    break;
                }
                case 25: {//用户今天没有销售单
                    ToastUtils.ShowMsg("用户今天没有销售单!", ShouYinActivity.this);
                    break;
                }
                // Code other than 0 from the ticket-number request sends the user back to the
                // login screen and closes this one.
                case 26: {//重新登录
                    startActivity(new Intent(ShouYinActivity.this, LoginActivity.class));
                    finish();
                    break;
                }
                // A product reply that Gson could not parse clears the barcode box so the next
                // scan or entry starts empty.
                case 27: {//扫码异常
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(ShouYinActivity.this, "扫码异常", Toast.LENGTH_SHORT).show();
                    mTiaoma.setText("");
                    break;
                }
            }
        }
    };

    //主商品添加  首页添加
    private static String saomiaoSearch = "";
    /**
     * Static scanner routing mode read by the scan receiver: "主商品添加_扫描器" looks items up for the
     * main ticket, "dialog商品添加_扫描器" for the item dialog, "组合换购商品添加_扫描器" for the exchange dialog.
     * Dialog code sets it, and every confirm or cancel path resets it to the main mode.
     */
    private static String mSaomiaoqiType = "主商品添加_扫描器";

    /**************************************************以下是初始***********************************/
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA};


    /**
     * initScan only builds the receiver and filter; onResume registers them. initScan must
     * therefore run here in onCreate, before the first onResume, or registerReceiver gets null
     * arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_yin);

        instance = this;
        initView();
        mPermissionsChecker = new PermissionsChecker(this); // 权限检测器
        builder = new CustomDialog.Builder(this);
        initScan();
    }

    // 合并同条码商品的数量和价格后加入列表
    private void hebin(String type2) {
        String m_product_a1 = eInfoBeen.get(0).getM_product_a();
        int shuliangSum = 1;
        int jilu = 0;
        for (int i = 0; i < e_info.size(); i++) {
            String m_product_a = e_info.get(i).getM_product_a();
            String type = e_info.get(i).getType();
            String jiageType = e_info.get(i).getJiageType();
            if (m_product_a1.equals(m_product_a)
                    && (type == null || !type.equals("已添加组合商品"))
                    && (jiageType == null || !jiageType.equals("改过"))) {
                if (jilu == 0) {
                    shuliangSum = e_info.get(i).getShuliang();
                    jilu = -1;
                }
                shuliangSum++;
                e_info.remove(i);
                i--;
            }
        }
        // Here the lookup item still has quantity 1 from cahxun, so its prices are single-unit
        // prices and multiplying by the count gives the line total.
        double price = eInfoBeen.get(0).getPrice();
        double price_act = eInfoBeen.get(0).getPrice_act();
        eInfoBeen.get(0).setPrice(Double.parseDouble(String.format(Locale.US, "%.1f", shuliangSum * price)));
        eInfoBeen.get(0).setPrice_act(Double.parseDouble(String.format(Locale.US, "%.1f", shuliangSum * price_act)));
        eInfoBeen.get(0).setShuliang(shuliangSum);
        if (eInfoBeen.size() != 0) {
            eInfoBeen.get(0).getM_product_a();
            e_info.add(eInfoBeen.get(0));
        }
        // type2 is passed through as the adapter's third argument; the callers in this class pass
        // "显示".
        shouYinAdapter.setShouYinAdapter(e_info, "实售价", type2);
        normal_sum();
    }


    /**************************************************自定义diglog***********************************/
    private void showSingleButtonDialog(String message, String btnText, View.OnClickListener onClickListener) {
        // The shared builder is reused for every prompt. mDialog keeps the latest dialog so the
        // button listeners can dismiss it.
        mDialog = builder.setMessage(message)
                .setSingleButton(btnText, onClickListener)
                .createSingleButtonDialog();
        mDialog.show();
    }

    private void showTwoButtonDialog(String message, String btnConfirmText, String btnCancelText, View.OnClickListener onConfirmListener, View.OnClickListener onCancelListener) {
        mDialog = builder.setMessage(message)
                .setPositiveButton(btnConfirmText, onConfirmListener)
                .setNegativeButton(btnCancelText, onCancelListener)
                .createTwoButtonDialog();
        mDialog.show();
    }

    /**
     * mLoginBean must already be set in MyApp by the login flow; many requests below read the
     * store id, printer address and limits from it. The ticket number comes from the launching
     * intent's "danhao" extra.
     */
    private void initView() {
        mLoginBean = MyApp.getInstance().getLoginBean();
        View view = findViewById(R.id.shouyin_top);
        Button btn_tuikuan = view.findViewById(R.id.btn_tuikuan);
        String e_name = mLoginBean.getE_name();
        if (e_name.equals("cashier@shop.example")) {
        }
        btn_tuikuan.setOnClickListener(this);

        TextView top_tv_diancang = view.findViewById(R.id.top_tv_diancang);
        top_tv_diancang.setText(mLoginBean.getE_storename());
        TextView top_tv_name = view.findViewById(R.id.top_tv_name);
        top_tv_name.setText(mLoginBean.getE_usertruename());
        top_danhao = view.findViewById(R.id.top_tv_top2);
        ImageView top_iv = view.findViewById(R.id.top_iv);
        top_iv.setVisibility(View.VISIBLE);
        ImageView top_iv2 = view.findViewById(R.id.top_iv2);
        top_iv2.setVisibility(View.GONE);
        vipName = view.findViewById(R.id.top_tv_vip);

        mDanhao = getIntent().getStringExtra("danhao");
        top_danhao.setText("单号：" + mDanhao);

        mTv_sum = findViewById(R.id.shouyin_tv_sum);

        Button shuaxin = view.findViewById(R.id.top_btn_shuaxin);
        shuaxin.setVisibility(View.VISIBLE);
        shuaxin.setOnClickListener(this);
        Button jiesuan = findViewById(R.id.shouyin_tv_jiesuan);
        jiesuan.setOnClickListener(this);
        Button js = findViewById(R.id.top_btn_js);
        js.setVisibility(View.VISIBLE);
        js.setOnClickListener(this);
        Button lastDj = findViewById(R.id.top_btn_lastDj);
        lastDj.setVisibility(View.VISIBLE);
        lastDj.setOnClickListener(this);
        Button exit = findViewById(R.id.top_btn_exit);
        exit.setVisibility(View.VISIBLE);
        exit.setOnClickListener(this);
        ImageButton ivbtn = findViewById(R.id.shouyin_ivbtn_search);
        ivbtn.setOnClickListener(this);
        mTiaoma = findViewById(R.id.shouyin_et_tiaoma);
        mTiaoma.setOnClickListener(this);
        mJifeng = findViewById(R.id.shouyin_tv_jifeng);
        mJifeng.setOnClickListener(this);
        // The on-screen scan button is made invisible, so barcodes arrive through the hardware
        // scanner broadcast or the search box.
        Button saomiao = findViewById(R.id.shouyin_btn_saomiao);
        saomiao.setOnClickListener(this);
        saomiao.setVisibility(View.INVISIBLE);

        mLv = findViewById(R.id.shouying_lv_biaoge);
        shouYinAdapter = new ShouYinAdapter(this);
        gaijia();
        mLv.setAdapter(shouYinAdapter);
        zdclAdapter = new ZdclAdapter(this);

        // The member prompt opens as soon as the screen is built. Its result (resultCode 1) fills
        // card, which later decides between the points check and direct payment.
        Intent bintent = new Intent(ShouYinActivity.this, VIPActivity.class);
        startActivityForResult(bintent, 0);
    }


    /**************************************************商品改价***********************************/
    private List<String> popupMenuItemList = new ArrayList<>();

    /**
     * Adds the list's long-press menu. The menu order here must match the indices handled in
     * onPopupListClick: 0 deletes, 1 re-prices.
     */
    private void gaijia() {
        popupMenuItemList.add("删除");
        popupMenuItemList.add("改价");

        // Returning false leaves the touch unconsumed, so the list still scrolls and detects the
        // long press that uses these coordinates.
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = event.getRawX() + 200;
                mRawY = event.getRawY() - 50;
                return false;
            }
        });

        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
                PopupList popupList = new PopupList(view.getContext());
                final ShouYinBean.ResultBean.EInfoBean selectedBean = (ShouYinBean.ResultBean.EInfoBean) parent.getItemAtPosition(position);
                final String m_product_a = selectedBean.getM_product_a();//选中的
                popupList.showPopupListWindow(view, position,
                        mRawX, mRawY, popupMenuItemList, new PopupList.PopupListListener() {
                            @Override
                            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                                return true;
                            }

                            @Override
                            public void onPopupListClick(View contextView, final int contextPosition, int leftposition) {
                                switch (leftposition) {
                                    case 0: {//删除
                                        // Compares the pressed row's barcode with the row still at
                                        // that position. On the first pass this matches, so the
                                        // row is removed, unless it is a combination row, and the
                                        // loop stops. An empty list skips the loop.
                                        for (int i = 0; i < e_info.size(); i++) {
                                            Log.i("TAG", "e_info.size()删除: " + e_info.size());
                                            String m_product_a1 = e_info.get(position).getM_product_a();
                                            if (m_product_a.equals(m_product_a1) == true) {

                                                if (e_info.get(position).getType() != null) {
                                                    if (e_info.get(position).getType().equals("已添加组合商品")) {
                                                        Toast.makeText(ShouYinActivity.this, "参加组合策略不能删除", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        e_info.remove(position);
                                                    }
                                                } else {
                                                    e_info.remove(position);
                                                }

                                                break;
                                            }
                                        }
                                        shouYinAdapter.notifyDataSetChanged();
                                        normal_sum();
                                        break;
                                    }
                                    case 1: {//改价
                                        // Re-pricing needs the E_isret permission "Y" and a row
                                        // with no type, so rows added by a strategy cannot be
                                        // changed. The login name is passed with its fixed suffix
                                        // stripped.
                                        if (mLoginBean.getE_isret().equals("Y")) {
                                            if (e_info.get(position).getType() == null) {
                                                gaijiaPosition = position;
                                                gjFrementDialog = new GJFrementDialog();

                                                String e_name = mLoginBean.getE_name().replace("@shop.example", "");
                                                gjFrementDialog.setGJFrementDialog(ShouYinActivity.this, position, e_info, mLoginBean.getE_discountlimit(), e_name);
                                                gjFrementDialog.show(getFragmentManager(), "gjFrementDialog");
                                                gjFrementDialog.setCancelable(false);
                                            } else {
                                                Toast.makeText(ShouYinActivity.this, "参与策略商品不可用改价", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            ToastUtils.ShowMsg("不具备改价权限", ShouYinActivity.this);

                                        }
                                        break;
                                    }
                                }
                            }
                        });
                return true;
            }
        });
    }

    /**************************************************单号查询***********************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case vipActivity_vip: {//会员信息
                eInfoBean = (VipBean.ResultBean.EInfoBean) data.getExtras().getSerializable("eInfoBean");
                mVipname = eInfoBean.getVipname();
                card = eInfoBean.getCardno();
                mJifen = eInfoBean.getIntegral();
                mJifeng.setText(mJifen);
                mBday_no = eInfoBean.getBday_no();
                mFace_fee = eInfoBean.getFace_fee();
                // A member without a name is shown by card number instead.
                if (!mVipname.equals("")) {
                    vipName.setText("会员：" + mVipname);
                } else {
                    vipName.setText("会员：" + card);
                }

                break;
            }
            // DatasActivity came back. "danhao" means the sale finished, so only a new ticket
            // number is fetched (handler case 19). Any other type undoes the applied whole-ticket
            // strategy so the ticket shows its prices before the strategy.
            case dataActivity: {//单号查询
                if (data.getExtras().getString("type").equals("danhao")) {
                    int e_store_id = mLoginBean.getE_store_id();
                    danhao(e_store_id, "danhao");
                } else {//验证策略
                    if (mPosdis_type != null) {
                        if (mPosdis_type.equals("4")) {//赠送
                            // Gift undo: only when the last row is a strategy-added "已添加" line,
                            // that row and every other "已添加" row are removed. remove(i--)
                            // re-checks the index that shifted down.
                            if (e_info.size() > 0) {
                                int size = e_info.size() - 1;
                                String type = e_info.get(size).getType();
                                if (type != null && type.equals("已添加")) {
                                    Toast.makeText(this, "确定", Toast.LENGTH_SHORT).show();
                                    e_info.remove(size);
                                    for (int i = 0; i < e_info.size(); i++) {
                                        String type1 = e_info.get(i).getType();
                                        if (type1 != null) {
                                            if (type1.equals("已添加")) {
                                                e_info.remove(i--);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (mPosdis_type.equals("3")) {//按成交价整总单
                            Log.i("TAG", "pri.size() " + pri.size());
                            Log.i("TAG", "e_info.size() " + e_info.size());
                            // Price undo for type "3": each saved actual price goes back to the
                            // row at the same index; pri holds one value per row that was
                            // overwritten.
                            for (int i = 0; i < pri.size(); i++) {
                                e_info.get(i).setPrice_act(pri.get(i));
                            }
                        }
                    }
                    shouYinAdapter.setShouYinAdapter(e_info, "实售价", "显示");
                    normal_sum();
                }
                break;
            }
        }
    }


    /**
     * One dispatcher for every button id this activity was given as listener, including those
     * inside the strategy and item dialogs; each case sets the mode flags before starting a
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tuikuan: {//退款
                startActivity(new Intent(this, PreviewActivity.class));
                break;
            }
            case R.id.top_btn_exit: {//返回
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            }
            case R.id.top_btn_lastDj: {//前台接口请求上一单  Http.java
                lastDj();
                break;
            }
            case R.id.top_btn_js: {//前台接口请求收银交款报表  Http.java

                String e_name = mLoginBean.getE_name();
                e_name = e_name.replace("@shop.example", "");
                js(e_name);
                break;
            }
            // normal_sum runs first so the total is current. danhao with an empty type leads to
            // handler case 1, which clears the ticket and starts a new sale.
            case R.id.top_btn_shuaxin: {//刷新
                normal_sum();
                int e_store_id = mLoginBean.getE_store_id();
                danhao(e_store_id, "");
                break;
            }
            // The mode flags are set before the lookup so that handler case 6 goes on to the
            // combination check for this item.
            case R.id.shouyin_ivbtn_search: {//首页搜索按钮
                danping = "首页商品添加";
                saomiaoSearch = "首页搜索按钮";
                String trim = mTiaoma.getText().toString().trim();
                addCommodity(saomiaoSearch, trim);
                break;
            }
            case R.id.shouyin_btn_saomiao: {//首页扫描按钮
                danping = "首页商品添加";
                saomiaoSearch = "首页扫描按钮";
                addCommodity(saomiaoSearch, "");
                break;
            }
            // Needs a strategy chosen through onZHCLFrementDialog. The dialog's main-item list is
            // seeded with the just-scanned item before the item dialog opens, and type "4" marks
            // the combination as an exchange.
            case R.id.dialog_btn_ture_zuhexianshi: {//组合确定按钮
                zuhezhendan = "dialog添加组合商品";
                if (mPosdis_name != null) {
                    ZHCLfrementDialog.dismiss();
                    e_info_bean.clear();
                    e_info_bean.add(eInfoBeen.get(0));

                    if (mPosdis_type.equals("4")) {
                        zuhehuangou = "组合换购";
                    } else {
                        zuhehuangou = "不是组合换购";
                    }
                    actionAlertDialog3(e_info_bean);
                    danping = "dialog商品添加";
                } else {
                    Toast.makeText(instance, "请选择组合策略", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Declining the combination adds the scanned item to the ticket the normal way.
            case R.id.dialog_btn_false_zuhexianshi: {//组合取消按钮
                mSaomiaoqiType = "主商品添加_扫描器";
                hebin("显示");
                mPosdis_name = null;
                ZHCLfrementDialog.dismiss();
                break;
            }

            // Sends the combination check with both the main items and the exchange items; the
            // reply arrives as handler case 13 or 15.
            case R.id.dialog_btn_ture_zhhg: {//组合换购确定
                mSaomiaoqiType = "主商品添加_扫描器";
                zhhgFrementDialog.dismiss();
                zhClJC(card, "" + mLoginBean.getE_store_id(), mPosdis_id, e_info_bean, e_info_bean2);

                break;
            }
            case R.id.dialog_btn_false_zhhg: {//组合换购取消
                mSaomiaoqiType = "主商品添加_扫描器";
                mPosdis_name = null;
                e_info_bean2.clear();
                zuhehuangou = "不是组合换购";
                zhhgFrementDialog.dismiss();
                break;
            }
            // Needs a chosen whole-ticket strategy. mTiaomas is reset because its size is used by
            // handler case 13 when matching gift barcodes.
            case R.id.dialog_btn_ture2_zdclxianshi: {//整单策略确定按钮
                if (mPosdis_name != null && !mPosdis_name.equals("")) {
                    ZDCLfrementDialog.dismiss();
                    zuhezhendan = "dialog添加整单商品";
                    mTiaomas.clear();

                    // Gift strategy: the item dialog opens only when the chosen strategy's tp is
                    // 1. e_info_bean is cleared after the dialog is built.
                    if (mPosdis_type.equals("4")) {//赠送
                        if (mTp == 1) {
                            actionAlertDialog3(e_info_bean);
                        }
                        e_info_bean.clear();
                    } else if (mPosdis_type.equals("3")) {//按成交价整总单
                        mSaomiaoqiType = "主商品添加_扫描器";
                        zdClJC(mPosdis_id, e_info);
                    }
                } else {
                    Toast.makeText(instance, "请选择整单策略", Toast.LENGTH_SHORT).show();
                }

                mPosdis_name = null;
                break;
            }
            // Skipping the whole-ticket strategy continues checkout at the points step.
            case R.id.dialog_btn_false2_zdclxianshi: {//整单策略取消按钮
                mSaomiaoqiType = "主商品添加_扫描器";
                mPosdis_name = null;
                ZDCLfrementDialog.dismiss();
                jf();
                break;
            }
            // Tab buttons re-query whole-ticket strategies with the current total and total
            // quantity. The type string picks handler case 17, 16 or 18, which refill the open
            // dialog. Example: rows of quantity 2 and 3 send itemSum 5.
            case R.id.dialog_rb_mj2_zdclxianshi: {//满减
                int itemSum = 0;
                for (int i = 0; i < e_info.size(); i++) {
                    int shuliang = e_info.get(i).getShuliang();
                    itemSum += shuliang;
                }
                zdclChaXu(mLoginBean.getE_store_id(), sum, itemSum, "满赠");
                break;
            }
            case R.id.dialog_rb_hg2_zdclxianshi: {//换购
                int itemSum = 0;
                for (int i = 0; i < e_info.size(); i++) {
                    int shuliang = e_info.get(i).getShuliang();
                    itemSum += shuliang;
                }
                zdclChaXu(mLoginBean.getE_store_id(), sum, itemSum, "换购");
                break;
            }
            case R.id.dialog_rb_ptyh2_zdclxianshi: {//普通优惠
                int itemSum = 0;
                for (int i = 0; i < e_info.size(); i++) {
                    int shuliang = e_info.get(i).getShuliang();
                    itemSum += shuliang;
                }
                zdclChaXu(mLoginBean.getE_store_id(), sum, itemSum, "普通优惠");
                break;
            }
            // Points redemption: the amount taken off is the strategy value times the chosen
            // count. Example: mExecont "5" and count 3 send jianqian "15". mExecont must be an
            // integer string or parseInt throws.
            case R.id.dialog_jf_btn_ture: {//积分换购确认按钮
                int num = jFCLfrementDialog.getNum();
                if (mPosdis_name != null) {
                    jFCLfrementDialog.dismiss();
                    Intent intent = new Intent(ShouYinActivity.this, DatasActivity.class);
                    intent.putExtra("e_info", (Serializable) e_info);
                    intent.putExtra("eInfoBean", eInfoBean);
                    intent.putExtra("danhao", mDanhao);

                    intent.putExtra("jianqian", (Integer.parseInt(mExecont) * num) + "");
                    intent.putExtra("num", num + "");
                    intent.putExtra("mInterg", mInterg + "");
                    intent.putExtra("point_disid", mPoint_disid + "");
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(instance, "请选择积分策略", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.dialog_jf_btn_false: {//不使用积分
                jFCLfrementDialog.dismiss();
                Intent intent = new Intent(ShouYinActivity.this, DatasActivity.class);
                intent.putExtra("e_info", (Serializable) e_info);
                intent.putExtra("eInfoBean", eInfoBean);
                intent.putExtra("danhao", mDanhao);

                intent.putExtra("jianqian", "0");
                intent.putExtra("num", "0");
                intent.putExtra("mInterg", "0");
                intent.putExtra("point_disid", "0");
                startActivityForResult(intent, 0);

                break;
            }
            // Minus lowers the count shown in the dialog by one and stops at zero.
            case R.id.jiajian_btn_jian: {//-
                if (mInterg == 0) {
                    Toast.makeText(instance, "请选择积分策略", Toast.LENGTH_SHORT).show();
                    return;
                }
                int num = jFCLfrementDialog.getNum();
                if (num > 0) {
                    jfnum = num - 1;
                    jFCLfrementDialog.num(jfnum);
                }
                break;
            }
            // Plus is allowed only while the dialog's count is below mMaxsum, the limit from the
            // chosen points strategy.
            case R.id.jiajian_btn_jia: {//+
                if (mInterg == 0) {
                    Toast.makeText(instance, "请选择积分策略", Toast.LENGTH_SHORT).show();
                    return;
                }
                int num = jFCLfrementDialog.getNum();
                if (num < mMaxsum) {
                    jfnum = jfnum + 1;
                    jFCLfrementDialog.num(jfnum);
                } else {
                    Toast.makeText(instance, "超过最大换购", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // An empty entry returns before the dialog is dismissed, so the user can type again.
            // The row's price is its total standard price, and each mode checks the new price
            // against e_discountlimit before writing it.
            case R.id.dialog_btn_gj_true: {//改价对话框
                String jiaGe2 = gjFrementDialog.getJiaGe2();
                if (jiaGe2.equals("")) {
                    Toast.makeText(this, "请输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                gjFrementDialog.dismiss();

                String type = gjFrementDialog.getType();
                double jiaGe = gjFrementDialog.getJiaGe();
                double e_discountlimit = gjFrementDialog.getE_discountlimit();
                double price = e_info.get(gaijiaPosition).getPrice();
                int shuliang = e_info.get(gaijiaPosition).getShuliang();

                if (type.equals("取消")) {

                } else if (type.equals("折扣")) {
                    if (jiaGe >= e_discountlimit) {
                        jiaGe = price * jiaGe;
                        jiaGe = Double.parseDouble(String.format(Locale.US, "%.1f", jiaGe));
                        e_info.get(gaijiaPosition).setPrice_act(jiaGe);
                        e_info.get(gaijiaPosition).setJiageType("改过");
                        e_info.get(gaijiaPosition).setShouquanren(gjFrementDialog.getNameQX());
                    } else {
                        ToastUtils.ShowMsg("低于最低折扣" + e_discountlimit + "折", ShouYinActivity.this);
                    }
                } else if (type.equals("总价")) {
                    if (jiaGe >= (e_discountlimit * price)) {
                        e_info.get(gaijiaPosition).setPrice_act(jiaGe);
                        e_info.get(gaijiaPosition).setJiageType("改过");
                        e_info.get(gaijiaPosition).setShouquanren(gjFrementDialog.getNameQX());

                    } else {
                        jiaGe = Double.parseDouble(String.format(Locale.US, "%.1f", (e_discountlimit * price)));
                        ToastUtils.ShowMsg("低于最低单价" + jiaGe, ShouYinActivity.this);
                    }
                } else if (type.equals("单价")) {
                    if (jiaGe >= ((price / shuliang) * e_discountlimit)) {
                        jiaGe = shuliang * jiaGe;
                        jiaGe = Double.parseDouble(String.format(Locale.US, "%.1f", jiaGe));
                        e_info.get(gaijiaPosition).setPrice_act(jiaGe);
                        e_info.get(gaijiaPosition).setJiageType("改过");
                        e_info.get(gaijiaPosition).setShouquanren(gjFrementDialog.getNameQX());
                    } else {
                        jiaGe = Double.parseDouble(String.format(Locale.US, "%.1f", ((price / shuliang) * e_discountlimit)));
                        ToastUtils.ShowMsg("低于最低单价" + jiaGe, ShouYinActivity.this);
                    }
                }

                // Refreshed even for "取消" or a refused price, so the list and total always match
                // e_info after the dialog closes.
                shouYinAdapter.notifyDataSetChanged();
                normal_sum();
                break;
            }
            case R.id.dialog_btn_gj_false: {//取消
                gjFrementDialog.dismiss();
                break;
            }
            // Manager authorization replaces the price dialog. Its confirm calls dzqx, and on
            // success handler case 22 reopens the price dialog with the manager's limit.
            case R.id.dialog_btn_gj_qq: {//店长授权
                gjFrementDialog.dismiss();
                dzQxFrementDialog = new DzQxFrementDialog();
                dzQxFrementDialog.setDzQxFrementDialog(ShouYinActivity.this);
                dzQxFrementDialog.show(getFragmentManager(), "dzQxFrementDialog");
                dzQxFrementDialog.setCancelable(false);

                break;
            }
            // Checkout: nothing happens on an empty ticket. If the last row is a "已添加" gift line,
            // a whole-ticket strategy is already applied, so the strategy query is skipped and the
            // points step follows.
            case R.id.shouyin_tv_jiesuan: {
                normal_sum();
                mRental = sum * 100;
                int size = e_info.size();
                if (size > 0) {
                    int itemSum = 0;
                    for (int i = 0; i < e_info.size(); i++) {
                        int shuliang = e_info.get(i).getShuliang();
                        itemSum += shuliang;
                    }
                    String type = e_info.get(size - 1).getType();
                    if (type != null) {
                        if (type.equals("已添加")) {
                            jf();
                            return;
                        }
                    }
                    // An empty type makes the reply go to handler case 10 (strategies shown) or 9
                    // (none, go to points).
                    zdclChaXu(mLoginBean.getE_store_id(), sum, itemSum, "");

                }

                break;
            }
            case R.id.shouyin_btn_saomiao_zhhg: {//点添加商品后选择的，摄像头
                danping = "dialog组合商品添加";
                camera("camera_type", "dialog组合商品");
                break;
            }
            // Exchange dialog search: reply goes to handler case 11, which appends to
            // e_info_bean2.
            case R.id.shouyin_ivbtn_search_zhhg: {//组合换购搜索按钮

                String trim = zhhgFrementDialog.getTiaoma();
                cahxun(trim, mLoginBean.getE_store_id() + "", card, "添加dialog组合赠送商品", "");

                break;
            }
            // The credentials are read before the request; the reply comes back as handler case 22
            // or 23.
            case R.id.dialog_btn_dzqx_true:  //权限
            {
                dzQxFrementDialog.dismiss();


                String zhangHao = dzQxFrementDialog.getZhangHao();
                String password = dzQxFrementDialog.getPassword();
                dzqx(mLoginBean.getE_store_id(), zhangHao, password);
                break;
            }
            case R.id.dialog_btn_dzqx_false: {//取消
                dzQxFrementDialog.dismiss();
                break;
            }
            case R.id.shouyin_btn_saomiao3_dialog_shangpin: {//摄像头
                danping = "dialog商品添加";
                camera("camera_type", "dialog");
                break;
            }
            // The typed barcode is also recorded in mTiaomas; its size is later used by handler
            // case 13 when matching gift items.
            case R.id.shouyin_ivbtn_search3_dialog_shangpin: {//dialog搜索按钮
                danping = "dialog商品添加";
                mTiaomas.add(m_d_tiaoma.getText().toString().trim());
                cahxun(m_d_tiaoma.getText().toString().trim(), mLoginBean.getE_store_id() + "", card, "添加dialog商品", "");

                break;
            }
            // Item-dialog confirm: for a combination it either opens the exchange dialog (type
            // "4") or sends the combination check; for a whole-ticket gift it sends the check with
            // the dialog items. The scanner mode is switched to match the next screen.
            case R.id.dialog_btn_ture3_dialog_shangpin: {//整单的确定按钮，
                alertDialog.cancel();
                if (zuhezhendan.equals("dialog添加组合商品")) {
                    if (zuhehuangou.equals("组合换购")) {
                        mSaomiaoqiType = "组合换购商品添加_扫描器";
                        e_info_bean2.clear();
                        zhhgFrementDialog = new ZHHGFrementDialog();
                        zhhgFrementDialog.setZHHGFrementDialog(this, e_info_bean2);
                        zhhgFrementDialog.show(getFragmentManager(), "zdFrementDialog");
                        zhhgFrementDialog.setCancelable(false);
                    } else if (zuhehuangou.equals("不是组合换购")) {
                        mSaomiaoqiType = "主商品添加_扫描器";
                        zhClJC(card, "" + mLoginBean.getE_store_id(), mPosdis_id, e_info_bean, e_info_bean2);
                    }
                } else if (zuhezhendan.equals("dialog添加整单商品")) {
                    zdClJC(mPosdis_id, e_info_bean);
                    mSaomiaoqiType = "主商品添加_扫描器";

                }
                break;
            }
            // Cancelling the item dialog drops the chosen strategy and the recorded barcodes, and
            // returns the scanner to the main ticket.
            case R.id.dialog_btn_false3_dialog_shangpin: {//整单的取消按钮
                mSaomiaoqiType = "主商品添加_扫描器";
                mPosdis_name = null;
                alertDialog.cancel();
                mTiaomas.clear();
                break;
            }
        }
    }

    /**
     * Fetches the previous ticket and prints it through handler case 24. The reply's result text
     * is changed so each "[ ... ]" becomes a quoted string before the DanJuBean parse. Any
     * exception, parsing included, shows a toast on the UI thread.
     */
    private void lastDj() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String sendPost = HttpRequest.sendPost(Construct.lastDj, Http.lastDj());
                    Log.i("TAG", "上一单请求接口返回: " + sendPost);
                    LastDj lastDj = new Gson().fromJson(sendPost, LastDj.class);
                    int code = lastDj.getCode();
                    if (code == 0) {
                        String danJuJson = lastDj.getResult().replace("[", "\"[").replace("]", "]\"");
                        Log.i("TAG", "result: " + danJuJson);
                        DanJuBean danJuBean = new Gson().fromJson(danJuJson, DanJuBean.class);
                        Message obtain = Message.obtain();
                        obtain.obj = danJuBean;
                        obtain.what = 24;
                        mHandler.sendMessage(obtain);
                    } else {
                        Message obtain = Message.obtain();
                        obtain.obj = lastDj;
                        obtain.what = 25;
                        mHandler.sendMessage(obtain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShouYinActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(ShouYinActivity.this, "上一单处发生异常");
                        }
                    });
                }
            }
        }.start();


    }

    /**
     * The reply handling here recurs in each request below: a reply containing "code":4068
     * triggers exactly one second request. Then a leading "null(" and a trailing ")" wrapper and
     * all backslashes are stripped before Gson parses it. Only IOException is caught, and it maps
     * to handler case 4.
     */
    private void dzqx(final int e_store_id, final String zhangHao, final String password) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String dzqx = Http.dzqx(e_store_id, zhangHao, password);
                Log.i("TAG", "店长权限接口请求");
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(dzqx);
                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(dzqx);

                    }
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    Log.i("TAG", "店长权限接口返回: " + result);
                    DzQxBean dzQxBean = new Gson().fromJson(result, DzQxBean.class);
                    int code = dzQxBean.getCode();
                    if (code == 0) {
                        Message obtain = Message.obtain();
                        obtain.obj = dzQxBean;
                        obtain.what = 22;
                        mHandler.sendMessage(obtain);
                    } else {
                        Message obtain = Message.obtain();
                        obtain.obj = dzQxBean;
                        obtain.what = 23;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }
            }
        }.start();
    }

    /**
     * Submits the cashier payment report for the user name; code 0 goes to handler case 20 and any
     * other code to 21.
     */
    private void js(final String e_name) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String js = Http.js(e_name);
                Log.i("TAG", "收银交款报表接口: " + js);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(js);


                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(js);
                    }
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    Log.i("TAG", "收银交款报表接口返回: " + result);
                    JsBean jsBean = new Gson().fromJson(result, JsBean.class);
                    int code = jsBean.getCode();
                    if (code == 0) {
                        Message mgs = Message.obtain();
                        mgs.what = 20;
                        mHandler.sendMessage(mgs);
                    } else {
                        Message mgs = Message.obtain();
                        mgs.what = 21;
                        mHandler.sendMessage(mgs);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }
            }
        }.start();
    }

    /**
     * Points step: a member card leads to the points check, with zuhezhendan set to "积分" so a
     * failing check (case 15) still goes on to payment. With no card, payment starts at once with
     * zero deduction extras.
     */
    private void jf() {
        if (!TextUtils.isEmpty(card)) {
            normal_sum();
            zuhezhendan = "积分";
            jiFenCL("" + mLoginBean.getE_store_id(), sum, card);

        } else {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            Intent intent = new Intent(ShouYinActivity.this, DatasActivity.class);
            intent.putExtra("e_info", (Serializable) e_info);

            intent.putExtra("eInfoBean", eInfoBean);
            intent.putExtra("danhao", mDanhao);

            intent.putExtra("jianqian", "0");
            intent.putExtra("num", "0");
            intent.putExtra("mInterg", "0");
            intent.putExtra("point_disid", "0");
            startActivityForResult(intent, 0);

        }
    }

    /**
     * Points strategy check for the total and card: code 0 goes to handler case 12, any other code
     * to 15.
     */
    private void jiFenCL(final String store_id, final double sum, final String card) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String jifen = Http.jifen(store_id, sum, card);
                Log.i("TAG", "积分策略检查接口: " + jifen);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(jifen);


                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(jifen);
                    }
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    Log.i("TAG", "积分策略检查接口返回: " + result);
                    JiFenClBean jiFenClBean = new Gson().fromJson(result, JiFenClBean.class);
                    int code = jiFenClBean.getCode();
                    if (code == 0) {
                        Message obtain = Message.obtain();
                        obtain.obj = jiFenClBean;
                        obtain.what = 12;
                        mHandler.sendMessage(obtain);
                    } else {//没有积分策略
                        Message obtain = Message.obtain();
                        obtain.what = 15;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }

            }
        }.start();
    }

    /**************************************************系统逻辑***********************************/
    private void addCommodity(String saomiaoSearch, String tiaoma) {
        //弹出“已添加商品，是否继续添加商品”
        if (e_info.size() > 0) {
            // If the last row is a whole-ticket gift line, the user is asked first. Confirming
            // removes every "已添加" row but starts no lookup, so the item must be searched again.
            final int size = e_info.size() - 1;
            String type = e_info.get(size).getType();
            if (type != null) {
                if (type.equals("已添加")) {
                    showTwoButtonDialog("已添加整单优惠商品是否继续添加商品。", null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(ShouYinActivity.this, "确定", Toast.LENGTH_SHORT).show();
                            e_info.remove(size);
                            for (int i = 0; i < e_info.size(); i++) {
                                String type1 = e_info.get(i).getType();
                                if (type1 != null) {
                                    if (type1.equals("已添加")) {
                                        e_info.remove(i--);
                                    }
                                }
                            }

                            shouYinAdapter.setShouYinAdapter(e_info, "实售价", "显示");
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                } else {
                    if (saomiaoSearch.equals("首页扫描按钮")) {//摄像头拍照
                        camera("camera_type", "首页扫描");
                    } else if (saomiaoSearch.equals("首页搜索按钮")) {
                        cahxun(tiaoma, mLoginBean.getE_store_id() + "", card, "", "");
                    }
                }
            } else {
                if (saomiaoSearch.equals("首页扫描按钮")) {//商品添加按钮点击
                    camera("camera_type", "首页扫描");
                } else if (saomiaoSearch.equals("首页搜索按钮")) {
                    cahxun(tiaoma, mLoginBean.getE_store_id() + "", card, "", "");
                }
            }
        } else {
            if (saomiaoSearch.equals("首页扫描按钮")) {//商品添加按钮点击
                camera("camera_type", "首页扫描");
            } else if (saomiaoSearch.equals("首页搜索按钮")) {
                cahxun(tiaoma, mLoginBean.getE_store_id() + "", card, "", "");
            }
        }
    }

    /**
     * Whole-ticket strategy query. The loading dialog is created on the calling thread before the
     * worker starts. Code 0 with count > 0 routes by type (16, 17, 18, or 10 for ""), count 0 goes
     * to case 9, and another code goes to case 3.
     */
    private void zdclChaXu(final int e_store_id, final double sum, final int size, final String type) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {

            @Override
            public void run() {
                super.run();
                String zdCl = Http.zdCl(e_store_id + "", sum + "", size + "", card);
                Log.i("TAG", "计算实际价请求接口: " + zdCl);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(zdCl);


                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(zdCl);
                    }
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    Log.i("TAG", "计算实际价请求接口返回: " + result);

                    PriceBean priceBean = new Gson().fromJson(result, PriceBean.class);
                    int code = priceBean.getCode();
                    PriceBean.ResultBean result1 = priceBean.getResult();
                    if (code == 0) {
                        zuiyou_e_info = result1.getE_info();
                        if (result1.getCount() > 0) {
                            if (type.equals("换购")) {
                                Message obtain = Message.obtain();
                                obtain.obj = result1;
                                obtain.what = 16;
                                mHandler.sendMessage(obtain);
                            } else if (type.equals("满赠")) {
                                Message obtain = Message.obtain();
                                obtain.obj = result1;
                                obtain.what = 17;
                                mHandler.sendMessage(obtain);
                            } else if (type.equals("普通优惠")) {
                                Message obtain = Message.obtain();
                                obtain.obj = result1;
                                obtain.what = 18;
                                mHandler.sendMessage(obtain);
                            } else {
                                Message obtain = Message.obtain();
                                obtain.obj = result1;
                                obtain.what = 10;
                                mHandler.sendMessage(obtain);
                            }
                        } else {
                            Message obtain = Message.obtain();
                            obtain.obj = priceBean.getResult();
                            obtain.what = 9;
                            mHandler.sendMessage(obtain);
                        }
                    } else {
                        Message obtain = Message.obtain();
                        obtain.what = 3;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }
            }
        }.start();
    }

    /**
     * Whole-ticket strategy check. Barcodes, actual prices and quantities of the whole ticket are
     * joined with commas. Example: rows A 3.0 x1 and B 5.0 x2 give "A,B", "3.0,5.0", "1,2".
     */
    private void zdClJC(final String posdis_id, final List<ShouYinBean.ResultBean.EInfoBean> info) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String m_product_a = "";
                String price = "";
                String shuliang = "";

                for (int i = 0; i < e_info.size(); i++) {
                    if (m_product_a.equals("")) {
                        m_product_a = e_info.get(i).getM_product_a();
                        price = String.valueOf(e_info.get(i).getPrice_act());
                        shuliang = String.valueOf(e_info.get(i).getShuliang());
                    } else {
                        m_product_a = m_product_a + "," + e_info.get(i).getM_product_a();
                        price = price + "," + e_info.get(i).getPrice_act();
                        shuliang = shuliang + "," + String.valueOf(e_info.get(i).getShuliang());
                    }
                }

                String tiaomao = "";
                int num = 0;
                // Dialog items are repeated once per unit for the gift request. Example: B with
                // quantity 2 gives "B,B" and num 2. Only type "4" sends them; other types pass
                // null.
                for (int i = 0; i < info.size(); i++) {
                    int info_shuliang = info.get(i).getShuliang();
                    num += info.get(i).getShuliang();
                    for (int j = 1; j <= info_shuliang; j++) {
                        String m_product_a1 = info.get(i).getM_product_a();
                        if (tiaomao == "") {
                            tiaomao = tiaomao + m_product_a1;
                        } else {
                            tiaomao = tiaomao + "," + m_product_a1;
                        }

                    }
                }

                String zdCl;
                if (mPosdis_type.equals("4")) {//赠送
                    zdCl = Http.zdClJC(posdis_id, m_product_a + "", shuliang, price, tiaomao + "", num + "", card);
                } else {
                    zdCl = Http.zdClJC(posdis_id, m_product_a + "", shuliang, price, null, null, card);
                }

                Log.i("TAG", "整单策略检查接口: " + zdCl);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(zdCl);

                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(zdCl);
                    }
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    Log.i("TAG", "整单策略检查接口返回: " + result);
                    // Kept in a field because handler case 13 reads and edits the parsed lists
                    // after this thread posts the message.
                    mZdclJCBean = new Gson().fromJson(result, ZdclJCBean.class);
                    int code = mZdclJCBean.getCode();
                    if (code == 0) {
                        Message obtain = Message.obtain();
                        obtain.obj = mZdclJCBean;
                        obtain.what = 13;
                        mHandler.sendMessage(obtain);
                    } else {
                        Message obtain = Message.obtain();
                        obtain.what = 15;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }
            }
        }.start();

    }

    /**
     * Combination check. Both lists are sent in List.toString form with spaces removed. Example:
     * barcodes [A, B] -> "[A,B]", quantities [1, 2] -> "[1,2]". The reply goes to handler case 13
     * or 15.
     */
    private void zhClJC(final String card, final String e_store_id, final String posdis_id, final List<ShouYinBean.ResultBean.EInfoBean> info, final List<ShouYinBean.ResultBean.EInfoBean> info2) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<String> tiaomaos = new ArrayList<String>();
                List<Integer> shulins = new ArrayList<Integer>();
                String tiaomao;
                String shuliang;

                for (int i = 0; i < info.size(); i++) {
                    int shulin = info.get(i).getShuliang();
                    String m_product_a = info.get(i).getM_product_a();
                    tiaomaos.add(m_product_a);
                    shulins.add(shulin);
                }

                tiaomao = tiaomaos.toString().replaceAll(" ", "");
                shuliang = shulins.toString().replaceAll(" ", "");


                List<String> tiaomaos2 = new ArrayList<String>();
                List<Integer> shulins2 = new ArrayList<Integer>();
                String tiaomao2;
                String shuliang2;
                for (int i = 0; i < info2.size(); i++) {
                    int shulin = info2.get(i).getShuliang();
                    String m_product_a = info2.get(i).getM_product_a();
                    tiaomaos2.add(m_product_a);
                    shulins2.add(shulin);
                }


                tiaomao2 = tiaomaos2.toString().replaceAll(" ", "");
                shuliang2 = shulins2.toString().replaceAll(" ", "");

                String zhCl = Http.zhClJC(card, e_store_id, posdis_id, tiaomao, shuliang, tiaomao2, shuliang2).trim();
                Log.i("TAG", "组合策略检查接口: " + zhCl);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(zhCl);


                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(zhCl);
                    }
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    Log.i("TAG", "组合策略检查接口返回: " + result);
                    mZhclJCBean = new Gson().fromJson(result, ZhclJCBean.class);
                    int code = mZhclJCBean.getCode();
                    if (code == 0) {
                        Message obtain = Message.obtain();
                        obtain.obj = mZhclJCBean;
                        obtain.what = 13;
                        mHandler.sendMessage(obtain);
                    } else {
                        Message obtain = Message.obtain();
                        obtain.what = 15;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }
            }
        }.start();

    }

    /********************************************扫描器***************************************/
    private void camera(String key, String camerType) {
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionUtil.getCameraPermissions(this, REQUEST_CODE_CAMERA);
        } else {
            start(camerType);
        }
    }

    /**
     * Only shows a hint and a waiting dialog. The barcode itself arrives through scanReceiver,
     * which closes this dialog.
     */
    private void start(String camerType) {
        ToastUtils.showShortToast(this, "请使用扫描头扫描条形码");

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "等待扫描");

    }

    /******************************************扫完条码后** 系统接口返回数据处理***************************************/
    private void normal_sum() {
        sum = 0;
        price.clear();
        price_act.clear();
        for (int i = 0; i < e_info.size(); i++) {
            price.add(e_info.get(i).getPrice());
            price_act.add(e_info.get(i).getPrice_act());
        }

        for (int i = 0; i < price_act.size(); i++) {
            sum += price_act.get(i);
        }
        priceZ = String.format(Locale.US, "%.1f", sum);
        mTv_sum.setText("" + priceZ);
    }

    /**
     * Hands the result to PermissionUtil, which calls onPermissionsGranted or onPermissionsDenied
     * on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        Log.e("TAG", "同意:" + perms.size() + "个权限,isAllGranted=" + isAllGranted);
        for (String perm : perms
                ) {
            Log.e("TAG", "同意:" + perm);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
        Log.e("TAG", "拒绝:" + perms.size() + "个权限,isAllDenied=" + isAllDenied);
        for (String perm : perms
                ) {
            Log.e("TAG", "拒绝:" + perm);
        }
    }

    /**
     * Requests a ticket number for the store and machine. type "danhao" goes to case 19, which
     * keeps the ticket; anything else goes to case 1, which starts a new sale. A non-zero e_code
     * goes to case 2, a non-zero code to case 26, and a JSON error to case 3.
     */
    private void danhao(final int e_store_id, final String type) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String danhao = Http.danhao(e_store_id, mLoginBean.getP_mach_id());
                Log.i("TAG", "单号请求接口: " + danhao);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(danhao);

                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(danhao);
                    }
                    Log.i("TAG", "单号请求接口返回: " + result);
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    DanHaoBean danHaoBean = new Gson().fromJson(result, DanHaoBean.class);
                    int code = danHaoBean.getCode();
                    if (code == 0) {
                        DanHaoBean.ResultBean resultBean = danHaoBean.getResult();
                        int e_code = resultBean.getE_code();
                        if (e_code == 0) {
                            if (type.equals("danhao")) {
                                Message obtain = Message.obtain();
                                obtain.obj = resultBean.getE_docno();
                                obtain.what = 19;
                                mHandler.sendMessage(obtain);
                            } else {
                                Message obtain = Message.obtain();
                                obtain.obj = resultBean.getE_docno();
                                obtain.what = 1;
                                mHandler.sendMessage(obtain);
                            }
                        } else {
                            Message obtain = Message.obtain();
                            obtain.what = 2;
                            mHandler.sendMessage(obtain);
                        }
                    } else {
                        Message obtain = Message.obtain();
                        obtain.what = 26;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                } catch (JsonSyntaxException e) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Product lookup by barcode. celvtype picks the destination: "添加dialog商品" goes to the item
     * dialog (case 14), "添加dialog组合赠送商品" to the exchange dialog (case 11), and anything else to
     * the main ticket (case 6). Only the first returned item is used; an empty list throws and
     * lands in the generic catch (case 4).
     */
    private void cahxun(final String tiaoma, final String e_store_id, final String card, final String celvtype, final String saomiaoqi) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String shangpin = Http.shangpin(tiaoma, e_store_id, card);
                Log.i("TAG", "商品查询接口: " + shangpin);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(shangpin);
                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(shangpin);
                    }
                    Log.i("TAG", "商品查询接口返回: " + result);
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    ShouYinBean shouYinBean = new Gson().fromJson(result, ShouYinBean.class);
                    int code = shouYinBean.getCode();
                    if (code == 0) {
                        ShouYinBean.ResultBean resultBean = shouYinBean.getResult();
                        int e_code = resultBean.getE_code();
                        if (e_code == 0) {
                            final List<ShouYinBean.ResultBean.EInfoBean> e_infobean = resultBean.getE_info();
                            String m_product_a = e_infobean.get(0).getM_product_a();
                            double price = e_infobean.get(0).getPrice();
                            double price_act = e_infobean.get(0).getPrice_act();

                            if (celvtype.equals("添加dialog商品")) {
                                // A barcode already in the dialog list raises that row's quantity
                                // and recomputes its totals from the looked-up unit prices. The
                                // looked-up item is then removed, so the handler adds no new row.
                                // Example: quantity 2 at unit price 4.0 becomes quantity 3 priced
                                // 12.0.
                                if (e_info_bean.size() > 0) {
                                    for (int i = 0; i < e_info_bean.size(); i++) {
                                        if (m_product_a.equals(e_info_bean.get(i).getM_product_a())) {
                                            int shu = e_info_bean.get(i).getShuliang();
                                            shu++;
                                            e_info_bean.get(i).setShuliang(shu);

                                            double priceZ = price * shu;
                                            priceZ = Double.parseDouble(String.format(Locale.US, "%.1f", priceZ));
                                            Log.i("TAG", "标准价格: " + priceZ);
                                            e_info_bean.get(i).setPrice(priceZ);

                                            double price_actZ = price_act * shu;
                                            price_actZ = Double.parseDouble(String.format(Locale.US, "%.1f", price_actZ));
                                            Log.i("TAG", "实际价格: " + price_actZ);
                                            e_info_bean.get(i).setPrice_act(price_actZ);

                                            Log.i("TAG", "条码: " + m_product_a);
                                            Log.i("TAG", "名字2: " + e_info_bean.get(i).getM_pro_name());

                                            e_infobean.remove(0);
                                        }
                                    }
                                    if (e_infobean.size() != 0) {
                                        e_infobean.get(0).setShuliang(shuliang);
                                    }
                                    Log.i("TAG", "e_info: " + e_info_bean.get(0).getPrice());
                                    Message obtain = Message.obtain();
                                    obtain.obj = e_infobean;
                                    obtain.what = 14;
                                    mHandler.sendMessage(obtain);
                                } else {
                                    e_infobean.get(0).setShuliang(shuliang);
                                    Message obtain = Message.obtain();
                                    obtain.obj = e_infobean;
                                    obtain.what = 14;
                                    mHandler.sendMessage(obtain);
                                }

                            } else if (celvtype.equals("添加dialog组合赠送商品")) {
                                // Same merge as above, applied to the exchange list.
                                if (e_info_bean2.size() > 0) {
                                    for (int i = 0; i < e_info_bean2.size(); i++) {
                                        if (m_product_a.equals(e_info_bean2.get(i).getM_product_a())) {
                                            int shu = e_info_bean2.get(i).getShuliang();
                                            shu = shu + 1;
                                            e_info_bean2.get(i).setShuliang(shu);

                                            double priceZ = price * shu;
                                            priceZ = Double.parseDouble(String.format(Locale.US, "%.1f", priceZ));
                                            Log.i("TAG", "标准价格: " + priceZ);
                                            e_info_bean2.get(i).setPrice(priceZ);

                                            double price_actZ = price_act * shu;
                                            price_actZ = Double.parseDouble(String.format(Locale.US, "%.1f", price_actZ));
                                            Log.i("TAG", "实际价格: " + price_actZ);
                                            e_info_bean2.get(i).setPrice_act(price_actZ);

                                            Log.i("TAG", "条码: " + m_product_a);
                                            Log.i("TAG", "名字2: " + e_info_bean2.get(i).getM_pro_name());

                                            e_infobean.remove(0);
                                        }
                                    }
                                    if (e_infobean.size() != 0) {
                                        e_infobean.get(0).setShuliang(shuliang);
                                    }
                                    Log.i("TAG", "e_info: " + e_info_bean2.get(0).getPrice());
                                    Message obtain = Message.obtain();
                                    obtain.obj = e_infobean;
                                    obtain.what = 11;
                                    mHandler.sendMessage(obtain);
                                } else {
                                    e_infobean.get(0).setShuliang(shuliang);
                                    Message obtain = Message.obtain();
                                    obtain.obj = e_infobean;
                                    obtain.what = 11;
                                    mHandler.sendMessage(obtain);
                                }

                            } else {//首页加载
                                // Main-ticket items always start at quantity 1; hebin later merges
                                // them with rows of the same barcode.
                                e_infobean.get(0).setShuliang(shuliang);
                                Message obtain = Message.obtain();
                                obtain.obj = e_infobean;
                                obtain.what = 6;
                                mHandler.sendMessage(obtain);
                            }
                        } else {
                            Message mgs = Message.obtain();
                            mgs.what = 5;
                            mHandler.sendMessage(mgs);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 27;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Asks whether combination strategies exist for a barcode: count > 0 goes to case 7 with the
     * strategies, count 0 goes to case 8, and a non-zero code goes to case 3.
     */
    private void zuhe(final String m_product_a, final String e_store_id, final String card) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                String zhCl = Http.zhCl(m_product_a, e_store_id, card);
                Log.i("TAG", "判断组合策略是否存在接口: " + zhCl);
                try {
                    String result = OkHttpClientUtils.getStringFromUrl(zhCl);
                    if (result.indexOf("\"code\":4068") != -1) {
                        result = OkHttpClientUtils.getStringFromUrl(zhCl);
                    }
                    Log.i("TAG", "判断组合策略是否存在接口返回: " + result);
                    result = result.replace("null(", "");
                    result = result.replaceAll("\\)$", "");
                    result = result.replaceAll("\\\\", "");
                    CelvBean celvBean = new Gson().fromJson(result, CelvBean.class);
                    int code = celvBean.getCode();
                    if (code == 0) {
                        CelvBean.ResultBean result1 = celvBean.getResult();
                        int count = result1.getCount();
                        if (count > 0) {//有组合策略
                            Message obtain = Message.obtain();
                            obtain.obj = result1;
                            obtain.what = 7;
                            mHandler.sendMessage(obtain);
                        } else {//没有组合策略
                            Message obtain = Message.obtain();
                            obtain.what = 8;
                            mHandler.sendMessage(obtain);
                        }
                    } else {
                        Message obtain = Message.obtain();
                        obtain.what = 3;
                        mHandler.sendMessage(obtain);
                    }
                } catch (IOException e) {
                    Message mgs = Message.obtain();
                    mgs.what = 4;
                    mHandler.sendMessage(mgs);
                }
            }
        }.start();
    }

    /**********************************************商品加减dialog****************************************/
    private EditText m_d_tiaoma;
    /**
     * Created when the item dialog is confirmed for an exchange. Its confirm and cancel buttons,
     * the exchange scanner mode and case 11 all use this instance.
     */
    private ZHHGFrementDialog zhhgFrementDialog;
    /**
     * Barcodes entered in the item dialog, by typing or scanning. It is cleared on the
     * whole-ticket confirm and on the dialog cancel.
     */
    private List<String> mTiaomas = new ArrayList<String>();

    /**
     * Builds the non-cancelable item dialog. It switches the scanner to dialog mode so scans fill
     * this dialog until one of its buttons resets the mode, and wires every button to this
     * activity's onClick.
     */
    protected void actionAlertDialog3(List<ShouYinBean.ResultBean.EInfoBean> info_bean) {
        mSaomiaoqiType = "dialog商品添加_扫描器";
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_list3_dialog_shangpin, findViewById(R.id.layout_myview));
        ListView myListView = layout.findViewById(R.id.dialog_listview3_dialog_shangpin);
        Button saomiao3 = layout.findViewById(R.id.shouyin_btn_saomiao3_dialog_shangpin);
        saomiao3.setOnClickListener(this);
        ImageButton search3 = layout.findViewById(R.id.shouyin_ivbtn_search3_dialog_shangpin);
        search3.setOnClickListener(this);
        m_d_tiaoma = layout.findViewById(R.id.dialog_et_tiaoma3_dialog_shangpin);
        Button btn_false = layout.findViewById(R.id.dialog_btn_false3_dialog_shangpin);
        btn_false.setOnClickListener(this);
        Button btn_ture = layout.findViewById(R.id.dialog_btn_ture3_dialog_shangpin);
        btn_ture.setOnClickListener(this);

        shouYinAdapter2 = new ShouYinAdapter(this);
        myListView.setAdapter(shouYinAdapter2);
        shouYinAdapter2.setShouYinAdapter(info_bean, "标准价", "隐藏");
        // A long press removes the row from the exchange list when danping is "dialog组合商品添加",
        // otherwise from the main dialog list; the index is the pressed position.
        myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ShouYinBean.ResultBean.EInfoBean eInfoBeans = (ShouYinBean.ResultBean.EInfoBean) parent.getItemAtPosition(position);
                String m_product_a = eInfoBeans.getM_product_a();

                int size1 = e_info_bean.size();
                int size2 = e_info_bean2.size();
                if (danping.equals("dialog组合商品添加")) {
                    e_info_bean2.remove(position);
                } else {
                    e_info_bean.remove(position);
                }


                shouYinAdapter2.notifyDataSetChanged();
                return false;
            }
        });
        //创建对话框
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
        myBuilder.setView(layout);
        alertDialog = myBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Only records the chosen whole-ticket strategy; the confirm button reads these fields. tp
     * decides whether the gift flow opens the item dialog.
     */
    @Override
    public void onZDCLFrementDialog(String execont, String posdis_name, String posdis_type, String posdis_id, int tp, int biidiscount) {
        mExecont = execont;
        mPosdis_name = posdis_name;
        mPosdis_type = posdis_type;
        mPosdis_id = posdis_id;
        mTp = tp;
        mBiidiscount = biidiscount;
    }

    private int mTp;
    private int mPointdiscount;

    /**
     * Only records the chosen combination strategy; the point-discount value is stored on each
     * combination line that case 13 adds.
     */
    @Override
    public void onZHCLFrementDialog(String execont, String posdis_name, String posdis_type, String posdis_id, int pointdiscount) {
        mExecont = execont;//策略值
        mPosdis_name = posdis_name;
        mPosdis_type = posdis_type;
        mPosdis_id = posdis_id;
        mPointdiscount = pointdiscount;
    }

    /**
     * Records the chosen points strategy and starts the count at its maximum; a non-zero interg
     * enables the plus/minus buttons.
     */
    @Override
    public void onJFCLFrementDialog(String execont, String posdis_name, int maxsum, int posdis_id, String exetype, int interg) {
        mExecont = execont;
        mPosdis_name = posdis_name;
        mMaxsum = maxsum;

        jfnum = mMaxsum;

        mPoint_disid = posdis_id;
        mExetype = exetype;

        mInterg = interg;
    }

    /**
     * Registered here and unregistered in onPause, so scans reach this screen only while it is in
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * Any loading dialog is dismissed before the screen leaves the foreground, so it is not left
     * showing when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mWeiboDialog != null) {
            mWeiboDialog.dismiss();
        }
        unregisterReceiver(scanReceiver);
        Log.i("TAG", "--------------------------------ShouYinActivity 收银主界面------------------------------");

        LogUpload.logUpload();
    }

    /**
     * Cleared only after onPause has unregistered the receiver.
     */
    @Override
    protected void onDestroy() {
        scanReceiver = null;
        intentFilter = null;
        super.onDestroy();
    }

    /**
     * Created during construction with this activity; initScan sets its output mode before the
     * receiver is built.
     */
    ScannerInerface Controll = new ScannerInerface(this);
    BroadcastReceiver scanReceiver;
    IntentFilter intentFilter;

    /**
     * Listens for the "android.intent.action.SCANRESULT" broadcast and reads the barcode from its
     * "value" extra.
     */
    private void initScan() {
        Controll.setOutputMode(1);
        intentFilter = new IntentFilter("android.intent.action.SCANRESULT");
        scanReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Closes the waiting dialog from start() or any lookup still in progress, since
                // every scan starts a new lookup.
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                String value = intent.getStringExtra("value");
                // A new scan replaces the pending combination choice, so the open combination
                // dialog is closed first.
                if (mZH) {
                    ZHCLfrementDialog.dismiss();
                    mZH = false;
                }
                // The main barcode box is filled even in dialog modes. Handler case 6 reads this
                // box to start the combination check for the scanned code.
                mTiaoma.setText(value);
                // The route depends on the scanner mode: main ticket lookup, item-dialog lookup
                // (also recorded in mTiaomas), or exchange-dialog lookup. Any other mode value
                // ignores the scan after updating the box.
                if (mSaomiaoqiType.equals("主商品添加_扫描器")) {//条码扫描出来的条码查询
                    cahxun(value, "" + mLoginBean.getE_store_id(), card, "", "主商品添加_扫描器");
                } else if (mSaomiaoqiType.equals("dialog商品添加_扫描器")) {
                    mTiaomas.add(value);
                    danping = "dialog商品添加";
                    m_d_tiaoma.setText(value);
                    cahxun(value, "" + mLoginBean.getE_store_id(), card, "添加dialog商品", "");
                } else if (mSaomiaoqiType.equals("组合换购商品添加_扫描器")) {
                    zhhgFrementDialog.setTiaoma(value);
                    cahxun(value, "" + mLoginBean.getE_store_id(), card, "添加dialog组合赠送商品", "");
                }
            }
        };
    }
}
