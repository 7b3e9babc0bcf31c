/*
 * Lists combination strategies from the first getCom entry and reports the one the user taps to a
 * listener with its price, name, type, id and the result count. onCreateView calls initView, which
 * sets up the buttons and a CeLvAdapter and then zhcl; zhcl attaches the tap handler first and
 * only then loads the data. The listener must be set before any tap, as the handler calls it
 * without a check.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.jinianri.bean.CelvBean;
import com.jh.jinianri.dapter.CeLvAdapter;
import com.jh.jinianri.shouyin.R;

import java.util.List;

/**
 * Shows combination strategies. The context must be an Activity implementing View.OnClickListener,
 * and setZHCLFrementDialog must run before the view is created; a copy the system recreates
 * without it dismisses itself.
 */
public class ZHCLFrementDialog extends DialogFragment {
    private ZHCLFrementDialogListener mListener;
    private Context mContext;
    private ListView myListView;
    private CelvBean.ResultBean mResult;
    private CeLvAdapter ceLvAdapter;
    /**
     * Position matched by the last tap; zhcl resets it to 0 before each load.
     */
    private int index; //记录listview点击的位置

    public interface ZHCLFrementDialogListener {
        void onZHCLFrementDialog(String price, String posdisName, String posdisType, String posdisId, int pointdiscount);
    }

    public void setOnZHCLFrementListener(ZHCLFrementDialogListener listener) {
        mListener = listener;
    }

    public void setZHCLFrementDialog(Context context, CelvBean.ResultBean mResult) {
        this.mResult = mResult;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_zuhexianshi, container);
        // 系统重建的对话框没有策略数据（setZHCLFrementDialog 没有再调用），关掉它
        if (mResult == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        myListView = (ListView) view.findViewById(R.id.dialog_listview_zuhexianshi);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_false_zuhexianshi);
        btn_false.setOnClickListener((View.OnClickListener) mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_ture_zuhexianshi);
        btn_ture.setOnClickListener((View.OnClickListener) mContext);

        ceLvAdapter = new CeLvAdapter((Activity) mContext);
        myListView.setAdapter(ceLvAdapter);

        //显示组合策略列表
        zhcl(mResult);

    }

    /**
     * Takes the result as a parameter and reads it inside the handler, so a later call binds the
     * handler to the new result; the adapter gets the whole getCom list while the handler reads
     * only its first element.
     */
    public void zhcl(final CelvBean.ResultBean mResult) {
        index = 0; //设置默认的获取值的下标值
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ceLvAdapter.setItem(position);
                ceLvAdapter.notifyDataSetChanged();
                //获取点击的item的值
                final String celvname = (String) parent.getItemAtPosition(position);
                Toast.makeText(mContext, "" + celvname, Toast.LENGTH_SHORT).show();

                // Name, distype, posdis_id and execont are parallel lists read at the same
                // position, so they must match in length and order; the first name equal to the
                // tapped text wins, and with no match nothing is sent.
                List<String> posdis_name = mResult.getCom().get(0).getPosdis_name();
                int size = mResult.getCom().get(0).getPosdis_name().size();
                for (int i = 0; i < size; i++) {
                    if (celvname.equals(posdis_name.get(i))) {
                        index = i;
                        String mPosdis_name = posdis_name.get(index);
                        Log.i("TAG", "mPosdis_name策略: " + mPosdis_name);
                        String mPosdis_type = mResult.getCom().get(0).getDistype().get(index);
                        Log.i("TAG", "mPosdis_type策略类型: " + mPosdis_type);
                        // Concatenating with an empty string turns the id element into a String
                        // whatever its element type is.
                        String mPosdis_id = "" + mResult.getCom().get(0).getPosdis_id().get(index);
                        Log.i("TAG", "mPosdis_id策略id: " + mPosdis_id);
                        // The value sent as pointdiscount is the result's count, the same for
                        // every strategy in the list.
                        int pointdiscount = mResult.getCount();
                        String mExecont = mResult.getCom().get(0).getExecont().get(index);
                        Log.i("TAG", "mExecont价格: " + mExecont);
                        mListener.onZHCLFrementDialog(mExecont, mPosdis_name, mPosdis_type, mPosdis_id, pointdiscount);
                        break;
                    }
                }
            }
        });
        ceLvAdapter.setCeLvAdapter(mResult.getCom());
    }
}
