/*
 * Feeds an expandable list on a teacher's page with three fixed groups: online classes, premium
 * lessons and exam papers. Their titles, icons and child lists share the same index 0, 1, 2. The
 * constructor takes the teacher info and the three lists out of one data bean. getChildrenCount
 * and getChild pick a list by group index, and getChildView fills a recycled row from that list
 * and sets a click handler that opens the matching detail screen. Group headers show the title and
 * icon, and switch their background and expand/collapse icon with the expanded state.
 */
package com.torrevan.joyshowcampus.adapter.cloudclass.coursedetails.teacherintro;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.introduce.TeacherIntroductionBean;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.ExamCourseDetailsActivity;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.VideoCourseDetailsActivity;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.ScreenUtils;
import com.torrevan.library.helper.StringUtils;

import java.util.List;

public class TeacherIntroductionAdapter extends BaseExpandableListAdapter {
    /**
     * groupIcons and groupTitles are both indexed by group position and must stay the same length,
     * since getGroupCount uses only the titles' length while getGroupView reads both arrays.
     */
    private int[] groupIcons = new int[]{R.drawable.ic_teacher_group_online_course, R.drawable.ic_teacher_group_fine_talk, R.drawable.ic_teacher_group_exam};
    private String[] groupTitles = new String[]{"在线课堂", "精品优课", "真题"};
    private final TeacherIntroductionBean.DataBean.TeacherInfoBean teacherInfo;
    private List<TeacherIntroductionBean.DataBean.OnlineCoursesBean> onlineCourses;
    private List<TeacherIntroductionBean.DataBean.FineTalksBean> fineTalks;
    private List<TeacherIntroductionBean.DataBean.ExamsBean> exams;
    private Activity activity;

    /**
     * The three lists are kept as returned by the bean; getChildrenCount calls size() on each, so
     * all three must be non-null while the list is shown.
     */
    public TeacherIntroductionAdapter(TeacherIntroductionBean.DataBean data, Activity activity) {
        data.getResume();
        this.teacherInfo = data.getTeacherInfo();
        this.onlineCourses = data.getOnlineCourses();
        this.fineTalks = data.getFineTalks();
        this.exams = data.getExams();
        this.activity = activity;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return onlineCourses.get(childPosition);
        } else if (groupPosition == 1) {
            return fineTalks.get(childPosition);
        } else if (groupPosition == 2) {
            return exams.get(childPosition);
        }
        // A position beyond the three groups has no list and gets null.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within a group: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;
        // Today's date, in the same yyyy-MM-dd pattern used below to compare against the service
        // start day.
        String today = DateUtils.getCurrentDate("yyyy-MM-dd");

        // Rows are recycled. A new row is inflated and its views are cached in a ChildViewHolder
        // stored as the tag, while a reused row gets its holder back from the tag. Each branch
        // below must therefore overwrite every field it relies on.
        if (null == convertView) {
            view = View.inflate(AppContext.getContext(), R.layout.item_teacher_intro_child, null);
            holder = new ChildViewHolder();
            holder.cover = view.findViewById(R.id.iv_cover);
            holder.title = view.findViewById(R.id.tv_title);
            holder.teacherName = view.findViewById(R.id.tv_teacher_name);
            holder.priceText = view.findViewById(R.id.tv_price);
            holder.clickCountText = view.findViewById(R.id.tv_click_count);
            holder.countText = view.findViewById(R.id.tv_course_count);
            holder.dateText = view.findViewById(R.id.tv_date);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (groupPosition == 0) {
            final TeacherIntroductionBean.DataBean.OnlineCoursesBean onlineCourse = onlineCourses.get(childPosition);
            holder.teacherName.setText(String.format("教师 %s", teacherInfo.getCloudUserName()));
            holder.title.setText(onlineCourse.getTitle());
            holder.clickCountText.setText(String.format("%s%s", onlineCourse.getClickCount(), activity.getString(R.string.views_suffix)));
            DrawableTypeRequest<String> imageRequest = Glide.with(activity).load(onlineCourse.getCourseImage());
            imageRequest.placeholder(R.drawable.ic_course_cover_placeholder);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(holder.cover);
            holder.dateText.setText(String.format("%s至%s", onlineCourse.getServiceStartDay(), onlineCourse.getServiceEndDay()));
            // The count label is the number of months DateUtils.monthsBetween computes between the
            // two service days, both in yyyy-MM-dd form.
            holder.countText.setText(String.format("%d个月", DateUtils.monthsBetween(onlineCourse.getServiceStartDay(), onlineCourse.getServiceEndDay(), "yyyy-MM-dd")));
            // Only "1" in maximize shows a plain price; anything else adds a per-month suffix. The
            // price string is parsed as a double before formatting, so it must be numeric.
            if ("1".equals(onlineCourse.getMaximize())) {
                holder.priceText.setText(String.format("¥%s", StringUtils.formatPrice(Double.parseDouble(onlineCourse.getPrice()))));
            } else {
                holder.priceText.setText(String.format("¥%s/月", StringUtils.formatPrice(Double.parseDouble(onlineCourse.getPrice()))));
            }
            // The tag icon with 5dp padding is added only when isDateNotBefore(today, start day)
            // is false. Otherwise the drawables are cleared, which also removes an icon left on a
            // recycled row.
            if (DateUtils.isDateNotBefore(today, onlineCourse.getServiceStartDay(), "yyyy-MM-dd")) {
                holder.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppContext.getContext().getResources().getDrawable(R.drawable.ic_price_tag), null, null, null);
                holder.priceText.setCompoundDrawablePadding(ScreenUtils.dp2px(AppContext.getContext(), 5.0F));
            }

            // A new listener is set on every bind so a recycled row opens this item and not the
            // one it showed before; courseType "1" marks an online class.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VideoCourseDetailsActivity.class);
                    intent.putExtra("serviceAID", onlineCourse.getServiceAID());
                    intent.putExtra("teacherGUID", onlineCourse.getTeacherGUID());
                    intent.putExtra("cloudUserName",teacherInfo.getCloudUserName());
                    intent.putExtra("courseName", onlineCourse.getCourseName());
                    intent.putExtra("subjectName", onlineCourse.getSubjectName());
                    intent.putExtra("classGUID", onlineCourse.getClassGUID());
                    intent.putExtra("courseType", "1");
                    activity.startActivity(intent);
                }
            });
        } else if (groupPosition == 1) {
            final TeacherIntroductionBean.DataBean.FineTalksBean fineTalk = fineTalks.get(childPosition);
            holder.teacherName.setText(String.format("教师 %s", teacherInfo.getCloudUserName()));
            holder.title.setText(fineTalk.getTitle());
            holder.clickCountText.setText(String.format("%s%s", fineTalk.getClickCount(), activity.getString(R.string.views_suffix)));
            DrawableTypeRequest<String> imageRequest = Glide.with(activity).load(fineTalk.getCourseImage());
            imageRequest.placeholder(R.drawable.ic_course_cover_placeholder);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(holder.cover);
            holder.priceText.setText(String.format("￥%s", fineTalk.getPrice()));
            // Clearing the drawables matters here because the recycled row may have shown an
            // online class with the tag icon.
            holder.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.countText.setText(String.format("%s次课", fineTalk.getEpisodes()));
            holder.dateText.setText(" 录播 永久保存");

            // Premium lessons open the same video details screen as online classes, but with fewer
            // extras and courseType "2".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VideoCourseDetailsActivity.class);
                    intent.putExtra("serviceAID", fineTalk.getServiceAID());
                    intent.putExtra("teacherGUID", fineTalk.getTeacherGUID());
                    intent.putExtra("cloudUserName",teacherInfo.getCloudUserName());
                    intent.putExtra("courseType", "2");
                    activity.startActivity(intent);
                }
            });
        } else if (groupPosition == 2) {
            final TeacherIntroductionBean.DataBean.ExamsBean exam = exams.get(childPosition);
            holder.teacherName.setText(String.format("教师 %s", teacherInfo.getCloudUserName()));
            holder.title.setText(exam.getTitle());
            holder.clickCountText.setText(String.format("%s%s", exam.getClickCount(), activity.getString(R.string.views_suffix)));
            DrawableTypeRequest<String> imageRequest = Glide.with(activity).load(exam.getExamImage());
            imageRequest.placeholder(R.drawable.ic_course_cover_placeholder);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(holder.cover);
            holder.priceText.setText(String.format("￥%s", exam.getPrice()));
            holder.priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.dateText.setText(" 真题 永久保存");

            holder.countText.setText(String.format("%s套卷", exam.getExamCount()));

            // Exam papers open a separate details screen and pass courseType "3".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExamCourseDetailsActivity.class);
                    intent.putExtra("teacherGUID", exam.getTeacherGUID());
                    intent.putExtra("serviceAID", exam.getServiceAID());
                    intent.putExtra("cloudUserName",teacherInfo.getCloudUserName());
                    intent.putExtra("courseType", "3");
                    activity.startActivity(intent);
                }
            });
        }
        // For a group index past 2, the row is returned without new data, so it keeps whatever it
        // showed before.
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return onlineCourses.size();
        } else if (groupPosition == 1) {
            return fineTalks.size();
        } else if (groupPosition == 2) {
            return exams.size();
        }
        // Any other group index has no children.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // Always three, taken from the titles array.
        return groupTitles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers are recycled by reusing convertView; their views are looked up again on
        // every call because no holder is cached for groups.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_teacher_intro_group, null);
        }
        ImageView ivAdd = convertView.findViewById(R.id.iv_add_or_minus);
        TextView tvTitle = convertView.findViewById(R.id.tv_group_title);
        ImageView ivIcon = convertView.findViewById(R.id.iv_group_icon);

        tvTitle.setText(groupTitles[groupPosition]);
        ivIcon.setImageResource(groupIcons[groupPosition]);
        // Expanded groups get a tinted background and a collapse icon, and collapsed ones get
        // white and an expand icon. Because both branches set both values, a recycled header never
        // keeps the other state.
        if (isExpanded) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.teacher_intro_group_expanded_bg));
            ivAdd.setImageResource(R.drawable.ic_group_collapse);
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white_blank));
            ivAdd.setImageResource(R.drawable.ic_group_expand);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list does not select children itself; taps are handled by the click listeners set on
        // each row in getChildView.
        return false;
    }

    /**
     * Caches the seven child views looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    private class ChildViewHolder {
        ImageView cover;
        TextView title;
        TextView teacherName;
        TextView clickCountText;
        TextView priceText;
        TextView countText;
        TextView dateText;
    }
}
