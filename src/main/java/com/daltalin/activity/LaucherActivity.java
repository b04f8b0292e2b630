/*
 * Shows a launch screen with an ad image and moves on to MainActivity after a countdown or a tap
 * on skip. onCreate makes the status and navigation bars translucent on API 19 and later, wires
 * skip, then requests the ad. A successful response loads the image and starts two threads. One
 * posts countdown numbers from 5 to 0 to skipHandler, one second apart, for the skip label. The
 * other, kept in t, sleeps five seconds and then opens MainActivity; a skip tap interrupts it
 * before opening MainActivity itself.
 */
package com.daltalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.daltalin.MainActivity;
import com.daltalin.R;
import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;
import com.daltalin.json.Callback;
import com.daltalin.json.OkhttpManage;

import org.json.JSONObject;

public class LaucherActivity extends Activity {
    private ImageView LaucherIv;
    private TextView skipTv;
    /**
     * t holds only the five-second navigation thread; the countdown thread is not kept anywhere.
     */
    private Thread t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laucher);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
        loadData();

    }

    private void initView() {
        LaucherIv = (ImageView) findViewById(R.id.iv_lacher);
        skipTv = (TextView) findViewById(R.id.tv_skip);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (t != null) {
                    t.interrupt();
                }
                startIntent();
            }
        });
    }

    private void loadData() {
        try {
            OkhttpManage.getInstance().get("http://ads.example/adv/get_start_adv", "", new Callback() {
                @Override
                public void onSuccess(OkhttpSuccess success) {
                    String jsonStr = success.getStringJson();
                    try {
                        JSONObject obj = new JSONObject(jsonStr);
                        // optJSONObject returns null when there is no "adv" object, and the
                        // exception that follows is caught below, so the timer still starts.
                        String imageUrl = obj.optJSONObject("adv").optString("image");
                        String link = obj.optJSONObject("adv").optString("link");
                        Picasso.with(LaucherActivity.this).load(link + imageUrl)
                                .into(LaucherIv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    // The timer starts only after a successful response, and not once skip has
                    // closed this screen. On failure nothing happens, and the user can leave this
                    // screen only by tapping skip.
                    if (isFinishing()) {
                        return;
                    }
                    startCountdown();
                    t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The countdown posts 5 down to 0 a second apart, so its 0 lands
                                // at about the same time this five-second sleep ends.
                                Thread.sleep(5000);
                                startIntent();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    
                    t.start();
                    
                    
                }

                @Override
                public void onFailure(OkhttpFailure failure) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops i from 5 down to 0, which sends six messages with what = 1 and arg1 = i and sleeps a
     * second after each one.
     */
    private void startCountdown() {
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                for (int i = 5; i >= 0; i--) {
                    Message msg = new Message();
                    msg.arg1 = i;
                    msg.what = 1;
                    skipHandler.sendMessage(msg);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * The default constructor ties this Handler to the looper of the thread that builds the
     * activity, so the skipTv updates run on the main thread.
     */
    private Handler skipHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what ==1){
                // The label reads e.g. "跳过 3"; at 0 the number is dropped and skip is made
                // clickable.
                skipTv.setText("跳过 "+msg.arg1);
                if (msg.arg1==0){
                    skipTv.setClickable(true);
                    skipTv.setText("跳过");
                }
            }
        }
    };
    
    /**
     * Called both by skip and by the timer thread; finish removes this screen so that back does
     * not return to it.
     */
    private void startIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
