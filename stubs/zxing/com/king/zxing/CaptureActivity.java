// Stand-in for com.king.zxing.CaptureActivity (ZXingLite library). The camera is the device's, so this is a
// plain screen: a text field (prefilled from the starting intent's KEY_RESULT extra, if any) whose text is
// returned as the scan result under KEY_RESULT with RESULT_OK; leaving with back returns RESULT_CANCELED.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    /** Result extra holding the scanned text. */
    public static final String KEY_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint("扫描内容");
        String handed = getIntent().getStringExtra(KEY_RESULT);
        if (handed != null) {
            text.setText(handed);
        }
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text.getText().toString()));
                finish();
            }
        });
        root.addView(text);
        root.addView(done);
        setContentView(root);
    }
}
