package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video with a MediaPlayer in its own surface. Playback starts once the surface exists;
 * the end of the video or a playback error releases the player and tells the OnFinishListener.
 */
public class Cocos2dxVideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface OnFinishListener {
		void onVideoFinish(boolean finished);
	}

	private MediaPlayer mMediaPlayer = null;
	private OnFinishListener mOnFinishListener = null;

	public Cocos2dxVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}

	/**
	 * Throws when the URI cannot be set as the data source; the player is released then.
	 */
	public void setVideo(Uri uri) throws IOException {
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(getContext(), uri);
		} catch (IOException | RuntimeException e) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			throw e;
		}
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
	}

	public void dispose() {
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mMediaPlayer.setDisplay(holder);
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish(true);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish(false);
		return true;
	}

	private void finish(boolean finished) {
		mMediaPlayer.release();
		mMediaPlayer = null;
		mOnFinishListener.onVideoFinish(finished);
	}
}
