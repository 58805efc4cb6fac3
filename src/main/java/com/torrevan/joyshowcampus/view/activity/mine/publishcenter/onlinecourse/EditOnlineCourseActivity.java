/*
 * Lets a user edit an online course offering that is already published. onCreate binds the views,
 * reads the service id from the intent and starts loading subjects. Network results come back
 * through logWarning, logInfo and logRequestError, each branching on the API url. When the grade
 * list arrives it is stored and the service detail is requested; the detail then fills every field
 * and the shared state. Submit runs submitCourse, which checks the fields in order and sends the
 * edit; only after that may the product introduction be sent, and a successful edit closes the
 * screen.
 */
package com.torrevan.joyshowcampus.view.activity.mine.publishcenter.onlinecourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.homepage.GetTagByGradeBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.GetServiceDetailBean;
import com.torrevan.joyshowcampus.bean.mine.publishcenter.introduce.GetGoodsDetailBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.EditCourseBaseActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.AddProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.EditProductIntroductionActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.introduce.TeacherIntroductionActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.DatePicker;
import com.torrevan.joyshowcampus.view.widget.dialog.MatrixSelectPopup;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.dialog.LoadingDialogManager;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Screen state lives in the fields below; each picker writes both a label and a matching request
 * value, and submitCourse reads both back.
 */
public class EditOnlineCourseActivity extends EditCourseBaseActivity implements View.OnClickListener {
    private TextView courseInfoView,startDateView,endDateView,salesTargetView,boughtDateRangeView,deferredTimeView;
    private TextView teacherResumeView,goodsDetailView,publishModeView,freeScopeView;
    private EditText titleEdit,priceEdit;

    private ImageView helpIcon;

    /**
     * Service id taken from the launching intent's serviceAID extra and sent when the detail is
     * requested.
     */
    private String serviceId;
    /**
     * Loaded service detail; null until the detail response arrives, and submitCourse and the
     * product-introduction row stop with a message while it is null.
     */
    private GetServiceDetailBean.DataBean.ServiceDetailsBean serviceDetail;

    /**
     * Filled in onCreate as three parallel lists with one entry per teacher course, so the same
     * index refers to the same course in each; displayCourseNames adds the school and class name
     * in front.
     */
    private List<String> displayCourseNames=new ArrayList<String>();
    private List<String> courseNames = new ArrayList<String>();
    private List<String> subjectNames2 = new ArrayList<String>();

    /**
     * Hour choices "0" to "24" for the deferred-time wheel, kept as strings so the picker index
     * maps straight to the value sent.
     */
    private List<String> deferredHours=new ArrayList<String>();
    private List<String> publishModeOptions=new ArrayList<String>();
    private List<String> freeScopeOptions=new ArrayList<String>();
    /**
     * One-based code of the chosen free-scope option: the wheel index plus one, and the loaded
     * code minus one gives the index back.
     */
    private int freeScopeSelection=1;

    /**
     * Three labels handed to the access-scope matrix popup.
     */
    ArrayList<String> salesTargets = new ArrayList<String>();

    /**
     * Deferred time in hours as text, sent unchanged as deferredTime.
     */
    private String deferredTime="0";
    /**
     * Publish mode code: "1" for whole-price publishing, "2" for monthly publishing, which is the
     * default.
     */
    private String maximize="2";

    /**
     * Access bit mask: the low six bits (0x3f) cover live viewing and the next six (0xfc0) cover
     * recordings; it is also sent as classAccessAuth.
     */
    private int teachingAccessAuth=0;
    /**
     * Upper bound for the price; with Integer.MAX_VALUE the range check only rejects negatives,
     * and larger inputs fail the integer parse instead.
     */
    private int maxPriceValue=Integer.MAX_VALUE;
    /**
     * Set true only when submitCourse reaches the request call, so onClick knows whether to also
     * submit the product introduction.
     */
    private boolean courseSubmitted=false;

    private final TextWatcher priceWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the text below runs this method again with empty text, and this early
            // return ends that pass without a second message.
            if(s.toString().length()==0){
                return;
            }
            try{
                // Text that is not a whole number, such as "12.5" or a value above
                // Integer.MAX_VALUE, throws here and is cleared by the catch below.
                int value=Integer.valueOf(s.toString());
                if(value<0 || value>maxPriceValue){
                    s.clear();
                    ToastUtil.makeSnackbar(context,getString(R.string.max_course_price,maxPriceValue));
                }
            }catch (Exception exception){
                s.clear();
                ToastUtil.makeSnackbar(context,getString(R.string.max_course_price,maxPriceValue));
            }
        }
    };


    /**
     * Shows a wheel of hours preselected on the current deferredTime; on confirm the chosen index
     * is looked up in deferredHours, so index 5 gives "5" and the label "5小时".
     */
    private void showDeferredTimePicker(){
        WheelPopup dialogPopupHelper=new WheelPopup();
        dialogPopupHelper.setSelection(deferredTime);
        dialogPopupHelper.show(context, getString(R.string.deferred_time_title), deferredHours, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... objects) {
                int index=(Integer)objects[0];
                deferredTime=deferredHours.get(index);
                deferredTimeView.setText(deferredTime+"小时");
                dialogPopupHelper.dismiss();
            }

            @Override
            public void onCancel(Object... objects) {

            }
        });
    }

    /**
     * Opens a date picker preset from the start date label via splitDate (today when the label is
     * empty) and writes the chosen year-month-day back to the label.
     */
    private void showStartDatePicker(){
        DatePicker datePicker=new DatePicker();
        datePicker.setTitle("起始时间");
        datePicker.setYearRange(2000,2100);

        String[] defDate=splitDate(startDateView.getText().toString());
        datePicker.setSelectedDate(defDate[0],defDate[1],defDate[2]);
        datePicker.show(context, new DatePicker.DateSelectListener() {
            @Override
            public void onSelected(Object... objects) {
                String selectedDate=objects[0]+"-"+objects[1]+"-"+objects[2];
                // The label is the only place the start date is kept; submitCourse reads it back
                // from here.
                startDateView.setText(selectedDate);
            }

            @Override
            public void onDismissed(Object... objects) {

            }
        });
    }

    /**
     * Opens the live/recording access matrix preset with the current mask; on selection it
     * rebuilds the sales-target label from the checked rows and stores the new mask from
     * results[1].
     */
    private void showAccessScopePicker(){
        MatrixSelectPopup matrixSelectPopup=new MatrixSelectPopup();
       matrixSelectPopup.show(context, salesTargets, teachingAccessAuth, new MatrixSelectPopup.MatrixCallback() {
           @Override
           public void onSelected(Object... results) {
               ArrayList<MatrixSelectPopup.MatrixItem> matrixList=( ArrayList<MatrixSelectPopup.MatrixItem>)results[0];
               String liveTarget="",recordTarget="";
               // Only the last checked row survives in each loop, so with two recording rows
               // checked the label names the later one.
               for(int i=0;i<matrixList.size();i++){
                   if(matrixList.get(i).recordChecked){
                       recordTarget="录像【"+matrixList.get(i).title+"】";
                   }
               }
               for(int i=0;i<matrixList.size();i++){
                   if(matrixList.get(i).liveChecked){
                       liveTarget="直播【"+matrixList.get(i).title+"】";
                   }
               }
               String targetDesc="";
               if(!liveTarget.equals("") || !recordTarget.equals("")){
                   if(!liveTarget.equals("") && !recordTarget.equals("")){
                       targetDesc=liveTarget+";"+recordTarget;
                   }else if(!liveTarget.equals("") && recordTarget.equals("")){
                       targetDesc=liveTarget;
                   }else{
                       targetDesc=recordTarget;
                   }
               }
               // With nothing checked the label ends empty, which later makes submitCourse reject
               // the form; the mask is still replaced.
               if(targetDesc.equals("")){
                   ToastUtil.makeSnackbar(context,"请选择销售对象");
                   salesTargetView.setText("");
               }
               salesTargetView.setText(targetDesc);
               teachingAccessAuth=(Integer)results[1];
           }
       });
    }

    /**
     * Turns a loaded access mask into the sales-target label, testing the widest scope first.
     * Example: 0x7df holds all of 0x1f and 0x7c0 but not 0x3f or 0xfc0, so both parts read
     * "本校所有人". Each recording mask is the live mask shifted left by six bits (0x13 << 6 = 0x4c0).
     */
    private void updateSalesTargetText(int authMask){//authMask展示的是直播和录像组合
        String liveText="";
        String recordText="";
        if ((authMask&0x3f)==0x3f){
            liveText="所有人";
        }else if((authMask&0x1f)==0x1f){
            liveText="本校所有人";
        }else if((authMask&0x13)==0x13){
            liveText="本班所有人";
        }

        if ((authMask&0xfc0)==0xfc0){
            recordText="所有人";
        }else if((authMask&0x7c0)==0x7c0){
            recordText="本校所有人";
        }else if((authMask&0x4c0)==0x4c0){
            recordText="本班所有人";
        }
        String teachAccessDesc="";
        // Either part may be empty; when neither mask matches, the label is set to an empty
        // string.
        if(!TextUtils.isEmpty(liveText)){
            teachAccessDesc+="直播【"+liveText+"】";
        }
        if(!TextUtils.isEmpty(recordText)){
            if(TextUtils.isEmpty(teachAccessDesc))
                teachAccessDesc+="录像【"+recordText+"】";
            else
                teachAccessDesc+="；录像【"+recordText+"】";
        }
        salesTargetView.setText(teachAccessDesc);
    }

    /**
     * Same as showStartDatePicker but for the end date label, which submitCourse checks against
     * today and the start date.
     */
    private void showEndDatePicker(){
        DatePicker datePicker=new DatePicker();
        datePicker.setTitle("终止时间");
        datePicker.setYearRange(2000,2100);
        String[] defDate=splitDate(endDateView.getText().toString());
        datePicker.setSelectedDate(defDate[0],defDate[1],defDate[2]);
        datePicker.show(context, new DatePicker.DateSelectListener() {
            @Override
            public void onSelected(Object... objects) {
                String selectedDate=objects[0]+"-"+objects[1]+"-"+objects[2];
                endDateView.setText(selectedDate);
            }

            @Override
            public void onDismissed(Object... objects) {

            }
        });
    }


    /**
     * Preselects the current free-scope label, or "不开放" when none is shown; on confirm it stores
     * the label and the one-based code, so index 0 gives code 1.
     */
    private void showFreeScopePicker(){
        final WheelPopup wheelPopup=new WheelPopup();
        String curFreeScope=freeScopeView.getText().toString();
        if(curFreeScope==null || curFreeScope.equals(""))
            wheelPopup.setSelection("不开放");
        else
            wheelPopup.setSelection(curFreeScope);
        wheelPopup.show(context, getString(R.string.free_scope), freeScopeOptions, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... objects) {
                int index=(Integer)objects[0];
                String selectedScope=freeScopeOptions.get(index);
                freeScopeView.setText(selectedScope);
                freeScopeSelection=(index+1);
                wheelPopup.dismiss();
            }

            @Override
            public void onCancel(Object... objects) {

            }
        });
    }

    /**
     * Preselects the current mode label, or the monthly option when the label is empty, which is
     * how a loaded monthly course is shown.
     */
    private void showPublishModePicker(){
        final WheelPopup wheelPopup=new WheelPopup();
        String curMode=publishModeView.getText().toString();
        if(curMode==null || curMode.equals(""))
            wheelPopup.setSelection("按月发布（用户可按月购买）");
        else
            wheelPopup.setSelection(curMode);
        wheelPopup.show(context, getString(R.string.publish_mode), publishModeOptions, new WheelPopup.WheelCallback() {
            @Override
            public void onConfirm(Object... objects) {
                int index=(Integer)objects[0];
                String selectedMode=publishModeOptions.get(index);
                publishModeView.setText(selectedMode);
                // Labels are matched by exact text, so these strings must equal the entries added
                // in onCreate; any other label leaves maximize unchanged.
                if(selectedMode.equals("按月发布（用户可按月购买）")){
                    maximize="2";
                }else if (selectedMode.equals("整体发布（用户需按总价购买）")){
                    maximize="1";
                }
                wheelPopup.dismiss();
            }

            @Override
            public void onCancel(Object... objects) {

            }
        });
    }

    /**
     * Checks the form in a fixed order, stops at the first failure with a message, and sends the
     * edit request only when every check passes.
     */
    private void submitCourse(){
        // Reset first so that any early return below leaves the flag false and onClick skips the
        // product-introduction submit.
        courseSubmitted=false;
        RequestParams params=new RequestParams();
        if(serviceDetail==null){
            ToastUtil.makeSnackbar(context,"数据为空");
            return;
        }
        params.put("serviceAID",serviceDetail.getServiceAID());
        String startDate=startDateView.getText().toString();
        String endDate=endDateView.getText().toString();
        String curDate=DateUtils.getCurrentDate("yyyy-MM-dd");
        // Days from today to the start date; a start 31 or more days ahead is rejected, while
        // start dates in the past pass this check.
        long gap=DateUtils.daysBetween(curDate,startDate,"yyyy-MM-dd");
        if(gap>30){
            ToastUtil.showRes(context, R.string.start_time_exceed_30_days);
            return;
        }
        if(DateUtils.isBeforeToday(endDate,"yyyy-MM-dd")){
            ToastUtil.showRes(context, R.string.endtime_before_today);
            return;
        }
        // A span reported as 5 days fails with the six-day message; 6 or more passes.
        if(DateUtils.daysBetween(startDate,endDate,"yyyy-MM-dd")<6){
            ToastUtil.makeSnackbar(context,"时段需大于6天");
            return;
        }
        int month=DateUtils.monthsBetween(startDate,endDate,"yyyy-MM-dd");
        Logger.info(simpleName,"months:"+month);
        // A month count of 0 or above 12 is rejected, so a span that counts as zero months fails
        // here even after passing the six-day check.
        if(month<=0 || month>12){
            ToastUtil.makeSnackbar(context,"出售时间不能超过一年");
            return;
        }

        params.put("serviceStartDay",startDate);
        params.put("serviceEndDay",endDate);
        if(gradeMask==0){
            ToastUtil.makeSnackbar(context,"年级不能为空");
            return;
        }
        if(selectedSubject==null || selectedSubject.equals("")){
            ToastUtil.makeSnackbar(context,"商品类别不能为空");
            return;
        }
        params.put("serviceTag",selectedSubject);
        params.put("scopeOfGrade",""+gradeMask);
        params.put("courseImage", serviceDetail.getCourseImage());
        // The ratio label reads like "30%", and the text before the percent sign, "30", is sent.
        params.put("divideInRatio",percentText.getText().toString().split("%")[0]);
        // Coupon ratio and validity are fixed at 100 and 30 rather than taken from the form.
        params.put("couponRatio","100");
        params.put("validity","30");
        if(titleEdit.getText().toString()==null || titleEdit.getText().toString().equals("")){
            ToastUtil.makeSnackbar(context,"商品名称不能为空");
            return;
        }
        params.put("title",titleEdit.getText().toString());
        if(priceEdit.getText().toString()==null || priceEdit.getText().toString().equals("")){
            ToastUtil.makeSnackbar(context,"推荐价格不能为空");
            return;
        }
        params.put("price1mon",priceEdit.getText().toString());
        if(salesTargetView.getText().toString().equals("")){
            ToastUtil.makeSnackbar(context,"请选择销售对象");
            return;
        }
        params.put("teachingAccessAuth",""+teachingAccessAuth);
        params.put("deferredTime",deferredTime);
        params.put("maximize",maximize);

        params.put("freeForSchoolVip",""+freeScopeSelection);
        params.put("classAccessAuth",""+teachingAccessAuth);//与teachingAccessAuth
        // courseSubmitted is set only after the request is handed to the presenter; the response
        // arrives later through logWarning, logInfo or logRequestError.
        publishPresenter.requestEditSoldOnlineCourse(params);
        courseSubmitted=true;
    }

    /**
     * Asks for the detail of the service being edited, with serviceType fixed to "1"; the answer
     * arrives in logWarning under serviceDetailsUrl.
     */
    private void requestServiceDetail(){
        RequestParams params=new RequestParams();
        params.put("serviceAID",serviceId);
        params.put("serviceType","1");
        publishPresenter.requestServiceDetail(params);
      }

    /**
     * Attaches click handling to each row and keeps references to the labels and inputs that the
     * rest of the class reads and writes.
     */
    private void bindViews(){
        findViewById(R.id.view).setOnClickListener(this);//startTime
        findViewById(R.id.view9).setOnClickListener(this);//endTime
        findViewById(R.id.view10).setOnClickListener(this);//grade
        findViewById(R.id.view13).setOnClickListener(this);//subject
        findViewById(R.id.view12).setOnClickListener(this);//recommend teacher
        findViewById(R.id.view11).setOnClickListener(this);//product intro
        findViewById(R.id.view16).setOnClickListener(this);//deferredTime
        findViewById(R.id.view17).setOnClickListener(this);//publish mode
        findViewById(R.id.view19).setOnClickListener(this);
        findViewById(R.id.view21).setOnClickListener(this);//free scope
        findViewById(R.id.view15).setOnClickListener(this);//sales target
        findViewById(R.id.submitBtn).setOnClickListener(this);
        boughtDateRangeView=findViewById(R.id.textView63);
        salesTargetView=findViewById(R.id.textView22);
        startDateView=findViewById(R.id.textView64);
        endDateView=findViewById(R.id.textView56);
        courseInfoView=findViewById(R.id.textView37);
        gradeText=findViewById(R.id.textView61);//grade
        subjectText=findViewById(R.id.textView67);//subject
        priceEdit=findViewById(R.id.editText5);
        // The price input is checked by priceWatcher, while the title uses the base class's
        // textWatcher.
        priceEdit.addTextChangedListener(priceWatcher);
        countText=findViewById(R.id.textView78);
        titleEdit=findViewById(R.id.editText4);
        titleEdit.addTextChangedListener(textWatcher);

        deferredTimeView=findViewById(R.id.textView59);
        teacherResumeView=findViewById(R.id.textView69);//授课教师简介
        goodsDetailView=findViewById(R.id.textView47);//课程详情
        publishModeView=findViewById(R.id.textView53);
        percentText=findViewById(R.id.textView257);//发布者分成
        freeScopeView=findViewById(R.id.textView44);
        // The free-scope label is clickable on its own as well as through its row, so onClick
        // handles both ids the same way.
        freeScopeView.setOnClickListener(this);
        helpIcon=findViewById(R.id.imageView95);
        helpIcon.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_online_course);
        bindViews();
        initListeners();
        serviceId=getIntent().getStringExtra("serviceAID");
        requestAllSubjects();
        List<TeacherRoleInfoBean> teachers = UserInfoCache.getUserRoleInfo().getTeacher();
        for (int i = 0; i < teachers.size(); i++) {
            String className = teachers.get(i).getSchoolName()+teachers.get(i).getClassName();
            ArrayList<String> names = teachers.get(i).getCourseNames();
            ArrayList<String> subjectNames = teachers.get(i).getSubjectNames();
            // The subject list is read with the course index, so each teacher's subject list needs
            // at least as many entries as its course list.
            for (int j = 0; j < names.size(); j++) {
                displayCourseNames.add(className+names.get(j));
                courseNames.add(names.get(j));
                subjectNames2.add(subjectNames.get(j));
            }
        }

        for(int i=0;i<=24;i++){
            deferredHours.add(""+i);
        }

        // The order of these entries sets the wheel order; showPublishModePicker maps a choice
        // back by its text.
        publishModeOptions.add("整体发布（用户需按总价购买）");
        publishModeOptions.add("按月发布（用户可按月购买）");

        salesTargets.add("本班所有人");
        salesTargets.add("本校所有人");
        salesTargets.add("所有人");

        // Free-scope options come from a string array resource in its stored order, which defines
        // the one-based codes held in freeScopeSelection.
        String[] freeScopes=getResources().getStringArray(R.array.free_scope_items);
        for(int i=0;i<freeScopes.length;i++){
            freeScopeOptions.add(freeScopes[i]);
        }

    }

    /**
     * Splits a "yyyy-MM-dd" label into year, month and day strings to preset a date picker. Empty
     * text gives today's parts; text that fails to parse leaves the preset "2017", "1", "1".
     */
    String[] splitDate(String text){
        String year="2017";
        String month="1";
        String date="1";
        String[] result={"2017","1","1"};
        if(text==null || text.equals("")){
            Date now=new Date();
            year=""+DateUtils.getYear(now);
            month=""+DateUtils.getMonth(now);
            date=""+DateUtils.getDay(now);
            result[0]=year;
            result[1]=month;
            result[2]=date;
            return result;
        }
        SimpleDateFormat format= DateUtils.getDateFormat("yyyy-MM-dd");
        try{
            Date day=format.parse(text);
            year=""+DateUtils.getYear(day);
            month=""+DateUtils.getMonth(day);
            date=""+DateUtils.getDay(day);
            result[0]=year;
            result[1]=month;
            result[2]=date;
        }catch (Exception x){

        }
        return result;
    }

    private void initListeners(){

    }

    /**
     * Puts the back-arrow title bar into the toolbar; back asks for exit confirmation, and the
     * next-step button is made invisible, so it keeps its space but can't be seen.
     */
    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.common_title_bar_have_back,toolbar);
        TextView titleView=toolbar.findViewById(R.id.title);
        titleView.setText(R.string.title_online_course);
        RelativeLayout rl_back_layout=findViewById(R.id.rl_back_layout);
        rl_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        RelativeLayout rl_nextStep_layout=toolbar.findViewById(R.id.rl_nextstep_layout);
        rl_nextStep_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Each failed request shows a generic failure message; the edit request also closes the
     * loading dialog so the screen can be used again.
     */
    @Override
    public void logRequestError(String method, Request request, Exception exception, Object... objects) {
        super.logRequestError(method, request, exception, objects);
        if(method.equals(ApiUrls.serviceDetailsUrl)){
            ToastUtil.showRes(context, R.string.request_failed);
        }else if(method.equals(ApiUrls.courseSellGradeListUrl)){
            ToastUtil.showRes(context, R.string.request_failed);
        }else if(method.equals(ApiUrls.tagByGradeUrl) && objects!=null){
            ToastUtil.showRes(context, R.string.request_failed);
        }else if(method.equals(ApiUrls.editSoldOnlineCourseUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showRes(context, R.string.request_failed);
        }else  if(method.equals(ApiUrls.addGoodsDetailsUrl)){
            ToastUtil.showRes(context, R.string.request_failed);
        }
    }

    /**
     * Shows the server's info message for each known request; for the edit request the loading
     * dialog is closed first and the screen stays open.
     */
    @Override
    public void logInfo(String method, String info, Object... objects) {
        super.logInfo(method, info, objects);
        if(method.equals(ApiUrls.serviceDetailsUrl)){
            ToastUtil.makeSnackbar(context,info);
        }else if(method.equals(ApiUrls.courseSellGradeListUrl)){
            ToastUtil.makeSnackbar(context,info);
        }else if(method.equals(ApiUrls.tagByGradeUrl) && objects!=null){
            ToastUtil.makeSnackbar(context,info);
        }else if(method.equals(ApiUrls.editSoldOnlineCourseUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context,info);

        }else if(method.equals(ApiUrls.addGoodsDetailsUrl)){
        }
    }

    /**
     * Handles responses whose payload arrives in objects[0], branching on the API url.
     */
    @Override
    public void logWarning(String method, String warning, Object... objects) {
        super.logWarning(method, warning, objects);
        if(method.equals(ApiUrls.serviceDetailsUrl)){
            GetServiceDetailBean.DataBean detail= (GetServiceDetailBean.DataBean)objects[0];
            // Fills every field and its matching request value from the loaded detail, so a form
            // submitted without changes sends the loaded settings.
            serviceDetail=detail.getServiceDetails();
            String courseName=serviceDetail.getSchoolName()+serviceDetail.getClassName()+serviceDetail.getCourseName();
            courseInfoView.setText(courseName);
            if(serviceDetail.getMinBoughtDate()==null || serviceDetail.getMinBoughtDate().equals("")||serviceDetail.getMaxBoughtDate()==null || serviceDetail.getMaxBoughtDate().equals("")){
                boughtDateRangeView.setText(R.string.common_default_buy_date_range);
            }else{
                String boughtRang=serviceDetail.getMinBoughtDate()+" 至 "+serviceDetail.getMaxBoughtDate();
                boughtDateRangeView.setText(boughtRang);
            }
            Logger.info(simpleName,"ok, startTime:"+serviceDetail.getServiceStartDay());
            startDateView.setText(serviceDetail.getServiceStartDay());
            endDateView.setText(serviceDetail.getServiceEndDay());
            titleEdit.setText(serviceDetail.getTitle());
            priceEdit.setText(serviceDetail.getPrice1mon());
            deferredTimeView.setText(serviceDetail.getDeferredTime()+"小时");
            subjectText.setText(serviceDetail.getTag());
            gradeText.setText(gradeMaskToNames(serviceDetail.getScopeOfGrade()));

            deferredTime=serviceDetail.getDeferredTime();
            selectedSubject=serviceDetail.getTag();
            serviceAid=serviceDetail.getScopeOfGrade();
            // The grade scope is parsed as an integer mask; a non-numeric value throws
            // NumberFormatException here.
            gradeMask=Integer.valueOf(serviceAid);
            teachingAccessAuth=Integer.valueOf(serviceDetail.getTeachingAccessAuth());
            if(serviceDetail.getTeacherResumeAdded().equals("1")){
                teacherResumeView.setText(R.string.seleceted_text);
            }
            if(serviceDetail.getGoodsDetailsAdded().equals("1")){
                goodsDetailView.setText(R.string.seleceted_text);
            }

            // Any mode other than "1" is treated as monthly and leaves the mode label empty, which
            // the picker then shows as the monthly option.
            maximize=serviceDetail.getMaximize();
            if(maximize.equals("1")){
                publishModeView.setText("整体发布（用户需按总价购买）");
            }else{
                maximize="2";
            }

            percentText.setText(serviceDetail.getDivideInRatio()+"%");

           // The stored one-based code selects the label; code 1 shows the first free-scope
           // option.
           freeScopeSelection=Integer.valueOf(serviceDetail.getFreeForSchoolVip());
            int scope=freeScopeSelection;
            freeScopeView.setText(freeScopeOptions.get(scope-1));

            updateSalesTargetText(teachingAccessAuth);

            // Subjects for the loaded grades are requested, and the change tracker saves its state
            // only after every field is filled.
            requestSubjectsByGrade(serviceDetail.getScopeOfGrade());
            changeTracker.saveStates();
        }else if(method.equals(ApiUrls.courseSellGradeListUrl)){
            // Grade codes and names are rebuilt in the map's iteration order, so the same index
            // pairs a code with its name.
            Map<String,String> gradeMap= ( Map<String,String>)objects[0];
            Iterator<Map.Entry<String,String>> iterator=gradeMap.entrySet().iterator();
            if(gradeNames!=null)
                gradeNames.clear();
            if(gradeCodes!=null)
                gradeCodes.clear();
            while(iterator.hasNext()){
                Map.Entry<String,String> entry=iterator.next();
                gradeCodes.add(entry.getKey());
                gradeNames.add(entry.getValue());
            }
            // The detail is requested only after the grade lists are refilled, so they are in
            // place when the detail is shown.
            requestServiceDetail();
        }else if(method.equals(ApiUrls.tagByGradeUrl) && objects!=null){
            GetTagByGradeBean.DataBean bean=(GetTagByGradeBean.DataBean )objects[0];
            subjectNames=bean.getTags();
        }else if(method.equals(ApiUrls.editSoldOnlineCourseUrl)){
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.makeSnackbar(context,warning);
            this.finish();
        }else if(method.equals(ApiUrls.addGoodsDetailsUrl)){
        }


    }

    /**
     * Request code 1000 matches the add-introduction screen started from onClick; the detail it
     * returns is kept for submit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1000 && resultCode== Activity.RESULT_OK){
            Logger.info(simpleName,"returned ok from product introduction activity");
            goodsDetail=(GetGoodsDetailBean.DataBean)data.getParcelableExtra("detail");
            goodsDetailView.setText(R.string.seleceted_text);
        }
    }

    /**
     * Sends each row click to its picker or screen.
     */
    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()){
            case R.id.view:
                showStartDatePicker();
                break;
            case R.id.view9:
                showEndDatePicker();
                break;
            case R.id.view10:
                showGradePicker();
                break;
            case R.id.view13:
                showSubjectPicker();//商品类别
                break;
            case R.id.view12:
                intent=new Intent(context, TeacherIntroductionActivity.class);
                startActivity(intent);
                break;
            case R.id.view11:
                if(serviceDetail==null){
                    ToastUtil.makeSnackbar(context,"数据为空");
                    break;
                }
                // A service that already has goods details opens the edit screen by service id;
                // otherwise the add screen gets the current goodsDetail and returns a new one to
                // onActivityResult.
                if(serviceDetail.getGoodsDetailsAdded().equals("1")){
                    intent =new Intent(this, EditProductIntroductionActivity.class);
                    intent.putExtra("serviceAID",serviceId);
                    intent.putExtra("goodsSource","1");
                    startActivity(intent);
                }else {
                    intent =new Intent(context, AddProductIntroductionActivity.class);
                    intent.putExtra("detail",goodsDetail);
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.view16:
                showDeferredTimePicker();
                break;
            case R.id.view17:
                showPublishModePicker();
                break;
            case R.id.view19:
                showPercentPicker();
                break;
            case R.id.textView44:
            case R.id.view21:
                showFreeScopePicker();
                break;
            case R.id.imageView95:
                // Help dialog with only a cancel button.
                AlertDialogHelper.AlertDialogBuilder alertDialogBuilder=new AlertDialogHelper.AlertDialogBuilder((Activity) context);
                alertDialogBuilder.setTitle(R.string.present_online_info);
                alertDialogBuilder.setMessageGravity(Gravity.START);
                alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel),null);
                alertDialogBuilder.show();
                break;
            // The cover is published when goodsDetail is set and submitCourse passed all of its
            // checks.
            case R.id.submitBtn:
                submitCourse();
                // serviceDetail is non-null whenever courseSubmitted is true, because submitCourse
                // returns early when it is null.
                if(courseSubmitted && goodsDetail!=null){
                    submitServiceDetails(serviceDetail.getServiceAID(),"1");
                }
                break;
            case R.id.view15:
                showAccessScopePicker();
                break;
        }
    }

    @Override
    public boolean useToolbar() {
        return true;
    }
}
