/*
 * Shows teaching videos in an expandable list with two fixed groups, uploaded files and recorded
 * cloud-classroom lessons, and gives each row a button to recommend or withdraw it as an excellent
 * course. A button click builds RequestParams in recommendCourse or cancelRecommend and passes
 * them to ExcellentCourseApi along with the row's holder and item. Responses come back through the
 * Logger callback logWarning, which posts a Message to the handler, and the handler then relabels
 * the button and updates the item's excellent flag. The visible button label acts as the row
 * state: click handlers compare it against the label strings to pick the action. The
 * recommendType, classId, courseName and contentAID fields are overwritten by each click.
 */
package com.torrevan.joyshowcampus.optimalclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.api.excellentcourse.ExcellentCourseApi;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseAddBean;
import com.torrevan.joyshowcampus.bean.mine.teacheroptimalclass.ExcellentCourseInfoBean;
import com.torrevan.joyshowcampus.bean.user.roleinfo.TeacherRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.common.PublicVideoPlayerActivity;
import com.torrevan.joyshowcampus.view.activity.mine.teacheroptimalclass.TeacherOptimalClassActivity;
import com.torrevan.joyshowcampus.view.widget.dialog.WheelPopup;
import com.torrevan.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Also implements Logger, so the API helper built in the constructor reports its request results
 * back to this adapter.
 */
public class ExcellentCourseAdapter extends BaseExpandableListAdapter implements Logger {
    private final ExcellentCourseApi requestHelper;
    /**
     * Backs group 0; each item's excellent value "0" or "1" chooses the button label when the row
     * is bound.
     */
    private final List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> uploadedVideos;
    /**
     * Backs group 1; its items can also hold excellent "2", which shows the button as transcoding.
     */
    private final List<ExcellentCourseInfoBean.DataBean.OptimalCourseInfo> recordedVideos;
    /**
     * Its length fixes the group count at two, and its order must match the group indexes used for
     * the two video lists.
     */
    private String[] groupTitles = new String[]{"上传视频库(推荐优课,参与评优)", "云课堂视频库(推荐优课,参与评优)"};
    final Context context;
    /**
     * Values from the last recommend click, written by either click path just before
     * recommendCourse is called.
     */
    String recommendType;
    String classId;
    String courseName;
    String contentAID;
    //进入方法内是null，再进入代码块是被赋值
    private ViewHolder pendingHolder;

    /**
     * Both lists come straight from the loaded data bean, and the activity serves as the Context
     * for inflating views and starting the player.
     */
    public ExcellentCourseAdapter(ExcellentCourseInfoBean.DataBean dataBean, TeacherOptimalClassActivity view){
        this.uploadedVideos = dataBean.getUploadedVideos();
        this.recordedVideos = dataBean.getRecordedVideos();
        this.context = view;
        // Passing this as the Logger routes the helper's responses to logWarning.
        requestHelper = new ExcellentCourseApi(view,this);
    }
    /**
     * A no-argument Handler is tied to the looper of the thread that creates the adapter, so
     * button updates posted by logWarning run on that thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 1:
                    // The list order is fixed by logWarning: holder, course item, new courseAID,
                    // recommend type.
                    List<Object> lists = (List<Object>) msg.obj;
                    pendingHolder = (ViewHolder)lists.get(0);
                    ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo = (ExcellentCourseInfoBean.DataBean.OptimalCourseInfo) lists.get(1);
                    String courseAid = (String)lists.get(2);//新增优课返回courseAID
                    recommendType = (String)lists.get(3);//获取推荐类型
                    // Type "1" comes from the recorded-video button and "2" from the
                    // uploaded-video popup; the item keeps the new state for the next bind. Any
                    // other value leaves the button as it was but still stores the courseAID.
                    if(recommendType.equals("1")){
                        pendingHolder.actionButton.setText("转码中");
                        pendingHolder.actionButton.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        optimalCourseInfo.setExcellent("2");
                    }else if(recommendType.equals("2")){
                        pendingHolder.actionButton.setText("取消推荐");
                        pendingHolder.actionButton.setBackgroundColor(Color.parseColor("#42b04b"));
                        optimalCourseInfo.setExcellent("1");
                    }
                    // Saving the returned courseAID is what later lets cancelRecommend name this
                    // course in its delete request.
                    optimalCourseInfo.setCourseAID(courseAid);
                    break;
                case 2:
                    // Sent after a delete response; logWarning has already set the item back to
                    // "0", so only the label and colour are reset here.
                    pendingHolder = (ViewHolder)msg.obj;
                    pendingHolder.actionButton.setText("优课推荐");
                    pendingHolder.actionButton.setBackgroundColor(Color.parseColor("#EF8541"));
                    break;
            }
        }
    };

    /**
     * The teacher GUID comes from the current role in UserInfoCache, and the item's own name goes
     * in as the title. The holder, item and type are handed to the helper so they can come back in
     * logWarning's extra array.
     */
    final void recommendCourse(ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo,String classGUID,String courseName,String recommendType,ViewHolder holder,String contentAID){
        RequestParams requestParams = new RequestParams();
        requestParams.put("classGUID",classGUID);
        requestParams.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());//老师userGUID
        requestParams.put("courseName",courseName);//课程名
        requestParams.put("courseType",recommendType);//优课类型
        requestParams.put("contentAID",contentAID);
        requestParams.put("title",optimalCourseInfo.getCourseName());
        requestHelper.addExcellentCourseFromFile(requestParams,holder,optimalCourseInfo,recommendType);
    }

    /**
     * A delete is keyed only by courseAID, which comes either from the loaded data or from the add
     * response stored by the handler.
     */
    final void cancelRecommend(ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo,ViewHolder holder){
        RequestParams requestParams = new RequestParams();
        LogUtil.log("Test","optimalCourseInfo.getCourseAID()==="+optimalCourseInfo.getCourseAID());
        requestParams.put("courseAID",optimalCourseInfo.getCourseAID());
        requestHelper.deleteCourseFile(requestParams,holder,optimalCourseInfo);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Group 0 maps to uploaded videos and group 1 to recorded ones; any other group index
        // gives null.
        if(groupPosition == 0){
            return uploadedVideos.get(childPosition);
        }
        else if(groupPosition == 1){
            return recordedVideos.get(childPosition);
        }
        else{
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position doubles as the id, which is the id that hasStableIds promises to keep
        // stable.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag instead of looking its views up
        // again.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_opitmalclass, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_opitmalclass_title);
            holder.actionButton = convertView.findViewById(R.id.btn_opitmalclass);
            holder.infoView = convertView.findViewById(R.id.tv_opitmalclass_info);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo uploaded = uploadedVideos.get(childPosition);
            holder.titleView.setText(uploaded.getTitle());
            // Only "0" and "1" set the label for uploaded items, since they have no transcoding
            // state.
            if(uploaded.getExcellent().equals("0")){
                holder.actionButton.setText("优课推荐");
                holder.actionButton.setBackgroundColor(Color.parseColor("#EF8541"));
            }else if(uploaded.getExcellent().equals("1")){
                holder.actionButton.setText("取消推荐");
                holder.actionButton.setBackgroundColor(Color.parseColor("#42b04b"));
            }
            // Uploaded rows have no info line, and a recycled recorded row might have left it
            // visible.
            holder.infoView.setVisibility(View.GONE);
            // The listener is replaced on every bind so that it always refers to the item now
            // shown in this recycled row.
            convertView.findViewById(R.id.btn_opitmalclass).setOnClickListener(new RecommendClickListener(this,holder,uploaded));
            // Tapping the row plays the uploaded file by its file URI.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PublicVideoPlayerActivity.class);
                    intent.putExtra("url", uploaded.getFileUri());
                    intent.putExtra("storageServerID", uploaded.getStorageServerID());
                    context.startActivity(intent);
                }
            });
        }
        else if(groupPosition == 1) {
            final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo recorded = recordedVideos.get(childPosition);
            // A recorded item with an empty title hides the title view instead of leaving a blank
            // line.
            if(!recorded.getTitle().equals("")){
                holder.titleView.setVisibility(View.VISIBLE);
            }else{
                holder.titleView.setVisibility(View.GONE);
            }
            holder.infoView.setVisibility(View.VISIBLE);
            // Builds the info line as start time, then school, class and course name joined inside
            // brackets; for example "08:00", "SchoolA", "Class1" and "Math" give "08:00
            // [SchoolAClass1Math]".
            final String filePath = recorded.getStartTime() + " [" + recorded.getSchoolName()
                    + recorded.getClassName() + recorded.getCourseName() + "]";
            holder.titleView.setText(recorded.getTitle());
            if(recorded.getExcellent().equals("0")){
                holder.actionButton.setText("优课推荐");
                holder.actionButton.setBackgroundColor(Color.parseColor("#EF8541"));
            }else if(recorded.getExcellent().equals("1")){
                holder.actionButton.setText("取消推荐");
                holder.actionButton.setBackgroundColor(Color.parseColor("#42b04b"));
            }else if(recorded.getExcellent().equals("2")){
                holder.actionButton.setText("转码中");
                holder.actionButton.setBackgroundColor(Color.parseColor("#e0e0e0"));
            }
            holder.infoView.setText(filePath);
            // A final copy so the anonymous listener below can reach the holder.
            final ViewHolder holderRef = holder;
            convertView.findViewById(R.id.btn_opitmalclass).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from the current label, so a row showing "转码中" ignores
                    // clicks.
                    if(holderRef.actionButton.getText().equals("优课推荐")){
                        recommendType = "1";
                        // Recorded lessons are recommended to the current role's class with no
                        // chooser, type "1", and the lesson's forever AID as content.
                        classId = UserInfoCache.getCurRoleInfo().getClassId();
                        courseName = recorded.getCourseName();
                        contentAID = recorded.getForeverAID();
                        recommendCourse(recorded,classId,courseName,recommendType,holderRef,contentAID);
                    }else if(holderRef.actionButton.getText().equals("取消推荐")){
                        cancelRecommend(recorded,holderRef);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PublicVideoPlayerActivity.class);
                    // Recorded rows play the courseware URI, unlike uploaded rows, which use the
                    // file URI.
                    intent.putExtra("url", recorded.getCoursewareUri());
                    intent.putExtra("storageServerID", recorded.getStorageServerID());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Button handler for uploaded rows. Unlike recorded rows, it asks which class and course to
     * recommend to before sending the request.
     */
    class RecommendClickListener implements View.OnClickListener{
        final ExcellentCourseAdapter adapter;
        final ViewHolder holder;
        final ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info;

        RecommendClickListener(ExcellentCourseAdapter adapter, ViewHolder holder,
                               ExcellentCourseInfoBean.DataBean.OptimalCourseInfo info) {
            this.adapter = adapter;
            this.holder = holder;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if(holder.actionButton.getText().equals("优课推荐")){
                List<TeacherRoleInfoBean> teacher = UserInfoCache.getUserRoleInfo().getTeacher();
                final List<String> sb = new ArrayList<>();
                final List<String> courseNames = new ArrayList<>();
                final List<String> classGuids = new ArrayList<>();
                // Flattens every teacher role into one wheel entry per class-course pair, filling
                // three parallel lists that share one index. For example, a teacher with two
                // classes that have three courses and one course gives four entries, and index 3
                // maps to the second class's only course.
                for(int i = 0; i < teacher.size(); i++){
                    String sbBuilder = teacher.get(i).getSchoolName() + teacher.get(i).getClassName();
                    ArrayList<String> arrayList = teacher.get(i).getCourseNames();
                    String classGUID = teacher.get(i).getClassGUID();
                    for(int j = 0; j < arrayList.size(); j++){
                        sb.add(sbBuilder+arrayList.get(j));
                        courseNames.add(arrayList.get(j));
                        classGuids.add(classGUID);
                    }
                }
                final WheelPopup popup = new WheelPopup();
                popup.show(context, "优课推荐至", sb, new WheelPopup.WheelCallback() {
                    @Override
                    public void onConfirm(Object... args) {
                        // The popup's first argument is the chosen index into those parallel
                        // lists.
                        int index = (int) args[0];
                        adapter.courseName = courseNames.get(index);
                        adapter.classId = classGuids.get(index);
                        // Uploaded files use type "2" and their file AID as content, and the
                        // handler turns type "2" straight into the recommended state.
                        adapter.recommendType = "2";
                        adapter.contentAID = info.getFileAID();
                        adapter.recommendCourse(info,adapter.classId,adapter.courseName,adapter.recommendType,holder,adapter.contentAID);
                        popup.dismiss();
                    }
                    @Override
                    public void onCancel(Object... args) {
                    }
                });
            }else if(holder.actionButton.getText().equals("取消推荐")){
                // Withdrawing needs no chooser; the item's stored courseAID is enough.
                adapter.cancelRecommend(info,holder);
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Must agree with getChild, so unknown groups report zero children.
        if(groupPosition == 0){
            return uploadedVideos.size();
        }
        else if(groupPosition == 1){
            return recordedVideos.size();
        }
        else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the title string, which getGroupView also shows.
        return groupTitles[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group views are recycled as is, and only the title text is set on each bind.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_opitmalclass_title, null);
        }
        TextView group = convertView.findViewById(R.id.tv_opitmalclass_group_title);
        group.setText(groupTitles[groupPosition]);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list, so taps are handled by the listeners set on
        // each row view and its button.
        return false;
    }

    @Override
    public void logInfo(String url, String data, Object... extra) {

    }

    @Override
    public void logWarning(String url, String message, Object... extra) {
        // For an add response, extra holds the response data bean, holder, course item and
        // recommend type, in that order.
        if(url.equals(ApiUrls.excellentCourseAddUrl)){
            ExcellentCourseAddBean.DataBean dataBean = (ExcellentCourseAddBean.DataBean)extra[0];
            ViewHolder holder = (ViewHolder)extra[1];
            ExcellentCourseInfoBean.DataBean.OptimalCourseInfo optimalCourseInfo = (ExcellentCourseInfoBean.DataBean.OptimalCourseInfo)extra[2];

            String recommendType = (String) extra[3];
            // The result is posted to the handler rather than applied here, so the view changes
            // run on the handler's looper thread.
            Message msg = Message.obtain();
            msg.what = 1;
            List<Object> lists = new ArrayList<>();
            lists.add(holder);
            lists.add(optimalCourseInfo);
            lists.add(dataBean.getCourseAID());
            lists.add(recommendType);
            msg.obj = lists;
            handler.sendMessage(msg);
        }else if(url.equals(ApiUrls.excellentCourseDeleteUrl)){
            // For a delete, extra[1] is the holder and extra[2] the course info, which is no
            // longer recommended.
            ViewHolder holder = (ViewHolder)extra[1];
            ((ExcellentCourseInfoBean.DataBean.OptimalCourseInfo)extra[2]).setExcellent("0");
            // The flag is reset before posting, so a rebind that happens before the message is
            // handled still shows the item as not recommended.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = holder;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... extra) {}
    /**
     * Holds the three row views, cached in the row's tag and also passed through requests so that
     * responses update the right row.
     */
    public class ViewHolder {
        TextView titleView;
        TextView actionButton;
        TextView infoView;
    }
}
