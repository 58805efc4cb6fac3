/*
 * Binds each course-video item into a list row and chooses the row's tag, state text and text
 * colours from the current clock. It compares the clock against the item's parsed start, end and
 * playable-from times and against a playable code. That code comes from the podium field or the
 * classroom field, depending on the mode. Rows with a non-empty advertisement ID take a simpler
 * shared branch that skips all time parsing. updateData must be used to set the selected row and
 * the mode together with the list, because convert reads both fields on every bind.
 */
package com.torrevan.joyshowcampus.classvideo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.myclass.classvideo.CourseVideoInfoBean;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * CourseVideoAdapter
 * 课程直播Adapter
 */

public class CourseVideoAdapter extends BaseListAdapter<CourseVideoInfoBean.DataBean> {

    //课程直播之讲台直播为true,课程直播之班级直播为false
    private boolean isPodiumMode;

    /**
     * 选择的类目
     */
    private int selectedPosition = -1;
    /**
     * One formatter both parses the item's time strings and formats the current date. Start, end
     * and playable-from values must match this pattern, or parsing fails and the time keeps its
     * default.
     */
    private SimpleDateFormat dateFormat = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Resources come from the application context, not from the context passed to the constructor.
     */
    private Resources resources = AppContext.getContext().getResources();

    /**
     * Until updateData runs, selectedPosition stays -1, so no row is highlighted, and isPodiumMode
     * stays false, so the classroom playable code is used.
     */
    public CourseVideoAdapter(Context context, List<CourseVideoInfoBean.DataBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    /**
     * Every bind sets dividers, time text, course name, user name, tag and state, so a recycled
     * row keeps none of its old content. The state text is the exception: it is left unchanged for
     * playable codes other than "0" to "3".
     */
    @Override
    public void convert(ListItemHolder holder, CourseVideoInfoBean.DataBean data, View convertView, int position) {
        // An empty advertisement ID marks a regular course row. A non-empty one goes to the shared
        // branch further down.
        if(StringUtils.isEmpty(data.getAdvertisementAID())){
            final View divderTop = holder.findView(R.id.divider_top);
            final View divderBottom = holder.findView(R.id.divider_bottom);
            // The top divider is hidden on the first row and the bottom divider on the last. A
            // one-row list hides both.
            if(position == 0){
                divderTop.setVisibility(View.GONE);
            }else{
                divderTop.setVisibility(View.VISIBLE);
            }
            if(position == items.size()-1){
                divderBottom.setVisibility(View.GONE);
            }else{
                divderBottom.setVisibility(View.VISIBLE);
            }
            // substring(11) drops the date part and substring(0,5) keeps HH:mm, so a time part of
            // 08:30:00 shows as "08:30". A value shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            holder.setText(R.id.tv_course_time, (data.getStartTime().substring(11)).substring(0,5)+" - "+(data.getEndTime().substring(11)).substring(0,5));
            holder.setText(R.id.tv_course_item, data.getCourseName());
            holder.setText(R.id.tv_name_praisenumber, data.getCloudUserName());
            {
                // The tag is chosen by course name first. The four attendance names get their own
                // labels, alternating local and online drawables. Otherwise subject "基础课" shows
                // "公开" when isOpenCourse is "1" and "课程" if not, and every other subject shows
                // "课间". Course name and subject name must be non-null here.
                if (data.getCourseName().equals("到校")) {
                    holder.setText(R.id.tv_iscanlook, "到校");
                    holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.shape_live_tag_cir_local));
                } else if (data.getCourseName().equals("离校")) {
                    holder.setText(R.id.tv_iscanlook, "离校");
                    holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.shape_live_tag_cir_online));
                } else if (data.getCourseName().equals("到课")) {
                    holder.setText(R.id.tv_iscanlook, "到课");
                    holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.shape_live_tag_cir_local));
                } else if (data.getCourseName().equals("离课")) {
                    holder.setText(R.id.tv_iscanlook, "离课");
                    holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.shape_live_tag_cir_online));
                } else if (data.getSubjectName().equals("基础课")) {
                    if (data.getIsOpenCourse() != null && data.getIsOpenCourse().equals("1")) {
                        holder.setText(R.id.tv_iscanlook, "公开");
                    } else {
                        holder.setText(R.id.tv_iscanlook, "课程");
                    }
                    holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.live_course_tag));
                } else {
                    holder.setText(R.id.tv_iscanlook, "课间");
                    holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.live_break_time_tag));
                }
            }
            Date currentD = new Date();     //当前时间
            long currentTime = currentD.getTime();  //当前时间转成长整型
            // beginTime and endTime default to 0. If parsing fails, currentTime < beginTime is
            // false, and the row falls through to the playable-code branch.
            long beginTime = 0; //课程开始时间
            long endTime = 0; //课程结束时间
            long availableTime = 0; //课程可看的时间
            try {
                beginTime = dateFormat.parse(data.getStartTime()).getTime();
                endTime = dateFormat.parse(data.getEndTime()).getTime();
                // availableTime is parsed only for teaching subjects, only after the course has
                // ended, and only when playableAt exists. Otherwise it stays 0, and the
                // "currentTime < availableTime" branch can never match.
                if (!data.getSubjectName().equals("非教学课")) {
                    if (currentTime > endTime && data.getPlayableAt() != null) {
                        //课程结束以后才解析可看时间
                        availableTime = dateFormat.parse(data.getPlayableAt()).getTime();
                    }
                }
            } catch (ParseException e) {
                // A parse failure is only printed. Times parsed before the failure keep their
                // values, and the rest stay 0.
                e.printStackTrace();
            }
            String playable;
            // The playable code is read only in the final state branch, where a null value would
            // throw on equals.
            if (isPodiumMode) {

                playable = data.getPlayablePodium();
            }
            else {

                playable = data.getPlayableClassroom();
            }
            // There are three states: before start, which shows "尚未开始" with all four texts in the
            // unavailable colour; ended but before playableAt, which shows when viewing opens; and
            // otherwise, which is decided by the playable code.
            if (currentTime < beginTime) { //当前时间小于课程开始时间

                holder.setText(R.id.tv_state_praisenumber, "尚未开始");
                ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_available));
                ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_available));
                ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
            } else if (currentTime < availableTime) { //当前时间小于课程可看的时间
                // The first 10 characters of playableAt and of the formatted current time are the
                // date parts. On the same day, characters 11 to 16 give HH:mm, so 19:00:00 shows
                // "19:00可看". Any other day shows "明天可看".
                String string = data.getPlayableAt().substring(0, 10);
                String string1 = dateFormat.format(currentD).substring(0, 10);
                if (string1.equals(string)) {

                    holder.setText(R.id.tv_state_praisenumber, data.getPlayableAt().substring(11, 16) + "可看");
                } else {

                    holder.setText(R.id.tv_state_praisenumber, "明天可看");
                }
                ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_available));
                ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_available));
                ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
            } else { //课程已开始且已到可看时间


                // Code "0" shows "观看全部", while codes "1" and "2" both show "尚未开放".
                if (playable.equals("0")) {
                    holder.setText(R.id.tv_state_praisenumber, "观看全部");
                } else if (playable.equals("1")) {
                    holder.setText(R.id.tv_state_praisenumber, "尚未开放");
                } else if (playable.equals("2")) {
                    holder.setText(R.id.tv_state_praisenumber, "尚未开放");
                } else if (playable.equals("3")) {
                    // For code "3", a course strictly between its start and end shows "尚未购买".
                    // Outside that window, non-teaching items show "体验观看" only for 到校 and 离校 and
                    // "尚未购买" for the rest, and teaching items show "体验观看".
                    if (currentTime < endTime && currentTime > beginTime) {
                        holder.setText(R.id.tv_state_praisenumber, "尚未购买");
                    } else {
                        if (data.getSubjectName().equals("非教学课")) {
                            if (data.getCourseName().equals("到校") || data.getCourseName().equals("离校")) {
                                holder.setText(R.id.tv_state_praisenumber, "体验观看");
                            } else {
                                holder.setText(R.id.tv_state_praisenumber, "尚未购买");
                            }
                        } else {
                            holder.setText(R.id.tv_state_praisenumber, "体验观看");
                        }
                    }
                }
                // Code "0" uses the selected colour when this row is selectedPosition and the
                // unselected colour otherwise. Codes other than "0" and "3" fall to the final
                // else, which greys the whole row.
                if (playable.equals("0")) {
                    if (selectedPosition == position) {
                        ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                        ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                        ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                        ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                    } else {
                        ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                        ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                        ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                        ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                    }
                } else if (playable.equals("3")) {
                    // For non-teaching items with code "3", only 到校 and 离校 rows get selected or
                    // unselected colours. Other non-teaching rows are always greyed, matching
                    // their "尚未购买" text.
                    if (data.getSubjectName().equals("非教学课")) {
                        if (data.getCourseName().equals("到校") || data.getCourseName().equals("离校")) {
                            if (selectedPosition == position) {
                                ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                                ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                                ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                                ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                            } else {
                                ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                                ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                                ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                                ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                            }
                        } else {
                            ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_available));
                            ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_available));
                            ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                            ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                        }
                    } else {
                        // The selection check comes before the in-progress check. A selected
                        // teaching row is therefore highlighted even while it shows "尚未购买", and an
                        // unselected in-progress row is greyed.
                        if (selectedPosition == position) {
                            ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                            ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                            ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                            ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                        } else if (currentTime < endTime && currentTime > beginTime) {
                            ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_available));
                            ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_available));
                            ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                            ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                        } else {
                            ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                            ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                            ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                            ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                        }
                    }
                } else {

                    ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_available));
                    ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_available));
                    ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                    ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_available));
                }
            }
        }else{
            // Shared rows use the same dividers and time slicing, a fixed "共享" tag and "观看全部"
            // state, and only the selection colour. Their times are never parsed.
            final View divderTop = holder.findView(R.id.divider_top);
            final View divderBottom = holder.findView(R.id.divider_bottom);
            if(position == 0){
                divderTop.setVisibility(View.GONE);
            }else{
                divderTop.setVisibility(View.VISIBLE);
            }
            if(position == items.size()-1){
                divderBottom.setVisibility(View.GONE);
            }else{
                divderBottom.setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_course_time, (data.getStartTime().substring(11)).substring(0,5)+" - "+(data.getEndTime().substring(11)).substring(0,5));
            holder.setText(R.id.tv_course_item, data.getCourseName());
            holder.setText(R.id.tv_name_praisenumber, data.getCloudUserName());
            holder.setText(R.id.tv_iscanlook, "共享");
            holder.findView(R.id.tv_iscanlook).setBackground(resources.getDrawable(R.drawable.live_shared_tag));
            holder.setText(R.id.tv_state_praisenumber, "观看全部");
            if(selectedPosition == position){
                ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
                ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_is_selected));
            }else{
                ((TextView)holder.findView(R.id.tv_course_time)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                ((TextView)holder.findView(R.id.tv_course_item)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                ((TextView)holder.findView(R.id.tv_name_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
                ((TextView)holder.findView(R.id.tv_state_praisenumber)).setTextColor(resources.getColor(R.color.live_course_no_selected));
            }
        }
    }

    /**
     * The selection and mode are assigned before setItems, so any rebinding that setItems triggers
     * reads the new values.
     */
    public void updateData(List<CourseVideoInfoBean.DataBean> listValue, int selectedPosition, boolean isPodiumMode) {
        this.selectedPosition = selectedPosition;
        this.isPodiumMode = isPodiumMode;
        setItems(listValue);
    }

}
