/*
 * Shows and edits intercom (talk-back) permissions, with a different screen for each of two role
 * types. For role type "2" it loads the teacher's authorizations once. It then builds one switch
 * list per school, and each switch flip posts the new state and reverts the switch if the update
 * fails. For role type "1" it reloads two lists of authorized classes on every resume, and each
 * row has a reject button that deletes the entry and then reloads. Every network result comes back
 * through the three RequestListener callbacks. They tell results apart by comparing the URL
 * against ApiUrls constants, and the payload of a successful result is in objects[0].
 */
package com.torrevan.joyshowcampus.view.activity.mine.setting.talkback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.api.talkback.TalkBackApi;
import com.torrevan.joyshowcampus.bean.mine.setting.talkback.ItemTalkBackBean;
import com.torrevan.joyshowcampus.bean.mine.setting.talkback.MasterTalkBackInfoBean;
import com.torrevan.joyshowcampus.bean.mine.setting.talkback.TalkBackInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestListener;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.view.activity.base.BaseActivity;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TalkBackSettingActivity extends BaseActivity implements RequestListener {
    private NoScrollListview classListView;
    /**
     * Built with this activity as both arguments, so results of every request it sends arrive in
     * logRequestError, logInfo or logWarning below.
     */
    private TalkBackApi presenter;
    private LinearLayout schoolListLayout;
    private RelativeLayout breakTimeLayout;
    private RelativeLayout leaveSchoolLayout;
    /**
     * Both list views exist only in the role "1" layout, so they stay null on the role "2" screen.
     */
    private NoScrollListview nonArriveLeaveListView;
    private NoScrollListview arriveLeaveListView;
    /**
     * Replaced with a new adapter each time the role "1" data is loaded, so a reload never reuses
     * old rows.
     */
    private BaseListAdapter<MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo> nonArriveLeaveAdapter;
    private BaseListAdapter<MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo> arriveLeaveAdapter;

    @Override
    public boolean useToolbar() {
        return true;
    }

    @Override
    public void clearToolbar(Toolbar toolbar) {
        super.clearToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.toolbar_title, toolbar);
        TextView titleTxt = toolbar.findViewById(R.id.title);
        titleTxt.setText(R.string.talk_back_setting);
        RelativeLayout closeLayout = findViewById(R.id.toolbar_left_item);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rightLayout = toolbar.findViewById(R.id.toolbar_right_item);
        rightLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout chosen here decides which view ids initViews can find, so setContentView must
        // run before initViews.
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            setContentView(R.layout.activity_teacher_talk_back_setting);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            setContentView(R.layout.activity_master_talk_back_setting);
        }
        // The presenter must exist before refreshTeacherState, which may send a request straight
        // away.
        presenter = new TalkBackApi(this, this);
        initViews();
        // Teacher data loads only once, here. Role "1" data loads in onResume instead, so it is
        // fetched again each time this screen returns to the front.
        refreshTeacherState();
        initSelectListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate on first start, so role "1" data loads at launch and
        // again after SelectTalkBackActivity closes. Any change made there then shows up in the
        // lists.
        if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            loadMasterTalkBackInfo();
        }
    }

    private void initSelectListeners() {
        if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            breakTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only extra passed is the title, "课间" here and "到校离校" below. No result is
                    // read back, and the onResume reload picks up any change.
                    Intent intent = new Intent(context, SelectTalkBackActivity.class);
                    intent.putExtra("title", "课间");
                    startActivity(intent);
                }
            });
            leaveSchoolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectTalkBackActivity.class);
                    intent.putExtra("title", "到校离校");
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Looks up only the views that exist in the layout set in onCreate, keyed by the same role
     * type check.
     */
    private void initViews() {
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            ScrollView scrollView = findViewById(R.id.scroll_view);
            schoolListLayout = findViewById(R.id.teacher_school_list_layout);
        } else if ("1".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            breakTimeLayout = findViewById(R.id.break_time_layout);
            leaveSchoolLayout = findViewById(R.id.coming_to_leave_layout);
            nonArriveLeaveListView = findViewById(R.id.no_arrive_leave_list_view);
            arriveLeaveListView = findViewById(R.id.arrive_leave_list_view);
        }
        ScrollView scrollView = findViewById(R.id.scroll_view);
        schoolListLayout = findViewById(R.id.teacher_school_list_layout);
    }

    /**
     * 获取用户教师授权
     */
    public void refreshTeacherState() {
        if ("2".equals(UserInfoCache.getCurRoleInfo().getRoleType())) {
            loadTeacherTalkBackInfo();
        }
    }

    /**
     * 从后台获取语音对讲信息
     */
    private void loadMasterTalkBackInfo() {
        // Scoped by school. The reply is handled by the headmasterAuthorizationGetUrl branch of
        // logWarning, which rebuilds both lists.
        RequestParams params = new RequestParams();
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
        presenter.getMasterTalkBackInfo(params);
    }


    /**
     * 从后台获取语音对讲信息
     */
    private void loadTeacherTalkBackInfo() {
        // Scoped by the current user. The list of schools in the reply is turned into views by the
        // teacherAuthorizationGetUrl branch of logWarning.
        RequestParams params = new RequestParams();
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        presenter.getTalkBackInfo(params);
    }

    /**
     * 更新语音设置
     */
    private void submitIntercomSetting(ItemTalkBackBean itemTalkBackBean, ListItemHolder holder) {
        // By the time this is called, the item already holds the state after the click. The item
        // and holder are passed on with the request so that a failure callback can revert both.
        RequestParams params = new RequestParams();
        params.put("classGUID", itemTalkBackBean.getClassGUID());
        params.put("teacherGUID", UserInfoCache.getCurRoleInfo().getUserGUID());
        params.put("courseName", itemTalkBackBean.getCourseName());
        params.put("subjectName", itemTalkBackBean.getSubjectName());
        params.put("allowIntercom", itemTalkBackBean.getAllowIntercom());
        presenter.setTalkBackMode(params, itemTalkBackBean, holder);
    }

    /**
     * 设置失败时恢复开关: the item and its switch go back to the state before the click.
     */
    private void undoIntercomSetting(ItemTalkBackBean itemTalkBackBean, ListItemHolder holder) {
        // Flips the flag, then derives allowIntercom from the new flag. For example, a switch
        // turned on ("1") whose update fails becomes false, then "2", and the switch is shown off
        // again.
        itemTalkBackBean.setAllowTalkBack(!itemTalkBackBean.isAllowTalkBack());
        itemTalkBackBean.setAllowIntercom(itemTalkBackBean.isAllowTalkBack() ? "1" : "2");
        holder.toggleSwitch(R.id.toggle_button, itemTalkBackBean.isAllowTalkBack());
    }

    @Override
    public void logRequestError(String params, Request request, Exception exception, Object... objects) {
        // A failed teacher fetch only shows a message. A failed update also reverts the switch.
        // Failures of the role "1" requests fall through without any message.
        if (ApiUrls.teacherAuthorizationGetUrl.equals(params)) {
            ToastUtil.makeSnackbar(context, "请求失败，请稍后重试");
        } else if (ApiUrls.teacherAuthorizationUrl.equals(params)) {
            ToastUtil.makeSnackbar(context, "设置失败");
            // The casts assume the item and holder given to setTalkBackMode arrive at indices 1
            // and 2.
            undoIntercomSetting((ItemTalkBackBean) objects[1], (ListItemHolder) objects[2]);
        }
    }

    @Override
    public void logInfo(String url, String info, Object... objects) {
        // logInfo carries the non-success outcome of a request; for the teacher update this is
        // reported as a failed setting, and the switch goes back.
        if (ApiUrls.teacherAuthorizationGetUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "请求失败，请稍后重试");
        } else if (ApiUrls.teacherAuthorizationUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "设置失败");
            // Uses the same revert as a transport failure, so the switch matches the server state
            // in both cases.
            undoIntercomSetting((ItemTalkBackBean) objects[1], (ListItemHolder) objects[2]);

        }
    }

    @Override
    public void logWarning(String url, String info, Object... objects) {
        if (ApiUrls.teacherAuthorizationGetUrl.equals(url)) {
            // Unchecked cast. It assumes objects[0] holds the list of schools for this URL.
            List<TalkBackInfoBean.DataBean> dataList = (List<TalkBackInfoBean.DataBean>) objects[0];
            if (!CollectionUtils.isEmpty(dataList)) {
                // Each school gets its own inflated block, holding the school name and a separate
                // list view, appended to schoolListLayout in server order.
                for (int j = 0; j < dataList.size(); j++) {
                    String schoolName = dataList.get(j).getSchoolInfo().getSchoolName();
                    View childLayout = View.inflate(context, R.layout.item_ten_school_class_list, null);
                    TextView schoolNameTxt = childLayout.findViewById(R.id.school_name_txt);
                    // The field is overwritten for every school and keeps only the last one. Each
                    // list view still holds its own adapter, set at the end of this loop.
                    classListView = childLayout.findViewById(R.id.class_list_view);
                    schoolNameTxt.setText(schoolName);
                    schoolListLayout.addView(childLayout);

                    final List<TalkBackInfoBean.DataBean.ClassInfo> classList = dataList.get(j).getAuthInfo();
                    List<ItemTalkBackBean> itemTalkBackList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(classList)) {
                        for (int i = 0; i < classList.size(); i++) {
                            final String className = classList.get(i).getClassName();
                            final String courseName = classList.get(i).getCourseName();
                            final String allowIntercom = classList.get(i).getAllowIntercom();
                            final String classGUID = classList.get(i).getClassGUID();
                            final String subjectName = classList.get(i).getSubjectName();
                            boolean isAllowTalkBack;
                            // Only "1" turns the switch on. Any other value, null included, shows
                            // it off.
                            if ("1".equals(allowIntercom)) {
                                isAllowTalkBack = true;
                            } else {
                                isAllowTalkBack = false;
                            }
                            // For example, className "一班" and courseName "语文" give "一班语文课时段允许对讲".
                            String itemName = className + courseName + "课时段允许对讲";
                            ItemTalkBackBean itemTalkBackBean = new ItemTalkBackBean();
                            itemTalkBackBean.setItemName(itemName);
                            itemTalkBackBean.setAllowTalkBack(isAllowTalkBack);
                            itemTalkBackBean.setClassGUID(classGUID);
                            itemTalkBackBean.setSubjectName(subjectName);
                            itemTalkBackBean.setCourseName(courseName);
                            itemTalkBackBean.setAllowIntercom(allowIntercom);
                            itemTalkBackList.add(itemTalkBackBean);
                        }
                    }

                    final BaseListAdapter<ItemTalkBackBean> adapter = new BaseListAdapter<ItemTalkBackBean>(context,
                            itemTalkBackList, R.layout.item_talk_back) {
                        @Override
                        public void convert(final ListItemHolder holder, final ItemTalkBackBean item, View itemView, int position) {
                            holder.setText(R.id.item_name, item.getItemName());
                            holder.toggleSwitch(R.id.toggle_button, item.isAllowTalkBack());
                            // The listener is set again on every bind, so it always captures the
                            // item and holder of the row currently shown, even after the list view
                            // recycles rows.
                            holder.getToggleButton(R.id.toggle_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggles first and reads the state afterwards, so the item
                                    // stores the new state rather than the old one.
                                    holder.getToggleButton(R.id.toggle_button).toggle();
                                    // "1" allows intercom, "2" forbids it; the item keeps the
                                    // state for the next bind.
                                    item.setAllowTalkBack(holder.getToggleButton(R.id.toggle_button).isToggleOn());
                                    if (holder.getToggleButton(R.id.toggle_button).isToggleOn()) {
                                        item.setAllowIntercom("1");
                                    } else {
                                        item.setAllowIntercom("2");
                                    }
                                    // The switch shows the new state before the server answers.
                                    // Success only shows a message, and failure reverts through
                                    // undoIntercomSetting.
                                    submitIntercomSetting(item, holder);
                                }
                            });
                        }
                    };
                    classListView.setAdapter(adapter);
                }
            }
        } else if (ApiUrls.headmasterAuthorizationGetUrl.equals(url)) {
            // For this URL, objects[0] holds a single DataBean with both lists, not a list.
            MasterTalkBackInfoBean.DataBean dataBean = (MasterTalkBackInfoBean.DataBean) objects[0];
            Logger.info("Test", "masterTalkBackInfo: " + dataBean.toString());
            List<MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo> nonArriveLeaveAuthList = dataBean.getNonArriveLeaveAuth();
            List<MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo> arriveLeaveAuthList = dataBean.getArriveLeaveAuth();

            // A null or empty list hides its list view. Otherwise the list view is shown again in
            // case a previous load hid it.
            if (!CollectionUtils.isEmpty(nonArriveLeaveAuthList)) {
                nonArriveLeaveListView.setVisibility(View.VISIBLE);
                nonArriveLeaveAdapter = new BaseListAdapter<MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo>
                        (context, nonArriveLeaveAuthList, R.layout.item_arriving_or_leaving) {
                    @Override
                    public void convert(ListItemHolder holder,
                                        MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo item, View itemView,
                                        int position) {
                        holder.setText(R.id.item_name, item.getClassName());
                        // A one-element list is made for each bound row. Gson serializes it as a
                        // JSON array, so class GUID "c1" is sent as ["c1"].
                        final List<String> classGuids = new ArrayList<>();
                        classGuids.clear();
                        classGuids.add(item.getClassGUID());
                        holder.setOnClickListener(R.id.reject_txt, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                                params.put("classGUIDArray", UserInfoCache.gson.toJson(classGuids));
                                // The courseName tells the server which of the two lists the class
                                // is removed from: "非到校离校" here and "到校离校" in the other adapter.
                                // Both send the same subjectName.
                                params.put("courseName", "非到校离校");
                                params.put("subjectName", "非教学课");
                                // Nothing changes locally here. The rows change only after a
                                // deletion is reported successful, which triggers a reload.
                                presenter.deleteMasterTalkBack(params);
                            }
                        });

                    }
                };
                nonArriveLeaveListView.setAdapter(nonArriveLeaveAdapter);
            } else {
                nonArriveLeaveListView.setVisibility(View.GONE);
            }
            if (!CollectionUtils.isEmpty(arriveLeaveAuthList)) {
                arriveLeaveListView.setVisibility(View.VISIBLE);
                arriveLeaveAdapter = new BaseListAdapter<MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo>
                        (context, arriveLeaveAuthList, R.layout.item_arriving_or_leaving) {
                    @Override
                    public void convert(ListItemHolder holder, MasterTalkBackInfoBean.DataBean.MasterTalkBackDetailInfo item,
                                        View itemView, int position) {
                        holder.setText(R.id.item_name, item.getClassName());
                        final List<String> classGuids = new ArrayList<>();
                        classGuids.clear();
                        classGuids.add(item.getClassGUID());
                        holder.setOnClickListener(R.id.reject_txt, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());
                                params.put("classGUIDArray", UserInfoCache.gson.toJson(classGuids));
                                params.put("courseName", "到校离校");
                                params.put("subjectName", "非教学课");
                                presenter.deleteMasterTalkBack(params);
                            }
                        });
                    }
                };
                arriveLeaveListView.setAdapter(arriveLeaveAdapter);
            } else {
                arriveLeaveListView.setVisibility(View.GONE);
            }
        } else if (ApiUrls.deleteHeadmasterAuthorizationUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, "删除成功");
            // The reload builds new adapters from the server reply, so the rejected class drops
            // out of its list.
            loadMasterTalkBackInfo();
        } else if (ApiUrls.teacherAuthorizationUrl.equals(url)) {
            // The switch already shows the new state, so a successful update only needs the
            // message.
            ToastUtil.makeSnackbar(context, "设置成功");
        }
    }
}
