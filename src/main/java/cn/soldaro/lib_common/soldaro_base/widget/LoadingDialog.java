/*
 * A ProgressDialog with its own style and layout that shows one message in a TextView; the message
 * is held in mMessage until onCreate creates the view.
 */
package cn.soldaro.lib_common.soldaro_base.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.soldaro.lib_common.R;

public class LoadingDialog extends ProgressDialog {

    private TextView messageView;
    private String mMessage;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.Soldaro_Dialog_LoadingDialog);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_loading_dialog, or the next line fails on a null view.
        setContentView(R.layout.mab_dialog_loading);
        messageView = findViewById(R.id.tv_loading_dialog);
        messageView.setText(mMessage);
    }

    public void setMessage(String message) {
        this.mMessage = message;
        // Before onCreate the view does not exist yet; the stored message is applied there
        if (messageView != null) {
            // A null message clears the text instead of passing null to setText.
            messageView.setText(mMessage == null ? "" : message);
        }
    }
}
