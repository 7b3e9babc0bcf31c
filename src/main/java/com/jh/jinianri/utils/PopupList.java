/*
 * Builds a row of clickable text items in a focusable popup at a raw screen position. The listener
 * is asked first whether to show anything at all. After a tap closes the window, the listener is
 * told the chosen item's index.
 */
package com.jh.jinianri.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.jinianri.shouyin.R;

import java.util.List;

/**
 * 长按菜单：在触摸点显示一排选项，点中后关闭并回调选中的下标
 */
public class PopupList {

    private Context mContext;

    public PopupList(Context context) {
        mContext = context;
    }

    /**
     * Shows the items in a row at the raw screen position, unless the listener declines in
     * showPopupList.
     */
    public void showPopupListWindow(final View anchorView, final int contextPosition, float rawX, float rawY,
                                    List<String> popupItemList, final PopupListListener popupListListener) {
        // The parent is passed as the adapter view when it is a View, such as the list holding a
        // row; otherwise the anchor itself is passed.
        View adapterView = anchorView.getParent() instanceof View ? (View) anchorView.getParent() : anchorView;
        // A false from showPopupList ends here, before any window is built.
        if (!popupListListener.showPopupList(adapterView, anchorView, contextPosition)) {
            return;
        }
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The final true makes the window focusable, so it takes key input such as back while it
        // is shown.
        final PopupWindow popupWindow = new PopupWindow(container,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < popupItemList.size(); i++) {
            // Copies the loop index into a final local so each click handler reports its own item,
            // e.g. the second item reports 1.
            final int position = i;
            TextView item = (TextView) inflater.inflate(R.layout.popup_list_item, container, false);
            item.setText(popupItemList.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the window first, then reports the anchor, its list position and the
                    // tapped index.
                    popupWindow.dismiss();
                    popupListListener.onPopupListClick(anchorView, contextPosition, position);
                }
            });
            container.addView(item);
        }
        // A background lets a touch outside close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // rawX and rawY are truncated to ints and used as offsets from the top-start corner of the
        // screen. The anchor only supplies the window token.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, (int) rawX, (int) rawY);
    }

    public interface PopupListListener {

        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }
}
