/*
 * Lists discount strategies of one kind for a sale and reports the one the user taps to a
 * listener. setZDCLFrementDialog stores the context, price result and kind, then onCreateView
 * calls initView, which wires the buttons and radio buttons to the context as click listener and
 * calls zdcl. zdcl picks the adapter by kind: "换购" and "满赠" read parallel lists from the first
 * getCh_pur entry, while "普通优惠" reads getE_info. Each of these paths first sends an empty
 * selection to the listener, then sends the values of whichever strategy is tapped.
 */
package com.jh.jinianri.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jh.jinianri.bean.PriceBean;
import com.jh.jinianri.dapter.ZdclAdapter;
import com.jh.jinianri.dapter.ZdclMoreAdapter;
import com.jh.jinianri.shouyin.R;

import java.util.ArrayList;
import java.util.List;

public class ZDCLFrementDialog extends DialogFragment {
    private ZDCLFrementDialogListener mListener;
    private Context mContext;
    private ListView myListView;
    private PriceBean.ResultBean mResult;
    private String mType;
    /**
     * Position of the last strategy matched by name after a tap; zdcl resets it to 0 and the click
     * handlers overwrite it.
     */
    private int index = -1;//记录listview点击的位置
    private int tp = -1;
    private View view;
    private ZdclAdapter zdclAdapter;
    private ZdclMoreAdapter zdclMoreAdapter;

    public interface ZDCLFrementDialogListener {
        void onZDCLFrementDialog(String price, String posdisName, String posdisType, String posdisId, int tp, int discount);
    }

    public void setOnZDCLFrementListener(ZDCLFrementDialogListener listener) {
        mListener = listener;
    }

    /**
     * Must run before the dialog is shown; the context has to be an Activity that implements
     * View.OnClickListener, because initView and zdcl cast it to both.
     */
    public void setZDCLFrementDialog(Context context, PriceBean.ResultBean result, String type) {
        mType = type;
        mResult = result;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_list2_zdclxianshi, container);
        // 系统重建的对话框没有 setZDCLFrementDialog 给的数据，关掉它
        if (mContext == null) {
            // Turning off dialog display and dismissing with state loss allowed removes the
            // restored copy even after state has been saved, and skips initView, which needs the
            // data set by setZDCLFrementDialog.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        myListView = (ListView) view.findViewById(R.id.dialog_listview2_zdclxianshi);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_false2_zdclxianshi);
        btn_false.setOnClickListener((View.OnClickListener) mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_ture2_zdclxianshi);
        btn_ture.setOnClickListener((View.OnClickListener) mContext);
        RadioButton ptyh = (RadioButton) view.findViewById(R.id.dialog_rb_ptyh2_zdclxianshi);
        ptyh.setOnClickListener((View.OnClickListener) mContext);
        RadioButton mj = (RadioButton) view.findViewById(R.id.dialog_rb_mj2_zdclxianshi);
        mj.setOnClickListener((View.OnClickListener) mContext);
        RadioButton hg = (RadioButton) view.findViewById(R.id.dialog_rb_hg2_zdclxianshi);
        hg.setOnClickListener((View.OnClickListener) mContext);
        //显示策略列表
        zdcl(mResult, mType);
    }


    /**
     * mType must be non-null and mListener must already be set, since both are used before any
     * check; a kind other than the three handled leaves the list without an adapter and makes no
     * listener call.
     */
    public void zdcl(final PriceBean.ResultBean result, String mType) {
        Log.i("TAG", "优惠方式mType: " + mType);
        index = 0;//设置默认第一个有效数据的位置值
        if (mType.equals("换购") || mType.equals("满赠")) {
            zdclAdapter = new ZdclAdapter((Activity) mContext);
            myListView.setAdapter(zdclAdapter);
            //清空已选策略
            mListener.onZDCLFrementDialog("", "", "", "", -1, 0);
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    zdclAdapter.setItem(position);
                    zdclAdapter.notifyDataSetChanged();
                    //获取点击的item的值
                    final String celvname = (String) parent.getItemAtPosition(position);
                    Toast.makeText(mContext, "" + celvname, Toast.LENGTH_SHORT).show();
                    // Matches the tapped text against posdis_name of the first getCh_pur entry and
                    // reads execont, posdis_type and posdis_id at that same position, so the four
                    // lists must keep the same length and order; with duplicate names the first
                    // match wins because of the break.
                    List<String> posdis_name = result.getCh_pur().get(0).getPosdis_name();
                    int size = result.getCh_pur().get(0).getPosdis_name().size();
                    for (int i = 0; i < size; i++) {
                        if (celvname.equals(posdis_name.get(i))) {
                            index = i;
                            String mExecont = result.getCh_pur().get(0).getExecont().get(index);
                            Log.i("TAG", "mExecont价格: " + mExecont);
                            String mPosdis_name = posdis_name.get(index);
                            Log.i("TAG", "mPosdis_name策略: " + mPosdis_name);
                            String mPosdis_type = result.getCh_pur().get(0).getPosdis_type().get(index);
                            Log.i("TAG", "mPosdis_type策略类型: " + mPosdis_type);
                            String mPosdis_id = result.getCh_pur().get(0).getPosdis_id().get(index);
                            Log.i("TAG", "mPosdis_id策略id: " + mPosdis_id);
                            // The listener gets tp 1 for a real choice, against -1 in the cleared
                            // state, together with result.getCount().
                            int biidiscount = result.getCount();
                            Log.i("TAG", "biidiscount翻倍: " + biidiscount);
                            mListener.onZDCLFrementDialog(mExecont, mPosdis_name, mPosdis_type, mPosdis_id, 1, biidiscount);
                            break;
                        }
                    }
                }
            });
            // The list is filled only when the first entry has names; an empty name list leaves
            // the adapter without data, and an empty getCh_pur throws IndexOutOfBoundsException at
            // get(0).
            if (result.getCh_pur().get(0).getPosdis_name().size() > 0) {
                //默认显示的类型
                String type = result.getCh_pur().get(0).getPosdis_type().get(0);
                if (result.getCh_pur().get(0).getPosdis_name().size() > 0) {
                    type = result.getCh_pur().get(0).getPosdis_type().get(index);
                }
                if (mType.equals("换购")) {

                    // When the first type code is "4", entries whose execont is "0" are dropped
                    // from all four parallel lists in place; for example execont ["5","0","3"]
                    // becomes ["5","3"].
                    if (result.getCh_pur().get(0).getPosdis_type().get(0).equals("4")) {
                        int i = 0;
                        while (i < result.getCh_pur().get(0).getPosdis_type().size()) {
                            if (result.getCh_pur().get(0).getExecont().get(i).equals("0")) {
                                result.getCh_pur().get(0).getExecont().remove(i);
                                result.getCh_pur().get(0).getPosdis_type().remove(i);
                                result.getCh_pur().get(0).getPosdis_name().remove(i);
                                result.getCh_pur().get(0).getPosdis_id().remove(i);
                                // Stepping i back before the increment keeps i on the same
                                // position after a removal, so the element that slid into it is
                                // checked as well; otherwise the second of two consecutive "0"
                                // entries would be skipped.
                                i--;
                            }
                            i++;
                        }
                    }
                    zdclAdapter.setItem(-1);
                    if (result.getCh_pur().get(0).getExecont().size() > 0) {
                        zdclAdapter.setZdclAdapter(result.getCh_pur(), type);
                    } else {
                        // When filtering leaves nothing, a plain ArrayAdapter with one message row
                        // replaces the strategy adapter; the item listener stays attached, and a
                        // tap on that row finds no matching name, so the listener is not called.
                        List<String> list = new ArrayList<String>();
                        list.add("暂无换购策略信息哦!");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, list);
                        myListView.setAdapter(adapter);
                    }

                } else if (mType.equals("满赠")) {

                    // This kind keeps the opposite set: with first type code "4", only entries
                    // whose execont is "0" remain, so ["5","0","3"] becomes ["0"].
                    if (result.getCh_pur().get(0).getPosdis_type().get(0).equals("4")) {
                        int i = 0;
                        while (i < result.getCh_pur().get(0).getPosdis_type().size()) {
                            if (!result.getCh_pur().get(0).getExecont().get(i).equals("0")) {
                                result.getCh_pur().get(0).getExecont().remove(i);
                                result.getCh_pur().get(0).getPosdis_type().remove(i);
                                result.getCh_pur().get(0).getPosdis_name().remove(i);
                                result.getCh_pur().get(0).getPosdis_id().remove(i);
                                i--;
                            }
                            i++;
                        }
                    }

                    zdclAdapter.setItem(-1);
                    if (result.getCh_pur().get(0).getExecont().size() > 0) {
                        zdclAdapter.setZdclAdapter(result.getCh_pur(), type);
                    } else {
                        List<String> list = new ArrayList<String>();
                        list.add("暂无满赠策略信息哦!");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, list);
                        myListView.setAdapter(adapter);
                    }
                }
            }
        } else if (mType.equals("普通优惠")) {
            zdclMoreAdapter = new ZdclMoreAdapter((Activity) mContext);
            myListView.setAdapter(zdclMoreAdapter);
            //清空已选策略
            mListener.onZDCLFrementDialog("", "", "", "", -1, 0);
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here the tapped text is matched against each EInfoBean's posdis_name, and
                    // the price sent is its totact double turned into a string, so 12.5 is sent as
                    // "12.5".
                    final String celvname = (String) parent.getItemAtPosition(position);
                    zdclMoreAdapter.setItem(position);
                    zdclMoreAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "" + celvname, Toast.LENGTH_SHORT).show();
                    List<PriceBean.ResultBean.EInfoBean> e_info = result.getE_info();
                    // A null e_info counts as size 0, so the loop does not run and the listener is
                    // not called.
                    int size = e_info == null ? 0 : e_info.size();
                    for (int i = 0; i < size; i++) {
                        if (celvname.equals(e_info.get(i).getPosdis_name())) {
                            index = i;
                            double totact = result.getE_info().get(index).getTotact();
                            Log.i("TAG", "rotact价格: " + totact);

                            String mPosdis_name = e_info.get(index).getPosdis_name();
                            Log.i("TAG", "mPosdis_name策略: " + mPosdis_name);

                            String mPosdis_type = result.getE_info().get(index).getPosdis_type();
                            Log.i("TAG", "mPosdis_type策略类型: " + mPosdis_type);
                            String mPosdis_id = result.getE_info().get(index).getPosdis_id();
                            Log.i("TAG", "mPosdis_id策略id: " + mPosdis_id);
                            int biidiscount = result.getCount();
                            Log.i("TAG", "biidiscount翻倍: " + biidiscount);
                            mListener.onZDCLFrementDialog(totact + "", mPosdis_name, mPosdis_type, mPosdis_id, 1, biidiscount);
                            break;
                        }
                    }
                }
            });
            // A null and an empty e_info both end in the same single message row; otherwise the
            // whole list goes to the adapter along with the type of its first entry.
            if (result.getE_info() != null) {
                if (result.getE_info().size() > 0) {
                    //取第一个策略的类型
                    String type = result.getE_info().get(0).getPosdis_type();
                    zdclMoreAdapter.setItem(-1);
                    zdclMoreAdapter.setZdclMoreAdapter(result.getE_info(), type);
                } else {
                    List<String> list = new ArrayList<String>();
                    list.add("暂无普通策略信息哦!");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, list);
                    myListView.setAdapter(adapter);
                }
            } else {
                List<String> list = new ArrayList<String>();
                list.add("暂无普通策略信息哦!");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, list);
                myListView.setAdapter(adapter);
            }
        }

    }
}
