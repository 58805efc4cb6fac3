/*
 * Binds a list of class entries to rows that show the class name and a checkbox, and keeps each
 * row's checked flag in a map keyed by list position. setItems hands the list to the base adapter
 * and then marks every index unchecked. convert later reads the flag for the row being bound.
 */
package com.torrevan.joyshowcampus.adapter.classes;

import android.content.Context;
import android.view.View;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.common.ClassListWithCameraInfoBean;

import java.util.HashMap;
import java.util.List;

public class ClassListAdapter extends BaseListAdapter<ClassListWithCameraInfoBean.DataBean> {

    /**
     * Keys are row positions, not class identifiers, so a flag stays with a position and not with
     * a class when the list is replaced.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    public ClassListAdapter(Context context, List<ClassListWithCameraInfoBean.DataBean> beanList, int layoutId) {
        super(context, beanList, layoutId);
        initCheckedStates();
    }

    private void initCheckedStates() {
    }

    @Override
    public void setItems(List<ClassListWithCameraInfoBean.DataBean> items) {
        super.setItems(items);
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, Boolean.FALSE);
        }
    }

    @Override
    public void convert(ListItemHolder holder, ClassListWithCameraInfoBean.DataBean item, View viewContainer, int position) {
        holder.setText(R.id.class_name, item.getClassName());
        holder.setChecked(R.id.checkBox, getCheckedStates().get(position));
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }
}
