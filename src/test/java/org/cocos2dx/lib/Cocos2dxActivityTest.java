/*
 * Drives each feature through Robolectric after Cocos2dxActivity has started, calling it the way
 * the engine or the game's code would. Results are checked two ways: by the views the layers add
 * to and remove from the window's decor view, and by the native calls recorded in
 * NativeEngine.calls. Before each test, start builds a fresh activity and registers one playable
 * video plus a back and a front camera. Video and camera tests then create the layer's surface by
 * hand and advance the main looper so that playback and callbacks happen.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Each feature as the engine or the game's code uses it, after Android has started Cocos2dxActivity. */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {
	/**
	 * Only this URI gets media info in start, so any other URI has none, which the failure test
	 * relies on.
	 */
	private static final String VIDEO = "file:///sdcard/intro.mp4";
	/**
	 * Camera ids in the order surfaceCreated scans them, so each facing is found at exactly one
	 * id.
	 */
	private static final int BACK = 0, FRONT = 1;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Cocos2dxActivity activity;
	private ViewGroup decor;
	/**
	 * Decor child count before any layer opens; tests compare against it to show that views were
	 * added or that all were removed again.
	 */
	private int decorChildren;
	private MediaInfo video;
	/**
	 * Shadow of the most recently created MediaPlayer, set by the create listener in start.
	 */
	private ShadowMediaPlayer player;

	@Before
	public void start() {
		// The list is static and outlives each test, so it is emptied before every run.
		NativeEngine.calls.clear();
		activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		decor = (ViewGroup) activity.getWindow().getDecorView();
		decorChildren = decor.getChildCount();
		// The video is 1000 ms long and prepares with no delay, so a single idle after
		// prepareAsync starts playback.
		video = new MediaInfo(1000, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(VIDEO)), video);
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		for (int id : new int[] {BACK, FRONT}) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id == FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			ShadowCamera.addCameraInfo(id, info);
		}
	}

	/**
	 * The layers are expected to add their surface view and then a group holding the button as the
	 * top two decor children, so the surface is second from the top.
	 */
	private SurfaceView surface() {
		return (SurfaceView) decor.getChildAt(decor.getChildCount() - 2);
	}

	/**
	 * The button is the first child of the top decor child.
	 */
	private Button button() {
		return (Button) ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
	}

	/** The window's part: the view's surface comes into being. */
	private void createSurface(SurfaceView view) {
		// No real surface is made here, so the callbacks that the views registered in their
		// constructors are run by hand; this is what opens the camera or starts preparing the
		// video.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	private static void assertEngineGot(Object[]... calls) {
		// Comparing deepToString output matches byte arrays by content and checks both order and
		// count; called with no arguments, it asserts the engine got nothing.
		assertEquals(Arrays.deepToString(calls), Arrays.deepToString(NativeEngine.calls.toArray()));
	}

	@Test
	public void startHandsTheActivityToTheVideoAndCameraLayers() {
		Cocos2dxPlayCamera.openCamera(640, 480, false, false);
		assertTrue(surface() instanceof Cocos2dxCameraView);
		Cocos2dxPlayVideo.playVideo(VIDEO);
		assertTrue(surface() instanceof Cocos2dxVideoView);
		// Each layer adds two views, a surface and a button group.
		assertEquals(decorChildren + 4, decor.getChildCount());
	}

	@Test
	public void videoPlayedToTheEndLeavesTheWindow() {
		Cocos2dxPlayVideo.playVideo(VIDEO);
		assertEquals(decorChildren + 2, decor.getChildCount());
		assertEquals("跳过", button().getText().toString());
		createSurface(surface());
		// Runs the zero-delay prepare, so onPrepared starts the player.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEngineGot();

		// Reaching the 1000 ms duration completes playback: the view releases the player, leaving
		// it in END, and reports finished true, skip false.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(decorChildren, decor.getChildCount());
		assertEngineGot(new Object[] {"nativeVideoPlayResp", true, false});
	}

	@Test
	public void skippedVideoIsStoppedAndReleased() {
		Cocos2dxPlayVideo.playVideo(VIDEO);
		createSurface(surface());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Clicking the button mid-play stops and releases the player and reports finished true,
		// skip true.
		button().performClick();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(decorChildren, decor.getChildCount());
		assertEngineGot(new Object[] {"nativeVideoPlayResp", true, true});
	}

	@Test
	public void videoThatCannotBeSetOrPlayedReportsFailure() {
		// No media info exists for this URI, so the test expects setting the source to fail at
		// once: no views are added and failure is reported.
		Cocos2dxPlayVideo.playVideo("file:///sdcard/missing.mp4");
		assertEquals(decorChildren, decor.getChildCount());
		assertEngineGot(new Object[] {"nativeVideoPlayResp", false, false});

		NativeEngine.calls.clear();
		// The player raises an error with what 1 and extra 0 at 500 ms; onError releases it and
		// reports failure before the end is reached.
		video.scheduleErrorAtOffset(500, 1, 0);
		Cocos2dxPlayVideo.playVideo(VIDEO);
		createSurface(surface());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(decorChildren, decor.getChildCount());
		assertEngineGot(new Object[] {"nativeVideoPlayResp", false, false});
	}

	/**
	 * Reads the private camera field by reflection to check the parameters the view set on it.
	 */
	private Camera openedCamera(SurfaceView view) throws Exception {
		Field field = Cocos2dxCameraView.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(view);
	}

	@Test
	public void photoFromTheFrontCameraReachesTheEngine() throws Exception {
		// With both flags true, the front camera (id 1) is expected to open, turned 90 degrees.
		Cocos2dxPlayCamera.openCamera(640, 480, true, true);
		assertEquals("拍照", button().getText().toString());
		createSurface(surface());
		assertEquals(FRONT, ShadowCamera.getLastOpenedCameraId());
		Camera camera = openedCamera(surface());
		Camera.Size size = camera.getParameters().getPictureSize();
		assertEquals(640, size.width);
		assertEquals(480, size.height);
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertTrue(shadowOf(camera).isPreviewing());

		// The camera is expected to hand the picture callback zero bytes, so the engine gets
		// length 0 and an empty array; then the camera is released and both views are removed.
		button().performClick();
		assertEngineGot(new Object[] {"nativeGetPicData", 0, new byte[0]});
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(decorChildren, decor.getChildCount());
	}

	@Test
	public void backCameraIsNotTurned() throws Exception {
		// With both flags false, the back camera (id 0) opens and no display orientation is set,
		// leaving it at 0.
		Cocos2dxPlayCamera.openCamera(320, 240, false, false);
		createSurface(surface());
		assertEquals(BACK, ShadowCamera.getLastOpenedCameraId());
		assertEquals(0, shadowOf(openedCamera(surface())).getDisplayOrientation());
	}

	@Test
	public void withNoCameraFacingThatWayTheEngineGetsNoPicture() {
		// With no cameras registered, the scan opens nothing, so the click calls onPictureTaken
		// with null and the engine gets 0 and null; the views are still removed.
		ShadowCamera.clearCameraInfo();
		Cocos2dxPlayCamera.openCamera(640, 480, true, true);
		createSurface(surface());
		button().performClick();
		assertEngineGot(new Object[] {"nativeGetPicData", 0, null});
		assertEquals(decorChildren, decor.getChildCount());
	}

	private ViewGroup progressViews(Cocos2dxProgress progress) {
		// The test expects the dialog's content to hold one group containing, in order, an image,
		// the progress bar, the message and the percent text.
		return (ViewGroup) ((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void unzipProgressShowsImageMessageAndPercent() {
		Cocos2dxProgress progress = new Cocos2dxProgress(activity);
		progress.setMessage("正在解压资源");
		progress.show();
		ViewGroup views = progressViews(progress);
		assertNotNull(((ImageView) views.getChildAt(0)).getDrawable());
		assertEquals("正在解压资源", ((TextView) views.getChildAt(2)).getText().toString());
		assertEquals("0%", ((TextView) views.getChildAt(3)).getText().toString());

		progress.setProgress(42);
		assertEquals(42, ((ProgressBar) views.getChildAt(1)).getProgress());
		assertEquals("42%", ((TextView) views.getChildAt(3)).getText().toString());
	}

	@Test
	public void unzipProgressShowsFullAt99AndClosesAt100() {
		Cocos2dxProgress progress = new Cocos2dxProgress(activity);
		// Called before show as well as after; only the value set after show is read back.
		progress.setProgress(99);
		progress.show();
		ViewGroup views = progressViews(progress);
		progress.setProgress(99);
		// 99 is expected to show as full, and 100 to close the dialog.
		assertEquals(100, ((ProgressBar) views.getChildAt(1)).getProgress());
		assertEquals("100%", ((TextView) views.getChildAt(3)).getText().toString());
		progress.setProgress(100);
		assertFalse(progress.isShowing());
	}

	@Test
	public void voiceFileIsRecognised() throws Exception {
		File pcm = folder.newFile("voice.pcm");
		// The file holds 3200 bytes, so the result, built from the file's length, reports
		// audio_bytes 3200 alongside the language and format parameters set on the understander.
		Files.write(pcm.toPath(), new byte[3200]);
		Cocos2dxVoiceRecognition.startVoiceDataRecognition(pcm.getPath());
		assertEngineGot(new Object[] {"nativeRecognitionState", 0,
				"{\"language\":\"zh_cn\",\"audio_format\":\"pcm\",\"audio_bytes\":3200}"});
		Cocos2dxVoiceRecognition.Destory();
	}

	@Test
	public void missingVoiceFileIsAnError() {
		// A file that does not exist has length 0, so understanding fails and the engine gets
		// state 1 with an empty message.
		Cocos2dxVoiceRecognition.startVoiceDataRecognition(new File(folder.getRoot(), "none.pcm").getPath());
		assertEngineGot(new Object[] {"nativeRecognitionState", 1, ""});
	}
}
