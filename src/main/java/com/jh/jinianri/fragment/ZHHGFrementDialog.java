/*
 * Shows goods in a list plus a code field, with scan, search, cancel and confirm controls all
 * routed to the context as View.OnClickListener. setZHHGFrementDialog stores the context and goods
 * list; onCreateView skips setup when the context is missing, otherwise initView finds the views
 * and calls setAdapter. The host fills and reads the code field through setTiaoma and getTiaoma
 * once the view exists.
 */
package com.jh.jinianri.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jh.jinianri.bean.ShouYinBean;
import com.jh.jinianri.dapter.ShouYinAdapter;
import com.jh.jinianri.shouyin.R;

import java.util.List;

public class ZHHGFrementDialog extends DialogFragment {
    private Context mContext;
    private ListView myListView;
    private EditText m_d_tiaoma;
    private List<ShouYinBean.ResultBean.EInfoBean> mInfo_bean;
    private ShouYinAdapter shouYinAdapter;

    public void setZHHGFrementDialog(Context context,List<ShouYinBean.ResultBean.EInfoBean> info_bean) {
        this.mInfo_bean = info_bean;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_zhhg, container);
        // 系统重建的对话框没有 setZHHGFrementDialog 给的数据，关掉它
        if (mContext == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {

        //商品列表
        myListView = (ListView) view.findViewById(R.id.dialog_listview_zhhg);

        Button saomiao = (Button) view.findViewById(R.id.shouyin_btn_saomiao_zhhg);
        saomiao.setOnClickListener((View.OnClickListener) mContext);
        ImageButton search3 = (ImageButton) view.findViewById(R.id.shouyin_ivbtn_search_zhhg);
        search3.setOnClickListener((View.OnClickListener) mContext);
        //输入条码输入框
        m_d_tiaoma = (EditText) view.findViewById(R.id.dialog_et_tiaoma_zhhg);

        Button btn_false = (Button) view.findViewById(R.id.dialog_btn_false_zhhg);
        btn_false.setOnClickListener((View.OnClickListener) mContext);
        Button btn_ture = (Button) view.findViewById(R.id.dialog_btn_ture_zhhg);
        btn_ture.setOnClickListener((View.OnClickListener) mContext);

        //设置适配器，显示商品详情
        setAdapter(mInfo_bean);
    }


    public void setTiaoma(String tiaoma) {
        m_d_tiaoma.setText(tiaoma);
    }

    /**
     * Returns the trimmed field text; calling this or setTiaoma before onCreateView throws
     * NullPointerException because m_d_tiaoma is still null.
     */
    public String getTiaoma() {
        return m_d_tiaoma.getText().toString().trim();
    }

    /**
     * Builds a fresh ShouYinAdapter on each call and hands it the list together with two fixed
     * label strings whose handling lies in the adapter.
     */
    public void setAdapter(final List<ShouYinBean.ResultBean.EInfoBean> mInfo_bean) {

        shouYinAdapter = new ShouYinAdapter(mContext);
        myListView.setAdapter(shouYinAdapter);

        shouYinAdapter.setShouYinAdapter(mInfo_bean, "实售价", "隐藏");

        myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press removes that row from the list passed to setAdapter and then asks
                // the adapter to redraw; returning false leaves the long press unconsumed.
                mInfo_bean.remove(position);
                shouYinAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

}
