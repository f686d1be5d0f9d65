/*
 * A base activity that plays a video in a Vitamio VideoView behind a tap-to-play cover, and
 * switches between a 200dp portrait strip and full-screen landscape. Subclasses gate playback
 * through isPurchased() and supply the share link through getShareUrl(). Playback starts from the
 * cover's play icon, from playVideo, or from startPlaybackDelayed when the intent carries playNow.
 * One Handler drives all timed work. Message 5 polls every second and, while playing, triggers
 * message 1, which refreshes the time text, seek bar and play/pause icon. Messages 2 to 4 hide the
 * controller, title bar and lock button five seconds after they appear. The fields paused and
 * shouldResume are shared by the lifecycle callbacks, the buttons and the handler to keep the icon
 * and the player in step.
 */
package com.selnevex.boceeducation.base;

import android.app.Service;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.selnevex.boceeducation.MyApplication;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.dialogs.TextDialog;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.DensityUtil;
import com.selnevex.boceeducation.utils.NetworkUtils;
import com.selnevex.boceeducation.utils.PreferenceUtil;
import com.selnevex.boceeducation.utils.TimeFormatter;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public abstract class VideoPlayerActivity extends AppCompatActivity implements GestureDetector.OnGestureListener,View.OnTouchListener {
	private VideoView videoView;   //播放控件
	private LinearLayout navigationLayout;     //头部
	private LinearLayout controllerLayout;     //底部控制栏
	private ImageView playPauseButton;    //播放/暂停按钮
	private ImageView fullScreenButton; //全屏按钮
	/**
	 * Whole seconds, taken as getCurrentPosition()/1000 in onPrepared and in each message-1
	 * refresh.
	 */
	long playedSeconds;  //已播放到第几秒
	/**
	 * Set only when durationSeconds > 0, so it is never zero where it is used as the divisor for
	 * the progress percentage.
	 */
	long totalSeconds;  //视频总秒数
	/**
	 * Stays 0 until onPrepared runs. While it is 0, message-1 refreshes and seek-bar seeks are
	 * skipped.
	 */
	private long durationSeconds;  //视频长度
	private TextView playingTimeText; //已播放时间
	private TextView totalTimeText; //视频播放时间总长度

	private int screenWidth; //屏幕宽度
	private int screenHeight; //屏幕高度

	private AudioManager audioManager;
	private RelativeLayout rootLayout;
	private LinearLayout parentView;
	private RelativeLayout gestureVolumeLayout;
	private RelativeLayout gestureBrightLayout;
	private RelativeLayout gestureProgressLayout;
	private TextView gestureTextProgress;
	private TextView gestureTextVolume;
	private TextView gestureTextBright;
	private ImageView gestureVolumeIcon;
	private ImageView gestureBrightIcon;
	private ImageView gestureProgressIcon;

	private GestureDetector gestureDetector;

	/**
	 * Chosen by the first onScroll of a touch and reset to 0 by onTouch on ACTION_UP.
	 */
	private int gestureMode = 0;  //手势模式，0-无效果，1-快进/快退，2-设置音量，3-设置亮度
	private int maxVolume;
	private int volume;
	/**
	 * Milliseconds, stored by onPause and passed to seekTo by onResume.
	 */
	private long pausedPosition = 0;  //保存播放时空出的时间点
	/**
	 * Also read by the message-1 refresh: when it is false, that refresh pauses the video, sets it
	 * back to true and stops rescheduling itself.
	 */
	private boolean shouldResume = true; //恢复播放 或者 保持暂停状态
	private boolean paused = false;//播放/暂停
	private boolean locked = false;
	private boolean isMusic = false;
	private SeekBar videoProgressBar;
	private TextView title;
	/**
	 * Used to turn 200dp into pixels with rounding; for example, density 3.0 gives (int)(600.5) =
	 * 600 px.
	 */
	float density;

	/**
	 * Held in seconds and multiplied by 1000 when passed to seekTo.
	 */
	private long seekSeconds;  //快进/快退时间
	private LinearLayout playerLayout;
	private ImageView playerIcon;
	private ImageView backIcon;
	private ImageView shareIcon;
	private ImageView musicIv;
	private ImageView lockIv;
	/**
	 * On API 12–18 this hides the status and navigation bars. On 19 and above it adds
	 * IMMERSIVE_STICKY, so a swipe shows the bars only briefly. On API 11 and below it does
	 * nothing.
	 */
	protected void hideSystemUi() {
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Setting the flags to View.VISIBLE (0) clears the fullscreen and hide-navigation flags. The
	 * transparent status bar is then applied again through StatusBarUtil.
	 */
	protected void showSystemUi() {
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
		}

		StatusBarUtil.setTransparentForImageView(this, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				// The lock button is hidden in portrait, so the lock is cleared here. If it stayed
				// set, onDown and onScroll would keep ignoring touches with no visible way to
				// unlock.
				locked = false;
				showSystemUi();
				LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
				// Portrait keeps the player at a fixed 200dp height across the full width. The
				// same pixel value is used for the video view and its surface below.
				rootLayoutParams.height = (int) (200 * density + 0.5f);
				rootLayoutParams.width = LayoutParams.MATCH_PARENT;
				rootLayout.setLayoutParams(rootLayoutParams);
				rootLayout.invalidate();
				RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView
						.getLayoutParams();
				videoLayoutParams.height = (int) (200 * density + 0.5f);
				videoLayoutParams.width = LayoutParams.MATCH_PARENT;
				videoView.setLayoutParams(videoLayoutParams);
				videoView.getHolder().setFixedSize(LayoutParams.MATCH_PARENT, (int) (200 * density + 0.5f));
				videoView.postInvalidate();
				rootLayout.postInvalidate();
				lockIv.setVisibility(View.INVISIBLE);
				navigationLayout.setVisibility(View.VISIBLE);
				backIcon.setVisibility(View.VISIBLE);
				// Both icons are reset to their unlocked and "enter full screen" images to match
				// the portrait state.
				Glide.with(this).load(R.drawable.video_2small_unlock).placeholder(R.drawable.video_2small_unlock).into(lockIv);
				Glide.with(this).load(R.drawable.btn_full_screen).placeholder(R.drawable.btn_full_screen).into(fullScreenButton);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				hideSystemUi();
				LinearLayout.LayoutParams rootLayoutParams2 = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
				rootLayoutParams2.height = LayoutParams.MATCH_PARENT;
				RelativeLayout.LayoutParams videoLayoutParams2 = (RelativeLayout.LayoutParams) videoView
						.getLayoutParams();
				rootLayout.setLayoutParams(rootLayoutParams2);
				videoLayoutParams2.height = LayoutParams.MATCH_PARENT;
				videoLayoutParams2.width = LayoutParams.MATCH_PARENT;
				videoView.setLayoutParams(videoLayoutParams2);
				videoView.getHolder().setFixedSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				videoView.postInvalidate();
				rootLayout.postInvalidate();
				// Pending hide messages are removed first, so the new 5-second delays count from
				// this rotation rather than from an earlier touch.
				messageHandler.removeMessages(2);
				messageHandler.removeMessages(3);
				messageHandler.removeMessages(4);
				messageHandler.sendEmptyMessageDelayed(2, 5000);
				navigationLayout.setVisibility(View.VISIBLE);
				backIcon.setVisibility(View.VISIBLE);
				messageHandler.sendEmptyMessageDelayed(3, 5000);

				lockIv.setVisibility(View.VISIBLE);
				messageHandler.sendEmptyMessageDelayed(4, 5000);

				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.acti_video_play);
		// The activity always starts in portrait, so layout begins in the 200dp small-screen form.
		// The full-screen button and onConfigurationChanged switch it from there.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		initViews();

		StatusBarUtil.setTransparentForImageView(this, null);

	}

	@Override
	protected void onPause() {
		// Records whether the video was playing, so onResume restarts it only in that case. The
		// position is saved in milliseconds after pausing.
		if(videoView!=null){
			if(videoView.isPlaying()){
				shouldResume = true;
			}else {
				shouldResume = false;
			}
			videoView.pause();
			pausedPosition = videoView.getCurrentPosition();
			paused = true;
			Glide.with(this).load(R.drawable.btn_play).placeholder(R.drawable.btn_play).into(playPauseButton);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restoring only happens once the cover is gone (playback was started) and the content is
		// purchased. Otherwise the cover stays in place.
		if(videoView!=null && isPurchased()&& playerLayout.getVisibility()==View.GONE){
			videoView.seekTo(pausedPosition);
			if(shouldResume){
				// The loading dialog shown here is dismissed by onPrepared or onError.
				DialogManager.getInstance().showLoadingDialog(this);
				paused = false;
				Glide.with(this).load(R.drawable.btn_pause).placeholder(R.drawable.btn_pause).into(playPauseButton);
				videoView.start();
			}else {
				// The video is paused explicitly after the seek so it keeps the user's paused
				// state.
				videoView.pause();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// All five message kinds are removed so no delayed callback touches this activity's views
		// after it is destroyed. Message 5 reposts itself every second, so without this it would
		// keep running.
		super.onDestroy();
		messageHandler.removeMessages(1);
		messageHandler.removeMessages(2);
		messageHandler.removeMessages(3);
		messageHandler.removeMessages(4);
		messageHandler.removeMessages(5);
		ClickUtils.release( MyApplication.getInstance());
	}

	/**
	 * Called once from onCreate after setContentView. It binds the views, wires every listener,
	 * reads the stream volume limits, handles the playNow and is_music intent extras, and starts
	 * the message-5 poll.
	 */
	private void initViews() {

		parentView = (LinearLayout) findViewById(R.id.parent_view);
		density = getResources().getDisplayMetrics().density;
		videoView = (VideoView) findViewById(R.id.tv_pro_play);
		title = (TextView) findViewById(R.id.title);
		videoProgressBar = (SeekBar) findViewById(R.id.sb_video_progress);
		playingTimeText = (TextView) findViewById(R.id.tv_playing_time);
		totalTimeText = (TextView) findViewById(R.id.tv_total_time);
		playPauseButton = (ImageView) findViewById(R.id.iv_play_pause);
		fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
		controllerLayout = (LinearLayout) findViewById(R.id.ll_player_controller);
		navigationLayout = (LinearLayout) findViewById(R.id.title_layout);
		lockIv = (ImageView) findViewById(R.id.iv_lock);
		backIcon = (ImageView)findViewById(R.id.back_iv);
		shareIcon = (ImageView)findViewById(R.id.share_iv);
		backIcon.setVisibility(View.VISIBLE);
		navigationLayout.setVisibility(View.VISIBLE);
		// The controller stays hidden until the first touch, when onDown shows it.
		controllerLayout.setVisibility(View.INVISIBLE);
		playerLayout = (LinearLayout)findViewById(R.id.player_layout);
		playerIcon = (ImageView)findViewById(R.id.player_iv);
		musicIv = (ImageView)findViewById(R.id.music_iv);
		// Setting a listener makes the cover clickable, so taps that land on it are consumed by
		// it.
		playerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		shareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return ;
				}
				// The share dialog gets its link from the subclass through getShareUrl().
				DialogManager.getInstance().showShareDialog(VideoPlayerActivity.this, getShareUrl());
			}
		});

		// The video view stays hidden until playback starts; until then the cover with its play
		// icon stands in its place.
		videoView.setVisibility(View.GONE);
		Glide.with(this).load(R.drawable.ic_play_white).placeholder(R.drawable.ic_play_white).into(playerIcon);
		playerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when NetworkUtils.checkNetwork returns true. Otherwise, on Wi-Fi
				// or when the preference allows mobile playback, the stored path loads at once. If
				// neither holds, a confirmation dialog appears and the path loads only if the user
				// confirms.
				if(isPurchased()){
					if(NetworkUtils.checkNetwork(VideoPlayerActivity.this, false)){
						return;
					}else{
						if(NetworkUtils.isWifi(VideoPlayerActivity.this) || PreferenceUtil.isMobilePlayAllowed()){
							// shouldResume is set to true so the first message-1 refresh does not
							// pause the new video.
							shouldResume = true;
							videoView.setVideoPath(videoPath);
							title.setText(videoTitle);
							playerLayout.setVisibility(View.GONE);
							videoView.setVisibility(View.VISIBLE);
							shareIcon.setVisibility(View.GONE);
						}else{
							new TextDialog(VideoPlayerActivity.this).displayTextDialog(VideoPlayerActivity.this, getString(R.string.no_network_player_text), new TextDialog.TextChoiceListener() {
								@Override
								public void onChoice(boolean isConfirm) {
									if(isConfirm){
										shouldResume = true;
										videoView.setVideoPath(videoPath);
										title.setText(videoTitle);
										playerLayout.setVisibility(View.GONE);
										videoView.setVisibility(View.VISIBLE);
										shareIcon.setVisibility(View.GONE);
									}
								}
							});
						}
					}
				}else{
					// A short toast is shown when isPurchased() is false.
					Toast.makeText(VideoPlayerActivity.this, "请先购买！", Toast.LENGTH_SHORT).show();

				}
			}
		});
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside portrait, the back icon returns to portrait and restores the full-screen
				// icon; in portrait it closes the activity.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {   //竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_full_screen).placeholder(R.drawable.btn_full_screen).into(fullScreenButton);
				}else{
					finish();
				}
			}
		});

		Glide.with(this).load(R.drawable.btn_pause).placeholder(R.drawable.btn_pause).into(playPauseButton);

		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any non-portrait request switches back to portrait. From portrait, the else
				// branch always requests landscape and shows the half-screen icon.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {   //竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_full_screen).placeholder(R.drawable.btn_full_screen).into(fullScreenButton);
				} else if(getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){     //否则，小屏变全屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_half_screen).placeholder(R.drawable.btn_half_screen).into(fullScreenButton);
				}
			}
		});

		videoProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the progress refresh while the thumb is dragged, so message 1 does not
				// move it under the finger.
				messageHandler.removeMessages(1);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				if (videoView.getmMediaPlayer() != null && durationSeconds > 0) {
					// Progress is a 0–100 percentage, so progress × durationSeconds × 10 gives
					// milliseconds. For example, 25 on a 200 s video gives 25·200·10 = 50,000 ms,
					// which is 50 s, or 25%.
					videoView.getmMediaPlayer().seekTo(seekBar.getProgress() * durationSeconds * 10);
					paused = false;
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_pause).placeholder(R.drawable.btn_pause).into(playPauseButton);
				}
				// The refresh restarts whether or not the seek ran.
				messageHandler.sendEmptyMessage(1);
			}
		});

		// shouldResume mirrors the user's choice, so onPause and onResume and the message-1
		// refresh keep the video in the state the user picked.
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (paused) {
					videoView.start();
					paused = false;
					shouldResume = true;
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_pause).placeholder(R.drawable.btn_pause).into(playPauseButton);
				} else {
					videoView.pause();
					paused = true;
					shouldResume = false;
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_play).placeholder(R.drawable.btn_play).into(playPauseButton);
				}
			}
		});

		lockIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locking hides the controller and title bar. While locked, onDown keeps them
				// hidden, onScroll ignores gestures, and the back key is swallowed. Unlocking
				// shows them again and schedules the 5-second hides.
				if(ClickUtils.isFastDoubleClick()){
					return;
				}
				if (locked) {
					locked = false;
					Glide.with(VideoPlayerActivity.this).load(R.drawable.video_2small_unlock).placeholder(R.drawable.video_2small_unlock).into(lockIv);
					controllerLayout.setVisibility(View.VISIBLE);
					messageHandler.sendEmptyMessageDelayed(2, 5000);
					navigationLayout.setVisibility(View.VISIBLE);
					backIcon.setVisibility(View.VISIBLE);
					messageHandler.sendEmptyMessageDelayed(3, 5000);

				} else {
					locked = true;
					Glide.with(VideoPlayerActivity.this).load(R.drawable.video_2small_lock).placeholder(R.drawable.video_2small_lock).into(lockIv);
					controllerLayout.setVisibility(View.INVISIBLE);
					navigationLayout.setVisibility(View.INVISIBLE);
					backIcon.setVisibility(View.INVISIBLE);
				}
			}
		});

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		gestureVolumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		gestureBrightLayout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
		gestureProgressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		gestureTextProgress = (TextView) findViewById(R.id.geture_tv_progress_time);
		gestureTextVolume = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		gestureTextBright = (TextView) findViewById(R.id.geture_tv_bright_percentage);
		gestureProgressIcon = (ImageView) findViewById(R.id.gesture_iv_progress);
		gestureVolumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		gestureBrightIcon = (ImageView) findViewById(R.id.gesture_iv_player_bright);
		// onTouch forwards events to this detector. Making the root long-clickable lets its own
		// touch handling claim ACTION_DOWN even though onDown returns false, so the move events
		// that drive onScroll keep arriving.
		gestureDetector = new GestureDetector(this, this);
		rootLayout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);

		rootLayout.setOnTouchListener(this);
		audioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
		// Volume steps for the music stream run from 0 to maxVolume. onScroll changes them one
		// step per scroll event.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Captures the root's size after the first layout; the listener removes itself so it runs
		// once. onScroll reads the size again for each new gesture.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				screenWidth = rootLayout.getWidth();
				screenHeight = rootLayout.getHeight();
			}
		});

		// At the end of the video, the refresh stops, the bar is filled, and the activity closes.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				messageHandler.removeMessages(1);
				videoProgressBar.setMax(100);
				videoProgressBar.setProgress(100);
				finish();
			}
		});

		videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// In landscape, every buffering update applies the full-size layout to the root,
				// the video view and its surface again.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
					rootLayoutParams.height = LayoutParams.MATCH_PARENT;
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
					rootLayout.setLayoutParams(rootLayoutParams);
					lp.height = LayoutParams.MATCH_PARENT;
					lp.width = LayoutParams.MATCH_PARENT;
					videoView.setLayoutParams(lp);
					videoView.getHolder().setFixedSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					videoView.postInvalidate();
					rootLayout.postInvalidate();
				}
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Durations are whole seconds by integer division; for example, 125,600 ms gives
				// 125. Starting at 30 s, the progress is 30·100/125 = 24.
				mediaPlayer.setPlaybackSpeed(1f);
				durationSeconds = mediaPlayer.getDuration() / 1000;
				DialogManager.getInstance().dismissLoadingDialog(VideoPlayerActivity.this);
				playedSeconds = mediaPlayer.getCurrentPosition() / 1000;
				playingTimeText.setText(TimeFormatter.format(playedSeconds));
				totalTimeText.setText(TimeFormatter.format(durationSeconds));
				// The guard keeps the percentage from dividing by zero when the duration is
				// unknown.
				if (durationSeconds > 0) {
					totalSeconds = mediaPlayer.getDuration() / 1000;
					long progress = playedSeconds * 100 / totalSeconds;
					videoProgressBar.setProgress((int) progress);
					videoProgressBar.setSecondaryProgress(mediaPlayer.getBufferProgress());
				}
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// On a playback error, the loading dialog is dismissed, a toast is shown, and the
				// controller is hidden.
				DialogManager.getInstance().dismissLoadingDialog(VideoPlayerActivity.this);
				Toast.makeText(VideoPlayerActivity.this, "can not play this video",
						Toast.LENGTH_LONG).show();
				controllerLayout.setVisibility(View.INVISIBLE);
				return true;
			}
		});
		// With playNow set, playback starts through startPlaybackDelayed, with missing path or
		// fileName extras replaced by empty strings.
		playNow = getIntent().getBooleanExtra("playNow",false);
		if(playNow){
			startPlaybackDelayed(getIntent().getStringExtra("path")==null?"":getIntent().getStringExtra("path"), getIntent().getStringExtra("fileName")==null?"":getIntent().getStringExtra("fileName"));
		}
		// The is_music extra shows a placeholder image over the player and sets isMusic.
		if( getIntent().getBooleanExtra("is_music",false)  ){
			Glide.with(this).load(R.drawable.pic_yinpin).placeholder(R.drawable.pic_yinpin).into(musicIv);
			musicIv.setVisibility(View.VISIBLE);
			isMusic = true;
		}
		// Starts the one-second poll that drives the progress refresh.
		messageHandler.sendEmptyMessageDelayed(5, 1000);




	}

	private boolean playNow = false;
	/**
	 * Appends a child that fills parentView. It may only be called after initViews has bound
	 * parentView.
	 */
	public void addView(View v){
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		parentView.addView(v);
	}

	//1-刷新进度，2-隐藏控制栏，3-隐藏标题栏，4-隐藏锁屏按钮，5-轮询播放状态
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (videoView.getmMediaPlayer() != null && durationSeconds > 0) {
					// Refreshes only when a player exists and the duration is known. For example,
					// 90 s played of 360 s gives 9000/360 = 25% on the bar.
					playedSeconds = videoView.getmMediaPlayer().getCurrentPosition() / 1000;
					playingTimeText.setText(TimeFormatter.format(playedSeconds));
					totalSeconds = videoView.getmMediaPlayer().getDuration() / 1000;
					int progress = (int) (playedSeconds * 100 / totalSeconds);
					videoProgressBar.setProgress(progress);
					videoProgressBar.setSecondaryProgress(videoView.getmMediaPlayer().getBufferProgress());
					// A pending pause, left by the play/pause button or by onPause, is applied
					// here once: the video pauses, the flag resets, and this refresh returns
					// without rescheduling.
					if(!shouldResume && videoView!=null){
						videoView.pause();
						paused = true;
						shouldResume = true;
						Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_play).placeholder(R.drawable.btn_play).into(playPauseButton);
						return;
					}else{
						// Otherwise the icon and the paused flag follow the player's actual state.
						if(videoView!=null && videoView.isPlaying()){
							Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_pause).placeholder(R.drawable.btn_pause).into(playPauseButton);
							paused = false;
						}else{
							paused = true;
							Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_play).placeholder(R.drawable.btn_play).into(playPauseButton);
						}
					}
					// Reschedules every second until the end. When the played second equals the
					// duration, it posts again at once.
					if (playedSeconds < durationSeconds) {
						messageHandler.sendEmptyMessageDelayed(1, 1000);
					} else if (playedSeconds == durationSeconds && durationSeconds > 0) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
			if (msg.what == 2) {
				controllerLayout.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 3) {
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {   //竖屏
					return;
				}
				navigationLayout.setVisibility(View.INVISIBLE);
				backIcon.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 4) {
				lockIv.setVisibility(View.INVISIBLE);
			}
			if(msg.what==5){
				// Polls every second for as long as the activity lives. While playing it posts a
				// refresh, so message 1 can arrive both from its own chain and from this poll.
				if(videoView!=null && videoView.isPlaying()){
					messageHandler.sendEmptyMessage(1);
					messageHandler.sendEmptyMessageDelayed(5,1000);
				}else if(msg.what==5){
					messageHandler.sendEmptyMessageDelayed(5,1000);
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		// Marks a new touch so the first onScroll chooses a gesture mode. It also restarts the
		// 5-second hide timers for whatever it shows.
		gestureStarted = true;
		messageHandler.removeMessages(2);
		messageHandler.removeMessages(3);
		messageHandler.removeMessages(4);
		if(!locked){

			controllerLayout.setVisibility(View.VISIBLE);
			messageHandler.sendEmptyMessageDelayed(2, 5000);
			navigationLayout.setVisibility(View.VISIBLE);
		}
		// The back icon and lock button appear on touch only in landscape. The lock button shows
		// even while locked, so the user can unlock.
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			if(!locked){
				backIcon.setVisibility(View.VISIBLE);
				messageHandler.sendEmptyMessageDelayed(3, 5000);
			}
			lockIv.setVisibility(View.VISIBLE);
			messageHandler.sendEmptyMessageDelayed(4, 5000);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}


	/**
	 * Gates the play icon, the restore in onResume, and playVideo.
	 */
	public abstract boolean isPurchased();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while locked. In landscape it returns to portrait; otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (locked) {
				return true;
			}
			if( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
		// The start point comes from the down event. Per GestureDetector, distanceX and distanceY
		// are the previous position minus the current one, so a positive value means the finger
		// moved left or up.
		float oldX = motionEvent.getX();
		float oldY = motionEvent.getY();
		int y = (int) motionEvent1.getY();
		if (!locked) {
			if (gestureStarted) {
				// The mode is picked once per touch. Mostly horizontal movement means seek.
				// Vertical movement means volume when the touch started in the right two-fifths
				// and brightness in the left two-fifths. For example, on a 1000px-wide view, x >
				// 600 is volume and x < 400 is brightness; between them the mode stays unchanged.
				if (Math.abs(distanceX) >= Math.abs(distanceY)) {
					gestureProgressLayout.setVisibility(View.VISIBLE);
					gestureVolumeLayout.setVisibility(View.GONE);
					gestureBrightLayout.setVisibility(View.GONE);
					gestureMode = 1;
				} else {
					screenWidth = rootLayout.getWidth();
					screenHeight = rootLayout.getHeight();
					if (oldX > screenWidth * 3.0 / 5.0) {   //音量
						gestureVolumeLayout.setVisibility(View.VISIBLE);
						gestureBrightLayout.setVisibility(View.GONE);
						gestureProgressLayout.setVisibility(View.GONE);
						gestureMode = 2;
					} else if (oldX < screenWidth * 2.0 / 5.0) {
						gestureBrightLayout.setVisibility(View.VISIBLE);
						gestureVolumeLayout.setVisibility(View.GONE);
						gestureProgressLayout.setVisibility(View.GONE);
						gestureMode = 3;
					}
				}
			}
			if (gestureMode == 1) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					// Each scroll event steps one second from the current position. A leftward
					// move of at least 2dp goes back and a rightward one goes forward, clamped to
					// 0 through duration−1. Smaller moves seek to the current second.
					seekSeconds = videoView.getCurrentPosition() / 1000;
					if (distanceX >= DensityUtil.dpToPx(VideoPlayerActivity.this, 2.0f)) {
						gestureProgressIcon.setImageResource(R.drawable.souhu_player_backward);
						if (seekSeconds > 1){
							seekSeconds--;
						}else {
							seekSeconds = 0;
						}

					} else if (distanceX <= -DensityUtil.dpToPx(VideoPlayerActivity.this, 2.0f)) {
						gestureProgressIcon.setImageResource(R.drawable.souhu_player_forward);
						if (seekSeconds < durationSeconds - 1){
							seekSeconds++;
						}else {
							seekSeconds = durationSeconds - 1;
						}
					}

					if (seekSeconds < 0){
						seekSeconds = 0;
					}
					// The pending refresh is dropped and an immediate one posted, so the bar and
					// time follow the seek.
					messageHandler.removeMessages(1);
					videoView.seekTo(seekSeconds * 1000);
					videoView.start();
					paused = false;
					Glide.with(VideoPlayerActivity.this).load(R.drawable.btn_pause).placeholder(R.drawable.btn_pause).into(playPauseButton);
					messageHandler.sendEmptyMessage(1);
					gestureTextProgress.setText(TimeFormatter.format(seekSeconds) + "/" + TimeFormatter.format(durationSeconds));
				}
			} else if (gestureMode == 2) {
				// The volume is re-read on each event, so changes made with the hardware keys are
				// kept. Moving up raises it one step and moving down lowers it. For example, 7 of
				// 15 shows 700/15 = 46%.
				volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					if (distanceY >= DensityUtil.dpToPx(VideoPlayerActivity.this, 2.0f)) {
						if (volume < maxVolume) {
							volume++;
						}
						gestureVolumeIcon.setImageResource(R.drawable.souhu_player_volume);
					} else if (distanceY <= -DensityUtil.dpToPx(VideoPlayerActivity.this, 2.0f)) {
						if (volume > 0) {
							volume--;
							if (volume == 0) {
								gestureVolumeIcon.setImageResource(R.drawable.souhu_player_silence);
							}
						}
					}
					int percentage = (volume * 100) / maxVolume;
					gestureTextVolume.setText(percentage + "%");
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				}

			} else if (gestureMode == 3) {
				gestureBrightIcon.setImageResource(R.drawable.souhu_player_bright);
				// The starting brightness is captured once, while the field still holds -1. A
				// window value of zero or below (below zero means it follows the system setting)
				// is replaced with 0.5.
				if (originalBrightness < 0) {
					originalBrightness = getWindow().getAttributes().screenBrightness;
					if (originalBrightness <= 0.00f)
						originalBrightness = 0.50f;
					if (originalBrightness < 0.01f)
						originalBrightness = 0.01f;
				}
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				// Brightness is the start value plus the upward travel since touch-down as a
				// fraction of the height. For example, 0.5 + 300/1080 ≈ 0.778 shows 77%. It is
				// clamped to 0.01–1.0.
				attributes.screenBrightness = originalBrightness + (oldY - y) / screenHeight;
				if (attributes.screenBrightness > 1.0f)
					attributes.screenBrightness = 1.0f;
				else if (attributes.screenBrightness < 0.01f)
					attributes.screenBrightness = 0.01f;
				getWindow().setAttributes(attributes);
				gestureTextBright.setText((int) (attributes.screenBrightness * 100) + "%");
			}
			// Clearing the flag keeps the chosen mode for the rest of the touch.
			gestureStarted = false;
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * -1 means no starting brightness has been captured yet; it is set only inside onScroll.
	 */
	private float originalBrightness = -1f;
	private boolean gestureStarted = false;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Lifting the finger ends the gesture: the mode resets and all three overlays hide. Every
		// event is still passed to the detector.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			gestureMode = 0;
			gestureVolumeLayout.setVisibility(View.GONE);
			gestureBrightLayout.setVisibility(View.GONE);
			gestureProgressLayout.setVisibility(View.GONE);
		}


		return gestureDetector.onTouchEvent(motionEvent);
	}
	String videoPath = "";
	String videoTitle = "";
	/**
	 * Stores the path and title that the cover's play icon loads, so it should be called before
	 * the user taps that icon.
	 */
	public void setVideoSource(String videoPath,String videoTitle){
		this.videoPath = videoPath;
		this.videoTitle = videoTitle;
	}

	public void setMusicMode(boolean music){
		this.isMusic = music;
	}

	/**
	 * Does nothing unless purchased and not already playing. It hides the cover, and sets the path
	 * only at position 0, so a paused video resumes where it stopped instead of loading again.
	 */
	public void playVideo(String videoPath,String videoTitle) {
		if(!isPurchased()){
			return ;
		}
		if(videoView!=null && !videoView.isPlaying()){
			if(playerLayout.getVisibility()!=View.GONE){
				playerLayout.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
			}
			if(videoView.getCurrentPosition()==0){
				videoView.setVideoPath(videoPath);
			}
			title.setText(videoTitle);
			videoView.start();
		}

	}

	public ImageView getPlayerIcon(){
	 	return playerIcon;
	}

	/**
	 * Supplies the link passed to the share dialog.
	 */
	public abstract String getShareUrl();



	/**
	 * Stores the path and title, and hides the cover and share icon at once. After 500 ms it sets
	 * the path, title and visible video view.
	 */
	public void startPlaybackDelayed(final String path, final String title){
		videoPath = path;
		videoTitle = title;
		playerLayout.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				videoView.setVideoPath(path);
				VideoPlayerActivity.this.title.setText(title);
				videoView.setVisibility(View.VISIBLE);
			}
		}, 500);
	}

	public ImageView getMusicIcon(){
		return musicIv;
	}
}
