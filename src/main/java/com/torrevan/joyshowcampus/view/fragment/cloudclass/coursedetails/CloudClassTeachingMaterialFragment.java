/*
 * Shows a course's teaching materials in a pull-to-refresh list and opens a material when it is
 * tapped. onCreate reads the service type, service id, teacher GUID and course name from the
 * arguments. initViews then picks the item layout, and shows the add button only for service type
 * "1" or "2" when the logged-in cloud user is the course teacher. Each resume, and each
 * order-state change to ordered, clears the list and requests it again. Results from both request
 * objects come back through the three log callbacks, routed by URL: the teaching-resource URL
 * fills the list or shows the empty state, and the resource URL opens the tapped file.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.coursematerial.adapter.TeachingMaterialAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.CloudClassTeachingMaterialBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.presenter.coursedetails.CourseDetailsRequest;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial.SelectTeachingMaterialActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

public class CloudClassTeachingMaterialFragment extends BaseBroadCastFragment implements RequestCallback, View
		.OnClickListener {
	private PullToRefreshListView materialListView;
	private TeachingMaterialAdapter materialAdapter;
	/**
	 * Given to the adapter when it is built; logWarning later points this field at the list from
	 * the response and passes it on with setMaterials.
	 */
	private ArrayList<CloudClassTeachingMaterialBean.DataBean> materials = new ArrayList<>();
	private ImageView addButton;
	private String serviceAid;
	private String serviceType;
	private String teacherGuid;
	private String courseName;

	/**
	 * Fetches file info for a tapped item; its results arrive in the callbacks under
	 * ApiUrls.resourceUrl.
	 */
	private FileManagerRequest resourcePresenter;
	/**
	 * Fetches the material list; its results arrive in the callbacks under
	 * ApiUrls.teachingResourceGetUrl.
	 */
	private CourseDetailsRequest teachingMaterialPresenter;

	/**
	 * 当前用户是否为本课程的老师
	 */
	private boolean isOwnCourse() {
		// Compares the logged-in cloud user GUID with the teacher GUID from the arguments; equals
		// returns false when teacherGuid was not supplied.
		String currentTeacherGuid = UserInfoCache.getLoginInfo().getCloudUserGUID();
		if (currentTeacherGuid.equals(teacherGuid)) {
			return true;
		} else {
			return false;
		}
	}

	private void loadMaterials() {
		RequestParams params = new RequestParams();
		// The request uses the current role's user GUID, not the login info's cloud GUID that
		// isOwnCourse compares.
		String cloudUserGUID = UserInfoCache.getCurRoleInfo().getUserGUID();
		params.put("cloudUserGUID", cloudUserGUID);
		params.put("serviceAID", serviceAid);
		params.put("serviceType", serviceType);
		// The result is asynchronous: the list arrives in logWarning, and failures and messages
		// arrive in logRequestError and logInfo.
		teachingMaterialPresenter.getTeachingMaterials(params);
	}

	private void onMaterialClick(int position) {
		// Expects an index already shifted past the list header by the item click listener.
		CloudClassTeachingMaterialBean.DataBean bean = materials.get(position);
		if (bean == null) {
			return;
		}
		//未购买课程不能查看资源
		if (bean.getPurchased() == 0) {
			ToastUtil.makeSnackbar(context, "尚未购买此课程");
			return;
		}
		// The loading dialog shown here is dismissed in each of the three callbacks when the URL
		// is the resource URL.
		LoadingDialogManager.getInstance().show(activity);
		RequestParams params = new RequestParams();
		params.put("storageServerGUID", bean.getStorageServerID());
		params.put("resourceUri", bean.getFileUri());
		// On success logWarning receives the file location as its first extra argument and hands
		// it to FileOpener.
		resourcePresenter.getFileInfoString(params);
	}

	private void initViews() {
		addButton = (ImageView) getViewById(R.id.iv_teaching_resource_add);
		materialListView = (PullToRefreshListView) getViewById(R.id.lv_teaching_resource);
		addButton.setOnClickListener(this);
		// Both service-type checks also require a service id, so a missing serviceAID always falls
		// through to the read-only layout with the add button hidden.
		if ((isServiceType1() || isServiceType2()) && isOwnCourse()) {
			materialAdapter = new TeachingMaterialAdapter(context, materials, R.layout
					.listview_item_teaching_material_show_op);
			addButton.setVisibility(View.VISIBLE);
		} else {
			materialAdapter = new TeachingMaterialAdapter(context, materials, R.layout
					.listview_item_teaching_material);
			addButton.setVisibility(View.GONE);
		}
		materialListView.setAdapter(materialAdapter);
		materialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list counts its pull-to-refresh header row in the position, so position 1
				// maps to materials index 0.
				onMaterialClick(position - 1);
			}
		});
	}

	private boolean isServiceType2() {
		return "2".equals(serviceType) && serviceAid != null;
	}

	private boolean isServiceType1() {
		return "1".equals(serviceType) && serviceAid != null;
	}

	@Override
	public void onClick(View v) {
		if (addButton == v) {
			Intent intent = new Intent(context, SelectTeachingMaterialActivity.class);
			intent.putExtra("serviceAID", serviceAid);
			intent.putExtra("courseName", courseName);
			intent.putExtra("serviceType", serviceType);
			intent.putExtra("mFrom", "CloudClassTeachingMaterialFragment");
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setLayoutResource(R.layout.fragment_cloudclass_course_details_material);
		Bundle bundle = getArguments();
		if (bundle != null) {
			serviceType = bundle.getString("serviceType");
			serviceAid = bundle.getString("serviceAID");
			teacherGuid = bundle.getString("teacherGUID");
			courseName = bundle.getString("courseName");
		}
		Logger.debug(simpleName, "serviceType:" + serviceType);
		Logger.debug(simpleName, "serviceAID:" + serviceAid);
		initViews();
		// Both request objects take this fragment as their callback, so all their results come
		// back through the three log methods below.
		resourcePresenter = new FileManagerRequest(this, this);
		teachingMaterialPresenter = new CourseDetailsRequest(this, this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// A list result carrying null is replaced by an empty list, so materials stays non-null
		// and the reload always happens here.
		if (materials != null) {
			// Clearing and notifying first blanks the list while the new request is in flight.
			materials.clear();
			materialAdapter.notifyDataSetChanged();
			loadMaterials();
		}
	}

	@Override
	protected void onOrderStateChanged(boolean hadOrdered) {
		super.onOrderStateChanged(hadOrdered);
		Logger.debug(simpleName, "onOrderStateChanged:" + hadOrdered);
		if (hadOrdered) {
			//重新加载数据
			materials.clear();
			materialAdapter.notifyDataSetChanged();
			// Shows the refresh indicator; the callbacks stop it with onRefreshComplete.
			materialListView.setRefreshing();
			loadMaterials();
		}
	}

	@Override
	public void logRequestError(String url, Request request, Exception e, Object... args) {

		// Both request objects share this callback, so each branch stops only its own progress UI.
		if (ApiUrls.resourceUrl.equals(url)) {
			LoadingDialogManager.getInstance().dismiss();
			ToastUtil.makeSnackbarRes(context, R.string.error_server);
		} else if (ApiUrls.teachingResourceGetUrl.equals(url)) {
			materialListView.onRefreshComplete();
			ToastUtil.makeSnackbarRes(context, R.string.error_server);
		}
	}

	@Override
	public void logInfo(String url, String msg, Object... args) {

		if (ApiUrls.resourceUrl.equals(url)) {
			LoadingDialogManager.getInstance().dismiss();
			ToastUtil.makeSnackbar(context, msg);
		} else if (ApiUrls.teachingResourceGetUrl.equals(url)) {
			materialListView.onRefreshComplete();
			ToastUtil.makeSnackbar(context, msg);
		}
	}

	@Override
	public void logWarning(String url, String msg, Object... args) {

		if (ApiUrls.resourceUrl.equals(url)) {
			LoadingDialogManager.getInstance().dismiss();
			//跳转查看文件
			FileOpener.viewFile(activity, String.valueOf(args[0]));
		} else if (ApiUrls.teachingResourceGetUrl.equals(url)) {
			materialListView.onRefreshComplete();
			// For the list URL, the first extra argument is the material list; from here on the
			// field refers to this list, not the one the adapter was built with.
			materials = (ArrayList<CloudClassTeachingMaterialBean.DataBean>) args[0];
			if (materials == null) {
				materials = new ArrayList<>();
			}
			if (materials != null && materials.size() > 0) {
				Logger.debug(simpleName, "list size:" + materials.size());
				//隐藏stateLayout
				getStateLayout().showContent();
				materialAdapter.setMaterials(materials);
				materialAdapter.notifyDataSetChanged();
			} else {
				Logger.debug(simpleName, "list is null or list size is 0");
				materialAdapter.setMaterials(null);
				materialAdapter.notifyDataSetChanged();
				// The retry click on the empty view restarts the refresh indicator and requests
				// the list again.
				getStateLayout().showEmpty(R.drawable.ic_no_material, R.string.error_no_data_material
						, materialListView, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								materialListView.setRefreshing();
								loadMaterials();
							}
						});
			}
		}
	}
}
