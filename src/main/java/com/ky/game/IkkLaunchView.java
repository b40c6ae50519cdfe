/*
 * Splash activity that fills the window with a RelativeLayout and shows
 * assets/fenrelia/ky_splash.png full screen. After 3000 ms it opens MainGameActivity and finishes
 * itself. When the image is missing or cannot be decoded, it goes straight to the game. Pending
 * delayed launches are cancelled in onDestroy.
 */
package com.ky.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 *  闪屏页: 显示 assets 中的闪屏图片,延时后跳转到游戏主界面
 *
 */

public class IkkLaunchView extends Activity {

    private static final String TAG = "IkkLaunchView";
    Handler mHandler = new Handler();
    RelativeLayout mRl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRl = new RelativeLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRl.setLayoutParams(layoutParams);
        setContentView(mRl);
        Bitmap bitmap = getImageFromAssetsFile(this, "fenrelia/ky_splash.png");
        if (bitmap == null) {
            //没有闪屏图片,直接进入游戏
            startMainGame();
            return;
        }
        //显示闪屏图片,图片放在 assets/fenrelia 文件夹内
        ImageView imageView = new ImageView(this);
        // The bitmap is set as the view's background, so it is stretched to fill the full-screen
        // ImageView rather than scaled by aspect ratio.
        imageView.setBackground(new BitmapDrawable(bitmap));
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        mRl.addView(imageView);

        //延时后进入游戏
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: 开始跳转");
                startMainGame();
            }
        },3000);//单位毫秒
    }

    private void startMainGame(){
        Intent intent = new Intent(this, MainGameActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so pressing back from the game does not
        // return here.
        finish();
    }

    /**
     * 获取指定Assets文件夹内的图片资源
     *
     * @param context 上下文对象
     * @param path 图片地址
     * @return 图片Bitmap对象
     */
    public Bitmap getImageFromAssetsFile(Context context, String path) {
        AssetManager am = context.getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(path);
            // Returns null both when the asset cannot be opened, since the IOException is caught,
            // and when decodeStream cannot decode the data.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed runnable, so leaving the splash before 3000 ms does not launch the
        // game afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
