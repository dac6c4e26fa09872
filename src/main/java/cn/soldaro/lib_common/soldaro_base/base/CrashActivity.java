/*
 * Shows an uncaught exception on screen. start puts the Throwable into the intent as a
 * serializable extra, and onCreate reads it back and writes its message plus one line per stack
 * frame into txt_exception.
 */
package cn.soldaro.lib_common.soldaro_base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.soldaro.lib_common.R;

/**
 * 用于在Application发生异常时进行页面提示
 */
public class CrashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mab_activity_crash);

        Intent intent = getIntent();
        Throwable throwable;
        // Without this extra the layout is still shown, but its text is left unchanged.
        if ((throwable = (Throwable) intent.getSerializableExtra("args_throwable")) != null) {
            TextView txt_exception = findViewById(R.id.txt_exception);
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            StringBuilder sb = new StringBuilder();
            // A null message is appended as "null"; there is no separator, so the first frame
            // follows it directly.
            sb.append(throwable.getMessage());
            if (stackTrace != null) {
                for (StackTraceElement element : stackTrace) {
                    // Each frame becomes class, file, line number and method joined by five spaces
                    // and ending with "--\n".
                    sb.append(element.getClassName()).append("     ")
                            .append(element.getFileName()).append("     ")
                            .append(element.getLineNumber()).append("     ")
                            .append(element.getMethodName()).append("     ")
                            .append("--\n");
                }
            }

            // A fixed prefix asks the user to take a screenshot and contact an administrator.
            txt_exception.setText("请截图联系示例科技管理员:" + sb.toString());
        }
    }

    public static void start(Context context, Throwable e) {
        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra("args_throwable", e);
        // NEW_TASK is needed because the caller may pass a non-Activity Context such as the
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
