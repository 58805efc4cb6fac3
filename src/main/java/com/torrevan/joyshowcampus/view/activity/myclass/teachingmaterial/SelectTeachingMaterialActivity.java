/*
 * Lets a teacher pick documents from their material library, either to attach them as teaching
 * resources to a service or to choose files for an exam. onResume asks FileManagerRequest for the
 * teacher's documents; the result arrives in logWarning, which fills the list and, for the exam
 * sources, pre-ticks documents already held in a static list owned by PublishExamsFragment or
 * EditExamActivity. Row taps and the select-all box keep the adapter's position-keyed selection,
 * checkedCount and, for exam sources, that shared list in step. On confirm, exam sources simply
 * return RESULT_OK, while the others send the ticked files as JSON to addTeachingResources and
 * finish once the success snackbar closes. The "mFrom" extra, held in fromSource, decides each of
 * these branches.
 */
package com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.adapter.material.DocumentAdapter;
import com.torrevan.joyshowcampus.bean.mine.filemanager.material.DocListAndSpaceUsageBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.SelectMaterialBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.presenter.myclass.teachingmaterial.TeachingMaterialRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam.EditExamActivity;
import com.torrevan.joyshowcampus.view.fragment.mine.publishcenter.exam.PublishExamsFragment;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.snackbar.TSnackbar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SelectTeachingMaterialActivity extends BaseActivity implements RequestListener {

    private ListView listView;
    private TextView courseNameView, countView;
    private CheckBox selectAllCheckBox;
    private DocumentAdapter adapter;
    private Button confirmButton;
    private TextView emptyView;
    private RelativeLayout bottomLayout;
    private RelativeLayout contentLayout;
    private List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> dataList = new ArrayList<>();
    /**
     * Number of ticked rows shown in countView; it is compared with dataList.size() to decide
     * whether the select-all box is checked.
     */
    private int checkedCount = 0;
    private TeachingMaterialRequest publishPresenter;
    private FileManagerRequest materialPresenter;
    private String serviceAID;
    private String serviceType;
    private String courseName;
    private List<DocListAndSpaceUsageBean.DataBean.DocumentsBean> documentList;
    private List<SelectMaterialBean> contentList;
    private String fromSource;
    /**
     * For exam sources this is the same list object that the calling screen holds statically, so
     * adds and removes here are seen there without passing a result back.
     */
    private ArrayList<DocListAndSpaceUsageBean.DataBean.DocumentsBean> selectedDocuments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teaching_material);
        // Both request helpers report back through this activity's RequestListener methods, which
        // tell the calls apart by API URL.
        publishPresenter = new TeachingMaterialRequest(this, this);
        materialPresenter = new FileManagerRequest(this, this);
        // Views must be looked up first, because initData touches bottomLayout and courseNameView
        // and the listeners are attached to the found views.
        initViews();
        initData();
        initListeners();
    }

    private void initData() {
        contentList = new ArrayList<>();
        adapter = new DocumentAdapter(context, dataList, R.layout.multi_select_list_item_layout);
        listView.setAdapter(adapter);
        // The launcher must supply "mFrom", because every branch below and the later handlers call
        // equals on it.
        fromSource = getIntent().getStringExtra("mFrom");
        if (fromSource.equals("CloudClassTeachingMaterialFragment")) {
            serviceAID = getIntent().getStringExtra("serviceAID");
            serviceType = getIntent().getStringExtra("serviceType");
            courseName = getIntent().getStringExtra("courseName");
            bottomLayout.setVisibility(View.GONE);
        } else if (fromSource.equals("TeachingMaterialFragment")) {
            serviceAID = getIntent().getStringExtra("serviceAID");
            courseName = getIntent().getStringExtra("courseName");
            // This is the only source that keeps the bottom bar visible; it always uses service
            // type "1" and shows the course name.
            serviceType = "1";
            courseNameView.setText(courseName);
        } else if (fromSource.equals("TeachingMaterialActivity")) {
            serviceAID = getIntent().getStringExtra("serviceAID");
            serviceType = getIntent().getStringExtra("serviceType");
            bottomLayout.setVisibility(View.GONE);
        } else if (fromSource.equals("PublishExamsFragment")) {
            bottomLayout.setVisibility(View.GONE);
            // Exam sources carry no service id; their picks are written straight into the caller's
            // static list.
            selectedDocuments = PublishExamsFragment.examDocuments;
        } else if (fromSource.equals("EditExamActivity")) {
            bottomLayout.setVisibility(View.GONE);
            selectedDocuments = EditExamActivity.selectedDocuments;
        }
    }

    private void initListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("Test", "mDataList==" + dataList);
                contentList.clear();
                if (!CollectionUtils.isEmpty(dataList)) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // The selection map is keyed by row position, so index i here matches
                        // dataList index i.
                        if (adapter.getSelection().get(i)) {
                            if (fromSource.equals("TeachingMaterialFragment") || fromSource.equals("TeachingMaterialActivity")
                                    || fromSource.equals("CloudClassTeachingMaterialFragment")) {
                                SelectMaterialBean selectMaterialBean = new SelectMaterialBean();
                                selectMaterialBean.setResourceAID(dataList.get(i).getFileAID());
                                selectMaterialBean.setTitle(dataList.get(i).getTitle());
                                // The order sent to the server is the row index as text; for
                                // example, a file in the third row gets order "2".
                                selectMaterialBean.setOrder("" + i);
                                contentList.add(selectMaterialBean);
                                Logger.info("Test", "contentInfo List===" + contentList);
                            }
                        }
                    }
                    Logger.info("Test", "..getIsSelected()==" + adapter.getSelection());
                    // Exam sources send back an empty Intent because the chosen documents are
                    // already in the shared selectedDocuments list.
                    if (fromSource.equals("PublishExamsFragment") || fromSource.equals("EditExamActivity")) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {

                        String contentInfoJSON = UserInfoCache.gson.toJson(contentList);
                        Logger.info("Test", "contentInfoJSON===" + contentInfoJSON);
                        // If nothing is ticked, a prompt asks the user to choose a file and no
                        // request is sent.
                        if (CollectionUtils.isEmpty(contentList)) {
                            ToastUtil.makeSnackbar(context, "请选择文件");
                        } else {
                            RequestParams params = new RequestParams();
                            params.put("serviceAID", serviceAID);
                            params.put("content", contentInfoJSON);
                            params.put("serviceType", serviceType);
                            // The outcome comes back through logWarning, logInfo or
                            // logRequestError under teachingResourceAddUrl.
                            publishPresenter.addTeachingResources(params);
                        }
                    }
                } else {
                    // An empty library shows a message saying there are no teaching files yet.
                    ToastUtil.makeSnackbar(context, "您还没有教学文件");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row holder is read from the view tag; its checkbox is toggled and that state
                // is copied into the selection map, so confirm and later redraws see the same
                // value.
                ListItemHolder holder = (ListItemHolder) view.getTag();
                holder.getCheckBox(R.id.is_selected_checkbox).toggle();
                adapter.getSelection().put(position, holder.getCheckBox(R.id.is_selected_checkbox).isChecked());
                if (holder.getCheckBox(R.id.is_selected_checkbox).isChecked()) {
                    checkedCount++;
                    if (fromSource.equals("PublishExamsFragment") || fromSource.equals("EditExamActivity")) {
                        selectedDocuments.add(dataList.get(position));
                    }
                } else {
                    checkedCount--;
                    if (fromSource.equals("PublishExamsFragment") || fromSource.equals("EditExamActivity")) {
                        // The document is matched by fileAID rather than by position, because the
                        // shared list's order does not follow the rows.
                        for (int i = 0; i < selectedDocuments.size(); i++) {
                            if (selectedDocuments.get(i).getFileAID().equals(dataList.get(position).getFileAID())) {
                                selectedDocuments.remove(i);
                            }
                        }
                    }
                }
                Logger.info("Test", "checkNum===" + checkedCount);
                // The select-all box shows whether every row is ticked; for example, 3 ticked out
                // of 3 checks it and 2 out of 3 clears it.
                if (checkedCount == dataList.size()) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
                countView.setText("" + checkedCount);
            }
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSource.equals("PublishExamsFragment") || fromSource.equals("EditExamActivity")) {
                    // The shared list is emptied first so that selecting all refills it once per
                    // row without duplicates; clearing the box leaves it empty.
                    selectedDocuments.clear();
                }
                // By the time the click listener runs the box has already toggled, so isChecked
                // gives the state the user just chose.
                if (!selectAllCheckBox.isChecked()) {
                    for (int i = 0; i < dataList.size(); i++) {
                        adapter.getSelection().put(i, false);
                        checkedCount = 0;
                        updateCount();
                    }
                } else {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (fromSource.equals("PublishExamsFragment") || fromSource.equals("EditExamActivity")) {
                            selectedDocuments.add(dataList.get(i));
                        }
                        adapter.getSelection().put(i, true);
                        checkedCount = dataList.size();
                        updateCount();
                    }
                }
            }
        });
    }

    private void updateCount() {
        // Rebinding the rows makes each checkbox redraw from the selection map after bulk changes.
        adapter.notifyDataSetChanged();
        countView.setText("" + checkedCount);
    }

    private void initViews() {
        listView = findViewById(R.id.list_view);
        courseNameView = findViewById(R.id.course_name_view);
        selectAllCheckBox = findViewById(R.id.select_all_checkbox);
        countView = findViewById(R.id.check_count_txt);
        confirmButton = findViewById(R.id.ok_button);
        bottomLayout = findViewById(R.id.bottom_layout);
        // This view replaces contentLayout when the library has no documents.
        emptyView = findViewById(R.id.teaching_none_layout)
        ;
        contentLayout = findViewById(R.id.content_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the screen resumes, for example after returning from the
        // material manager opened in the toolbar. The count and the select-all box are reset at
        // once, before the reload's response arrives.
        loadMaterials();
        checkedCount = 0;
        countView.setText("" + checkedCount);
        selectAllCheckBox.setChecked(false);
    }


    private void loadMaterials() {
        RequestParams params = new RequestParams();
        // Only the current role's own documents are requested, keyed by its user GUID.
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        materialPresenter.getDocListAndSpaceUsage(params);
    }

    @Override
    public boolean useToolbar() {
        return true;
    }

    /**
     * 重写该方法定制自己的Toolbar
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.activity_base, toolbar);
        ((TextView) toolbar.findViewById(androidx.media.R.id.title)).setText("选择教学文件");
        ((RelativeLayout) toolbar.findViewById(R.id.back_button_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout statusLayout = toolbar.findViewById(R.id.button);
        statusLayout.setVisibility(View.VISIBLE);
        TextView statusView = toolbar.findViewById(R.id.edit);
        statusView.setText("资料管理");
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the material manager; on return, onResume reloads the list.
                FileOpener.openFileManager(SelectTeachingMaterialActivity.this, "MATERIAL_MANAGER");
            }
        });
    }

    @Override
    public void logRequestError(String apiUrl, Request request, Exception e, Object... params) {
        // Both a failed publish and a failed list load show the same generic error.
        if (ApiUrls.teachingResourceAddUrl.equals(apiUrl)) {
            //发布教学状态
            ToastUtil.makeSnackbarRes(context, R.string.error_fail);
        } else if (ApiUrls.documentListAndSpaceUsageUrl.equals(apiUrl)) {
            //获取资料管理数据失败
            ToastUtil.makeSnackbarRes(context, R.string.error_fail);
        }
    }

    @Override
    public void logInfo(String apiUrl, String responseInfo, Object... params) {
        if (ApiUrls.teachingResourceAddUrl.equals(apiUrl)) {
            // The server's message text is shown as it is for both calls.
            ToastUtil.makeSnackbar(context, responseInfo);
        } else if (ApiUrls.documentListAndSpaceUsageUrl.equals(apiUrl)) {
            ToastUtil.makeSnackbar(context, responseInfo);

        }
    }

    @Override
    public void logWarning(String apiUrl, String responseInfo, Object... params) {
        if (ApiUrls.documentListAndSpaceUsageUrl.equals(apiUrl)) {
            // For the document list call, the parsed DataBean arrives as the first extra
            // parameter.
            DocListAndSpaceUsageBean.DataBean data = (DocListAndSpaceUsageBean.DataBean) params[0];
            documentList = data.getDocuments();
            Logger.info("Test", "documentInfoList==" + documentList);
            Logger.info("Test", "mDataList==1111=" + dataList);
            if (!CollectionUtils.isEmpty(documentList)) {
                emptyView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The list is cleared and refilled rather than replaced, so it stays the same
                // object the adapter was built with.
                dataList.clear();
                dataList.addAll(documentList);
                adapter.setItems(dataList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
            // For exam sources, every document already in the shared list is ticked again by
            // matching fileAID against the fresh list. Positions in documentList equal positions
            // in dataList here because dataList was just filled from it. For example, two saved
            // documents that are both still in the library tick two rows and raise checkedCount by
            // 2.
            if (fromSource.equals("PublishExamsFragment") || fromSource.equals("EditExamActivity")) {
                if (selectedDocuments.size() > 0) {
                    if (documentList != null && documentList.size() > 0) {
                        for (int i = 0; i < selectedDocuments.size(); i++) {
                            for (int j = documentList.size() - 1; j >= 0; j--) {
                                if (selectedDocuments.get(i).getFileAID().equals(documentList.get(j).getFileAID())) {
                                    documentList.get(j).setChecked(true);
                                    adapter.getSelection().put(j, true);
                                    checkedCount += 1;
                                    updateCount();
                                }
                                Logger.info("Test", "...getIsSelected()==" + adapter.getSelection());
                            }
                        }
                        // The select-all box is checked only when the number of saved picks equals
                        // the number of rows.
                        if (selectedDocuments.size() > 0 && selectedDocuments.size() == dataList.size()) {
                            selectAllCheckBox.setChecked(true);
                        }
                    }
                }
            }
        } else if (ApiUrls.teachingResourceAddUrl.equals(apiUrl)) {
            //发布教学状态
            ToastUtil.makeSnackbar(context, "发布成功").setCallback(new TSnackbar.Callback() {

                @Override
                public void onDismissed(TSnackbar tSnackbar, int type) {
                    // The screen closes only after the success snackbar is dismissed, so the user
                    // sees the confirmation first.
                    finish();
                }
            });
        }
    }
}
