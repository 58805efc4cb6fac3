/*
 * Shows a paged, pull-to-refresh list of services for the current user's class, with popup filters
 * for grade, area and service type, a VIP status banner and a one-time guide overlay. Resuming the
 * fragment or an order change requests the grade list and the class VIP status; the grade-list
 * response rebuilds the grade code map and only then loads page 1 of services. Every filter
 * change, pull-down and error retry resets pageNumber to 1 and reloads with clearing, while
 * pull-up requests the next page and the response appends it. The three responses share one
 * callback, and the filter fields they update set the parameters of the next service request.
 */
package com.torrevan.joyshowcampus.view.fragment.myclass.freeforvip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.freevip.adapter.FreeVipServiceAdapter;
import com.torrevan.joyshowcampus.api.vip.VipRequest;
import com.torrevan.joyshowcampus.freeforvip.FreeForVipRequest;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.bean.mine.membercenter.IsTheClassVIPBean;
import com.torrevan.joyshowcampus.bean.myclass.freeforvip.ServiceFreeForVipByAreaBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseBroadCastFragment;
import com.torrevan.joyshowcampus.view.widget.dialog.PopupHelper;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideView;
import com.torrevan.joyshowcampus.view.widget.guidview.GuideViewHelper;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Lists services for the current class, filtered by grade, area and service type. One
 * RequestCallback serves three requests, and logWarning tells them apart by the api URL.
 */
public class FreeForVIPFragment extends BaseBroadCastFragment implements RequestCallback {


    private PullToRefreshListView listView;
    private TextView vipStatusView;
    private TextView gradeFilterView;
    private TextView areaFilterView;
    private TextView courseFilterView;
    private RoleRequest courseVipPresenter;
    private FreeForVipRequest serviceListPresenter;
    private VipRequest isVipPresenter;
    private RelativeLayout guideAnchorLayout;
    private FreeVipServiceAdapter serviceAdapter;
    private GuideView guideView;

    /**
     * Shared with the adapter and filled only by the service response; the item click handler
     * indexes it by item id.
     */
    private ArrayList<ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean> serviceList = new ArrayList<>();
    private List<String> areaNames = new ArrayList<>();//地区名称
    private List<String> gradeNames = new ArrayList<>();//年级名称
    private List<String> courseNames = new ArrayList<>();//课程名称
    /**
     * A LinkedHashMap keeps insertion order, which becomes the order of areaNames in the popup. It
     * maps name to code.
     */
    private Map<String, String> areaCodeMap = new LinkedHashMap();//地区map编号
    /**
     * Maps grade code to grade name, the reverse direction of areaCodeMap, so lookups by name must
     * scan values.
     */
    private Map<String, String> gradeCodeMap = new HashMap<>();

    /**
     * The label starts as 全部地区 while areaCode is empty, so the first request sends an empty area
     * and the response's area index then sets both.
     */
    private String currentArea = "全部地区";
    private String areaCode = "";
    private String currentGrade = "";//当前年级名称
    private String currentCourse = "";//当前课程名称
    /**
     * 32767 is also the key added for 全部年级 when the grade map loads, so the default request
     * matches that entry.
     */
    private String gradeCode = "32767";//当前年级Code
    private String serviceType = "1";
    private View contentView;
    /**
     * Each flag is written to its view's selected state and flipped on popup open and again on
     * dismiss. Starting from true, the view is selected while its popup is open and unselected
     * after.
     */
    private boolean gradeFilterExpanded = true;//默认是true,收起的状态
    private boolean areaFilterExpanded = true;//默认是true,收起的状态
    private boolean courseFilterExpanded = true;//默认是true,收起的状态
    /**
     * Passed to the adapter on every update; the VIP response replaces it with the isVip value.
     */
    private String keyword = "";
    /**
     * One-based page sent as pageSN. The service response reads it at arrival time to decide
     * whether to clear before appending.
     */
    private int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_free_vip_course);
        // initViews must run first, because initFilterData writes the course label and
        // initFilterListeners attaches to views it looks up. The request objects below get this
        // fragment as their callback, so their results come back through logWarning, logInfo and
        // logRequestError.
        initViews();
        initFilterData();
        initFilterListeners();
        courseVipPresenter = new RoleRequest(this, this);
        serviceListPresenter = new FreeForVipRequest(this, this);
        isVipPresenter = new VipRequest(this, this);


    }


    private void initFilterListeners() {
        gradeFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeFilterView.setSelected(gradeFilterExpanded);
                gradeFilterExpanded = !gradeFilterExpanded;
                PopupHelper popupHelper = new PopupHelper();
                popupHelper.showGridMenu(context, currentGrade, contentView, gradeNames, new PopupHelper.Callback() {
                    @Override
                    public void onSelected(Object... objects) {
                        // The popup passes the chosen index as the first argument; it indexes the
                        // hard-coded gradeNames list.
                        int index = (int) objects[0];
                        currentGrade = gradeNames.get(index);
                        Logger.debug("Test", "mCurGrade=111=" + currentGrade);
                        Logger.debug("Test", "mGradeMap=111=" + gradeCodeMap.toString());
                        // The code is found by matching values. Picking 全部年级 after the grade list
                        // has loaded yields 32767. If no value matches, as before the first
                        // grade-list response fills the map, gradeCode keeps its previous value.
                        for (Map.Entry<String, String> entry : gradeCodeMap.entrySet()) {
                            if (currentGrade.equals(entry.getValue())) {
                                gradeCode = entry.getKey();
                                Logger.debug("Test", "mCurGradeIndex==" + gradeCode);
                            }
                        }
                        gradeFilterView.setText(currentGrade);
                        pageNumber = 1;
                        loadServices(0);
                    }

                    @Override
                    public void onDismissed() {
                        gradeFilterView.setSelected(gradeFilterExpanded);
                        gradeFilterExpanded = !gradeFilterExpanded;
                    }
                });
            }
        });
        areaFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaFilterView.setSelected(areaFilterExpanded);
                areaFilterExpanded = !areaFilterExpanded;
                PopupHelper popupHelper = new PopupHelper();

                Logger.debug("Test", "mCurArea===" + currentArea);
                Logger.debug("Test", "mAreas===" + areaNames.toString());
                popupHelper.showSelectableList(context, currentArea, contentView, areaNames, new PopupHelper.Callback() {
                    @Override
                    public void onSelected(Object... objects) {
                        int index = (int) objects[0];
                        currentArea = areaNames.get(index);

                        areaFilterView.setText(currentArea);
                        // Picking index 2, 本市, sets areaCode to 4. A name missing from the map
                        // would leave areaCode unchanged.
                        for (Map.Entry<String, String> entry : areaCodeMap.entrySet()) {
                            if (entry.getKey().equals(currentArea)) {
                                areaCode = entry.getValue();
                            }
                        }
                        pageNumber = 1;
                        loadServices(0);
                    }

                    @Override
                    public void onDismissed() {
                        areaFilterView.setSelected(areaFilterExpanded);
                        areaFilterExpanded = !areaFilterExpanded;
                    }
                });
            }
        });
        courseFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseFilterView.setSelected(courseFilterExpanded);
                courseFilterExpanded = !courseFilterExpanded;
                PopupHelper popupHelper = new PopupHelper();
                Logger.debug("Test", "mCurCourse===" + currentCourse);
                Logger.debug("Test", "mCourses===" + courseNames.toString());
                popupHelper.showSelectableList(context, currentCourse, contentView, courseNames, new PopupHelper.Callback() {
                    @Override
                    public void onSelected(Object... objects) {
                        int index = (int) objects[0];
                        currentCourse = courseNames.get(index);
                        courseFilterView.setText(currentCourse);
                        // Only these two names map to a service type, and serviceType must be set
                        // before the reload because the request, the adapter update and the click
                        // handler all read it.
                        if(currentCourse.equals("在线课堂")){
                            serviceType = "1";
                        }else if(currentCourse.equals("精品优课")){
                            serviceType = "2";

                        }
                        pageNumber = 1;
                        loadServices(0);
                    }

                    @Override
                    public void onDismissed() {
                        courseFilterView.setSelected(courseFilterExpanded);
                        courseFilterExpanded = !courseFilterExpanded;
                    }
                });
            }
        });
    }

    private void initViews() {
        vipStatusView = (TextView) getViewById(R.id.tv_vip_status);
        listView = (PullToRefreshListView) getViewById(R.id.lv_content);
        gradeFilterView = (TextView) getViewById(R.id.tv_item1);
        areaFilterView = (TextView) getViewById(R.id.tv_item2);
        contentView = getViewById(R.id.ll_filter_and_content);
        courseFilterView = (TextView) getViewById(R.id.tv_item3);
        guideAnchorLayout = (RelativeLayout) getViewById(R.id.rl_root);
        // The adapter is built on serviceList itself and later refreshed through updateData with
        // the same list, keyword and serviceType.
        serviceAdapter = new FreeVipServiceAdapter(context, serviceList, keyword, serviceType);
        listView.setAdapter(serviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids mark rows that are not adapter items, such as a header, and are
                // skipped; otherwise the id is used as the index into serviceList.
                if (id < 0) {
                    return;
                }
                ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean serviceFreeForVipBean = serviceList.get((int) id);

                // The branch follows the current serviceType filter, not a field of the item. Type
                // 1 also passes the class, course and subject fields; type 2 passes only the
                // service, teacher and user name.
                if ("1".equals(serviceType)) {
                    Intent courseDtailsIntent = new Intent(context, VideoCourseDetailsActivity.class);
                    courseDtailsIntent.putExtra("serviceAID", serviceFreeForVipBean.getServiceAID());
                    courseDtailsIntent.putExtra("teacherGUID", serviceFreeForVipBean.getTeacherGUID());
                    courseDtailsIntent.putExtra("classGUID", serviceFreeForVipBean.getClassGUID());
                    courseDtailsIntent.putExtra("cloudUserName", serviceFreeForVipBean.getCloudUserName());
                    courseDtailsIntent.putExtra("courseName", serviceFreeForVipBean.getCourseName());
                    courseDtailsIntent.putExtra("subjectName", serviceFreeForVipBean.getSubjectName());
                    courseDtailsIntent.putExtra("courseType", "1");
                    startActivity(courseDtailsIntent);
                } else if ("2".equals(serviceType)) {
                    Intent courseDtailsIntent = new Intent(context, VideoCourseDetailsActivity.class);
                    courseDtailsIntent.putExtra("serviceAID", serviceFreeForVipBean.getServiceAID());
                    courseDtailsIntent.putExtra("teacherGUID", serviceFreeForVipBean.getTeacherGUID());
                    courseDtailsIntent.putExtra("cloudUserName", serviceFreeForVipBean.getCloudUserName());
                    courseDtailsIntent.putExtra("courseType", "2");
                    context.startActivity(courseDtailsIntent);
                }


            }
        });
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.info(simpleName, "Pull up...");
                // Loading with type 1 keeps the list, and since pageNumber is now above 1 the
                // response appends instead of clearing. After a reset, two pull-ups request page
                // 3.
                pageNumber += 1;
                loadServices(1);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (serviceList != null) {
                    serviceList.clear();
                }
                pageNumber = 1;
                loadServices(0);
            }
        });
    }

    /**
     * Nulling the field makes the next showGuideViewIfNeeded build a new guide instead of reusing
     * the dismissed one.
     */
    private void dismissGuideView() {
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
    }

    /**
     * The argument is an area code matched against the map's values; the matching name becomes the
     * label and currentArea. A code of 3 selects 本校, while an unknown code leaves both unchanged.
     */
    private void selectAreaByName(String code) {
        for (Map.Entry<String, String> entry : areaCodeMap.entrySet()) {
            if (code.equals(entry.getValue())) {
                areaFilterView.setText(entry.getKey());
                currentArea = entry.getKey();
            }
        }
    }

    /**
     * A serviceAvailable of 0 shows the no-service text on a yellow background whatever isVip is;
     * otherwise isVip 0 shows the same, and isVip 1 shows the available text on grey. Any other
     * isVip leaves the banner as it was.
     */
    private void updateVipStatus(String serviceAvailable, String isVip) {
        if ("0".equals(serviceAvailable)) {
            vipStatusView.setText(R.string.no_available_vip_service);
            vipStatusView.setBackgroundColor(Color.parseColor("#FCD953"));
            vipStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ico_alert_small), null, null, null);
        } else {
            if ("0".equals(isVip)) {
                vipStatusView.setText(R.string.no_available_vip_service);
                vipStatusView.setBackgroundColor(Color.parseColor("#FCD953"));
                vipStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ico_alert_small), null, null, null);
            } else if ("1".equals(isVip)) {
                vipStatusView.setText(R.string.has_available_vip_service);
                vipStatusView.setBackgroundColor(Color.parseColor("#E5E5E5"));
                vipStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ico_alert_small), null, null, null);
            }
        }
    }

    private void showGuideViewIfNeeded() {
        // The preference defaults to true and is set false only when the guide is dismissed, so
        // the guide reappears on each show or resume until it is closed once.
        if (PreferenceHelper.getInstance().get("isShowCourseTypeGuideView", true)) {
            if (guideView == null) {
                // The highlighted rectangle spans from two thirds of the screen width to its right
                // edge, and from 44dp to 81dp below the status bar.
                RectF rectF = new RectF(ScreenUtils.getScreenWidth() * 2 / 3, ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 44.0f), ScreenUtils.getScreenWidth(), ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 81f));
                guideView = new GuideView(getActivity(), 8);
                guideView.setTargetWithRect(guideAnchorLayout, 2, rectF);
                guideView.show();
            }
            // The step listener is attached on every call, including when a guide already exists.
            guideView.helper.setOnStepListener(new GuideViewHelper.GuideStepListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {
                    // the guide is shown only once
                    PreferenceHelper.getInstance().put("isShowCourseTypeGuideView", false);
                }
            });
        }
    }

    /**
     * Type 0 clears the list and redraws before the request, so old rows vanish at once; type 1,
     * used by pull-up, keeps them for appending. Page size is fixed at 20.
     */
    private void loadServices(int loadType) {
        // The class id is read from the cached role on each call, not stored in the fragment.
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.put("classGUID", curRoleInfoBean.getClassId());
        requestParams.put("pageSize", "20");
        requestParams.put("pageSN", "" + pageNumber);
        requestParams.put("area", areaCode);
        requestParams.put("scopeOfGrade", gradeCode);
        requestParams.put("serviceType", serviceType);
        if (loadType == 0) {
            serviceList.clear();
            serviceAdapter.notifyDataSetChanged();
        }
        serviceListPresenter.loadFreeForVipServiceByArea(requestParams);
    }

    /**
     * Sends an empty parameter set. The grade map comes back through logWarning, which then loads
     * page 1 of services.
     */
    private void loadFilterOptions() {
        RequestParams requestParams = new RequestParams();
        courseVipPresenter.getGradeList(requestParams);
    }

    /**
     * The result is handled in logWarning, which updates the banner and the adapter's VIP flag.
     */
    private void loadVipStatus() {
        CurRoleInfoBean curRoleInfoBean = UserInfoCache.getCurRoleInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.put("classGUID", curRoleInfoBean.getClassId());
        isVipPresenter.requestClassVipStatus(requestParams);
    }

    /**
     * The grade names are fixed here and are resolved to codes only after the grade-list response
     * fills gradeCodeMap.
     */
    private void initFilterData() {
        gradeNames.clear();
        gradeNames.add("全部年级");
        gradeNames.add("六年级");
        gradeNames.add("幼儿园");
        gradeNames.add("初一");
        gradeNames.add("一年级");
        gradeNames.add("初二");
        gradeNames.add("二年级");
        gradeNames.add("初三");
        gradeNames.add("三年级");
        gradeNames.add("高一");
        gradeNames.add("四年级");
        gradeNames.add("高二");
        gradeNames.add("五年级");
        gradeNames.add("高三");

        areaCodeMap.put("全部地区", "6");
        areaCodeMap.put("本校", "3");
        areaCodeMap.put("本市", "4");
        areaCodeMap.put("本省", "5");
        // Area names are copied from the LinkedHashMap in insertion order: 全部地区, 本校, 本市, 本省.
        areaNames.clear();
        for (Map.Entry<String, String> entry : areaCodeMap.entrySet()) {
            Logger.debug("Test", "entry.getkey==" + entry.getKey());
            areaNames.add(entry.getKey());
        }
        courseNames.clear();
        courseNames.add("在线课堂");
        courseNames.add("精品优课");
        currentCourse = "在线课堂";
       courseFilterView.setText("在线课堂") ;

    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        removeGuideView();
    }

    @Override
    public void onMyResume() {
        // Each resume fetches grades and VIP status again. The grade response then reloads page 1,
        // so returning to the fragment also resets the list and its scroll data.
        super.onMyResume();
        showGuideView();
       loadFilterOptions();

        loadVipStatus();

    }

    @Override
    public void onMyShow() {
        super.onMyShow();
        // The guide is toggled on show only while the fragment is resumed; onMyHide uses the same
        // check.
        if (resumed) {
            showGuideView();
        }
    }

    public void removeGuideView() {
        dismissGuideView();
        Logger.info("guideview", "removeGuideView");
    }


    public void showGuideView() {
        showGuideViewIfNeeded();
        Logger.info("guideview", "showGuideView");
    }

    @Override
    protected void onOrderStateChanged(boolean isOrderChanged) {
        // An order change fetches grades and VIP status again, and through the grade response it
        // also reloads page 1 of services.
        super.onOrderStateChanged(isOrderChanged);
        Logger.debug("Test", "orderState===" + isOrderChanged);
        loadFilterOptions();
        loadVipStatus();
    }

    /**
     * Same error state as logInfo plus a toast. Whatever was already in serviceList stays
     * visible, and retry restarts at page 1.
     */
    @Override
    public void logRequestError(String api, Request request, Exception e, Object... objects) {

        listView.onRefreshComplete();
        ToastUtil.showRes(context, R.string.network_error);
        vipStatusView.setVisibility(View.GONE);
        serviceAdapter.updateData(serviceList, keyword, serviceType);
        serviceAdapter.notifyDataSetChanged();
        getStateLayout().showError(R.mipmap.img_loading_failed, R.string.data_loaded_failed, listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the refresh header, then reloads page 1 with clearing.
                listView.setRefreshing();
                pageNumber = 1;
                loadServices(0);
            }
        });
    }

    @Override
    public void logInfo(String api, String errorMsg, Object... objects) {
        // Server-side failures of any of the three requests land here without checking the api, so
        // a failed VIP or grade request also replaces the list with the error view and hides the
        // banner.
        listView.onRefreshComplete();
        vipStatusView.setVisibility(View.GONE);
        serviceAdapter.updateData(serviceList, keyword, serviceType);
        serviceAdapter.notifyDataSetChanged();
        getStateLayout().showError(R.mipmap.img_loading_failed, R.string.data_loaded_failed, listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setRefreshing();
                pageNumber = 1;
                loadServices(0);
            }
        });
    }

    @Override
    public void logWarning(String api, String message, Object... objects) {
        // Ends the pull-to-refresh animation for each of the three successful responses before
        // dispatching on the api URL.
        listView.onRefreshComplete();
        if (api.equals(ApiUrls.courseSellGradeListUrl)) {
            // The grade map arrives as code to name. 32767 for 全部年级 is put in first, so a server
            // entry with the same key would replace it when the server map is added second.
            Map<String, String> map = (Map<String, String>) objects[0];

            gradeCodeMap.clear();
            Map<String, String> addGradeCodeMap = new HashMap<>();
            addGradeCodeMap.put("32767", "全部年级");
            gradeCodeMap.putAll(addGradeCodeMap);
            gradeCodeMap.putAll(map);
            // Services load only after grades arrive, so on resume and after an order change the
            // first list request is made here.
            pageNumber = 1;
            loadServices(0);
        } else if (api.equals(ApiUrls.serviceFreeForVipByAreaUrl)) {
            ServiceFreeForVipByAreaBean.DataBean dataBean = (ServiceFreeForVipByAreaBean.DataBean) objects[0];
            List<ServiceFreeForVipByAreaBean.DataBean.ServiceFreeForVipBean> curServiceList = dataBean.getServiceFreeForVip();
            // The response's area index replaces areaCode, and selectAreaByName sets the area
            // label to match, so the filter follows what the server returned.
            areaCode = dataBean.getAreaIndex() + "";
            selectAreaByName(areaCode);
            // Appends. A page-1 response clears the list first, so this becomes the whole list
            // even when two page-1 loads overlap.
            if (pageNumber == 1) {
                serviceList.clear();
            }
            serviceList.addAll(curServiceList);


            // An empty list after appending, which means an empty first page, shows the error view
            // with a retry. An empty later page still leaves the rows already loaded.
            if (serviceList != null && serviceList.size() > 0) {
                getStateLayout().showContent();
                serviceAdapter.updateData(serviceList, keyword, serviceType);
                serviceAdapter.notifyDataSetChanged();
            } else {
                serviceAdapter.updateData(serviceList, keyword, serviceType);
                serviceAdapter.notifyDataSetChanged();
                getStateLayout().showError(R.mipmap.img_loading_failed, R.string.data_loaded_failed, listView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.setRefreshing();
                        pageNumber = 1;
                        loadServices(0);
                    }
                });
            }

        } else if (api.equals(ApiUrls.isTheClassVipUrl)) {
            // isVip drives both the banner and the adapter's flag; serviceAvailable affects only
            // the banner.
            IsTheClassVIPBean.DataBean dataBean = (IsTheClassVIPBean.DataBean) objects[0];
            String isVip = dataBean.getIsVip();
            String serviceAvailable = dataBean.getServiceAvailable();
            updateVipStatus(serviceAvailable, isVip);
            // Kept as the adapter's VIP flag, which every later list update passes on.
            keyword = isVip;
            serviceAdapter.updateData(serviceList, isVip, serviceType);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyHide() {
        super.onMyHide();
        // Removing the guide only while resumed pairs with onMyShow, and onMyPause removes it
        // anyway when the fragment pauses.
        if (resumed) {
            removeGuideView();
        }
    }
}
