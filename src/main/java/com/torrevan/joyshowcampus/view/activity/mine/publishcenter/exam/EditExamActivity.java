/*
 * Lets the user edit a published exam service: it loads the service's current details, files,
 * grades and subject tags into the form, lets the user change them, and submits the edit. Loading
 * is chained through the success callback logWarning. The grade-list reply calls requestExamFiles,
 * the service-detail reply fills the form and asks for the exam content and the grade's tags, and
 * the content reply turns each file into an entry of the static selectedDocuments list. That
 * static list is shared with SelectedExamFileActivity, and the activity results of both file
 * screens only reread it. Changing the cover runs upload, then picture change, then deletion, each
 * step started from the previous step's reply.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.GetServiceDetailBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.exam.ExamServiceContentBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.EditCourseBaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.AddProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.EditProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.TeacherIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial.SelectTeachingMaterialActivity;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EditExamActivity extends EditCourseBaseActivity implements View.OnClickListener {
	/**
	 * Static so that SelectedExamFileActivity, opened with remote=true, works on this same list
	 * object. It is emptied in onCreate, refilled from the exam-content reply, and serialized as
	 * the content by submitExam.
	 */
	public static ArrayList<DocListAndSpaceUsageBean.DataBean.DocumentsBean>	selectedDocuments	= new ArrayList<>();
	/**
	 * Replaced, not appended to, by each exam-content reply; its entries are then copied into
	 * selectedDocuments.
	 */
	public static List<ExamServiceContentBean.DataBean.ServiceContentBean>
														serviceContents		= new ArrayList<>();

	private String												serviceType;
	private GetServiceDetailBean.DataBean.ServiceDetailsBean	serviceDetail;
	private String												serviceAID;
	private RelativeLayout										selectFileLayout;
	private TextView											fileCountText;
	private TextView teacherIntroText;
	private TextView productIntroText;
	private EditText priceEdit;
	private EditText titleEdit;
	private ImageView coverImage;
	private RelativeLayout examImageLayout;
	/**
	 * Cover sent as examImage on submit; replaced by the detail reply and after a successful
	 * picture change.
	 */
	private String examImage = " ";
	/**
	 * Upper bound for the price. At Integer.MAX_VALUE the range check itself never trips on the
	 * upper side; text too large for an int, such as 3000000000, is cleared through the catch
	 * instead.
	 */
	private int maxScope = Integer.MAX_VALUE;

	private TextWatcher priceWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field is allowed, and this return also ends the repeat call, because
			// s.clear() below runs this method again with empty text.
			if (s.toString().length() == 0) {
				return;
			}
			try {
				int n = Integer.valueOf(s.toString());
				// Example: "-5" parses to -5 and is cleared here with the limit message; "120"
				// passes unchanged.
				if (n < 0 || n > maxScope) {
					s.clear();
					ToastUtil.makeSnackbar(EditExamActivity.this.context, getString(R.string
							.limit_scope, maxScope));
				}
			} catch (Exception e) {
				// Text that Integer.valueOf rejects, e.g. "1.5", lands here and is cleared with
				// the same message.
				s.clear();
				ToastUtil.makeSnackbar(EditExamActivity.this.context, getString(R.string
						.limit_scope, maxScope));
			}
		}
	};
	/**
	 * Called with the newly picked cover photos, and only the first local path is uploaded, so
	 * localPicPaths must hold at least one entry or get(0) throws. The upload reply is handled
	 * under uploadCourseImageUrl in logWarning, which continues with submitCourseImages.
	 */
	@Override
	public void refreshImages(List<String> serverPicUrls, List<String> localPicPaths, List<String> noAddPicPaths) {
		super.refreshImages(serverPicUrls, localPicPaths, noAddPicPaths);
		RequestParams params = new RequestParams();
		params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
		params.put("teacherGUID",UserInfoCache.getCurRoleInfo().getUserGUID());
		params.put("courseName","CourseFineTalkPhoto");
		publishPresenter.requestUploadCourseImage(localPicPaths.get(0), params);
		// Cleared once sent, so the next cover photo is the only one held.
		clearPhotos();
		showLoading(false);
	}
	/**
	 * Sets the service picture to the first URL. The whole list is passed along and comes back as
	 * args[1] in the changeServicePictureUrl reply, where it is shown and then sent for deletion.
	 */
	private void submitCourseImages(List<String> imagelist) {
		RequestParams params = new RequestParams();
		params.put("serviceAID", serviceAID);
		params.put("serviceType", serviceType);
		params.put("courseImage", imagelist.get(0));
		publishPresenter.requestChangeServicePicture(params,imagelist);

	}
	/**
	 * Checks run in a fixed order and stop at the first failure with a snackbar: loaded detail, at
	 * least one document, a grade mask other than 0, a subject, a title, then a price. Because the
	 * empty-list check returns first, content is never an empty array when sent.
	 */
	private void submitExam() {
		RequestParams params = new RequestParams();
		if (serviceDetail == null) {
			ToastUtil.makeSnackbar(context, "数据为空");
			return;
		}
		params.put("serviceAID", serviceAID);

		if (selectedDocuments.size() <= 0) {
			ToastUtil.makeSnackbar(context, "文件个数不能为0");
			return;
		}
		if (selectedDocuments.size() > 0) {

			String content = buildContentJson();

			Logger.log(simpleName, "content: " + content);

			params.put("content", content);
		}
		if (gradeMask == 0) {
			ToastUtil.makeSnackbar(context, "年级不能为空");
			return;
		}
		if (selectedSubject == null || selectedSubject.equals("")) {
			ToastUtil.makeSnackbar(context, "商品类别不能为空");
			return;
		}
		params.put("tag", selectedSubject);
		params.put("scopeOfGrade", gradeMask + "");
		if (titleEdit.getText().toString() == null || titleEdit.getText().toString().equals("")) {
			ToastUtil.makeSnackbar(context, "商品名称不能为空");
			return;
		} else {
			params.put("title", titleEdit.getText().toString());
		}
		if (priceEdit.getText().toString() == null || priceEdit.getText().toString().equals("")) {
			ToastUtil.makeSnackbar(context, "推荐价格不能为空");
			return;
		} else {
			params.put("price", priceEdit.getText().toString());
		}
		params.put("examImage",examImage);
		// The edit goes out before the optional goods-details submission. Its reply under
		// editExamServiceUrl shows the message and closes the screen.
		publishPresenter.requestEditExamService(params);
		// goodsDetail is set from the add-introduction result (request 1000). When it is present,
		// the introduction is submitted too, with service type "3".
		if (goodsDetail != null) {
			submitServiceDetails(serviceDetail.getServiceAID(), "3");
		}
	}
	/**
	 * Serializes the list with the shared Gson and sends it to the delete endpoint; it is called
	 * with the same list that was just applied as the picture.
	 */
	private void deleteExamImages(List<String> locationPhotoList) {
		RequestParams params = new RequestParams();

		params.put("userIdent", UserInfoCache.getCurRoleInfo().getRoleType());
		params.put("imageList", UserInfoCache.gson.toJson(locationPhotoList));
		publishPresenter.requestDeleteCourseImage(params);
	}
	/**
	 * gradeText, subjectText and countText are base-class fields. titleEdit reuses the base
	 * textWatcher, while priceEdit gets the range check above.
	 */
	private void initViews() {
		coverImage = findViewById(R.id.image);
		examImageLayout = findViewById(R.id.rl_image);
		this.findViewById(R.id.layout_grade).setOnClickListener(this);
		this.findViewById(R.id.layout_subject).setOnClickListener(this);
		this.findViewById(R.id.tv_teacher_intro).setOnClickListener(this);
		this.findViewById(R.id.tv_product_intro).setOnClickListener(this);
		this.findViewById(R.id.tv_publish).setOnClickListener(this);
		this.findViewById(R.id.tv_add_content).setOnClickListener(this);
		this.selectFileLayout = this.findViewById(R.id.layout_selected_file);
		this.selectFileLayout.setOnClickListener(this);

		gradeText = this.findViewById(R.id.tv_grade);
		subjectText = this.findViewById(R.id.tv_subject);
		priceEdit = findViewById(R.id.price);
		priceEdit.addTextChangedListener(priceWatcher);
		countText = this.findViewById(R.id.tv_count);
		titleEdit = findViewById(R.id.title_edit);
		titleEdit.addTextChangedListener(textWatcher);
		this.fileCountText = this.findViewById(R.id.file_count_text);
		this.teacherIntroText = this.findViewById(R.id.teacher_intro_text);
		this.productIntroText = this.findViewById(R.id.product_intro_text);
		bindClickListeners();

	}

	/**
	 * Started from the grade-list reply, so the detail load waits until gradeCodes and gradeNames
	 * are refilled. Type "3" matches the one used in requestServiceDetail and
	 * submitServiceDetails.
	 */
	private void requestExamFiles() {
		RequestParams params = new RequestParams();
		params.put("serviceAID", serviceAID);
		params.put("serviceType", "3");
		this.publishPresenter.requestServiceDetail(params);
	}

	// Builds the JSON array of the selected documents that is sent as the exam content.
	private String buildContentJson() {
		// Each document becomes {"resourceAID":<fileAID>,"title":"<title>","order":<index>}
		// followed by a comma. fileAID is inserted without quotes.
		String json = "";
		for (int i = 0; i < selectedDocuments.size(); i++) {
			DocListAndSpaceUsageBean.DataBean.DocumentsBean file = selectedDocuments.get(i);
			// Backslashes are doubled before quotes are escaped, so the backslashes added for
			// quotes are not doubled again. A null title prints as null inside the quotes.
			String title = file.getTitle() == null ? null
					: file.getTitle().replace("\\", "\\\\").replace("\"", "\\\"");
			json = String.format("%s%s,", json,
					String.format("%s\"title\":\"%s\",", String.format("{\"resourceAID\":%s,", file.getFileAID()),
							title) + String.format("\"order\":%d}", i));
		}

		// Drops the trailing comma. Example: two files with AIDs 7 and 9 and titles A and B give
		// [{"resourceAID":7,"title":"A","order":0},{"resourceAID":9,"title":"B","order":1}]; no
		// files give [].
		if (json.length() > 0)
			json = json.substring(0, json.lastIndexOf(","));
		json = "[" + json;
		return json + "]";
	}


	/**
	 * Despite its name, asks the presenter for the exam content. It is called from the detail
	 * reply with the AID that reply returned.
	 */
	private void requestServiceDetail(String serverviceAID) {
		RequestParams params = new RequestParams();
		params.put("serviceAID", serverviceAID);
		params.put("serviceType", "3");
		this.publishPresenter.requestExamContent(params);
	}
	private void bindClickListeners() {
		examImageLayout.setOnClickListener(this);
	}

	/**
	 * Hides the preview button and routes the back button through confirmExit instead of finishing
	 * directly.
	 */
	@Override
	public void clearToolbar(Toolbar toolbar) {
		super.clearToolbar(toolbar);
		getLayoutInflater().inflate(R.layout.layout_simple_title, toolbar);
		TextView title = ((TextView) toolbar.findViewById(R.id.title));
		title.setText("编辑真题");
		RelativeLayout layoutBack = findViewById(R.id.btn_back);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		((RelativeLayout) toolbar.findViewById(R.id.btn_publish_preview)).setVisibility(View.GONE);
	}

	/**
	 * Every request this screen sends shows the same network-error snackbar on failure; a tag
	 * request does so only when args is not null.
	 */
	@Override
	public void logRequestError(String url, Request request, Exception e, Object... args) {
		super.logRequestError(url, request, e, args);
		if (url.equals(ApiUrls.serviceDetailsUrl)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		} else if (url.equals(ApiUrls.serviceContentUrl)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		} else if (url.equals(ApiUrls.courseSellGradeListUrl)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		} else if (url.equals(ApiUrls.tagByGradeUrl) && args != null) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		} else if (url.equals(ApiUrls.editExamServiceUrl)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		} else if (url.equals(ApiUrls.changeServicePictureUrl)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		}else if (ApiUrls.uploadCourseImageUrl.equals(url)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		} else if (ApiUrls.deleteCourseImageUrl.equals(url)) {
			ToastUtil.makeSnackbarRes(context, R.string.network_error);
		}
	}

	/**
	 * The server's message is shown for each request, except the image upload and delete steps,
	 * which show a fixed text saying the image change failed.
	 */
	@Override
	public void logInfo(String url, String message, Object... args) {
		super.logInfo(url, message, args);
		if (url.equals(ApiUrls.serviceDetailsUrl)) {
			ToastUtil.makeSnackbar(context, message);
		} else if (url.equals(ApiUrls.serviceContentUrl)) {
			ToastUtil.makeSnackbar(context, message);
		} else if (url.equals(ApiUrls.courseSellGradeListUrl)) {
			ToastUtil.makeSnackbar(context, message);
		} else if (url.equals(ApiUrls.tagByGradeUrl) && args != null) {
			ToastUtil.makeSnackbar(context, message);
		} else if (url.equals(ApiUrls.editExamServiceUrl)) {
			ToastUtil.makeSnackbar(context, message);
		} else if (ApiUrls.changeServicePictureUrl.equals(url)) {
			ToastUtil.makeSnackbar(context, message);
		}else if (ApiUrls.uploadCourseImageUrl.equals(url)) {
			ToastUtil.makeSnackbar(context, "更换图片失败");
		}else if (ApiUrls.deleteCourseImageUrl.equals(url)) {
			ToastUtil.makeSnackbar(context, "更换图片失败");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1010:
				if (resultCode == Activity.RESULT_OK) {
					String coverurl = data.getStringExtra("coverurl");
					Logger.log("zxr", simpleName + " exam:" + coverurl);
					// Only a non-empty cover URL goes on to the picture-change step.
					if (!TextUtils.isEmpty(coverurl)){
						List<String> list = new ArrayList<>();
						list.add(coverurl);
						submitCourseImages(list);
					}
				}
				break;
			case 1001:
				if (resultCode == Activity.RESULT_OK) {
					Logger.log(simpleName, "returned ok from exam file selection activity");
					// The picker's changes arrive through the static selectedDocuments list, not
					// through data. The file row shows the count, or is hidden when the list is
					// empty.
					if (selectedDocuments.size() > 0) {
						fileCountText.setText(getString(R.string.title_file_count, selectedDocuments.size() + ""));
						this.selectFileLayout.setVisibility(View.VISIBLE);
					} else {
						this.selectFileLayout.setVisibility(View.GONE);
					}
				}
				break;
			case 1000:
				if (resultCode == Activity.RESULT_OK) {
					Logger.log(simpleName, "returned ok from product introduction activity");
					// Kept for submitExam and passed back into the add screen if it is reopened.
					goodsDetail = (GetGoodsDetailBean.DataBean) data.getParcelableExtra("detail");
					this.productIntroText.setText(R.string.already_filled);
				}
				break;
			case 1002:
				// No resultCode check here: SelectedExamFileActivity finishes from both toolbar
				// buttons without calling setResult, so the list is reread whatever the code.
				Logger.log(simpleName, "returned ok from selected file activity");
				if (selectedDocuments.size() > 0) {
					this.fileCountText.setText(getString(R.string.title_file_count, selectedDocuments.size() + ""));
					this.selectFileLayout.setVisibility(View.VISIBLE);
				} else {
					this.selectFileLayout.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_publish:
				submitExam();
				break;
			case R.id.tv_add_content:
				Intent materialIntent = new Intent(context, SelectTeachingMaterialActivity.class);
				materialIntent.putExtra("mFrom", "EditExamActivity");
				this.startActivityForResult(materialIntent, 1001);
				break;
			case R.id.layout_grade:
				showGradePicker();
				break;
			case R.id.layout_selected_file:
				// remote=true makes the viewer use selectedDocuments instead of
				// PublishExamsFragment's list.
				Intent fileIntent = new Intent(context, SelectedExamFileActivity.class);
				fileIntent.putExtra("remote", true);
				this.startActivityForResult(fileIntent, 1002);
				break;
			case R.id.layout_subject:
				showSubjectPicker();
				break;
			case R.id.tv_product_intro:
				if (serviceDetail == null) {
					ToastUtil.makeSnackbar(context, "数据为空");
					break;
				}
				// When goodsDetailsAdded is "1", the editor is opened by service AID with no
				// result. Otherwise the add screen gets the current goodsDetail and returns it
				// under 1000.
				if (serviceDetail.getGoodsDetailsAdded().equals("1")) {
					Intent intent = new Intent(context, EditProductIntroductionActivity.class);
					intent.putExtra("serviceAID", serviceAID);
					intent.putExtra("goodsSource", "3");
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, AddProductIntroductionActivity.class);
					intent.putExtra("detail", goodsDetail);
					startActivityForResult(intent, 1000);
				}
				break;
			case R.id.tv_teacher_intro:
				startActivity(new Intent(context, TeacherIntroductionActivity.class));
				break;
			case R.id.rl_image:
				showCoverChooser();
				break;
		}
	}

	/**
	 * selectedDocuments is static, so clearing it drops entries left by an earlier instance of
	 * this screen. Loading then continues in logWarning, where the grade-list reply starts the
	 * detail request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_exam);
		initViews();
		serviceAID = getIntent().getStringExtra("serviceAID");
		serviceType = getIntent().getStringExtra("serviceType");
		selectedDocuments.clear();
		requestAllSubjects();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean useToolbar() {
		return true;
	}

	/**
	 * args carry the parsed reply: args[0] for most URLs, and args[1] for the picture list echoed
	 * back by the picture change.
	 */
	@Override
	public void logWarning(String url, String message, Object... args) {
		super.logWarning(url, message, args);
		if (url.equals(ApiUrls.serviceDetailsUrl)) {
			serviceDetail = ((GetServiceDetailBean.DataBean) args[0]).getServiceDetails();
			this.titleEdit.setText(serviceDetail.getTitle());
			this.priceEdit.setText(serviceDetail.getPrice());
			subjectText.setText(serviceDetail.getTag());
			gradeText.setText(gradeMaskToNames(serviceDetail.getScopeOfGrade()));
			selectedSubject = serviceDetail.getTag();
			serviceAid = serviceDetail.getScopeOfGrade();
			serviceAID = serviceDetail.getServiceAID();
			if (serviceDetail.getTeacherResumeAdded().equals("1")) {
				this.teacherIntroText.setText(R.string.already_filled);
			}
			if (serviceDetail.getGoodsDetailsAdded().equals("1")) {
				this.productIntroText.setText(R.string.already_filled);
			}
			// Taking the server's cover here means a submit without a cover change sends the
			// existing one back.
			examImage = serviceDetail.getExamImage();
			DrawableTypeRequest<String> request = Glide.with(context).load(serviceDetail.getExamImage());
			request.placeholder(R.drawable.bg_cloud_class_introduction);
			request.diskCacheStrategy(DiskCacheStrategy.ALL);
			request.into(coverImage);
			// Content and tags are requested from the loaded detail. saveStates runs after the
			// form is filled, so the loaded values are part of the saved state.
			requestServiceDetail(serviceDetail.getServiceAID());
			requestSubjectsByGrade(serviceDetail.getScopeOfGrade());
			changeTracker.saveStates();
		} else if (url.equals(ApiUrls.serviceContentUrl)) {
			if (args != null) {
				serviceContents = ((ExamServiceContentBean.DataBean) args[0]).getServiceContent();
				if (serviceContents.size() > 0) {
					this.fileCountText.setText(getString(R.string.title_file_count, serviceContents.size() + ""));
					this.selectFileLayout.setVisibility(View.VISIBLE);
				}
				// Appends to the list emptied in onCreate, so a single reply leaves exactly the
				// server's files in it.
				for (int i = 0; i < serviceContents.size(); i++) {
					// Each content entry is copied into the document type that the file screens
					// and buildContentJson use, with resourceAID mapped to fileAID.
					DocListAndSpaceUsageBean.DataBean.DocumentsBean doc = new com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean.DataBean.DocumentsBean();
					doc.setExtension(serviceContents.get(i).getExtension());
					doc.setFileAID(serviceContents.get(i).getResourceAID());
					doc.setTitle(serviceContents.get(i).getTitle());
					doc.setFileUri(serviceContents.get(i).getFileUri());
					doc.setStorageServerID(serviceContents.get(i).getStorageServerID());
					selectedDocuments.add(doc);
				}
			}
			changeTracker.saveStates();
		} else if (url.equals(ApiUrls.courseSellGradeListUrl)) {
			// args[0] is used as a raw Map of grade code to name. Both lists are refilled in one
			// pass of the map's iteration, so codes and names stay index-aligned.
			Iterator<Map.Entry<String,String>> entries = ((Map)args[0]).entrySet().iterator();
			if (this.gradeNames != null) {
				this.gradeNames.clear();
			}
			if (this.gradeCodes != null) {
				this.gradeCodes.clear();
			}
			while (entries.hasNext()) {
				Map.Entry<String,String> entry = entries.next();
				this.gradeCodes.add(entry.getKey());
				this.gradeNames.add(entry.getValue());
			}


			requestExamFiles();
		}  else if (url.equals(ApiUrls.tagByGradeUrl) && args != null) {
			// Replaces subjectNames with the tags returned for the requested grade.
			subjectNames = ((GetTagByGradeBean.DataBean) args[0]).getTags();
		} else if (url.equals(ApiUrls.editExamServiceUrl)) {
			ToastUtil.makeSnackbar(context, message);
			finish();
		} else if (url.equals(ApiUrls.changeServicePictureUrl)) {
			// args[1] is the list that was passed to requestChangeServicePicture. Its first URL
			// becomes the cover and is shown before the list is sent for deletion.
			List<String> locationPhotoList = (List<String>) args[1];
			this.examImage = locationPhotoList.get(0);
			DrawableTypeRequest<String> request = Glide.with(context).load(this.examImage);
			request.placeholder(R.drawable.bg_cloud_class_introduction);
			request.diskCacheStrategy(DiskCacheStrategy.ALL);
			request.into(coverImage);
			deleteExamImages(locationPhotoList);
		}else if (ApiUrls.uploadCourseImageUrl.equals(url)) {
			// args[0] holds the uploaded image URLs, and the first one becomes the service picture
			// in the next step.
			List<String> imagelist = (List<String>) args[0];
			submitCourseImages(imagelist);
		} else if (ApiUrls.deleteCourseImageUrl.equals(url)) {
		}
	}

}
