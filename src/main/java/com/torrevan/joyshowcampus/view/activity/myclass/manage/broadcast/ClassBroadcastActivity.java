/*
 * Plays a classroom camera's live video and lets the user talk to the device through an
 * IntercomController. Without a camera extra, the screen fetches the class's camera list, picks a
 * camera by mode and fetches its play URL. It then offers two swipeable pages: hold-to-speak and
 * tap-to-toggle broadcast. With a camera extra it shows one hold-to-speak page plus a record-video
 * button. Request results come back through logWarning with their data in ext, while logInfo and
 * logRequestError show toasts. Controller events enable the button, start the elapsed timer or
 * show an unavailable state, and each page switch rebinds the shared view fields through
 * bindCurrentPage.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.manage.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.PlayUrlGetBean;
import com.torrevan.joyshowcampus.bean.master.campusvideo.CameraBean;
import com.torrevan.joyshowcampus.bean.myclass.common.DeviceConnectedInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.manage.broadcast.ExceedClassVipNumberThresholdBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.intercom.IntercomController;
import com.torrevan.joyshowcampus.api.intercom.IntercomController.EventType;
import com.torrevan.joyshowcampus.presenter.common.CampusVideoRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.classrecordvideo.ClassRecordVideoActivity;
import com.torrevan.joyshowcampus.view.widget.HorizontalPager;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;
import com.ralviria.media.widget.ui.VideoMediaPlayerView;

import java.util.List;

import okhttp3.Request;

/**
 * 广播对讲界面
 */
public class ClassBroadcastActivity extends BaseActivity implements VideoMediaPlayerView.PlayerViewCallback, View.OnClickListener, RequestListener {
	private LinearLayout modeSwitchBar;
	private RadioGroup modeGroup;
	private RadioGroup pageRadioGroup;
	private HorizontalPager pager;
	RelativeLayout speakPage;
	RelativeLayout broadcastPage;
	/**
	 * These view fields point at whichever page is current and are reassigned by bindCurrentPage,
	 * so they must be rebound after each page change before text or enabled state is set.
	 */
	private TextView statusText;
	private View recordIndicator;
	private View recordBadge;
	private Button speakButton;
	private RelativeLayout placeholderLayout;
	private TextView placeholderText;
	/**
	 * Set by onError2 and cleared when a new play URL is played; while set, onScreenSwitched keeps
	 * the newly bound button disabled even if deviceReady is true.
	 */
	private boolean unavailable;

	private RadioButton firstPageRadio;
	private RelativeLayout.LayoutParams radioLayoutParams;
	/**
	 * Chooses the camera type the camera-list result picks: true prefers type "2", false type "1".
	 * It starts true to match the fullscreen radio checked in initViews.
	 */
	private boolean isFullMode = true;
	/**
	 * 0 is the hold-to-speak page and 1 the tap-to-toggle broadcast page; it decides which page
	 * bindCurrentPage binds, which press listeners are installed and whether the controller is
	 * muted.
	 */
	private int currentPage;

	private VideoMediaPlayerView videoPlayer;
	private AlertDialogHelper dialog;
	private Handler timerHandler;
	private Runnable timerTask;
	/**
	 * Read and then incremented by each updateTimerText call, and reset to 0 by stopSpeaking.
	 */
	private int elapsedSeconds;
	/**
	 * Set by onConfigurationChanged so that the next onScreenSwitched skips stopSpeaking; it is
	 * cleared there after one use.
	 */
	private boolean configChanging;

	private String cameraGUID;
	private CameraBean.DataBean cameraItem;
	private CampusVideoRequest presenter;
	private Context context2;

	/**
	 * Set true by the serverInfo event or when video starts playing, and false when a placeholder
	 * message is shown; bindCurrentPage and stopSpeaking use it to pick the ready tip or the
	 * unavailable text.
	 */
	private boolean deviceReady;
	private Handler clickHandler;
	private IntercomController broadcastController;

	/**
	 * Set only by the controller's start event and cleared by stopSpeaking; a broadcast-page tap
	 * uses it to decide between starting and stopping.
	 */
	private boolean isSpeaking;

	private final HorizontalPager.PageSwitchListener pagerListener = new HorizontalPager.PageSwitchListener() {
		@Override
		public void onScrolled(int distanceX) {
			Logger.debug("HorizontalPager", "distanceX: " + distanceX);
			// Slides the indicator's start margin from the first radio's width down to zero as the
			// pager scrolls one screen, multiplying before the integer division to keep precision.
			// With a 100 px radio on a 1080 px screen, distanceX 540 gives 100 - 54000/1080 = 50.
			int startMargin = firstPageRadio.getWidth() - ((distanceX * firstPageRadio.getWidth())) / ScreenUtils.getScreenWidth();
			radioLayoutParams.setMarginStart(startMargin);
			pageRadioGroup.setLayoutParams(radioLayoutParams);
		}

		@Override
		public void onScreenSwitched(int screen) {
			Logger.debug("HorizontalPager", "switched to screen: " + screen);
			if (screen == 0) {
				pageRadioGroup.check(R.id.rb_page_1);
			} else {
				pageRadioGroup.check(R.id.rb_page_2);
			}

			// A page switch normally ends any talk in progress, but one that follows a
			// configuration change keeps it.
			if (!configChanging)
				stopSpeaking();
			configChanging = false;

			// set the current screen
			currentPage = screen;
			if (null != broadcastController) {
				// Mutes the controller on the hold-to-speak page and unmutes it on the broadcast
				// page, the same rule loadBroadcastInfo applies when it connects.
				broadcastController.setMuted(currentPage == 0);
			}
			// Snaps the indicator to its end position once scrolling stops: the first radio's
			// width on page 0, zero on page 1.
			int startMargin = currentPage == 0 ? firstPageRadio.getWidth() : 0;
			radioLayoutParams.setMarginStart(startMargin);
			pageRadioGroup.setLayoutParams(radioLayoutParams);

			// rebind widgets on current screen
			bindCurrentPage();
			// bindCurrentPage enables the button from deviceReady alone, so a player error
			// recorded in unavailable has to be applied again here.
			if (unavailable) {
				speakButton.setEnabled(false);
				statusText.setText("当前状态无法使用");
			}
		}
	};

	private IntercomController.EventListener broadcastListener = new IntercomController.EventListener() {
		@Override
		public void onEvent(EventType eventType, Object extra) {
			// logWarning fires serverInfo once the device is online with a valid address, and this
			// is the event that makes the button usable. Events without a branch here, such as
			// alternate for a busy device, change nothing.
			if (EventType.serverInfo == eventType) {
				Logger.debug("Test", "ready====");
				speakButton.setEnabled(true);
				deviceReady = true;
				resetButtonText();
			} else if (EventType.start == eventType) {
				// On the broadcast page a tap only asks the controller to record, so this event
				// starts the timer and selects the button. On the hold-to-speak page startSpeaking
				// has already started the repeating timer, so only the first label is drawn.
				if (currentPage == 1) {
					isSpeaking = true;
					speakButton.setSelected(true);
					updateTimerText();
					startRepeatTimer();
				} else {
					isSpeaking = true;
					updateTimerText();
				}
			} else if (EventType.unEnable == eventType) {
				Logger.debug("Test", "unEnable====");
				statusText.setText("当前状态无法使用");
				speakButton.setEnabled(false);
			} else if (EventType.offline == eventType) {
				statusText.setText("当前状态无法使用");
				speakButton.setEnabled(false);
				// The placeholder shown here also sets deviceReady to false, so later rebinds keep
				// the button disabled.
				showOfflineState();
			}
		}
	};

	/**
	 * Requires initViews to have run and presenter to exist, since it reads the page views and
	 * registers the presenter callback.
	 */
	private void setupScreens() {
		if (cameraItem == null) {
			// Both pages come from the same layout and differ only in button background and tip
			// text. The order they are added makes index 0 the speak page and 1 the broadcast
			// page, matching currentPage.
			speakPage = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_broadcast_page, null);
			Button bt = speakPage.findViewById(R.id.button_speak);
			bt.setBackgroundResource(R.drawable.castmanage_pressspeak);
			TextView tv = speakPage.findViewById(R.id.tv_tip);
			tv.setText("按住说话");

			broadcastPage = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_broadcast_page, null);
			bt = broadcastPage.findViewById(R.id.button_speak);
			bt.setBackgroundResource(R.drawable.castmanage_spbroadcast);
			tv = broadcastPage.findViewById(R.id.tv_tip);
			tv.setText("点击广播");
			pager.addView(speakPage);
			pager.addView(broadcastPage);
			pager.setOnScreenSwitchListener(pagerListener);
		} else {
			// With a camera extra, speakPage is the standalone page found in initViews, so only
			// its look and the record-video button are set up.
			Button bt = speakPage.findViewById(R.id.button_speak);
			bt.setBackgroundResource(R.drawable.castmanage_pressspeak);
			TextView tv = speakPage.findViewById(R.id.tv_tip);
			tv.setText("按住说话");

			setupTouchRecord();
		}

		pageRadioGroup = findViewById(R.id.pageRadioGroup);
		firstPageRadio = findViewById(R.id.rb_page_1);
		RadioButton rb2 = findViewById(R.id.rb_page_2);

		pageRadioGroup.check(R.id.rb_page_1);
		pageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_page_1:
					// Scrolling the pager leads to onScreenSwitched, which does the rebinding;
					// this listener only moves the pager.
					pager.setCurrentScreen(0, true);
					break;
				case R.id.rb_page_2:
					pager.setCurrentScreen(1, true);
					break;
				}
			}
		});
		radioLayoutParams = (RelativeLayout.LayoutParams) pageRadioGroup.getLayoutParams();
		currentPage = 0;
		bindCurrentPage();

		// Without a camera extra, the connection starts only when the presenter supplies
		// parameters from its video lookup. With a camera extra, the parameters are built below
		// from the camera's shareId, uk and GUID.
		presenter.setCallback(new CampusVideoRequest.ParamsCallback() {
			@Override
			public void onParamsReady(RequestParams paramsMap) {

				loadBroadcastInfo(paramsMap);
			}
		});
		if (null != cameraItem) {
			RequestParams paramsMap = new RequestParams();
			paramsMap.put("shareId", cameraItem.getShareId());
			paramsMap.put("uk", cameraItem.getUk());
			paramsMap.put("deviceGUID", cameraItem.getCameraGUID());
			loadBroadcastInfo(paramsMap);
		}
	}

	private void startRepeatTimer() {
		// The first tick comes after one second. The runnable reposts itself until stopSpeaking or
		// onDestroy removes it and nulls timerHandler.
		timerHandler = new Handler();
		timerTask = new Runnable() {
			@Override
			public void run() {
				updateTimerText();
				if (null != timerHandler) {
					timerHandler.postDelayed(this, 1000L);
				}
			}
		};
		timerHandler.postDelayed(timerTask, 1000L);
	}

	private void showOfflineState() {
		// Reached when the camera extra's status is not "2" or the controller reports offline. A
		// given camera still gets the record-video button.
		Button bt = speakPage.findViewById(R.id.button_speak);
		bt.setBackgroundResource(R.drawable.castmanage_pressspeak);
		if (null != cameraItem) {
			setupTouchRecord();
		}
		showPlaceholder((String) getText(R.string.strUnavailableCamera));
	}

	private void loadBroadcastInfo(RequestParams paramsMap) {
		// The controller is created once and reused, so later parameter callbacks only reconnect
		// it.
		if (null == broadcastController) {
			broadcastController = new IntercomController(context2, this, this, broadcastListener);
		}
		broadcastController.setMuted(currentPage == 0);
		broadcastController.connectDevice(paramsMap, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before initViews, which branches on it; openRecordVideo passes it on under
		// the same key.
		cameraItem = (CameraBean.DataBean) getIntent().getSerializableExtra("camearItem");
		setContentView(R.layout.class_broadcast_air_terminal);
		initViews();
		presenter = new CampusVideoRequest(this, this);
		if (cameraItem == null) {
			setupScreens();
			requestPlayUrl();
		} else {
			// Only status "2" counts as online, matching the checks in logWarning. Otherwise the
			// page is bound and the offline state shown without connecting the controller.
			if (!cameraItem.getCameraStatus().equalsIgnoreCase("2")) {
				bindCurrentPage();
				showOfflineState();
			} else {
				setupScreens();
				presenter.getPlayUrlByCamera(cameraItem);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stopIfEnabled skips stopSpeaking while the button is disabled, as on the offline path.
		stopIfEnabled();
		videoPlayer.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoPlayer.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending tick so the runnable stops updating the views once the activity is
		// destroyed.
		if (null != timerHandler && null != timerTask) {
			timerHandler.removeCallbacks(timerTask);
		}
		timerTask = null;
		timerHandler = null;
		if (null != broadcastController) {
			broadcastController.stopRecording(false);
			broadcastController = null;
		}
		videoPlayer.release();
	}

	private void bindCurrentPage() {
		// bind the main view of current page
		RelativeLayout mainPanel = this.currentPage == 0 ? speakPage : broadcastPage;
		recordIndicator = mainPanel.findViewById(R.id.iv);
		recordBadge = mainPanel.findViewById(R.id.record_badge);
		statusText = mainPanel.findViewById(R.id.tv_tip);
		speakButton = mainPanel.findViewById(R.id.button_speak);
		// The enabled state is recomputed on each rebind because the newly bound button belongs to
		// a different page than the one earlier events updated.
		if (deviceReady) {
			speakButton.setEnabled(true);
			resetButtonText();
		} else {
			statusText.setText("当前状态无法使用");
			speakButton.setEnabled(false);
		}
		bindPressListeners();
	}

	private void bindPressListeners() {
		// handling speak action
		if (currentPage == 0) {
			// Teachers of type "1" first go through the VIP threshold check, whose result later
			// calls startSpeaking; other users start at once.
			speakButton.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Logger.debug(simpleName, "onTouch: long press");
					if("1".equals(UserInfoCache.getCurRoleInfo().getTeacherType())){
						requestSpeak(true);
					}else{
						startSpeaking();
					}
					return true;
				}
			});
			// Returns false so the button still receives the events and can detect the long press.
			// Lifting or losing the finger stops talk even if it never started.
			speakButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getActionMasked();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						Logger.debug(simpleName, "onTouch: ACTION_DOWN");
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						Logger.debug(simpleName, "onTouch: ACTION_CANCEL");
						stopSpeaking();
						break;
					case MotionEvent.ACTION_UP:
						Logger.debug(simpleName, "onTouch: up");
						stopSpeaking();
						break;
					}
					return false;
				}
			});
		} else {
			// Acts on release only. A tap stops talk in progress; otherwise it starts talk, and
			// teachers of type "1" go through the threshold check first.
			speakButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Logger.debug(simpleName, "onTouch: up");
						if (isSpeaking || !"1".equals(UserInfoCache.getCurRoleInfo().getTeacherType())) {
							onReleaseSpeak();
						} else {
							requestSpeak(false);
						}
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Logger.debug(simpleName, "onTouch: down");
					}
					return false;
				}
			});
		}
	}

	/**
	 * The camera list returns in logWarning under classCameraInfoUrl, along with the isFullMode
	 * passed here, which picks the camera there.
	 */
	private void requestPlayUrl() {
		videoPlayer.stopPlayer();
		RequestParams params = new RequestParams();
		params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
		presenter.getCameraList(params,isFullMode);
	}

	private void showPlaceholder(String msg) {
		// null means video is about to play: the placeholder is hidden and the device marked
		// ready. Any message stops playback, disables talking and clears deviceReady.
		if (null == msg) {
			placeholderLayout.setVisibility(View.GONE);
			videoPlayer.setVisibility(View.VISIBLE);
			deviceReady = true;
		} else {
			videoPlayer.stopPlayer();
			placeholderLayout.setVisibility(View.VISIBLE);
			placeholderText.setText(msg);
			speakButton.setEnabled(false);
			statusText.setText("当前状态无法使用");
			deviceReady = false;
		}
	}

	private void stopSpeakIfIdle() {
		// Only asks the controller to record; isSpeaking and the broadcast-page timer follow from
		// its start event.
		if (!isSpeaking) {
			broadcastController.startRecordingWithPermission(false);
		}
	}

	private void startSpeaking() {
		// Used by the hold-to-speak long press, which starts the timer right away instead of
		// waiting for the start event.
		stopSpeakIfIdle();
		// UI
		startRepeatTimer();
	}

	private void stopSpeaking() {
		// Resets talk state whether or not talk was active. It uses the view fields bound by
		// bindCurrentPage, so it must not run before the first bind.
		isSpeaking = false;
		if (null != broadcastController)
			broadcastController.stopRecording(false);
		// UI
		if (null != timerHandler && null != timerTask) {
			timerHandler.removeCallbacks(timerTask);
		}
		timerTask = null;
		timerHandler = null;
		if (deviceReady) {
			if (currentPage == 0) {
				statusText.setText("按住说话");
			} else {
				statusText.setText("点击广播");
			}
		} else {
			statusText.setText("当前状态无法使用");
		}

		speakButton.setSelected(false);
		recordIndicator.setVisibility(View.GONE);
		recordBadge.setVisibility(View.GONE);
		elapsedSeconds = 0;
	}

	private void resetButtonText() {
		if (currentPage == 0) {
			statusText.setText("按住说话");
		} else {
			statusText.setText("点击广播");
		}
	}

	private void updateTimerText() {
		// Shows elapsedSeconds as minutes and zero-padded seconds, then advances it: 75 shows
		// "1:15" and the next call "1:16". The first call after a reset shows "0:00".
		int minutes = elapsedSeconds / 60;
		int seconds = elapsedSeconds % 60;
		String label = String.format("%d:%02d", minutes, seconds);
		statusText.setText(label);
		recordIndicator.setVisibility(View.VISIBLE);
		recordBadge.setVisibility(View.VISIBLE);
		elapsedSeconds++;
	}

	private void onReleaseSpeak() {
		// Blocks clicks for one second first, so a quick second tap cannot undo the first.
		scheduleClickReset();
		if (!isSpeaking) {
			broadcastController.startRecordingWithPermission(false);
		} else {
			stopSpeaking();
			speakButton.setSelected(false);
		}
	}

	/**
	 * The controller reports the check through the RequestListener callbacks with longPressMode in
	 * ext[1], which then picks startSpeaking or onReleaseSpeak.
	 */
	private void requestSpeak(boolean longPressMode) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
		requestParams.put("module", "1");
		broadcastController.checkVipThreshold(requestParams,longPressMode);
	}

	private void initViews() {
		context2 = this;
		LinearLayout cutBar = findViewById(R.id.cut_bar);
		placeholderLayout = findViewById(R.id.placeholder_panel);
		ImageView pictureView = findViewById(R.id.fullscreen_snapshot);
		placeholderText = findViewById(R.id.placeholder_gradient_text);
		videoPlayer = findViewById(R.id.standalone_player);
		videoPlayer.setPlayerViewCallback(this);
		modeGroup = findViewById(R.id.mode_radio_group);
		RadioButton modeRb1 = findViewById(R.id.mode_standard);
		RadioButton modeRb2 = findViewById(R.id.mode_fullscreen);
		// With a camera extra the mode switch is hidden and the standalone page is used; pager
		// stays null.
		if (null != cameraItem) {
			modeGroup.setVisibility(View.GONE);
			modeSwitchBar = findViewById(R.id.broadcast_mode_bar);
			modeSwitchBar.setVisibility(View.GONE);
			speakPage = findViewById(R.id.broadcast_standalone_page);
			speakPage.setVisibility(View.VISIBLE);
		} else {
			pager = findViewById(R.id.pager);
		}
		// Checked before the listener is set, so the initial selection sends no request.
		modeGroup.check(R.id.mode_fullscreen);
		// switch between standard / full mode
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each mode change reloads the camera list for the new mode and ends any talk in
				// progress.
				switch (checkedId) {
				case R.id.mode_fullscreen:
					isFullMode = true;
					requestPlayUrl();
					stopIfEnabled();
                    resetButtonText();
					break;
				case R.id.mode_standard:
					isFullMode = false;
					requestPlayUrl();
					stopIfEnabled();
                    resetButtonText();
					break;
				}
			}
		});
	}

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
		getLayoutInflater().inflate(R.layout.layout_title_with_back,toolbar);
		TextView titleTv=toolbar.findViewById(androidx.media.R.id.title);
		// The title is the camera's class name when a camera was passed in, and a fixed label
		// otherwise.
		if (null!=cameraItem){
			titleTv.setText(cameraItem.getClassName());
		}else {
			titleTv.setText("广播对讲 ");
		}
		RelativeLayout backLayout=findViewById(R.id.back_button);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout rightMenu=toolbar.findViewById(R.id.right_menu_btn);
		rightMenu.setVisibility(View.GONE);
    }

	private void openRecordVideo() {
		if (null != cameraItem) {
			// Reuses the "camearItem" key that onCreate reads.
			Intent intent = new Intent(context2, ClassRecordVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("camearItem", cameraItem);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Logger.debug(simpleName, "mCameraItem: " + "null");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Marks the next pager switch as caused by the configuration change, so onScreenSwitched
		// keeps talk going.
		configChanging = true;
		// detect orientation change
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			toolbarDelegate.showToolbar();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			toolbarDelegate.hideToolbar();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, back leaves fullscreen playback instead of closing the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoPlayer.switchToSmallScreen();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean useToolbar() {
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	protected void scheduleClickReset() {
		// Removing earlier reset messages first makes the one-second block count from the latest
		// tap.
		speakButton.setClickable(false);
		if (null == clickHandler) {
			createClickHandler();
		}
		clickHandler.removeMessages(13579);
		Message msg = Message.obtain();
		msg.what = 13579;
		msg.obj = speakButton.getId();
		clickHandler.sendMessageDelayed(msg, 1000L);
	}

	private void createClickHandler() {
		clickHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 13579:
					speakButton.setClickable(true);
					break;
				}
			}
		};

	}

	private void setupTouchRecord() {
		// A touch that ends by lifting or by cancel opens the record-video screen. Returning false
		// leaves the button's own handling in place.
		Button recordBtn=speakPage.findViewById(R.id.image_btn);
		recordBtn.setVisibility(View.VISIBLE);
		recordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.debug(simpleName, "onTouch");
				int action = event.getActionMasked();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						Logger.debug(simpleName, "onTouch: ACTION_DOWN");
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						Logger.debug(simpleName, "onTouch: ACTION_CANCEL");
						openRecordVideo();
						break;
					case MotionEvent.ACTION_UP:
						Logger.debug(simpleName, "onTouch: up");
						openRecordVideo();
						break;
				}
				return false;
			}
		});
	}
	protected void stopIfEnabled() {
		// A disabled button means the UI cannot have started talk, so stopping is skipped.
		if (!speakButton.isEnabled()) {
			return;
		}
		stopSpeaking();
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onError2() {
        // A player error ends talk, disables the button and sets unavailable, so later page
        // switches keep the button disabled.
        stopIfEnabled();
		speakButton.setEnabled(false);
		statusText.setText("当前状态无法使用");
		unavailable = true;
	}
	@Override
	public void logRequestError(String requestUrl, Request request, Exception e, Object... ext) {
		// Request failures show the play-error toast. A failed VIP threshold check still lets talk
		// go ahead, with the action chosen from ext[1].
		if (ApiUrls.deviceConnectedServerInfoUrl.equals(requestUrl)) {
			ToastUtil.showRes(context2, R.string.strRecordPlayErr);
		} else if(ApiUrls.deviceLiveUrlWithStatusUrl.equals(requestUrl)||ApiUrls.joyClassRecordCourseCutedUrl.equals(requestUrl)) {
			ToastUtil.showRes(context2, R.string.strRecordPlayErr);
		} else if (ApiUrls.classCameraInfoUrl.equals(requestUrl)) {
			ToastUtil.showRes(context2, R.string.strRecordPlayErr);
		} else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(requestUrl)) {
			ToastUtil.showRes(context2, R.string.strRecordPlayErr);
		}else if (ApiUrls.exceedClassVipNumberThresholdUrl.equals(requestUrl)) {
			boolean longPressMode=(boolean) ext[1];
			if (longPressMode) {
				startSpeaking();
			}else{
				onReleaseSpeak();
			}
		}
	}

	@Override
	public void logInfo(String requestUrl, String errorCode, Object... ext) {
		// Routes the same way as logRequestError, but shows the returned error code instead of a
		// fixed message.
		if (ApiUrls.deviceConnectedServerInfoUrl.equals(requestUrl)) {
			ToastUtil.showShortToast(context2, errorCode);
		} else if(ApiUrls.deviceLiveUrlWithStatusUrl.equals(requestUrl)||ApiUrls.joyClassRecordCourseCutedUrl.equals(requestUrl)) {
			ToastUtil.showShortToast(context2, errorCode);
		} else if (ApiUrls.classCameraInfoUrl.equals(requestUrl)) {
			ToastUtil.showShortToast(context2, errorCode);
		} else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(requestUrl)) {
			ToastUtil.showShortToast(context2, errorCode);
		}else if (ApiUrls.exceedClassVipNumberThresholdUrl.equals(requestUrl)) {
			boolean longPressMode=(boolean) ext[1];
			if (longPressMode) {
				startSpeaking();
			}else{
				onReleaseSpeak();
			}
		}
	}

	@Override
	public void logWarning(String requestUrl, String data, Object... ext) {
		// Device connection result: ext[0] is the device data, ext[1] the busy flag and ext[2] the
		// parameters used to connect.
		if (ApiUrls.deviceConnectedServerInfoUrl.equals(requestUrl)) {
			DeviceConnectedInfoBean.DataBean dataBean = (DeviceConnectedInfoBean.DataBean) ext[0];
			// busy
			boolean busy = (boolean) ext[1];

			RequestParams paramsMap = (RequestParams) ext[2];
			// A busy device that is not online ("2") gets alternate. A busy but online device goes
			// on to the address check like an idle one.
			if (busy && (null == dataBean.getOnlineStatus() || (null !=dataBean.getOnlineStatus() && !dataBean.getOnlineStatus().equalsIgnoreCase("2")))) {
			    broadcastListener.onEvent(EventType.alternate, null);
			} else if (broadcastController.hasValidAddress(dataBean)) {
				// Only an online device with a valid address has its data copied into the
				// controller, plus the deviceGUID, before serverInfo enables talking.
				if (!"2".equalsIgnoreCase(dataBean.getOnlineStatus())) {
					broadcastListener.onEvent(EventType.offline, null);
				} else {
					broadcastController.fillParams(dataBean);
					// put more params
					broadcastController.putParam(IntercomController.paramNames[IntercomController.ParamKey.deviceGUID.ordinal()],
							paramsMap.get("deviceGUID"));
					broadcastListener.onEvent(EventType.serverInfo, null);
				}
			} else {
				broadcastListener.onEvent(EventType.unEnable, null);
			}
		} else if(ApiUrls.deviceLiveUrlWithStatusUrl.equals(requestUrl)||ApiUrls.joyClassRecordCourseCutedUrl.equals(requestUrl)){
			// Play URL result: ext[0] is the data, ext[1] the camera GUID and ext[2] whether the
			// online status must be checked.
			PlayUrlGetBean.DataBean data1=(PlayUrlGetBean.DataBean) ext[0];
			boolean isAliVideo = (boolean) ext[2];
			if (isAliVideo) {
				String url = data1.getUrl();
				Log.d(simpleName, "onResponse: url=" + requestUrl);
				// Appending an empty string turns a null status into "null", which matches no
				// branch and leaves the screen unchanged.
				String onlineStatus = data1.getOnlineStatus()+"";
				if (onlineStatus.equals("2")) {
					if (TextUtils.isEmpty(url)) {
						showPlaceholder("视频不存在，请换一个试试吧");
					} else {
						// Clearing unavailable lets later page switches enable the button again.
						unavailable = false;
						showPlaceholder(null);
						cameraGUID = (String) ext[1];
						videoPlayer.stopPlayer();
						videoPlayer.playUrl(url);
					}
				} else if(onlineStatus.equals("0")){
					showPlaceholder("设备离线,请耐心等待或反馈校方解决");
				}else if(onlineStatus.equals("1")){
					showPlaceholder("设备休眠中");
				}
			} else {
				unavailable = false;
				showPlaceholder(null);
				cameraGUID = (String) ext[1];
				videoPlayer.stopPlayer();
				videoPlayer.playUrl(data1.getUrl());
			}
		}  else if (ApiUrls.classCameraInfoUrl.equals(requestUrl)) {
			List<CameraBean.DataBean> datas = (List<CameraBean.DataBean>) ext[0];
			// This is the mode the request was made with, read from ext[1], and it shadows the
			// field.
			boolean isFullMode = (boolean) ext[1];
			// Full mode wants camera type "2" and standard type "1". With two or more cameras the
			// first is taken if its type matches, otherwise the second, whose type is not checked:
			// full mode with types "1","2" picks the second. A single camera must match; no match
			// or an empty list shows the unavailable placeholder.
			if (isFullMode) {
				if (datas.size() > 1) {
					if (datas.get(0).getCameraType().equals("2")) {
						cameraGUID = datas.get(0).getCameraGUID();
					} else {
						cameraGUID = datas.get(1).getCameraGUID();
					}
				} else if (datas.size() > 0 && datas.get(0).getCameraType().equals("2")) {
					cameraGUID = datas.get(0).getCameraGUID();
				}else {
					cameraGUID = null;
					showPlaceholder((String) context2.getText(R.string.strUnavailableCamera));
				}
			} else {
				if (datas.size() > 1) {
					if (datas.get(0).getCameraType().equals("1")) {
						cameraGUID = datas.get(0).getCameraGUID();
					} else {
						cameraGUID = datas.get(1).getCameraGUID();
					}
				} else if (datas.size() > 0 && datas.get(0).getCameraType().equals("1")) {
					cameraGUID = datas.get(0).getCameraGUID();
				}else {
					cameraGUID = null;
					showPlaceholder((String) context2.getText(R.string.strUnavailableCamera));
				}
			}
			RequestParams paramsMap = new RequestParams();
			paramsMap.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
			paramsMap.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
			paramsMap.put("cameraGUID", cameraGUID);
			// Play info is requested only when a camera was chosen; its result returns under
			// classCameraPlayWithCourseInfoUrl.
			if (null != cameraGUID) {
				cameraGUID = paramsMap.get("cameraGUID");
				presenter.getPlayVideoInfo(paramsMap);
			}
		} else if (ApiUrls.classCameraPlayWithCourseInfoUrl.equals(requestUrl)) {
			List timedPlayUrlDatas = (List) ext[0];
			presenter.getTimedPlayUrl(timedPlayUrlDatas, true, null);
		}else if (ApiUrls.exceedClassVipNumberThresholdUrl.equals(requestUrl)){
			ExceedClassVipNumberThresholdBean.DataBean dataBean=(ExceedClassVipNumberThresholdBean.DataBean)ext[0];
			boolean longPressMode=(boolean) ext[1];
			// Enabled 1 lets talk go ahead as longPressMode chooses. Otherwise the server's info
			// text is shown in a dialog that replaces any earlier one.
			if (dataBean.getEnabled()==1){
				if (longPressMode) {
					startSpeaking();
				}else{
					onReleaseSpeak();
				}
			}else{
				if (null != dialog) {
					dialog.dismiss();
				}
				AlertDialogHelper.AlertDialogBuilder vipThresholdBuilder = new AlertDialogHelper.AlertDialogBuilder(this);
				vipThresholdBuilder.setMessage(dataBean.getInfo());
				vipThresholdBuilder.setPositiveButton(R.string.confirm, null);
				dialog = vipThresholdBuilder.show();
			}
		}
	}


}
