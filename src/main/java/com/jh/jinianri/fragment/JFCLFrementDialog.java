/*
 * Lists points-redemption strategies and, when one is tapped, looks up its values and passes them
 * to a registered listener. The host must call setJFCLFrementDialog with a context that is an
 * Activity implementing View.OnClickListener, the strategy beans and the points balance, and must
 * call setOnJFCLFrementListener before any tap. All strategy data comes from parallel lists inside
 * the first bean, all read at the same index; the tap handler finds that index by name, fills the
 * quantity field with the strategy's maximum and reports. The remaining buttons go to the host,
 * which sets the quantity through num and reads it with getNum.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.jinianri.bean.JiFenClBean;
import com.jh.jinianri.dapter.JfAdapter;
import com.jh.jinianri.shouyin.R;

import java.util.List;

/**
 * 积分策略
 */
public class JFCLFrementDialog extends DialogFragment {

    private Context mContext;
    private List<JiFenClBean.ResultBean.EInfoBean> mInfoBeans;
    private ListView mLv;
    private JfAdapter jfAdapter;
    private EditText mShu;
    private JFCLFrementDialogListener mListener;

    public void setOnJFCLFrementListener(JFCLFrementDialogListener listener) {
        mListener = listener;
    }
    public interface JFCLFrementDialogListener{
        void onJFCLFrementDialog(String mExecont, String mPosdis_name, int maxsum, int mPosdis_id, String exetype, int interg);
    }

    public void setJFCLFrementDialog(Context context, List<JiFenClBean.ResultBean.EInfoBean> eInfoBeans, String jifen, String priceZ) {
        this.mInfoBeans=eInfoBeans;
        this.mContext=context;
        this.mJifen=jifen;
        this.mPriceZ=priceZ;
    }

    String mJifen;
    /**
     * Index of the last matched strategy in the parallel lists; it keeps its previous value when a
     * tap matches no name.
     */
    int index = 0;
    String mPriceZ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_jifen_list4, container);
        // 系统重建的对话框没有 setJFCLFrementDialog 给的数据，关掉它
        if (mContext == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLv = (ListView) view.findViewById(R.id.jifen_lv);

        // The context is cast to Activity for the adapter, so it must be one.
        jfAdapter = new JfAdapter((Activity) mContext);
        mLv.setAdapter(jfAdapter);
        Button ture = (Button) view.findViewById(R.id.dialog_jf_btn_ture);
        ture.setOnClickListener((View.OnClickListener)mContext);

        Button fals = (Button) view.findViewById(R.id.dialog_jf_btn_false);
        fals.setOnClickListener((View.OnClickListener)mContext);

        mShu = (EditText) view.findViewById(R.id.jiajian_et_shu);
        Button jian = (Button) view.findViewById(R.id.jiajian_btn_jian);
        jian.setOnClickListener((View.OnClickListener)mContext);

        Button jia = (Button) view.findViewById(R.id.jiajian_btn_jia);
        jia.setOnClickListener((View.OnClickListener)mContext);

        final TextView clname = (TextView) view.findViewById(R.id.jiajian_tv_clname);


        // The whole bean list goes to the adapter, while the tap handler below reads only element
        // 0.
        jfAdapter.setJfAdapter(mInfoBeans);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is cast to String and compared with the names list; the match
                // gives the index used for every other list.
                String celvname = (String) parent.getItemAtPosition(position);
                jfAdapter.setItem(position);
                jfAdapter.notifyDataSetChanged();
                Toast.makeText(mContext,"" +celvname,Toast.LENGTH_SHORT).show();
                List<String> posdis_name = mInfoBeans.get(0).getPosdis_name();

                int size = mInfoBeans.get(0).getPosdis_name().size();
                    // The loop stops at the first equal name, so with duplicate names the earlier
                    // entry wins; with no match nothing is filled or reported.
                    for (int i = 0; i < size; i++) {
                        if (celvname.equals(posdis_name.get(i))){
                            index = i;
                        String mExecont = String.valueOf(mInfoBeans.get(0).getExecont().get(index));
                            Log.i("TAG", "可减mExecont价格: " + mExecont);
                        String mPosdis_name = posdis_name.get(index);
                            Log.i("TAG", "mPosdis_name策略: " + mPosdis_name);

                        int maxsum = mInfoBeans.get(0).getMaxsum().get(index);
                            Log.i("TAG", "最大换购数maxsum: " + maxsum);

                        int mPosdis_id = mInfoBeans.get(0).getPosdis_id().get(index);
                            Log.i("TAG", "mPosdis_id策略id: " + mPosdis_id);

                        String exetype = mInfoBeans.get(0).getExetype().get(index);
                            Log.i("TAG", "策略类型mPosdis_id: " + exetype);

                        int interg = mInfoBeans.get(0).getInterg().get(index);
                            Log.i("TAG", "所需积分interg: " + interg);

                        int jifen = Integer.parseInt(mJifen);
                        int maxByJifen = jifen / interg;
                            // The quantity field starts at the strategy's maximum, so maxsum 3
                            // shows 3, before the host changes it with num.
                            mShu.setText(maxsum+"");

                            mListener.onJFCLFrementDialog(mExecont,mPosdis_name,maxsum,mPosdis_id,exetype,interg);
                            break;
                    }
                }

            }
        });
    }
    public void num(int num) {
        mShu.setText(num+"");
    }
    /**
     * Throws NumberFormatException when the field is empty or not an integer.
     */
    public int getNum() {
        return Integer.parseInt(mShu.getText().toString().trim());
    }
}
