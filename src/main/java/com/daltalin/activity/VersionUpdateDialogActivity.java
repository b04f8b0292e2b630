/*
 * Shows the version number and description of the UpdataVersionInfo that the intent carries under
 * "VersionUpdaInfo". Pressing update builds an UpdataController that reports progress back through
 * the handler field. A message whose what is 1 carries an UpdataInfo, and its current and total
 * sizes become the progress text; other messages are ignored. onDestroy unregisters the
 * controller's broadcast only if update was pressed.
 */
package com.daltalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.daltalin.R;
import com.daltalin.bean.UpdataVersionInfo;
import com.daltalin.utils.UpdataController;

/**
 * Offers the newer version that MainActivity found; update downloads it through UpdataController
 * and shows the bytes so far of the total. Cancel is not offered for a forced upgrade.
 */
public class VersionUpdateDialogActivity extends Activity {
    private UpdataController controller;
    private TextView progressTv;

    /**
     * The handler is created as a field on the main thread, so handleMessage runs there and may
     * set the TextView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                UpdataController.UpdataInfo info = (UpdataController.UpdataInfo) msg.obj;
                progressTv.setText(info.getCurrentSize() + "/" + info.getTotalSize());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        final UpdataVersionInfo info = (UpdataVersionInfo) getIntent().getSerializableExtra("VersionUpdaInfo");
        ((TextView) findViewById(R.id.version_code)).setText(info.getVersion_code());
        ((TextView) findViewById(R.id.version_desc)).setText(info.getVersion_desc());
        progressTv = (TextView) findViewById(R.id.tv_progress);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new controller. The field keeps the latest one, and that is
                // the one onDestroy unregisters.
                controller = new UpdataController(handler, VersionUpdateDialogActivity.this, info.getUpgrade_pack());
                controller.startLoad();
            }
        });
        View cancel = findViewById(R.id.btn_cancel);
        // Only the value 1 hides cancel; any other value lets cancel close the screen.
        if (info.getForce_upgrade() == 1) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.unregisterBroadCast();
        }
    }
}
