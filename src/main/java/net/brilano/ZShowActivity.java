/*
 * Runs the cocos2d-x game screen and layers two ijkplayer video views and an ad container into the
 * same frame layout. The local view plays bundled raw clips and the remote view plays URLs and
 * live streams; whichever was started last is kept on top by re-adding the other at index 0. Its
 * public methods are reached through ZShowNativeBridge, whose static reference is set in onCreate.
 * Results go back to the script side as named events with JSON payloads: player readiness, errors,
 * buffering, loading state, chat input and avatar uploads. onPause and onResume mute and restore
 * the players from the volumes remembered by setPlayerVolume.
 */
package net.brilano;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.brilano.ad.ZenAdManager;
import com.brilano.liveline.media.IjkVideoView;
import com.brilano.zensdk.ZenSDK;

import java.io.File;
import java.util.List;

import net.brilano.ui.ChatInputDialogFragment;
import net.brilano.util.FirebaseFileUploader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxDownloader;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ZShowActivity extends Cocos2dxActivity implements ChatInputDialogFragment.ChatInputDialogCallback, EasyPermissions.PermissionCallbacks{
	
	/**
	 * Passed with the storage permission request and checked again in onPermissionsGranted, so the
	 * picker opens only for this request.
	 */
	private static final int REQUEST_WRITE_PERMISSION = 2001;
	private static String TAG = ZShowActivity.class.getSimpleName();
	/**
	 * Storage folder that avatar uploads are placed under.
	 */
	public static final String STORAGE_DIRECTORY_AVATAR = "images/avatar/";

	private IjkVideoView mLocalPlayer = null;
	private IjkVideoView mRemotePlayer = null;
	/**
	 * Set true only by playLive; the remote prepared listener starts playback only when it is
	 * true, so a URL loaded by playRemoteMedia waits for play().
	 */
	private boolean mRemoteAutoPlay = false;
	/**
	 * True from startPlayerLoadingAnimation until stopPlayerLoadingAnimation, so enablePlayerSound
	 * can send the start-loading event again when sound comes back on mid-load.
	 */
	private boolean mPlayerLoading = false;
	private boolean mSoundEnabled = true;

	/**
	 * Last volumes given to setPlayerVolume. onPause mutes the players directly and bypasses these
	 * fields, so onResume can restore them.
	 */
	private float mLocalVolumeBeforeEnterBackground = 1.0f;
	private float mRemoteVolumeBeforeEnterBackground = 1.0f;

	/**
	 * Counts buffering starts on the current live stream; playLive resets it, so the third stall
	 * reports "times":"3".
	 */
	private int bufferTimes = 0;
	private ImageView playerLoadingImageView;

	private Button testButton;
	
	private IMediaPlayer.OnPreparedListener mLocalPreparedListener = null;
	private IMediaPlayer.OnErrorListener mLocalErrorListener = null;
	private IMediaPlayer.OnPreparedListener mRemotePreparedListener = null;
	private IMediaPlayer.OnErrorListener mRemoteErrorListener = null;
	private IMediaPlayer.OnInfoListener mRemoteInfoListener = null;

	private String avatarFileName = null;
	
	/**
	 * Offset the local prepared listener seeks to, compared against getDuration in the same unit.
	 */
	public int mLocalPlaybackTime = 0;

	private RelativeLayout m_imaContainer = null;
	private Cocos2dxGLSurfaceView m_glSurfaceView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Cocos2dxDownloader.urlEncodingEnabled = false;
		// Must be set before any bridge call arrives; the bridge's runnables dereference it
		// without a null check.
		ZShowNativeBridge.mActivity = this;

		// The ijkplayer native libraries have to be loaded before the IjkVideoView instances below
		// create players.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");

		mLocalPlayer = new IjkVideoView(this);
		mFrameLayout.addView(mLocalPlayer);
		// Added after the local view, so the remote view starts out on top.
		mRemotePlayer = new IjkVideoView(this);
		mFrameLayout.addView(mRemotePlayer);

		mLocalPreparedListener = new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				// Starts first, then seeks only when the offset is strictly between 0 and the
				// duration: 5000 with a 12000 duration seeks, while 0 or 15000 plays from the
				// start. A failure is printed and the ready event is still sent.
				try {
					mLocalPlayer.start();
					if( mLocalPlaybackTime > 0 && mLocalPlaybackTime < mLocalPlayer.getDuration() )
					{
						mLocalPlayer.seekTo(mLocalPlaybackTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ZenSDK.SendJsEvent("player.ready.to.play", "{\"media\" : \"" + mLocalPlayer.getUrlString() + "\"}");
			}
		};

		mLocalErrorListener = new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int i, int extra) {
				// The error code and extra are sent as strings, tagged playback_error, together
				// with the current URL.
				ZenSDK.SendJsEvent("player.on.error", "{\"type\":\"playback_error\", \"value\":\"" + i + "\", \"extra\":\"" + extra + "\", \"media\": \"" + mLocalPlayer.getUrlString() + "\"}");
				return false;
			}
		};

		mLocalPlayer.setOnPreparedListener(mLocalPreparedListener);
		mLocalPlayer.setOnErrorListener(mLocalErrorListener);

		mRemotePreparedListener = new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				// The loading state always ends once the stream is prepared, even when auto-play
				// is off and playback does not start.
				stopPlayerLoadingAnimation();
				if( mRemoteAutoPlay) {
					try {
						mRemotePlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ZenSDK.SendJsEvent("player.ready.to.play", "{\"media\" : \"" + mRemotePlayer.getUrlString() + "\"}");
			}
		};

		mRemoteErrorListener = new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int i, int extra) {
				// Unlike the local error event, this payload has no type field.
				ZenSDK.SendJsEvent("player.on.error", "{\"value\":\"" + i + "\", \"extra\":\"" + extra + "\",\"media\":\"" + mRemotePlayer.getUrlString() + "\"}");
				return false;
			}
		};

		mRemoteInfoListener = new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
				// Returns true for every info code, including those the switch ignores.
				switch (what) {
					//流播放中卡顿
					case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
						ZenSDK.SendJsEvent("player.buffering", "{\"type\":\"lag\", \"value\":\"MEDIA_INFO_VIDEO_TRACK_LAGGING\"}");
						Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
						break;

					//一般在流播放前会有buffering start/end，因此buffering end可以认为是第一个画面出来的时候
					case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
						bufferTimes++;
						ZenSDK.SendJsEvent("player.buffering", "{\"type\":\"start\", \"value\":\"MEDIA_INFO_BUFFERING_START\", \"times\":\"" + bufferTimes + "\"}");
						Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
						break;

					case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
						ZenSDK.SendJsEvent("player.buffering", "{\"type\":\"end\", \"value\":\"MEDIA_INFO_BUFFERING_END\"}");
						Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
						break;
				}
				return true;
			}
		};

		mRemotePlayer.setOnPreparedListener(mRemotePreparedListener);
		mRemotePlayer.setOnErrorListener(mRemoteErrorListener);
		mRemotePlayer.setOnInfoListener(mRemoteInfoListener);

		// Runs after both players exist, so the ad container is added to the frame layout after
		// them.
		initImaContainer();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.e(TAG, "on stop!");
		
		// Each player gets its own index here; stopPlayers passes indices to stopBackgroundPlay
		// the other way round.
		mLocalPlayer.enterBackground(0);
		mRemotePlayer.enterBackground(1);
		
		// Ends the ijkplayer profiling started in onCreate.
		IjkMediaPlayer.native_profileEnd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "on pause!");
		// getMediaPlayer can return null before anything is loaded, hence the checks; muting goes
		// straight to the player so the remembered volumes stay intact.
		IMediaPlayer mp = mLocalPlayer.getMediaPlayer();
		if ( mp != null )
		{
			mp.setVolume(0.0f, 0.0f);
		}
		mp = mRemotePlayer.getMediaPlayer();
		if ( mp != null )
		{
			mp.setVolume(0.0f, 0.0f);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "on resume!");
		// Restores the volumes last set through setPlayerVolume, for example 0 for both while
		// sound is disabled.
		IMediaPlayer mp = mLocalPlayer.getMediaPlayer();
		if ( mp != null )
		{
			mp.setVolume(mLocalVolumeBeforeEnterBackground, mLocalVolumeBeforeEnterBackground);
		}
		mp = mRemotePlayer.getMediaPlayer();
		if ( mp != null )
		{
			mp.setVolume(mRemoteVolumeBeforeEnterBackground, mRemoteVolumeBeforeEnterBackground);
		}
	}

	private void initTestButton()
	{
		// Adds a wrap-content button labelled Test whose click handler does nothing.
		testButton = new Button(this);
		testButton.setText("Test");
		testButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mFrameLayout.addView(testButton, new FrameLayout.LayoutParams(
																	 ViewGroup.LayoutParams.WRAP_CONTENT,
																	 ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void initImaContainer()
	{
		// The ad manager receives this container to place its views in; showImaADView later shows
		// or clears it.
		m_imaContainer = new RelativeLayout(this);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFrameLayout.addView(m_imaContainer,flp);
		ZenAdManager.getInstance().init(this, m_imaContainer);

		// always put ima container under gl surface view
		m_imaContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				// m_glSurfaceView is assigned in onCreateView, so it must exist before the ad code
				// adds or removes views; every change moves the GL view to the front of its parent
				// again.
				m_glSurfaceView.bringToFront();
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				m_glSurfaceView.bringToFront();
			}
		});
	}

	private void startPlayerLoadingAnimation()
	{
		// The flag is set even while muted, but the start event goes out only with sound on, so
		// enablePlayerSound can send it later.
		mPlayerLoading = true;
		if(mSoundEnabled)
		{
			ZenSDK.SendJsEvent("show.start.loading", "{}");
		}
	}

	private void stopPlayerLoadingAnimation()
	{
		mPlayerLoading = false;
		doStopPlayerLoadingAnimation();
	}

	/**
	 * Sends the done event without clearing mPlayerLoading, which lets muting hide the loader
	 * while remembering that a load is still running.
	 */
	private void doStopPlayerLoadingAnimation()
	{
		ZenSDK.SendJsEvent("show.done.loading", "{}");
	}

	/**
	 * Example: muting mid-load sends done-loading but keeps the flag; unmuting before prepare
	 * sends start-loading again. Both players are then set to 1 or 0 and those values are
	 * remembered.
	 */
	public void enablePlayerSound(boolean val)
	{
		mSoundEnabled = val;
		if( mSoundEnabled )
		{
			if( mPlayerLoading )
			{
				startPlayerLoadingAnimation();
			}
		}
		else
		{
			doStopPlayerLoadingAnimation();
		}
		setPlayerVolume(mLocalPlayer, mSoundEnabled ? 1.0f : 0.0f);
		setPlayerVolume(mRemotePlayer, mSoundEnabled ? 1.0f : 0.0f);
	}

	public void showImaADView(boolean val)
	{
		if( val )
		{
			// Showing paints the container black behind the ad views.
			m_imaContainer.setBackgroundColor(Color.BLACK);
			m_imaContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			// Removing the children fires the hierarchy listener once per view, bringing the GL
			// view to the front again.
			m_imaContainer.removeAllViews();
			m_imaContainer.setVisibility(View.INVISIBLE);
		}
	}

	private void setPlayerVolume(IjkVideoView video, float value)
	{
		// A volume is remembered only for the two known players. If no media player exists yet,
		// the value is only remembered for onResume.
		if(video == mLocalPlayer)
		{
			mLocalVolumeBeforeEnterBackground = value;
		}
		else if(video == mRemotePlayer)
		{
			mRemoteVolumeBeforeEnterBackground = value;
		}
		IMediaPlayer mp = video.getMediaPlayer();
		if (mp != null)
		{
			mp.setVolume(value, value);
		}
	}

	public void playLocalMedia(String url, boolean loop, int forward) {
		try
		{
			int raw = getResources().getIdentifier(url, "raw", getPackageName());
			String uriPath = "android.resource://" + getPackageName() + "/" + raw;
			mLocalPlayer.setLooping(loop);
			// Stored before setVideoURI so the prepared listener can seek once the clip is loaded.
			mLocalPlaybackTime = forward;
			mLocalPlayer.setVideoURI(Uri.parse(uriPath));
			setPlayerVolume(mLocalPlayer, mSoundEnabled ? 1.0f : 0.0f);
			// Mutes the remote player and moves it to index 0, under the local view.
			setPlayerVolume(mRemotePlayer, 0.0f);
			mFrameLayout.removeView(mRemotePlayer);
			mFrameLayout.addView(mRemotePlayer, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playRemoteMedia(String url) {
		try {
			// Loads without looping; clearing mRemoteAutoPlay keeps the prepared listener from
			// starting playback.
			mRemotePlayer.setLooping(false);
			mRemotePlayer.setVideoURI(Uri.parse(url));
			mRemoteAutoPlay = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playLive(String url, String reason, boolean force) {
		try {
			// Reloads unless the same URL is already playing and force is false; the same URL
			// while paused or stopped also reloads.
			if(force || mRemotePlayer == null || mRemotePlayer.getUrlString() == null || !mRemotePlayer.getUrlString().equals(url) || !mRemotePlayer.isPlaying() ) {
				bufferTimes = 0;
				startPlayerLoadingAnimation();
				mRemotePlayer.setLooping(false);
				mRemotePlayer.setVideoURI(Uri.parse(url));
				// The remote volume is set to 1.0 here whatever mSoundEnabled is; the local view
				// is moved underneath, and a log event records the URL and reason.
				setPlayerVolume(mRemotePlayer, 1.0f);
				mRemoteAutoPlay = true;
				mFrameLayout.removeView(mLocalPlayer);
				mFrameLayout.addView(mLocalPlayer, 0);
				ZenSDK.SendJsEvent("send.to.loggly", "{\"type\":\"play_live\", \"url\":\"" + url + "\", \"reason\":\"" + reason + "\"}");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestLiveTime()
	{
		// The position is sent as a bare JSON number; the remote URL is quoted alongside it.
		long time = mRemotePlayer.getCurrentPosition();
		long roundedTime = Math.round(time / 1000.0) * 1000;
		String streamURL = mRemotePlayer.getUrlString();
		ZenSDK.SendJsEvent("player.live.time", "{\"media\" : \"" + streamURL + "\", \"time\": " + time +"}");
	}

	public void stopPlayers() {
		try {
			// All steps share one try, so an exception in one step skips the steps after it.
			stopPlayerLoadingAnimation();
			mRemotePlayer.stopPlayback();
			mLocalPlayer.stopPlayback();
			mRemotePlayer.stopBackgroundPlay(0);
			mLocalPlayer.stopBackgroundPlay(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(String url) {
		try {
			// Only starts when url equals the URL already loaded in the remote player; otherwise
			// nothing happens. A null url throws here and is caught below.
			if(url.equals(mRemotePlayer.getUrlString())) {
				mRemotePlayer.start();
				// Remote follows the sound setting and local is muted, mirroring playLocalMedia.
				setPlayerVolume(mRemotePlayer, mSoundEnabled ? 1.0f : 0.0f);
				setPlayerVolume(mLocalPlayer, 0.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showChatInputView() {
		// Input is capped at 90 characters; the fragment reports back through the
		// ChatInputDialogCallback methods below.
		ChatInputDialogFragment fragment = new ChatInputDialogFragment();
		fragment.setMaxLength(90);
		fragment.show(getFragmentManager(),  "CommentDialogFragment");
	}

	public void showImagePickerView(String fileName){
		// "user42" becomes "user42.jpg", which onActivityResult later uses as the upload file
		// name.
		avatarFileName = fileName+".jpg";
		deleteCacheImage();
		// Without the permission, the picker opens from onPermissionsGranted instead; a denial
		// leaves it closed.
		if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showImagePickerView();
		} else {
			// Ask for one permission
			EasyPermissions.requestPermissions(this, "", REQUEST_WRITE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	private void showImagePickerView(){
		// Selects one image, offers the camera and forces a square crop with a circular dimmed
		// layer; the result comes back to onActivityResult under CHOOSE_REQUEST.
		PictureSelector.create(ZShowActivity.this)
				.openGallery(PictureMimeType.ofImage())
				.maxSelectNum(1)
				.minSelectNum(1)
				.imageSpanCount(4)
				.selectionMode(PictureConfig.SINGLE)
				.isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
				.enableCrop(true)
				.withAspectRatio(1, 1)
				.isGif(false)
				.freeStyleCropEnabled(false)
				.circleDimmedLayer(true)
				.showCropFrame(false)
				.showCropGrid(false)
				.openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .cropWH(100,100)
				.rotateEnabled(true)
				.scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

	}

	/**
	 * 删除裁剪缓存文件
	 */
	private void deleteCacheImage() {
		// Clears the picker's disk cache recursively, then runs the library's own cache cleanup.
		String path = PictureFileUtils.getDiskCacheDir(this);
		if (path != null) {
			File file = new File(path);
			deleteRecursive(file);
		}
		PictureFileUtils.deleteCacheDirFile(this);
	}

	/**
	 * 递归删除文件
	 */
	private void deleteRecursive(File fileOrDirectory) {
		// Children are removed before their directory because File.delete fails on a non-empty
		// directory; a failed delete just returns false.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}
		try {
			fileOrDirectory.delete();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only when the activity result is OK and the request code is the
		// picker's.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					for(LocalMedia media:selectList){
						Log.i("图片-----》",""+media.getPath());
						Log.i("图片-----》",""+media.getCutPath());
						String uploadFilePath = null;
						// The cropped file is preferred when the image was cut; otherwise the
						// original path is uploaded.
						if(media.isCut() && media.getCutPath() != null){
							uploadFilePath = media.getCutPath();
						}else if(media.getPath() != null){
							uploadFilePath = media.getPath();
						}
						// The start event goes out before the upload, so the script side can show
						// progress until a success or failed event arrives.
						ZenSDK.SendJsEvent("firebase.upload.avatar", "{}");
						FirebaseFileUploader uploader = new FirebaseFileUploader.Builder()
								.setUploadFilePath(uploadFilePath)
								.setUploadFileStorageDirectory(STORAGE_DIRECTORY_AVATAR)
								.setFileName(avatarFileName)
								.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
									@Override
									public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
										// The success payload carries the download URL of the
										// stored file.
										String msg = "{\"url\":\""+taskSnapshot.getDownloadUrl().toString()+"\"}";
										ZenSDK.SendJsEvent("firebase.upload.avatar.success", msg);
										Log.e("#### ", ""+taskSnapshot.getDownloadUrl().toString());
									}
								})
								.addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(@NonNull Exception exception) {
										try {
											ZenSDK.SendJsEvent("firebase.upload.avatar.failed", "{}");
										} catch (Exception e) {

										}
									}
								})
								.build();
						uploader.upload();
					}
					break;
			}
		}
	}

	@Override
	public void cancelChatInput() {
		ZenSDK.SendJsEvent("show.user.chat.finish", "{}");
	}

	@Override
	public void keyboardWillHide(){
		// Besides ending chat, re-applies the hidden system bars when the keyboard closes.
		ZenSDK.SendJsEvent("show.user.chat.finish", "{}");
		hideBottomUIMenu();
	}

	@Override
	public void chatInputShown(int height){

	}

	@Override
	public void sendChatInput(String msg) {
		// TextUtils.isEmpty is true for null as well as "", and both end chat instead of sending.
		if (!TextUtils.isEmpty(msg)) {
			// escape the text so it stays a single JSON string literal
			String escaped = msg.replace("\\", "\\\\").replace("\"", "\\\"");
			ZenSDK.SendJsEvent("show.user.input.msg", "\"" + escaped + "\"");
		}else{
			ZenSDK.SendJsEvent("show.user.chat.finish", "{}");
		}
	}

	public void hideBottomUIMenu() {
		try {
			// Below 19 only the navigation bar is hidden; 19 and 20 use sticky immersive mode.
			if (Build.VERSION.SDK_INT < 19) { //19以下
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) { //19以上
				View v = getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else if (!GameApplication.appConfig.needHideBar && Build.VERSION.SDK_INT >= 21) { //21以上
				View v = getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				// Make a full size status bar always
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 0 is a fully transparent colour, so the game draws behind the status bar.
				window.setStatusBarColor(0);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		if(requestCode == REQUEST_WRITE_PERMISSION){
			// avatarFileName was already set before permission was requested, so the picker can
			// run as if called directly.
			showImagePickerView();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// ZShowActivity should create the view.
		glSurfaceView.setMultipleTouchEnabled(false);
		// ZShowActivity don't chat NDK native code, we don't care about alpha value of PixelFormat.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// The same condition as the API 21 branch of hideBottomUIMenu.
		if (!GameApplication.appConfig.needHideBar && Build.VERSION.SDK_INT >= 21) {
			glSurfaceView.setHideNavBarFlag( GameApplication.appConfig.hideBarFlags);
		}

		// Kept so the ad container listener can bring this view to the front.
		m_glSurfaceView = glSurfaceView;
		return glSurfaceView;
	}
}
