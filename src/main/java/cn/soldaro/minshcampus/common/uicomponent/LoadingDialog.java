/*
 * Progress dialog with its own theme and layout, whose single text view shows a message given at
 * construction or later through setMessage.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.soldaro.minshcampus.R;

public class LoadingDialog  extends ProgressDialog {
    private TextView messageView;

    private String mMessage;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.Theme_Light_LoadingDialog);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_loading_dialog);
        messageView.setText(mMessage);
    }

    public void setMessage(String message) {
        mMessage = message;
        // messageView is assigned in onCreate, so the dialog must have been created before this is
        // called; a null message shows as empty text.
        messageView.setText(mMessage == null ? "" : message);
    }
}
