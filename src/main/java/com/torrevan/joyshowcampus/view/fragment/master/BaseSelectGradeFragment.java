/*
 * Base for fragments that offer a grade filter dropdown. gradeItems and gradeIndexes are parallel
 * lists: position 0 is the "全部年级" entry with an empty index, and each grade follows.
 * setupGradeSelector resets both lists, wires the anchor text to GradeSelectorClickListener and
 * requests the grades. The grade response in logWarning rebuilds the lists and keeps the current
 * choice checked. Subclasses react to a new choice in onGradeSelected. roleRequest is created in
 * onCreate, so setupGradeSelector and requestGrades need onCreate to have run.
 */
package com.torrevan.joyshowcampus.view.fragment.master;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.joyshowcampus.bean.user.rolemanage.RoleGradeInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.common.RoleRequest;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public abstract class BaseSelectGradeFragment extends BaseFragment implements RequestCallback {

    /**
     * Kept in step with gradeIndexes, entry for entry. Package-private so the listener and
     * callback classes can read them.
     */
    List<DropdownItemInfoBean> gradeItems = new ArrayList<>();
    List<String> gradeIndexes = new ArrayList<>();
    /**
     * An empty string means all grades; the value is null until setupGradeSelector runs.
     */
    protected String selectedGradeIndex;
    protected RoleRequest roleRequest;//请求年级信息

    /**
     * The school id comes from the current role; the answer arrives in logWarning under
     * homeHeadGradeListUrl.
     */
    final void requestGrades() {
        RequestParams params = new RequestParams();
        params.put("schoolGUID", UserInfoCache.getCurRoleInfo().getSchoolId());//学校ID
        roleRequest.getGradeInfo(params);
    }

    protected void setupGradeSelector(TextView selectGradeText) {
        gradeItems.clear();
        gradeIndexes.clear();
        DropdownItemInfoBean item = new DropdownItemInfoBean();
        item.setName("全部年级");
        item.setCheckStatus(true);
        gradeItems.add(item);
        gradeIndexes.add("");
        // Starts with all grades selected, matching the checked first item.
        selectedGradeIndex = "";
        selectGradeText.setText(gradeItems.get(0).getName());
        selectGradeText.setVisibility(View.VISIBLE);
        selectGradeText.setOnClickListener(new GradeSelectorClickListener(this, selectGradeText));
        requestGrades();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleRequest = new RoleRequest(this, this);
    }

    /**
     * Called by GradeSelectedCallback after selectedGradeIndex and the label text have been
     * updated.
     */
    protected abstract void onGradeSelected();

    /**
     * Failures are ignored, so the lists keep their previous contents.
     */
    @Override
    public void logRequestError(String tag, Request call, Exception e, Object... infoString) {

    }

    @Override
    public void logInfo(String tag, String infoCode, Object... infoString) {

    }

    @Override
    public void logWarning(String tag, String method, Object... datas) {
        if (ApiUrls.homeHeadGradeListUrl.equals(tag)) {
            List<RoleGradeInfoBean.DataBean> grades = (List<RoleGradeInfoBean.DataBean>) datas[0];
            gradeItems.clear();
            gradeIndexes.clear();
            DropdownItemInfoBean item = new DropdownItemInfoBean();
            item.setName("全部年级");
            // For example, with selectedGradeIndex "3" and grades whose indexes are "1" and "3",
            // the lists become three entries with indexes "", "1" and "3", and only the third is
            // checked.
            item.setCheckStatus(selectedGradeIndex == null || "".equals(selectedGradeIndex));
            gradeItems.add(item);
            gradeIndexes.add("");
            for (int i = 0; i < grades.size(); i++) {
                item = new DropdownItemInfoBean();
                item.setName(grades.get(i).getGradeName());
                item.setCheckStatus(selectedGradeIndex != null && !"".equals(selectedGradeIndex)
                        && selectedGradeIndex.equals(grades.get(i).getGradeIndex()));
                gradeItems.add(item);
                gradeIndexes.add(grades.get(i).getGradeIndex());
            }
        }
    }
}
