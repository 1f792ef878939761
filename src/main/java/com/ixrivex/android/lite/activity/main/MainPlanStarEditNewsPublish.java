/*
 * Lets the user compose a news item for a star and publish it: a form is validated, each chosen
 * photo is uploaded one at a time on its own worker thread, and then the form fields are posted
 * together with the collected photo ids. Control runs from the publish click to
 * startUploadNewsPhotoTask for the first photo. Each UploadNewsPhotoTask reports back through
 * handler, and doHandlerStuff either starts the next photo or, after the last one, joins the photo
 * params and starts UploadNewsDataTask, whose result swaps the progress dialog for the finish or
 * fail dialog. Photo picks arrive through onActivityResult and MainReceiver into
 * publishPhotoItemArrayListTemp, which is then copied into publishPhotoItemArrayList, the list the
 * adapter shows and the upload chain walks. The onPublish flag spans the whole chain and blocks
 * the back key until a finish or fail message arrives.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrivex.android.apis.StarPlanEditNewsPhotoPublishResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarPlanEditNewsType;
import com.ixrivex.android.apis.bean.normal.NormalResponse;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.api.StarEditNewsTypeListParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.file.FileUploaderHttpHelper;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.HorizontalListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Form values are copied into fields when publish is clicked, so the handler cases that run later,
 * after the uploads, can still read them.
 */
public class MainPlanStarEditNewsPublish extends BaseFragmentActivity {
	private static final String TAG = "MainPlanStarEditNewsPublish";

	/**
	 * Set to the activity itself in onCreate, and used for resources, toasts and registering or
	 * unregistering the receiver.
	 */
	private Context context;

	/**
	 * Each dialog is built once in onCreate; the "Ing" dialog is shown while uploading and is
	 * dismissed by every finish and fail case of doHandlerStuff.
	 */
	private MainPlanStarEditNewsPublishPhotoDialog mainPlanStarEditNewsPublishPhotoDialog;
	private MainPlanStarEditNewsPublishIngDialog mainPlanStarEditNewsPublishIngDialog;
	private MainPlanStarEditNewsPublishFinishDialog mainPlanStarEditNewsPublishFinishDialog;
	private MainPlanStarEditNewsPublishFailDialog mainPlanStarEditNewsPublishFailDialog;
	private MainPlanStarEditNewsPublishClassificationDialog mainPlanStarEditNewsPublishClassificationDialog;
	private LinearLayout publishLinearLayout;
	/**
	 * Overlay that is made visible through setTransparentBgVisibility before any of the dialogs is
	 * shown.
	 */
	private LinearLayout transparentLinearLayout;
	private LinearLayout actionbarReturnLinearLayout;

	private TextView publishTimeTextView;
	private TextView publishClassificationTextView;
	private LinearLayout publishClassificationLinearLayout;
	private TextView publishselectClassificationTextView;

	private EditText publishTitleEditText;
	private EditText publishcontentEditText;
	private LinearLayout publishPhotoAddLinearLayout;
	private LinearLayout publishPhotoTipLinearLayout;
	private HorizontalListView horizontalListView;
	private MainPlanStarEditNewsPublishHorizontalListAdapter mainPlanStarEditNewsPublishHorizontalListAdapter;
	private EditText publishsourceEditText;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private MainReceiver mainReceiver;
	private int deviceWidth;
	private int deviceHeight;
	private float density;

	/**
	 * Request codes matched in onActivityResult; the capture result only counts when
	 * setCameraPhtoPath has stored a path before the camera returns.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 1001;
	public static final int REQUEST_CHOOSE = 1002;
	/**
	 * Message what codes dispatched by doHandlerStuff; the upload threads post the FINISH and FAIL
	 * codes, and onActivityResult posts UPDATE_PLAN_EDIT_NEWS_PHOTO.
	 */
	public static final int UPDATE_PLAN_EDIT_NEWS_PHOTO = 1018;
	public static final int UPLOAD_EDIT_NEWS_ALL_PHOTO_FINISH = 10070;
	public static final int UPLOAD_EDIT_NEWS_PHOTO_FINISH = 10071;
	public static final int UPLOAD_EDIT_NEWS_PHOTO_FAIL = 10072;
	public static final int UPLOAD_EDIT_NEWS_FINISH = 10073;
	public static final int UPLOAD_EDIT_NEWS_FAIL = 10074;

	/**
	 * Last path resolved in onActivityResult, from the camera file, the gallery URI or a saved
	 * bitmap.
	 */
	private String photoPath;
	/**
	 * Index into publishPhotoItemArrayList of the photo now uploading; publish resets it to 0 and
	 * each single-photo finish advances it by one.
	 */
	private int currentPhotoIndex = 0;
	/**
	 * List bound to the adapter and walked by the upload chain; it is never added to directly, but
	 * cleared and refilled from publishPhotoItemArrayListTemp.
	 */
	private ArrayList<String> publishPhotoItemArrayList = new ArrayList<String>();
	/**
	 * Accumulates the picked photo paths; the photo_change broadcast replaces this reference with
	 * a filtered list rather than editing it in place.
	 */
	private ArrayList<String> publishPhotoItemArrayListTemp = new ArrayList<String>();

	/**
	 * One "photoId||middleUrl" entry is appended per successful photo upload; it is cleared at the
	 * start of each publish and comma-joined once all photos are done.
	 */
	private ArrayList<String> publishPhotoParamArrayList = new ArrayList<String>();

	/**
	 * Value of the chosen category, set from the updtae_star_plan_edit_news_type broadcast; while
	 * it is null, publish stops with the classification-empty toast.
	 */
	private String newsType;
	/**
	 * Read from the "starid" extra in onCreate; it stays 0 when the intent has no extras.
	 */
	private int starid;
	private String newsDate;
	private String publishTitle;
	private String publishText;
	private String publishsource;
	private String newsName;
	private String cameraFilePath;
	/**
	 * True from the first photo upload until a finish or fail message resets it; onKeyDown
	 * swallows the back key while it is set.
	 */
	private boolean onPublish;

	/**
	 * Created with the activity, so messages sent by the worker threads run doHandlerStuff on the
	 * thread that built the activity, where views and dialogs may be touched.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Passes each message to doHandlerStuff of the activity given in the constructor.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanStarEditNewsPublish> {
		public myHandler(MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish) {
			super(mainPlanStarEditNewsPublish);
		}

		@Override
		public void handleMessage(MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish, Message msg) {
			mainPlanStarEditNewsPublish.doHandlerStuff(msg);
		}
	}

	/**
	 * Drives the publish chain as a small state machine keyed on msg.what; apart from the size
	 * check in the photo-fail case, arg1 is not read.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {

		// 更新新闻图片的显示
		case UPDATE_PLAN_EDIT_NEWS_PHOTO:
			Logger.LOG(TAG, ">>>>>>>=====更新编辑新闻图片>>>>>>>");

			// Rebuilds the displayed list as a full copy of the temp list instead of appending, so
			// removals made in the temp list also show up.
			if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
				publishPhotoItemArrayList.clear();
			}
			for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
				publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
			}

			// The "add photo" tip is shown only while no photo is selected.
			if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
				publishPhotoTipLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				publishPhotoTipLinearLayout.setVisibility(View.VISIBLE);
			}

			// The adapter gets the same list instance back before being told that the data
			// changed.
			mainPlanStarEditNewsPublishHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
			mainPlanStarEditNewsPublishHorizontalListAdapter.notifyDataSetChanged();
			break;

		// 单个编辑新闻图片上传完成
		case UPLOAD_EDIT_NEWS_PHOTO_FINISH:
			Logger.LOG(TAG, ">>>>>>>=====提交编辑单个新闻图片完成>>>>>>>");

			// With 3 photos, the first finish moves the index to 1 and uploads item 1; after the
			// third finish the index is 3, which is at least the size, so ALL_PHOTO_FINISH is sent
			// instead.
			currentPhotoIndex++;
			if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
				if (currentPhotoIndex < publishPhotoItemArrayList.size()) {
					String photoPath = publishPhotoItemArrayList.get(currentPhotoIndex);
					startUploadNewsPhotoTask(photoPath);
				} else if (currentPhotoIndex >= publishPhotoItemArrayList.size()) {
					handler.sendEmptyMessage(UPLOAD_EDIT_NEWS_ALL_PHOTO_FINISH);
				} else {
					Logger.LOG(TAG, ">>>>>>++++currentPhotoIndex error>>>>>>>");
				}

			} else {
				Logger.LOG(TAG, ">>>>>>++++++publishPhotoItemArrayList size <0===>>>>");
			}

			break;

		// 所有编辑新闻图片上传完成
		case UPLOAD_EDIT_NEWS_ALL_PHOTO_FINISH:
			Logger.LOG(TAG, ">>>>>>>=====提交编辑所有新闻图片完成>>>>>>>");

			// Joins the params with commas and no trailing comma; for example "a||u1" and "b||u2"
			// become "a||u1,b||u2".
			String images = "";

			// 获取imageParams
			for (int i = 0; i < publishPhotoParamArrayList.size(); i++) {
				String imageParam = publishPhotoParamArrayList.get(i);
				Logger.LOG(TAG, ">>>>>>>=====imageParam ==" + imageParam);

				if (i == publishPhotoParamArrayList.size() - 1) {
					images = images + imageParam;

				} else {
					images = images + imageParam + ",";
				}

			}

			// The data request is only sent when at least one photo param was collected.
			if (images != null && !images.equalsIgnoreCase("") && !images.equalsIgnoreCase("null")) {
				int starid = this.starid;
				// newsid and authorid are sent as empty strings; public_time is the current epoch
				// milliseconds written as a decimal string.
				String newsid = "";
				String type = newsType;
				String title = publishTitle;
				String text = publishText;
				String source = publishsource;
				String date = newsDate;
				String authorid = "";
				String public_time = System.currentTimeMillis() + "";
				Logger.LOG(TAG, ">>>>>>>====starid ==" + starid);
				Logger.LOG(TAG, ">>>>>>>====newsid ==" + newsid);
				Logger.LOG(TAG, ">>>>>>>====newsType ==" + newsType);
				Logger.LOG(TAG, ">>>>>>>====publishTitle ==" + publishTitle);
				Logger.LOG(TAG, ">>>>>>>====publishText ==" + publishText);
				Logger.LOG(TAG, ">>>>>>>====publishsource ==" + publishsource);
				Logger.LOG(TAG, ">>>>>>>====newsDate ==" + newsDate);
				Logger.LOG(TAG, ">>>>>>>====authorid ==" + authorid);
				Logger.LOG(TAG, ">>>>>>>====images ==" + images);
				startUploadNewsDataTask(starid, newsid, type, title, text, source, date, authorid, public_time, images);

			} else {
				Logger.LOG(TAG, ">>>>>>>====images == null>>>>>");
			}

			break;

		// 发布编辑新闻图片失败
		case UPLOAD_EDIT_NEWS_PHOTO_FAIL:
			Logger.LOG(TAG, ">>>>>>>=====提交编辑单个新闻图片失败>>>>>>>");
			// An arg1 of 1104 selects the size-specific failure text; every other code gets the
			// general failure text.
			if (msg.arg1 == 1104) {
				Logger.LOG(TAG, ">>>>>>>=====msg.arg1 == 1104");
				Logger.LOG(TAG, ">>>>>>>=====上传图片尺寸太小，宽度需大于370且高度需大于280");
				// Clears onPublish so the back key works again, then swaps the progress dialog for
				// the fail dialog.
				onPublish = false;
				setTransparentBgVisibility(View.VISIBLE);
				mainPlanStarEditNewsPublishIngDialog.dismiss();
				mainPlanStarEditNewsPublishFailDialog.show();
				mainPlanStarEditNewsPublishFailDialog.setFinishTextView(context.getResources().getString(R.string.edit_profile_publish_send_fail_size));
			} else {
				Logger.LOG(TAG, ">>>>>>>=====msg.arg1 ==" + msg.arg1);
				onPublish = false;
				setTransparentBgVisibility(View.VISIBLE);
				mainPlanStarEditNewsPublishIngDialog.dismiss();
				mainPlanStarEditNewsPublishFailDialog.show();
				mainPlanStarEditNewsPublishFailDialog.setFinishTextView(context.getResources().getString(R.string.edit_profile_publish_send_fail));
			}

			break;

		// 上传编辑新闻全部数据完成
		case UPLOAD_EDIT_NEWS_FINISH:
			Logger.LOG(TAG, ">>>>>>>=====提交编辑新闻数据完成>>>>>>>");

			// Success path: clears onPublish and shows the finish dialog in place of the progress
			// dialog.
			onPublish = false;
			setTransparentBgVisibility(View.VISIBLE);
			mainPlanStarEditNewsPublishIngDialog.dismiss();
			mainPlanStarEditNewsPublishFinishDialog.show();
			break;

		// 上传编辑新闻全部数据失败
		case UPLOAD_EDIT_NEWS_FAIL:
			Logger.LOG(TAG, ">>>>>>>=====提交编辑新闻数据失败>>>>>>>");
			// Any data-post failure, whatever its arg1, shows the general failure text.
			onPublish = false;
			setTransparentBgVisibility(View.VISIBLE);
			mainPlanStarEditNewsPublishIngDialog.dismiss();
			mainPlanStarEditNewsPublishFailDialog.show();
			mainPlanStarEditNewsPublishFailDialog.setFinishTextView(context.getResources().getString(R.string.edit_profile_publish_send_fail));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because Android only accepts
		// window features before content is added.
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");

		// 设置不需要标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 屏幕方向不随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_edit_news_publish);
		context = MainPlanStarEditNewsPublish.this;

		// Registers this activity with the application-wide manager and notifies the push agent
		// that the app has started.
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();

		// Screen density and size are captured here, once.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		mainPlanStarEditNewsPublishPhotoDialog = new MainPlanStarEditNewsPublishPhotoDialog.Builder(MainPlanStarEditNewsPublish.this, MainPlanStarEditNewsPublish.this).create();
		mainPlanStarEditNewsPublishFinishDialog = new MainPlanStarEditNewsPublishFinishDialog.Builder(MainPlanStarEditNewsPublish.this).create();
		mainPlanStarEditNewsPublishFailDialog = new MainPlanStarEditNewsPublishFailDialog.Builder(MainPlanStarEditNewsPublish.this).create();
		mainPlanStarEditNewsPublishIngDialog = new MainPlanStarEditNewsPublishIngDialog.Builder(MainPlanStarEditNewsPublish.this).create();
		mainPlanStarEditNewsPublishClassificationDialog = new MainPlanStarEditNewsPublishClassificationDialog.Builder(MainPlanStarEditNewsPublish.this, MainPlanStarEditNewsPublish.this).create();

		// Extras are read defensively; a missing bundle leaves starid at 0.
		Bundle bundleExtra = null;
		try {
			bundleExtra = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundleExtra != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			starid = bundleExtra.getInt("starid");
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}

		// When no category list is stored yet, four default categories with values "1", "4", "5"
		// and "6" are saved, so later reads of the stored list find entries.
		ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeItemArrayList = StarEditNewsTypeListParamSharedPreference.getInstance().getstarPlanEditNewsTypeItemArrayList(context);
		if (starPlanEditNewsTypeItemArrayList != null && starPlanEditNewsTypeItemArrayList.size() > 0) {
			Logger.LOG(TAG, ">>>>>>++++++starPlanEditNewsTypeItemArrayList ==" + starPlanEditNewsTypeItemArrayList);
		} else {
			Logger.LOG(TAG, ">>>>>>++++++starPlanEditNewsTypeItemArrayList ==null>>>>>>");

			ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeArrayList = new ArrayList<StarPlanEditNewsType>();
			starPlanEditNewsTypeArrayList.add(new StarPlanEditNewsType("新闻", "1"));
			starPlanEditNewsTypeArrayList.add(new StarPlanEditNewsType("美文", "4"));
			starPlanEditNewsTypeArrayList.add(new StarPlanEditNewsType("分享", "5"));
			starPlanEditNewsTypeArrayList.add(new StarPlanEditNewsType("盘点", "6"));
			StarEditNewsTypeListParamSharedPreference.getInstance().setstarPlanEditNewsTypeItemArrayList(context, starPlanEditNewsTypeArrayList);
		}

		// View lookups must come after setContentView, or they return null.
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		publishLinearLayout = (LinearLayout) findViewById(R.id.ll_publish);
		publishTimeTextView = (TextView) findViewById(R.id.tv_publish_time);
		publishTitleEditText = (EditText) findViewById(R.id.edt_publish_title);
		publishsourceEditText = (EditText) findViewById(R.id.edt_publish_source);
		publishClassificationLinearLayout = (LinearLayout) findViewById(R.id.ll_publish_classification);
		publishClassificationTextView = (TextView) findViewById(R.id.tv_publish_classification);
		publishselectClassificationTextView = (TextView) findViewById(R.id.tv_publish_select_classification);
		publishcontentEditText = (EditText) findViewById(R.id.edt_publish_content);
		publishPhotoAddLinearLayout = (LinearLayout) findViewById(R.id.ll_publish_photo_add);
		publishPhotoTipLinearLayout = (LinearLayout) findViewById(R.id.ll_publish_photo_tip);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);

		// The return button closes the screen directly; it does not check onPublish.
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>actionbarReturnLinearLayout  onClick>>>>");

				finish();

			}
		});

		// 分类item整个区域的监听
		publishClassificationLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++publishClassificationLinearLayout onClick>>>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				mainPlanStarEditNewsPublishClassificationDialog.show();
			}
		});

		// 分类item左侧字体的监听
		publishClassificationTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>publishClassificationTextView onClick>>>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				mainPlanStarEditNewsPublishClassificationDialog.show();
			}
		});

		// 分类item右侧字体的监听
		publishselectClassificationTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>publishselectClassificationTextView onClick>>>>>>");
				setTransparentBgVisibility(View.VISIBLE);
				mainPlanStarEditNewsPublishClassificationDialog.show();
			}
		});

		// publish监听
		publishLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>publishLinearLayout  onClick>>>>");

				// 如果有网络
				if (IdolUtil.checkNet(context)) {
					String newsDate = publishTimeTextView.getText().toString();
					if (newsDate != null && !newsDate.equalsIgnoreCase("") && !newsDate.equalsIgnoreCase("null")) {
						// Each value is stored on the activity as soon as it passes, so the
						// handler can use it when the photos are done.
						MainPlanStarEditNewsPublish.this.newsDate = newsDate;
						String publishTitle = publishTitleEditText.getText().toString();
						if (publishTitle != null && !publishTitle.equalsIgnoreCase("") && !publishTitle.equalsIgnoreCase("null")) {
							// Titles of 1 to 7 characters are too short and titles over 25 are too
							// long; for example, 8 and 25 characters pass, 7 and 26 do not.
							if (publishTitle.length() > 0 && publishTitle.length() < 8) {
								Logger.LOG(TAG, ">>>>>>=====publishTitle.length>0======");
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_title_min));
							} else if (publishTitle.length() > 25) {
								Logger.LOG(TAG, ">>>>>>=====publishTitle.length>25======");
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_title_max));
							} else {
								Logger.LOG(TAG, ">>>>>>=====publishTitle.length normal======");
								if (newsType != null) {
									String publishsource = publishsourceEditText.getText().toString();
									if (publishsource != null && !publishsource.equalsIgnoreCase("") && !publishsource.equalsIgnoreCase("null")) {
										MainPlanStarEditNewsPublish.this.publishTitle = publishTitle;
										String publishText = publishcontentEditText.getText().toString();
										if (publishText != null && !publishText.equalsIgnoreCase("") && !publishText.equalsIgnoreCase("null")) {
											// The body must have at least 30 characters; 29 shows
											// the text-min toast.
											if (publishText.length() >= 30) {
												MainPlanStarEditNewsPublish.this.publishText = publishText;
												if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {

													// The overlay and progress dialog come up before the
													// first upload thread starts, so they are visible
													// for the whole chain.
													setTransparentBgVisibility(View.VISIBLE);
													mainPlanStarEditNewsPublishIngDialog.show();

													MainPlanStarEditNewsPublish.this.publishsource = publishsource;

													// Params left over from an earlier attempt are
													// cleared so they can't be joined into this post.
													if (publishPhotoParamArrayList != null && publishPhotoParamArrayList.size() > 0) {
														publishPhotoParamArrayList.clear();
													}
													onPublish = true;
													// The chain always starts at the first photo; later
													// photos are started from the handler, one finish at
													// a time.
													currentPhotoIndex = 0;
													String photoPath = publishPhotoItemArrayList.get(currentPhotoIndex);
													startUploadNewsPhotoTask(photoPath);

												} else {
													UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_photo_empty));
												}
											} else {
												UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_text_min));
											}

										} else {
											UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_text_empty));
										}

									} else {
										UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_source_empty));
									}

								} else {
									UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_classification_empty));
								}

							}
						} else {
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_title_empty));
						}
					} else {
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_time_empty));
					}
				} else {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}

			}
		});

		publishPhotoAddLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>publishPhotoAddLinearLayout OnClickListener>>>>");

				choosePicture();

			}
		});

		// The adapter holds the same list instance that doHandlerStuff and MainReceiver clear and
		// refill.
		mainPlanStarEditNewsPublishHorizontalListAdapter = new MainPlanStarEditNewsPublishHorizontalListAdapter(context, publishPhotoItemArrayList);
		horizontalListView.setAdapter(mainPlanStarEditNewsPublishHorizontalListAdapter);

		// The time field defaults to the current time; publish reads this text back as newsDate.
		publishTimeTextView.setText(StringUtil.longToDateFormater15(Long.valueOf(System.currentTimeMillis())));

		// The five actions handled by MainReceiver; it is registered on the activity context, so
		// it lives until onDestroy.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("main_plan_star_edit_news_publish_continue");
		mainIntentFilter.addAction("main_plan_star_edit_news_publish_finish");
		mainIntentFilter.addAction("main_plan_star_edit_news_publish_photo_change");
		mainIntentFilter.addAction("updtae_star_plan_edit_news_type");
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		context.registerReceiver(mainReceiver, mainIntentFilter);

	}

	/**
	 * Opens a content picker limited to image types; the result returns to onActivityResult under
	 * REQUEST_CHOOSE, and a failure to start, such as no app handling the intent, is only logged.
	 */
	public void choosePicture() {

		try {
			Intent intent = new Intent();
			// 仅选择图片
			intent.setType("image/*");
			// Pick an item from the data.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_CHOOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts one thread for one photo; the next thread is started from the handler only after this
	 * one reports success.
	 */
	public void startUploadNewsPhotoTask(String photoPath) {
		Logger.LOG(context, ">>>>startUploadNewsPhotoTask>>>>>>>>>>>>>");
		UploadNewsPhotoTask uploadNewsPhotoTask = new UploadNewsPhotoTask(photoPath);
		uploadNewsPhotoTask.start();
	}

	/**
	 * Runs the multipart upload off the main thread and reports the outcome only through handler
	 * messages, with arg1 telling which branch was taken.
	 */
	class UploadNewsPhotoTask extends Thread {
		private String photoPath;

		public String getPhotoPath() {
			return photoPath;
		}

		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}

		public UploadNewsPhotoTask(String photoPath) {
			this.photoPath = photoPath;

		}

		@Override
		public void run() {
			super.run();
			try {

				// The measured size is only logged; no size check happens on the device.
				int photoWidth = ThumbnailUtil.getInstance().getBitmapWidth(photoPath);
				int photoHeight = ThumbnailUtil.getInstance().getBitmapWidth(photoPath);
				Logger.LOG(TAG, ">>>>>>>>>>>++++++photoWidth ==" + photoWidth);
				Logger.LOG(TAG, ">>>>>>>>>++++++photoHeight ==" + photoHeight);

				// Sends starid and type "news" as form fields, with the file in the "img" part, to
				// the user edit photo URL.
				Map<String, String> param = new HashMap<String, String>();
				param.put("starid", starid + "");
				param.put("type", "news");
				// The progress listener only logs; no progress is shown in the UI.
				String response = HttpUtility.getInstance().executeUploadTask(URLHelper.USER_EDIT_CENTER_PHOTO_URL, param, photoPath, "img", new FileUploaderHttpHelper.ProgressListener() {
					@Override
					public void transferred(long transferedData, long totalTransferedData) {
						Logger.LOG(TAG, ">>>>++++++正在上传... transferedData ==" + transferedData);
						Logger.LOG(TAG, ">>>>++++++正在上传... totalTransferedData ==" + totalTransferedData);
					}

					@Override
					public void waitServerResponse() {
						Logger.LOG(TAG, ">>>>++++++等待服务器反馈...>>>>");

					}

					@Override
					public void completed() {
						Logger.LOG(TAG, ">>>>++++++上传完成>>>>");

					}
				});
				Logger.LOG(TAG, ">>>UploadNewsPhotoTask response ==" + response);

				Gson json = new Gson();
				// Gson returns null for a null or empty body, which leads to the 1103 failure
				// branch.
				StarPlanEditNewsPhotoPublishResponse starPlanEditNewsPhotoUploadResponse = json.fromJson(response, StarPlanEditNewsPhotoPublishResponse.class);
				if (starPlanEditNewsPhotoUploadResponse != null) {
					// An upload counts as successful only when img_url is present; its id and
					// middle-size URL are joined as, for example, "p1||u1".
					if (starPlanEditNewsPhotoUploadResponse.getImg_url() != null) {
						String photoId = starPlanEditNewsPhotoUploadResponse.get_id();
						ImgItem imgItem = starPlanEditNewsPhotoUploadResponse.getImg_url();
						Logger.LOG(TAG, ">>>>>>>photoId ==" + photoId);
						Logger.LOG(TAG, ">>>>>>>imgItem ==" + imgItem.getMiddle_pic());
						// 将图片id和链接一起保存,格式photoId||photoUrl
						String photoParam = photoId + "||" + imgItem.getMiddle_pic();

						// 保存photoParam到photoArrayList
						publishPhotoParamArrayList.add(photoParam);

						// 发送上传图片完成消息
						Message message = Message.obtain();
						message.what = UPLOAD_EDIT_NEWS_PHOTO_FINISH;
						// arg1 codes from this thread: 1101 success, 1102 no img_url, 1103 no or
						// unparseable body, 1105 HTTP error.
						message.arg1 = 1101;
						handler.sendMessage(message);
					} else {
						// 发送上传图片失败消息
						Message message = Message.obtain();
						message.what = UPLOAD_EDIT_NEWS_PHOTO_FAIL;
						message.arg1 = 1102;
						handler.sendMessage(message);
					}
				} else {
					// 发送上传图片失败消息
					Message message = Message.obtain();
					message.what = UPLOAD_EDIT_NEWS_PHOTO_FAIL;
					message.arg1 = 1103;
					handler.sendMessage(message);
				}

			} catch (HttpException e) {
				e.printStackTrace();
				// 发送上传图片失败消息
				Message message = Message.obtain();
				message.what = UPLOAD_EDIT_NEWS_PHOTO_FAIL;
				message.arg1 = 1105;
				handler.sendMessage(message);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// 发送上传图片失败消息
				Message message = Message.obtain();
				message.what = UPLOAD_EDIT_NEWS_PHOTO_FAIL;
				message.arg1 = 1103;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Starts the final form post on its own thread; it is called only from the ALL_PHOTO_FINISH
	 * case.
	 */
	public void startUploadNewsDataTask(int starid, String newsid, String type, String title, String text, String source, String date, String authorid, String public_time, String images) {
		Logger.LOG(context, ">>>>startUploadNewsDataTask>>>>>>>>>>>>>");
		UploadNewsDataTask uploadNewsDataTask = new UploadNewsDataTask(starid, newsid, type, title, text, source, date, authorid, public_time, images);
		uploadNewsDataTask.start();
	}

	/**
	 * Keeps its own copy of every value passed to the constructor, so the post uses the values
	 * from the moment it was started.
	 */
	class UploadNewsDataTask extends Thread {

		private int starid;
		private String newsid;
		private String newsType;
		private String title;
		private String text;
		private String source;
		private String date;
		private String authorid;
		private String public_time;
		private String images;

		public int getStarid() {
			return starid;
		}

		public void setStarid(int starid) {
			this.starid = starid;
		}

		public String getNewsid() {
			return newsid;
		}

		public String getNewsType() {
			return newsType;
		}

		public void setNewsType(String newsType) {
			this.newsType = newsType;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getAuthorid() {
			return authorid;
		}

		public void setAuthorid(String authorid) {
			this.authorid = authorid;
		}

		public String getPublic_time() {
			return public_time;
		}

		public void setPublic_time(String public_time) {
			this.public_time = public_time;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public UploadNewsDataTask(int starid, String newsid, String newsType, String title, String text, String source, String date, String authorid, String public_time, String images) {
			this.starid = starid;
			this.newsid = newsid;
			this.newsType = newsType;
			this.title = title;
			this.text = text;
			this.source = source;
			this.date = date;
			this.authorid = authorid;
			this.public_time = public_time;
			this.images = images;
		}

		@Override
		public void run() {
			super.run();

			// Builds the POST form; "type" is left out entirely when newsType is null rather than
			// sent empty.
			Map<String, String> newsPublishParam = new HashMap<String, String>();
			newsPublishParam.put("starid", starid + "");
			newsPublishParam.put("newsid", newsid);
			if (newsType != null) {
				Logger.LOG(TAG, ">>>>>>++++++newsType !=null>>>>>>");
				Logger.LOG(TAG, ">>>>>>++++++newsType ==" + newsType);
				newsPublishParam.put("type", newsType);

			} else {
				Logger.LOG(TAG, ">>>>>>++++++newsType ==null>>>>>>");
			}

			newsPublishParam.put("title", title);
			newsPublishParam.put("text", text);
			newsPublishParam.put("source", source);
			newsPublishParam.put("date", date);
			newsPublishParam.put("authorid", authorid);
			newsPublishParam.put("public_time", public_time);
			newsPublishParam.put("images", images);

			try {
				// Posts to the user edit center URL with "update_admin_news" appended.
				String response = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, URLHelper.USER_EDIT_CENTER_URL + "update_admin_news", newsPublishParam);
				Logger.LOG(TAG, ">>>>>>>>>>>>++++++response ==" + response);
				Gson json = new Gson();
				NormalResponse normalResponse = json.fromJson(response, NormalResponse.class);
				if (normalResponse != null) {
					// Success requires ok to equal "1", ignoring case; 1401 marks any other ok
					// value, 1402 a missing or unparseable body, 1403 an HTTP error, and the
					// handler treats all three the same.
					if (normalResponse.getOk() != null && normalResponse.getOk().equalsIgnoreCase("1")) {
						// 发送上传新闻数据完成消息
						Message message = Message.obtain();
						message.what = UPLOAD_EDIT_NEWS_FINISH;
						message.arg1 = 1400;
						handler.sendMessage(message);
					} else {
						// 发送上传新闻数据失败消息
						Message message = Message.obtain();
						message.what = UPLOAD_EDIT_NEWS_FAIL;
						message.arg1 = 1401;
						handler.sendMessage(message);
					}
				} else {
					// 发送上传新闻数据失败消息
					Message message = Message.obtain();
					message.what = UPLOAD_EDIT_NEWS_FAIL;
					message.arg1 = 1402;
					handler.sendMessage(message);
				}

			} catch (HttpException e) {
				e.printStackTrace();
				// 发送上传新闻数据失败消息
				Message message = Message.obtain();
				message.what = UPLOAD_EDIT_NEWS_FAIL;
				message.arg1 = 1403;
				handler.sendMessage(message);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// 发送上传新闻数据失败消息
				Message message = Message.obtain();
				message.what = UPLOAD_EDIT_NEWS_FAIL;
				message.arg1 = 1402;
				handler.sendMessage(message);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Unregisters the receiver; the exception raised when it was never registered is caught and
	 * logged.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>>onDestroy>>>>>>>");
		try {
			if (mainReceiver != null) {
				context.unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every accepted pick is appended to the temp list, and UPDATE_PLAN_EDIT_NEWS_PHOTO then
	 * copies that list into the displayed one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// 相机返回
		case REQUEST_CAPTURE_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// A camera result is ignored when no camera file path was set before the capture.
				if (cameraFilePath != null) {
					photoPath = cameraFilePath;
					Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
					if (photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")) {
						Logger.LOG(TAG, ">>>>>>>>++++++++++++++photoPath != null>>>>>>");

						publishPhotoItemArrayListTemp.add(photoPath);
					} else {
						Logger.LOG(TAG, ">>>>>>>>++++++++++++++photoPath == null>>>>>>");
					}

					// The update is posted even when the path was rejected; it then just redraws
					// the unchanged list.
					handler.sendEmptyMessage(UPDATE_PLAN_EDIT_NEWS_PHOTO);
				}
			}
			break;

		// 图库返回
		case REQUEST_CHOOSE:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery case prefers the returned URI converted to a file path; without a
				// URI it falls back to a Bitmap in the "data" extra.
				Uri mImageCaptureUri = null;
				if (data != null) {

					mImageCaptureUri = data.getData();
					// 图库返回了图片Uri
					if (mImageCaptureUri != null) {
						photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);
						Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
						if (photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")) {
							Logger.LOG(TAG, ">>>>>>>>++++++++++photoPath != null>>>>>>");
							publishPhotoItemArrayListTemp.add(photoPath);
						} else {
							Logger.LOG(TAG, ">>>>>>>>++++++++++photoPath == null>>>>>>");
						}

						handler.sendEmptyMessage(UPDATE_PLAN_EDIT_NEWS_PHOTO);
					} else {
						// 没有Uri时,从extras中取出Bitmap并保存为文件
						Bundle bundleExtra = data.getExtras();
						if (bundleExtra != null) {
							Bitmap photoBitmap = (Bitmap) bundleExtra.getParcelable("data");
							if (photoBitmap != null) {
								// The bitmap is saved under the user edit folder as "edit_photo_"
								// plus a random number, and that file path becomes the photo path.
								String filePath = BitmapUtil.getInstance(context).saveBitmap("edit_photo_" + RandomNumUtil.random7(), IdolGlobalConfig.USER_EDIT_FILE_PATH, photoBitmap);
								photoPath = filePath;
								Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
								if (photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")) {
									Logger.LOG(TAG, ">>>>>>>>++++++photoPath != null>>>>>>");
									publishPhotoItemArrayListTemp.add(photoPath);
								} else {
									Logger.LOG(TAG, ">>>>>>>>++++++photoPath == null>>>>>>");
								}

								handler.sendEmptyMessage(UPDATE_PLAN_EDIT_NEWS_PHOTO);
							}
						}
					}
				} else {
					// A gallery result without data adds nothing and posts no update.
					Logger.LOG(TAG, ">>>>图库 data == null>>>>");
				}

			}

			break;

		default:
			break;
		}
	}

	/**
	 * One place for toggling the overlay that sits behind the dialogs.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Stores the file the camera will write to; it must be set before the REQUEST_CAPTURE_IMAGE
	 * result arrives, or that result is ignored.
	 */
	public void setCameraPhtoPath(String cameraFilePath) {
		this.cameraFilePath = cameraFilePath;
	}

	/**
	 * Handles the five registered actions by comparing getAction against each string in turn.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "Continue" clears title, source, content and all photos but keeps the date and
			// category; with the temp list empty the copy loop adds nothing, so the tip becomes
			// visible.
			if (intent.getAction().equals("main_plan_star_edit_news_publish_continue")) {
				Logger.LOG(TAG, ">>>>++++++MainReceiver 编辑-继续发布>>>>");
				publishTitleEditText.setText("");
				publishsourceEditText.setText("");
				publishcontentEditText.setText("");
				publishPhotoItemArrayListTemp.clear();
				if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
					publishPhotoItemArrayList.clear();
				}

				for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
					publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
				}

				if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
					publishPhotoTipLinearLayout.setVisibility(View.INVISIBLE);
				} else {
					publishPhotoTipLinearLayout.setVisibility(View.VISIBLE);
				}

				mainPlanStarEditNewsPublishHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
				mainPlanStarEditNewsPublishHorizontalListAdapter.notifyDataSetChanged();

			} else if (intent.getAction().equals("main_plan_star_edit_news_publish_finish")) {
				Logger.LOG(TAG, ">>>>++++++MainReceiver 编辑-完成发布>>>>");
				finish();
			} else if (intent.getAction().equals("main_plan_star_edit_news_publish_photo_change")) {
				Logger.LOG(TAG, ">>>>++++++MainReceiver 编辑-修改已选择的图片>>>>");
				Bundle bundleExtra = intent.getExtras();
				ArrayList<String> galleryurlList = bundleExtra.getStringArrayList("galleryurlList");
				ArrayList<String> selectedPhotoArrayList = new ArrayList<String>();
				if (galleryurlList != null) {
					for (int i = 0; i < galleryurlList.size(); i++) {
						String galleryurl = galleryurlList.get(i);
						if (publishPhotoItemArrayListTemp.contains(galleryurl)) {
							selectedPhotoArrayList.add(galleryurl);
						}
					}
				}
				publishPhotoItemArrayListTemp = selectedPhotoArrayList;
				if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
					publishPhotoItemArrayList.clear();
				}
				for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
					publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
				}

				if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
					publishPhotoTipLinearLayout.setVisibility(View.INVISIBLE);
				} else {
					publishPhotoTipLinearLayout.setVisibility(View.VISIBLE);
				}

				mainPlanStarEditNewsPublishHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
				mainPlanStarEditNewsPublishHorizontalListAdapter.notifyDataSetChanged();

			} else if (intent.getAction().equals("updtae_star_plan_edit_news_type")) {
				Logger.LOG(TAG, ">>>>++++++MainReceiver updtae_star_plan_edit_news_type>>>>");
				Bundle bundleExtra = intent.getExtras();
				StarPlanEditNewsType starPlanEditNewsType = bundleExtra.getParcelable("starPlanEditNewsType");
				if (starPlanEditNewsType != null && starPlanEditNewsType.getName() != null) {
					Logger.LOG(TAG, ">>>>++++++MainReceiver starPlanEditNewsType ==" + starPlanEditNewsType);

					newsName = starPlanEditNewsType.getName();
					newsType = starPlanEditNewsType.getValue();
					Logger.LOG(TAG, ">>>>++++++MainReceiver newsName ==" + newsName);
					Logger.LOG(TAG, ">>>>++++++MainReceiver newsType ==" + newsType);
					publishselectClassificationTextView.setText(newsName);

				} else {
					Logger.LOG(TAG, ">>>>++++++MainReceiver starPlanEditNewsType ==null>>>>>>");
				}
			} else if (intent.getAction().equals("activity_finish")) {
				Logger.LOG(TAG, ">>>>++++++MainReceiver activity_finish>>>>");
				finish();
			}
		}
	}

	/**
	 * While a publish is running, back shows a "sending" toast and is consumed; any other key, or
	 * back when idle, goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.LOG(TAG, ">>>>>===onPublish" + onPublish);
			if (onPublish) {
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.edit_profile_publish_send_ing));
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

}
