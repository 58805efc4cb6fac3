/*
 * Shows a list of exam files and opens one when it is tapped. The list is not copied: onCreate
 * takes EditExamActivity's static list when the remote extra is true, and PublishExamsFragment's
 * list otherwise, so the adapter shows the caller's own entries. A tap shows a loading dialog and
 * requests the file's info, and each of the three resourceUrl callbacks dismisses that dialog
 * before opening the file or showing a message.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.filemanager.document.DocumentAdapter;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.exam.PublishExamsFragment;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.util.ArrayList;

import okhttp3.Request;

public class SelectedExamFileActivity extends BaseActivity implements RequestCallback {
	/**
	 * Same object as the caller's static list, assigned in onCreate, so the caller reads the same
	 * entries after this screen closes.
	 */
	private ArrayList<DocListAndSpaceUsageBean.DataBean.DocumentsBean>	files;
	private DocumentAdapter												fileAdapter;
	private ListView													fileListView;
	private FileManagerRequest											fileRequester;

	/**
	 * The dialog shown here is dismissed only in the resourceUrl callbacks below. The storage
	 * server ID and file URI of the tapped entry identify the file.
	 */
	private void downloadFile(int position) {
		LoadingDialogManager.getInstance().show(this);
		RequestParams params = new RequestParams();
		Logger.log(simpleName, this.files.get(position).toString());
		params.put("storageServerGUID", this.files.get(position).getStorageServerID());
		params.put("resourceUri", this.files.get(position).getFileUri());
		this.fileRequester.getFileInfoString(params);
	}

	private void initFileList() {
		this.fileListView = findViewById(R.id.lv_doc);
		this.fileAdapter = new DocumentAdapter(context, this.files);
		this.fileListView.setAdapter(this.fileAdapter);
		this.fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				downloadFile(position);
			}
		});
	}

	@Override
	public void clearToolbar(Toolbar toolbar) {
		super.clearToolbar(toolbar);
		getLayoutInflater().inflate(R.layout.layout_simple_title, toolbar);
		TextView title = ((TextView) toolbar.findViewById(R.id.title));
		title.setText(R.string.title_selected_exam_file);
		RelativeLayout layoutBack = findViewById(R.id.btn_back);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectedExamFileActivity.this.finish();
			}
		});
		// Back and confirm both just finish and set no result, so callers reread the shared list
		// rather than relying on the result code.
		RelativeLayout layoutPublish = toolbar.findViewById(R.id.btn_publish_preview);
		layoutPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView publishText = ((TextView) toolbar.findViewById(R.id.publish_preview));
		publishText.setText(R.string.action_confirm);
		layoutPublish.setVisibility(View.VISIBLE);
	}

	/**
	 * A failed file-info request dismisses the dialog and shows the network error; other URLs are
	 * ignored.
	 */
	@Override
	public void logRequestError(String url, Request request, Exception e, Object ... requestArgs) {
		if (ApiUrls.resourceUrl.equals(url)) {
			LoadingDialogManager.getInstance().dismiss();
			ToastUtil.makeSnackbarRes(this, R.string.network_error);
		}
	}

	@Override
	public void logInfo(String url, String message, Object ... requestArgs) {
		if (ApiUrls.resourceUrl.equals(url)) {
			LoadingDialogManager.getInstance().dismiss();
			ToastUtil.makeSnackbar(this, message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_material);
		boolean fromRemote = getIntent().getBooleanExtra("remote", false);
		if (fromRemote) {
			this.files = EditExamActivity.selectedDocuments;
		} else {
			this.files = PublishExamsFragment.examDocuments;
		}
		this.fileRequester = new FileManagerRequest(this, this);
		initFileList();
	}

	/**
	 * On a successful file-info reply, the dialog is dismissed and requestArgs[0], turned into a
	 * string, is handed to FileOpener to view.
	 */
	@Override
	public void logWarning(String url, String message, Object ... requestArgs) {
		if (ApiUrls.resourceUrl.equals(url)) {
			LoadingDialogManager.getInstance().dismiss();
			FileOpener.viewFile(this, String.valueOf(requestArgs[0]));
		}
	}

	@Override
	public boolean useToolbar() {
		return true;
	}
}
