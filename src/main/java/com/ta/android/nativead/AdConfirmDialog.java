/*
 * Full-screen confirmation popup inflated from its own layout. The constructor stores the url and
 * then wires the cancel and OK buttons in initView, which needs the layout to be inflated by the
 * superclass constructor first.
 */
package com.ta.android.nativead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ta.android.base.util.xpopup.impl.FullScreenPopupView;

class AdConfirmDialog extends FullScreenPopupView {

    private String mUrl;

    protected AdConfirmDialog(@NonNull Context context,  String url) {


        super(context);
        mUrl = url;
        initView();
    }


    protected int getImplLayoutId() {
        return R.layout.ta_confirm_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }


    /**
     * Looks up the content, cancel and OK views by id; a missing id in the layout gives null and
     * the listener calls below would throw.
     */
    private void initView() {
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        // OK ends the same way as cancel: both only dismiss the popup.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }


}
