package com.brilano.liveline.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one URI at a time through an IjkMediaPlayer drawn on this view's surface. Losing the
 * surface only detaches the player from it. enterBackground keeps this view and its current player
 * in a slot shared by all views while the activity is stopped; the slot is freed when the surface
 * comes back, when the player is released, or by stopBackgroundPlay.
 */
public class IjkVideoView extends SurfaceView {

	private static final Map<Integer, IjkVideoView> sBackgroundViews = new HashMap<>();

	private IjkMediaPlayer mMediaPlayer = null;
	private SurfaceHolder mSurfaceHolder = null;
	private Uri mUri = null;
	private boolean mLooping = false;

	private IMediaPlayer.OnPreparedListener mOnPreparedListener = null;
	private IMediaPlayer.OnErrorListener mOnErrorListener = null;
	private IMediaPlayer.OnInfoListener mOnInfoListener = null;

	public IjkVideoView(Context context) {
		super(context);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				sBackgroundViews.values().removeAll(Collections.singleton(IjkVideoView.this));
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(null);
				}
			}
		});
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setLooping(boolean looping) {
		mLooping = looping;
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(looping);
		}
	}

	/**
	 * Releases any earlier player and prepares the new one asynchronously. A data source that
	 * can't be opened reaches the error listener as MEDIA_ERROR_UNKNOWN.
	 */
	public void setVideoURI(Uri uri) {
		release();
		mUri = uri;
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setLooping(mLooping);
		mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		mMediaPlayer.setOnInfoListener(mOnInfoListener);
		try {
			mMediaPlayer.setDataSource(getContext(), uri);
		} catch (IOException e) {
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			release();
			return;
		}
		if (mSurfaceHolder != null) {
			mMediaPlayer.setDisplay(mSurfaceHolder);
		}
		mMediaPlayer.prepareAsync();
	}

	public String getUrlString() {
		return mUri == null ? null : mUri.toString();
	}

	public IMediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public int getDuration() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	/**
	 * Releasing the player also ends its playback, in any state.
	 */
	public void stopPlayback() {
		release();
	}

	public void enterBackground(int slot) {
		if (mMediaPlayer != null) {
			sBackgroundViews.put(slot, this);
		}
	}

	/**
	 * Releases the player kept in slot, whichever view it belongs to.
	 */
	public void stopBackgroundPlay(int slot) {
		IjkVideoView view = sBackgroundViews.remove(slot);
		if (view != null) {
			view.release();
		}
	}

	private void release() {
		if (mMediaPlayer != null) {
			sBackgroundViews.values().removeAll(Collections.singleton(this));
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
