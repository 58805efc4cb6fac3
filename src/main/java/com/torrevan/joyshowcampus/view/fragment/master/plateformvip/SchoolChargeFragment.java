/*
 * Shows, for the grade picked in the inherited grade selector, the school's classes with their
 * charge information, plus a total charge count and sum. loadChargeData builds the school and
 * grade parameters and sends the request at creation, on pull-to-refresh, on a grade change and
 * from the empty-state retry. The results come back through the three Logger callbacks, each
 * filtered on the class-list-with-charge URL. logWarning is the data path: it swaps in the new
 * class list, switches between the content and empty states and writes the totals, while logInfo
 * and logRequestError only end the refresh and show a message. Tapping a row opens that class's
 * charge screen.
 */
package com.torrevan.joyshowcampus.view.fragment.master.plateformvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.charge.ClassChargeAdapter;
import com.torrevan.joyshowcampus.bean.master.plateformvip.SchoolChargeClassInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.manage.ClassManageRequest;
import com.torrevan.joyshowcampus.view.activity.myclass.manage.platformvip.ClassChargeActivity;
import com.torrevan.joyshowcampus.view.fragment.master.BaseSelectGradeFragment;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Implements the request Logger interface so that the request object created in onCreate can
 * report each outcome back to this fragment.
 */
public class SchoolChargeFragment extends BaseSelectGradeFragment implements com.torrevan.joyshowcampus.engine.request.Logger {
    private PullToRefreshListView listView;
    private ClassManageRequest presenter;
    private ClassChargeAdapter adapter;
    /**
     * Starts empty and is the list the adapter is built on; logWarning replaces this reference
     * with the server's list, so the adapter is handed the new list through setItems each time.
     */
    private ArrayList<SchoolChargeClassInfoBean.DataBean.Item> classItems = new ArrayList<>();

    private TextView chargeCountView;
    private TextView chargeSumView;

    private void loadChargeData(){
        CurRoleInfoBean curRoleInfo = UserInfoCache.getCurRoleInfo();
        RequestParams params = new RequestParams();
        params.put("schoolGUID",curRoleInfo.getSchoolId());
        params.put("gradeIndex",selectedGradeIndex);
        // selectedGradeIndex is inherited state kept by the grade selector, so each call asks for
        // whichever grade is current at that moment.
        presenter.loadSchoolChargeClassInfo(params);
    }

    private void initViews(){
        TextView gradeDropDown = (TextView)getViewById(R.id.select_grade_dropdown);
        setupGradeSelector(gradeDropDown);//设置选择年级右边的下拉按钮

        listView = (PullToRefreshListView) getViewById(R.id.school_charge_classlist);
        adapter = new ClassChargeAdapter(context,classItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up by the id the adapter reports rather than by position;
                // fromSchool tells the charge screen it was opened from this school-level view.
                SchoolChargeClassInfoBean.DataBean.Item item = classItems.get((int)id);
                Intent intent = new Intent(context,ClassChargeActivity.class);
                intent.putExtra("classGUID",item.getClassGUID());
                intent.putExtra("className",item.getClassName());
                intent.putExtra("fromSchool",true);

                startActivity(intent);
            }
        });
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadChargeData();
            }
        });

        chargeCountView = (TextView)getViewById(R.id.school_charge_count);
        chargeSumView = (TextView)getViewById(R.id.school_charge_sum);
    }

    @Override
    protected void onGradeSelected() {
        loadChargeData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_master_plateformvip_school_charge);

        // Created before loadChargeData runs at the end of onCreate; this fragment is passed in
        // both arguments and, as the Logger, receives the responses below.
        presenter = new ClassManageRequest(this,this);

        initViews();

        loadChargeData();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... params) {
        super.logRequestError(url, request, e, params);
        if(ApiUrls.classListWithChargeInfoUrl.equals(url)){
            // Every outcome for this URL ends the pull-to-refresh spinner, so a refresh does not
            // stay open after an error or a message.
            listView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context,R.string.common_network_error);
        }
    }

    @Override
    public void logInfo(String url, String message, Object... params) {
        super.logInfo(url, message, params);
        if(ApiUrls.classListWithChargeInfoUrl.equals(url)){
            listView.onRefreshComplete();
            ToastUtil.makeSnackbar(context,message);
        }
    }

    @Override
    public void logWarning(String url, String message, Object... params) {
        super.logWarning(url, message, params);
        if(ApiUrls.classListWithChargeInfoUrl.equals(url)){
            listView.onRefreshComplete();
            // On this path params[0] holds the parsed data bean; the totals further down are
            // written whether the list is empty or not.
            SchoolChargeClassInfoBean.DataBean data = (SchoolChargeClassInfoBean.DataBean) params[0];
            classItems = data.getClassInfo();

            if(classItems != null && classItems.size()>0){
                Logger.debug(simpleName,"list size:"+classItems.size());
                getStateLayout().showContent();

                adapter.setItems(classItems);
                adapter.notifyDataSetChanged();

            }else{
                Logger.debug(simpleName,"list is null or list size is 0");
                // Clearing the adapter keeps rows from an earlier grade from remaining behind the
                // empty view.
                adapter.setItems(null);
                adapter.notifyDataSetChanged();

                getStateLayout().showEmpty(R.drawable.bg_empty,R.string.empty_no_data,listView,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry shows the refresh indicator while it reloads, and the next
                        // response closes it through onRefreshComplete.
                        listView.setRefreshing();
                        loadChargeData();
                    }
                });
            }

            chargeCountView.setText(data.getChargeCount()+"人");
            // The sum is scaled to cents and rounded to the nearest whole cent before formatting;
            // for example 19.999 becomes 1999.9, rounds to 2000, and is passed to formatPrice as
            // 20.0.
            int cents = (int)(Math.rint(Double.valueOf(data.getChargeSum())*100));
            chargeSumView.setText("￥"+ StringUtils.formatPrice(cents/100.0));
        }
    }
}
