/*
 * A full-screen dialog that cannot be cancelled and shows a background image, a message line, a
 * rounded horizontal progress bar and a percent label, all placed from the screen size. onCreate
 * builds every view and then sets mInitSucceed; setProgress touches the views only after that flag
 * is set, and destory hides them and dismisses the dialog. setMessage has to be called before the
 * dialog is first created, because onCreate is the only place the text is copied into the
 * TextView. A value of 99 shows the bar full, and a value of 100 closes the dialog.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class Cocos2dxProgress extends Dialog {

	private ProgressBar mProgressBar;

	private ImageView mImageView;
	
	private TextView mText;

	private TextView mPercent;
	
	private String mUnzipMsg = "";
	
	/**
	 * Set last in onCreate; it guards every view access, since the view fields stay null until the
	 * dialog has been created.
	 */
	private boolean mInitSucceed = false;
	
	public Cocos2dxProgress(Context context) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	public void destory() {
		
		if (mInitSucceed) {		
			mProgressBar.setVisibility(View.INVISIBLE);
			mImageView.setVisibility(View.INVISIBLE);
			mText.setVisibility(View.INVISIBLE);
			mPercent.setVisibility(View.INVISIBLE);
			dismiss();
		}
	}

	/**
	 * Uses the horizontal physical dpi rather than density, e.g. 15 dp at an xdpi of 320 gives 15
	 * × 2 = 30 px.
	 */
	public int dp2px(Context context, int dpValue) {
		Resources r = context.getResources();
		float px = r.getDisplayMetrics().xdpi / 160f;
		return Math.round(dpValue * px);
	}

	public Shape getDrawableShape() {
		// RoundRectShape takes an x and a y radius for each corner, so eight equal values round
		// all four corners the same way.
		float[] outerRadii = new float[8]; // 一定是8个
		for (int i = 0; i < outerRadii.length; i++) {
			outerRadii[i] = dp2px(getContext(), 15);
		}
		return new RoundRectShape(outerRadii, null, null); // 最主要就是RoundRectShape这个类了
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fully opaque colour painted behind everything the translucent theme would otherwise
		// show through.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xff1b2632));
		
		//屏幕宽度高度进行适配屏幕
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// For a 1920×1080 screen: top is 108, image height 648, image width 1296, and left (1920 −
		// 1296) / 2 = 312; if twice the height exceeds the width, left goes negative.
		int top = dm.heightPixels / 10;
		int imageHeight = dm.heightPixels * 3 / 5;
		int imageWidth = imageHeight * 2;
		int left = (dm.widthPixels - imageWidth) / 2;

		RelativeLayout rl = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		mImageView = new ImageView(getContext());
		// If the asset fails to load, the image view is never added, but the rest of the dialog is
		// still built.
		try {
			InputStream ims = getContext().getResources().getAssets().open("phone/unzipbg.png");
			Drawable drawable = Drawable.createFromStream(ims, "");
			ims.close();
			mImageView.setImageDrawable(drawable);

			mImageView.setMinimumHeight(imageHeight);
			mImageView.setMinimumWidth(imageWidth);
			mImageView.setX(left);
			mImageView.setY(top);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			rl.addView(mImageView,rlp);
		}catch (Exception e) {
			Log.i("ImageView", "ImageView error");
		}

		// 定义一个水平进度条
		mProgressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setIndeterminate(false);
		// 定义宽度和高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth * 9 / 20, 40);
		mProgressBar.setLayoutParams(params);

		ShapeDrawable progressShape = new ShapeDrawable(getDrawableShape()); // 通过ShapeDrawable把前景的颜色区域圆角
		progressShape.getPaint().setColor(0xff518f25);// 前景的颜色
		// Clipping from the left with horizontal orientation makes the filled part grow from left
		// to right as the level rises.
		Drawable progress = new ClipDrawable(progressShape, Gravity.LEFT, ClipDrawable.HORIZONTAL);// 这里的Gravity.LEFT最主要
		mProgressBar.setProgressDrawable(progress);

		// 把背景也定义成一个圆角的Drawable
		ShapeDrawable backgroundShape = new ShapeDrawable(getDrawableShape());
		backgroundShape.getPaint().setColor(0xff575757);// 灰色
		mProgressBar.setBackground(backgroundShape);
		mProgressBar.setHorizontalFadingEdgeEnabled(true);
		
		// The bar starts 20 px left of the image's centre line and sits below the message; with
		// the example screen, x = 648 + 312 − 20 = 940 and y = 324 + 108 + 20 + 81 = 533.
		mProgressBar.setX(imageWidth / 2 + left - 20);
		mProgressBar.setY(imageHeight / 2 + top + 20 + imageHeight / 8);
		
		// The bar is 45% of the image width and 40 px tall, e.g. 1296 × 9 / 20 = 583 px wide.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imageWidth * 9 / 20, 40);
		rl.addView(mProgressBar, rlp);

		// TextView
		mText = new TextView(getContext());
		mText.setText(mUnzipMsg);
		mText.setX(imageWidth / 2 + left - 20);
		mText.setY(imageHeight / 2 + top);
		mText.getPaint().setFakeBoldText(true);
		mText.setTextSize(12);
		rlp = new RelativeLayout.LayoutParams(imageWidth / 2, 80);
		rl.addView(mText, rlp);
		
		mPercent = new TextView(getContext());
		mPercent.setText("0%");
		// Puts the label near the image's right edge, 60 px below the top of the bar; with the
		// example screen, x = 1231 + 312 − 110 = 1433 and y = 593.
		mPercent.setX(imageWidth * 19 / 20 + left - 110);
		mPercent.setY(imageHeight / 2 + top + imageHeight / 8 + 80);
		mPercent.getPaint().setFakeBoldText(true);
		rlp = new RelativeLayout.LayoutParams(200, 80);
		rl.addView(mPercent, rlp);

		setContentView(rl, rllp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
	    // The back key and touches outside cannot dismiss it, so the dialog closes only through
	    // destory.
	    setCancelable(false);//设置不能取消				
		mInitSucceed = true;
	}

	public void setMessage(String str) {
		mUnzipMsg = str;
	}
	
	/**
	 * Order matters: 99 shows the bar and label full before a later 100 closes the dialog; a value
	 * of 100 before onCreate has run reaches destory, which then does nothing.
	 */
	protected void setProgress(int value) {
		if (mInitSucceed) {
			mProgressBar.setProgress(value);
			mPercent.setText(value + "%");
		}
		
		if (mInitSucceed && 99 == value) {
			mProgressBar.setProgress(100);

			mPercent.setText("100%");
		}
		
		if (100 == value) {
			destory();
		}
	}
}
