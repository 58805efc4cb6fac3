/*
 * Shows teaching materials for the current class, in one of two layouts chosen by role. For role
 * "2", onMyResume builds a course dropdown from cached course names and service ids, then pages
 * resources for the chosen service into a pull-to-refresh list with add, delete and open actions.
 * For other roles it fetches the class's courses, picks the first one, and fills a container with
 * a purchased section, one section per teacher group and a combined head-teacher section. Every
 * request reports back to this fragment's callbacks, which branch on the request URL; opening a
 * file passes the returned path through downloadHandler.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.teachingmaterial;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.common.GetOnlineCourseInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.MaterialCourseInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.TeachingDataInfoBean;
import com.torrevan.joyshowcampus.bean.myclass.teachingmaterial.TeachingResourceInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.engine.util.FileOpener;
import com.torrevan.joyshowcampus.request.filemanager.FileManagerRequest;
import com.torrevan.joyshowcampus.engine.myclass.homework.HomeWorkRequest;
import com.torrevan.joyshowcampus.presenter.myclass.teachingmaterial.TeachingMaterialRequest;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.joyshowcampus.view.activity.myclass.teachingmaterial.SelectTeachingMaterialActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ActivityUtils;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Passed to all three request helpers, so logWarning, logInfo and logRequestError each receive
 * replies for every request and must tell them apart by URL.
 */
public class TeachingMaterialFragment extends BaseFragment implements RequestCallback {

    private LinearLayout containerLayout;
    private ImageView addButton;
    /**
     * Package-visible because the dropdown listeners set its text, along with curCourseName,
     * serviceAID and serviceAIDList.
     */
    TextView courseNameView;
    protected PullToRefreshListView listView;
    private ScrollView scrollView;
    /**
     * Accumulates every loaded page of resources and backs resourceAdapter; a page-0 load clears
     * it, and later pages append to it.
     */
    private List<TeachingResourceInfoBean.DataBean> dataList = new ArrayList<>();

    private BaseListAdapter<TeachingResourceInfoBean.DataBean> resourceAdapter;
    private BaseListAdapter<TeachingDataInfoBean.DataBean.TeachingResourceBean> purchasedAdapter;
    /**
     * Ends up holding the adapter of the last teacher-group section built, because each group
     * reassigns it in turn.
     */
    private BaseListAdapter<TeachingDataInfoBean.DataBean.TeachingResourceBean> headerAdapter;

    private FileManagerRequest downloadRequest;
    private HomeWorkRequest teacherCourseRequest;
    private TeachingMaterialRequest resourceRequest;

    /**
     * Entries for the course picker. When this list is empty, loadTeachingResources sends no
     * request and the add button shows the no-course dialog instead.
     */
    private ArrayList<DropdownItemInfoBean> courseDropdownItems = new ArrayList<>();
    private ArrayList<String> courseNameList = new ArrayList<>();
    /**
     * Filled in the same order as courseDropdownItems, so one dropdown position indexes both
     * lists.
     */
    ArrayList<String> serviceAIDList = new ArrayList<>();
    /**
     * Raw service ids from the role cache, read in step with courseNameList; an id of "0" marks a
     * course that is left out of the dropdown.
     */
    private ArrayList<String> serviceAIDs = new ArrayList<>();
    String curCourseName;
    /**
     * The name drives loadTeachingData, and the id drives paging, adding and deleting; an id of
     * "0" makes loadTeachingResources stop without a request.
     */
    String serviceAID;

    private List<TeachingResourceInfoBean.DataBean> teachingResourceInfoList;
    private List<TeachingDataInfoBean.DataBean.TeachingResourceBean> purchasedList;
    private List<List<TeachingDataInfoBean.DataBean.TeachingResourceBean>> notPurchasedGroups;
    private List<TeachingDataInfoBean.DataBean.TeachingResourceBean> headerList = new ArrayList<>();
    /**
     * Replaced on each file tap; the resourceUrl reply posts the file path to whichever handler
     * was set last.
     */
    private Handler downloadHandler;
    /**
     * Document id of the last item in the most recent resource page, sent as the cursor when the
     * next page is requested.
     */
    private String lastDocumentAID;
    String refreshFlag;

    /**
     * initViews must run before bindListeners, because the listeners are set on the views it looks
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_teachingmaterial);
        downloadRequest = new FileManagerRequest(this, this);
        teacherCourseRequest = new HomeWorkRequest(this, this);
        resourceRequest = new TeachingMaterialRequest(this, this);
        initViews();
        initExtras();
        bindListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the first page again whenever the inherited ready flag is false;
     * loadTeachingResources returns early on its own when no course is selectable.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ready) {
            loadTeachingResources(0);
        }
    }

    private void bindListeners() {

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs at least one course; the new material is tied to the currently
                // selected serviceAID and course name.
                if (!CollectionUtils.isEmpty(courseDropdownItems)) {
                    Intent intent = new Intent(context, SelectTeachingMaterialActivity.class);
                    intent.putExtra("serviceAID", serviceAID);
                    intent.putExtra("courseName", curCourseName);
                    intent.putExtra("mFrom", "TeachingMaterialFragment");
                    startActivity(intent);
                } else {
                    // With no course on sale, shows a dialog whose positive button leads to the
                    // publish center screen, and whose cancel button does nothing.
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(getActivity());
                    builder.setMessage("暂无出售课程\n出售课程后即可发布教学资料");
                    builder.setPositiveButton("出售课程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, PublishCenterActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });

        // a: load the next page, b: reload from the first page
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTeachingResources(1);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFlag = "0";
                loadTeachingResources(0);
            }
        });
    }

    /**
     * Role type "2" is treated as the teacher role. The same literal check is repeated in
     * logWarning and CourseDropdownSelectListener, so all of them must change together.
     */
    private boolean isTeacherRole() {
        String roleType = UserInfoCache.getCurRoleInfo().getRoleType();
        if (roleType.equals("2")) {
            return true;
        }
        return false;
    }

    private void initExtras() {
    }

    /**
     * Only a non-empty list gets a click listener. The listener holds this same list object, so a
     * later clear and refill of courseDropdownItems shows up in the dropdown.
     */
    private void bindCourseDropdown(List<DropdownItemInfoBean> list) {
        Logger.log("Test", "courseNameList=222==" + list);
        if (!CollectionUtils.isEmpty(list)) {
            courseNameView.setOnClickListener(new CourseDropdownClickListener(this, list));
        }
    }

    private void initViews() {
        addButton = (ImageView) getViewById(R.id.addButton);
        listView = (PullToRefreshListView) getViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        courseNameView = (TextView) getViewById(R.id.courseTextView);
        getViewById(R.id.stateTextContainer);
        containerLayout = (LinearLayout) getViewById(R.id.containerLayout);
        scrollView = (ScrollView) getViewById(R.id.scrollView);
        if (isTeacherRole()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

    }

    /**
     * Used on the non-role-"2" path; the teachingResourceCourseUrl reply picks the first course
     * and chains into loadTeachingData.
     */
    private void loadClassCourses() {
        RequestParams params = new RequestParams();
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        resourceRequest.getMaterialCourses(params);
    }

    /**
     * Clears the lists kept from the previous reply, then requests the sections of curCourseName
     * for the class. The classTeachingResourceGetUrl branch rebuilds the container from the reply.
     */
    final void loadTeachingData() {
        if (!CollectionUtils.isEmpty(purchasedList)) {
            purchasedList.clear();
        }
        if (!CollectionUtils.isEmpty(notPurchasedGroups)) {
            notPurchasedGroups.clear();
        }
        RequestParams params = new RequestParams();
        params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
        Logger.log("Test", "curCourseName==1111=" + curCourseName);
        params.put("courseName", curCourseName);
        resourceRequest.getTeachingData(params);
    }

    /**
     * A flag of 0 restarts from the first page and a flag of 1 continues after lastDocumentAID;
     * any other value sends neither a cursor nor a clear.
     */
    final void loadTeachingResources(int flag) {
        Logger.log("Test", "serviceAIDList==111=" + serviceAIDList);

        Logger.log("Test", "curServiceAID==111=" + serviceAID);
        // Stopping the refresh state here ends the pull gesture even though no request is sent.
        if ("0".equals(serviceAID)) {
            if (!CollectionUtils.isEmpty(teachingResourceInfoList)) {
                teachingResourceInfoList.clear();
            }
            listView.onRefreshComplete();
            return;
        }
        // No selectable course means there is nothing to page, so the spinner is stopped and the
        // method returns.
        if (courseDropdownItems.isEmpty()) {
            listView.onRefreshComplete();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("serviceAID", serviceAID);
        params.put("serviceType", "1");
        // Example: a first page of 20 items whose last documentAID is D; a pull-up then sends
        // documentAID D with pageSize 20 to get the next items.
        if (flag == 1) {
            params.put("documentAID", lastDocumentAID);
        } else if (flag == 0) {
            // Emptying dataList and notifying before the request clears the visible list at once,
            // so the reply appends onto an empty list instead of repeating rows.
            dataList.clear();
            if (resourceAdapter != null) {
                resourceAdapter.notifyDataSetChanged();
            }
        }
        params.put("pageSize", "20");
        resourceRequest.getTeachingResources(params);
    }

    /**
     * Handles a reply whose data arrives in params[0], choosing the branch by the request URL.
     */
    @Override
    public void logWarning(String url, String code, Object... params) {

        if (ApiUrls.teachingResourceListUrl.equals(url)) {
            getStateLayout().showContent();
            teachingResourceInfoList = (List<TeachingResourceInfoBean.DataBean>) params[0];
            Logger.log("Test", "teachingResourceInfo=111==" + teachingResourceInfoList);
            // resourceAdapter is built only on the role "2" path in onMyResume, so other roles
            // skip this block.
            if (UserInfoCache.getCurRoleInfo().getRoleType().equals("2")) {
                if (!CollectionUtils.isEmpty(teachingResourceInfoList)) {
                    getStateLayout().showContent();
                    // Records the cursor for the next pull-up before the page is appended to
                    // dataList.
                    lastDocumentAID = teachingResourceInfoList.get(teachingResourceInfoList.size() - 1).getDocumentAID();
                    dataList.addAll(teachingResourceInfoList);
                    Logger.log("Test", "mDataList===" + dataList);
                    resourceAdapter.setItems(dataList);
                } else if (CollectionUtils.isEmpty(dataList) && CollectionUtils.isEmpty(teachingResourceInfoList)) {
                    Logger.log("Test", "111111");
                    getStateLayout().showEmpty(R.drawable.lccx, R.string.no_data, listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.setRefreshing();
                        }
                    });
                }

                resourceAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }

        } else if (ApiUrls.classTeachingResourceGetUrl.equals(url)) {
            TeachingDataInfoBean.DataBean teachingDataInfo = (TeachingDataInfoBean.DataBean) params[0];
            Logger.log("Test", "teachingDataInfo=1111==" + teachingDataInfo.toString());
            purchasedList = teachingDataInfo.getTeachingResourcePurchased();
            notPurchasedGroups = teachingDataInfo.getTeachingResourcesNotPurchased();
            // Removing the old sections first keeps repeated loads or course switches from
            // stacking sections.
            containerLayout.removeAllViews();
            if (!CollectionUtils.isEmpty(purchasedList)) {
                Logger.log("Test", "purchasedList===" + purchasedList.toString());
                // Purchased items form the first section, with normal text colour and a tap that
                // opens the file.
                View view = View.inflate(context, R.layout.layout_teachingmaterial_common_item, null);
                ListView purchasedListView = view.findViewById(R.id.resourceListView);
                containerLayout.addView(view);
                purchasedListView.setAdapter(purchasedAdapter = new BaseListAdapter<TeachingDataInfoBean.DataBean.TeachingResourceBean>(
                        context, purchasedList, R.layout.item_teachingmaterial_normal
                ) {
                    @Override
                    public void convert(ListItemHolder holder, final TeachingDataInfoBean.DataBean.TeachingResourceBean item, View convertView, int position) {
                        holder.setText(R.id.titleTextView, item.getTitle());
                        holder.setText(R.id.teacherTextView, "授课老师：" + item.getCloudUserName());
                        holder.setText(R.id.timeTextView, item.getCreateTime());
                        Logger.log("Test", "aaaaaa");
                        String extension = item.getExtension();
                        if (extension.equals("ppt")) {
                            holder.setImageRes(R.id.iconImageView, R.drawable.ppt_icon);
                        } else if (extension.equals("doc") || extension.equals("docx")) {
                            holder.setImageRes(R.id.iconImageView, R.drawable.doc_icon);
                        } else if (extension.equals("pdf")) {
                            holder.setImageRes(R.id.iconImageView, R.drawable.pdf_icon);
                        } else if (extension.equals("txt")) {
                            holder.setImageRes(R.id.iconImageView, R.drawable.txt_icon);
                        }


                        // Tapping asks the file service for this item's file by storage server and
                        // URI. The handler set right after the request receives the path from the
                        // resourceUrl branch and opens it.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String fileUri = item.getFileUri();
                                String storageServerID = item.getStorageServerID();
                                RequestParams params = new RequestParams();
                                params.put("storageServerGUID", storageServerID);
                                params.put("resourceUri", fileUri);
                                downloadRequest.getFileInfoString(params);

                                // Opens the file once the request delivers its path
                                downloadHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        String filepath = (String) msg.obj;
                                        FileOpener.viewFile((BaseActivity) getActivity(), filepath);

                                    }
                                };
                            }
                        });

                    }
                });
                // The height is fixed from the row heights so the whole list shows inside the
                // container without its own scrolling.
                fitListViewHeight(purchasedListView);
            }

            Logger.log("Test", "notPurchcasedList===" + notPurchasedGroups.toString());
            if (!CollectionUtils.isEmpty(notPurchasedGroups)) {
                // Cleared before regrouping so head-teacher items from an earlier reply are not
                // shown twice.
                headerList.clear();
                for (int i = 0; i < notPurchasedGroups.size(); i++) {
                    // The group's first item decides whether it is a head-teacher group and
                    // supplies the teacher and course for the enter-course button, so each group
                    // needs at least one item here.
                    final List<TeachingDataInfoBean.DataBean.TeachingResourceBean> group = notPurchasedGroups.get(i);

                    // Head teacher resources are collected and shown together in a last section
                    if ("1".equals(group.get(0).getIsHeadTeacher())) {
                        headerList.addAll(group);
                    } else {
                        // Each other group gets its own section. Its enter-course button requests
                        // online course info, and the onlineCourseInfoUrl branch then opens the
                        // course details screen.
                        View view = View.inflate(context, R.layout.layout_teachingmaterial_teacher_item, null);
                        TextView courseTextView = view.findViewById(R.id.enterCourseTextView);
                        courseTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
                                params.put("teacherGUID", group.get(0).getTeacherGUID());
                                params.put("courseName", group.get(0).getCourseName());
                                teacherCourseRequest.loadOnlineCourseInfo(params);
                            }
                        });
                        ListView notPurchasedListview = view.findViewById(R.id.resourceListView);
                        containerLayout.addView(view);
                        // Rows in these sections are greyed out and have no tap action.
                        notPurchasedListview.setAdapter(headerAdapter = new BaseListAdapter<TeachingDataInfoBean.DataBean.TeachingResourceBean>(
                                context, group, R.layout.item_teachingmaterial_normal) {
                            @Override
                            public void convert(ListItemHolder holder, final TeachingDataInfoBean.DataBean.TeachingResourceBean item, View convertView, int position) {
                                holder.setText(R.id.titleTextView, item.getTitle());
                                holder.setText(R.id.teacherTextView, "授课老师：" + item.getCloudUserName());
                                holder.setText(R.id.timeTextView, item.getCreateTime());
                                holder.setTextColor(R.id.titleTextView, Color.parseColor("#999999"));
                                holder.setTextColor(R.id.teacherTextView, Color.parseColor("#999999"));
                                holder.setTextColor(R.id.timeTextView, Color.parseColor("#999999"));
                                String extension = item.getExtension();
                                if (extension.equals("ppt")) {
                                    holder.setImageRes(R.id.iconImageView, R.drawable.ppt_icon);
                                } else if (extension.equals("doc") || extension.equals("docx")) {
                                    holder.setImageRes(R.id.iconImageView, R.drawable.doc_icon);
                                } else if (extension.equals("pdf")) {
                                    holder.setImageRes(R.id.iconImageView, R.drawable.pdf_icon);
                                } else if (extension.equals("txt")) {
                                    holder.setImageRes(R.id.iconImageView, R.drawable.txt_icon);
                                }
                            }
                        });
                        fitListViewHeight(notPurchasedListview);
                    }
                }

                Logger.log("Test", "mHeaderList==" + headerList.toString());
                // The combined head-teacher section reuses the teacher layout with the
                // enter-course button and flag hidden and a header text shown. It is added after
                // all per-teacher sections.
                if (headerList != null && headerList.size() > 0) {
                    View view = View.inflate(context, R.layout.layout_teachingmaterial_teacher_item, null);
                    ListView headerListView = view.findViewById(R.id.resourceListView);
                    TextView courseTextView = view.findViewById(R.id.enterCourseTextView);
                    TextView headerTextView = view.findViewById(R.id.headerTextView);
                    ImageView flagImageView = view.findViewById(R.id.flagImageView);
                    courseTextView.setVisibility(View.GONE);
                    flagImageView.setVisibility(View.GONE);
                    headerTextView.setVisibility(View.VISIBLE);
                    containerLayout.addView(view);
                    Logger.log("Test", "mHeaderList.size()==" + headerList.size());
                    // headerList itself backs this adapter, so the clear at the start of the next
                    // reply also empties this section's data.
                    headerListView.setAdapter(new BaseListAdapter<TeachingDataInfoBean.DataBean.TeachingResourceBean>(
                            context, headerList, R.layout.item_teachingmaterial_normal) {
                        @Override
                        public void convert(ListItemHolder holder, final TeachingDataInfoBean.DataBean.TeachingResourceBean item, View convertView, int position) {
                            Logger.log("Test", "title==" + item.getTitle());
                            holder.setText(R.id.titleTextView, item.getTitle());
                            holder.setText(R.id.teacherTextView, "授课老师：" + item.getCloudUserName());
                            holder.setText(R.id.timeTextView, item.getCreateTime());
                            holder.setTextColor(R.id.titleTextView, Color.parseColor("#999999"));
                            holder.setTextColor(R.id.teacherTextView, Color.parseColor("#999999"));
                            holder.setTextColor(R.id.timeTextView, Color.parseColor("#999999"));
                            String extension = item.getExtension();
                            if (extension.equals("ppt")) {
                                holder.setImageRes(R.id.iconImageView, R.drawable.ppt_icon);
                            } else if (extension.equals("doc") || extension.equals("docx")) {
                                holder.setImageRes(R.id.iconImageView, R.drawable.doc_icon);
                            } else if (extension.equals("pdf")) {
                                holder.setImageRes(R.id.iconImageView, R.drawable.pdf_icon);
                            } else if (extension.equals("txt")) {
                                holder.setImageRes(R.id.iconImageView, R.drawable.txt_icon);
                            }
                        }
                    });
                    fitListViewHeight(headerListView);

                }
            }
        } else if (ApiUrls.teachingResourceCourseUrl.equals(url)) {
            // The first course becomes current and its sections load immediately, before the
            // dropdown entries are rebuilt from the whole list.
            List<MaterialCourseInfoBean.DataBean> materialCourseList = (List<MaterialCourseInfoBean.DataBean>) params[0];
            Logger.log("Test", "materialCourseList==111=" + materialCourseList.toString());
            if (!CollectionUtils.isEmpty(materialCourseList)) {
                getStateLayout().showContent();
                curCourseName = materialCourseList.get(0).getCourseName();
                courseNameView.setText(curCourseName);
                loadTeachingData();
                courseDropdownItems.clear();
                for (int i = 0; i < materialCourseList.size(); i++) {
                    DropdownItemInfoBean dropdownItem = new DropdownItemInfoBean();
                    dropdownItem.setName(materialCourseList.get(i).getCourseName());
                    // Only the first entry is marked checked, matching the course that was just
                    // loaded.
                    if (i == 0) {
                        dropdownItem.setCheckStatus(true);
                    }
                    courseDropdownItems.add(dropdownItem);

                }
                Logger.log("Test", "courseNameList==111=" + courseDropdownItems.toString());

                bindCourseDropdown(courseDropdownItems);
            } else {
                courseNameView.setText("暂无已出售课程");
                Logger.log("Test", "bbbb");
                // Retrying fetches the class courses again.
                getStateLayout().showEmpty(R.drawable.lccx, R.string.no_data, scrollView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadClassCourses();
                    }
                });
            }
        } else if (ApiUrls.resourceUrl.equals(url)) {
            // Sends the file path to the handler set by the last file tap, which opens it through
            // FileOpener.
            final Message msg = Message.obtain();
            msg.obj = String.valueOf(params[0]);
            downloadHandler.sendMessage(msg);
        } else if (ApiUrls.teachingResourceDeleteUrl.equals(url)) {
            // Reloads from the first page so the deleted item disappears from the list.
            loadTeachingResources(0);
            ToastUtil.showShortToast(context, "删除成功");
        } else if (ApiUrls.onlineCourseInfoUrl.equals(url)) {
            // Opens the course details screen using the returned service, teacher and course data,
            // plus the class id and a courseType of "1".
            GetOnlineCourseInfoBean.DataBean dataBean = (GetOnlineCourseInfoBean.DataBean) params[0];
            Intent intent = new Intent(context, VideoCourseDetailsActivity.class);
            intent.putExtra("serviceAID", dataBean.getServiceAID());
            intent.putExtra("teacherGUID", dataBean.getTeacherGUID());
            intent.putExtra("cloudUserName", dataBean.getCloudUserName());
            intent.putExtra("courseName", dataBean.getCourseName());
            intent.putExtra("subjectName", dataBean.getSubjectName());
            intent.putExtra("classGUID", UserInfoCache.getCurRoleInfo().getClassId());
            intent.putExtra("courseType", "1");
            context.startActivity(intent);
        }
    }


    /**
     * Measures each row and adds one divider between each pair of rows, so the ListView is exactly
     * tall enough to show every row. Example: 3 rows of 120 px with a 2 px divider give 360 + 2 ×
     * 2 = 364 px. It makes no change when no adapter is set; the callers here only pass lists with
     * at least one row.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }


    /**
     * Handles a reply without usable data: it stops the refresh state and, for most URLs, shows
     * the returned code as a toast. The resource-list and course-list replies show nothing.
     */
    @Override
    public void logInfo(String url, String code, Object... params) {
        listView.onRefreshComplete();
        if (ApiUrls.teachingResourceListUrl.equals(url)) {


        } else if (ApiUrls.classTeachingResourceGetUrl.equals(url)) {
            ToastUtil.showShortToast(context, code);
        } else if (ApiUrls.teachingResourceCourseUrl.equals(url)) {

        } else if (ApiUrls.resourceUrl.equals(url)) {
            ToastUtil.showShortToast(context, code);
        } else if (ApiUrls.teachingResourceDeleteUrl.equals(url)) {
            ToastUtil.showShortToast(context, code);
        } else if (ApiUrls.onlineCourseInfoUrl.equals(url)) {
            ToastUtil.showShortToast(context, code);

        }
    }


    /**
     * Handles a failed request: it stops the refresh state and shows a generic error toast. For
     * the resource-list and course-list loads it also shows an error state whose retry repeats
     * that load.
     */
    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        listView.onRefreshComplete();
        if (ApiUrls.teachingResourceListUrl.equals(url)) {
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTeachingResources(0);
                }
            });
            ToastUtil.showRes(context, R.string.request_error);
        } else if (ApiUrls.classTeachingResourceGetUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error);
        } else if (ApiUrls.teachingResourceCourseUrl.equals(url)) {
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadClassCourses();
                }
            });
            ToastUtil.showRes(context, R.string.request_error);
        } else if (ApiUrls.resourceUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error);
        } else if (ApiUrls.teachingResourceDeleteUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error);
        } else if (ApiUrls.onlineCourseInfoUrl.equals(url)) {
            ToastUtil.showRes(context, R.string.request_error);

        }
    }

    /**
     * Rebuilds the screen for the current role each time it runs, so changes to the cached role
     * data are picked up.
     */
    @Override
    public void onMyResume() {
        super.onMyResume();
        if (isTeacherRole()) {
            courseNameList = UserInfoCache.getCurRoleInfo().getCourseNames();
            serviceAIDs = UserInfoCache.getCurRoleInfo().getServiceAIDs();
            Logger.log("Test", "courseNameListPre===" + courseNameList);
            Logger.log("Test", "serviceAIDListPre===" + serviceAIDs);

            // Both lists are cleared and refilled together to keep their positions aligned.
            courseDropdownItems.clear();
            serviceAIDList.clear();
            if (!CollectionUtils.isEmpty(courseNameList)) {

                // Courses with serviceAID "0" are not on sale and are skipped
                for (int i = 0; i < courseNameList.size(); i++) {
                    // serviceAIDs must be at least as long as courseNameList, since both are read
                    // at index i.
                    if (!serviceAIDs.get(i).equals("0")) {
                        Logger.log("Test", "courseNameListPre.get(i) == " + courseNameList.get(i));
                        DropdownItemInfoBean dropdownItem = new DropdownItemInfoBean();
                        dropdownItem.setName(courseNameList.get(i));
                        // The checked mark goes only to index 0 of the cached list, so if that
                        // course is skipped, no entry is checked.
                        if (i == 0) {
                            dropdownItem.setCheckStatus(true);
                        }
                        courseDropdownItems.add(dropdownItem);
                        serviceAIDList.add(serviceAIDs.get(i));
                    }

                }
                Logger.log("Test", "courseNameList==111=" + courseDropdownItems);
                Logger.log("Test", "serviceAIDList==111=" + serviceAIDList);

                if (!CollectionUtils.isEmpty(courseDropdownItems)) {
                    // The first course on sale becomes current. Example: names [A, B, C] with ids
                    // ["0", "7", "9"] give entries B and C, current course B and serviceAID "7".
                    curCourseName = courseDropdownItems.get(0).getName();
                    serviceAID = serviceAIDList.get(0);
                    courseNameView.setText(curCourseName);

                } else {
                    // With no course on sale, the empty state's retry calls loadTeachingResources,
                    // which returns at once while the dropdown stays empty.
                    courseNameView.setText("暂无已出售课程");
                    getStateLayout().showEmpty(R.drawable.lccx, R.string.no_data, listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTeachingResources(0);
                        }
                    });
                }


            } else {
                // The same empty state is used when the cache holds no course names at all.
                courseNameView.setText("暂无已出售课程");
                getStateLayout().showEmpty(R.drawable.lccx, R.string.no_data, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTeachingResources(0);
                    }
                });
            }


            bindCourseDropdown(courseDropdownItems);
            // A new adapter over the same dataList is made on every pass, and the list is then
            // reloaded from the first page.
            resourceAdapter = new BaseListAdapter<TeachingResourceInfoBean.DataBean>(
                    context, dataList, R.layout.item_teachingmaterial_common) {
                @Override
                public void convert(final ListItemHolder holder, final TeachingResourceInfoBean.DataBean item, View convertView, final int position) {
                    holder.setText(R.id.titleTextView, item.getTitle());
                    holder.setText(R.id.timeTextView, item.getCreateTime());
                    String extension = item.getExtension();
                    Logger.log("Test", "extension===" + extension);
                    // Unlike the section adapters, pptx also maps to the ppt icon, and unknown
                    // extensions clear the icon so a reused row does not keep an earlier one.
                    if ((extension.equals("ppt")) || (extension.equals("pptx"))) {
                        holder.setImageRes(R.id.iconImageView, R.drawable.ppt_icon);
                    } else if ((extension.equals("doc")) || (extension.equals("docx"))) {
                        holder.setImageRes(R.id.iconImageView, R.drawable.doc_icon);
                    } else if (extension.equals("pdf")) {
                        holder.setImageRes(R.id.iconImageView, R.drawable.pdf_icon);
                    } else if (extension.equals("txt")) {
                        holder.setImageRes(R.id.iconImageView, R.drawable.txt_icon);
                    } else {
                        ((ImageView) holder.findView(R.id.iconImageView)).setImageDrawable(null);
                    }

                    // Delete asks for confirmation, then sends this single item as a JSON array
                    // under the current serviceAID; on success the teachingResourceDeleteUrl
                    // branch reloads page 0.
                    holder.setOnClickListener(R.id.deleteImageView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(ActivityUtils.getCurrentActivity());
                            builder.setMessage("确认删除吗");
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    List<TeachingResourceInfoBean.DataBean> items = new ArrayList<>();
                                    items.add(item);
                                    RequestParams params = new RequestParams();
                                    params.put("serviceAID", serviceAID);
                                    params.put("content", UserInfoCache.gson.toJson(items));
                                    resourceRequest.deleteTeachingResources(params);
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            builder.show();
                        }
                    });


                    // Tapping the row opens the file through the same request-and-handler path as
                    // the purchased section.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String fileUri = item.getFileUri();
                            Logger.log("Test", "fileUri");
                            String storageServerID = item.getStorageServerID();
                            RequestParams params = new RequestParams();
                            params.put("storageServerGUID", storageServerID);
                            params.put("resourceUri", fileUri);
                            downloadRequest.getFileInfoString(params);

                            // Opens the file once the request delivers its path
                            downloadHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    String filepath = (String) msg.obj;
                                    FileOpener.viewFile((BaseActivity) getActivity(), filepath);
                                }
                            };
                        }
                    });

                }
            };
            listView.setAdapter(resourceAdapter);
            loadTeachingResources(0);

        } else {
            // Other roles use the scroll view of sections instead of the paged list.
            listView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            loadClassCourses();
        }

    }
}
