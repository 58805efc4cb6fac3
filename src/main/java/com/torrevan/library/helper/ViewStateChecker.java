/*
 * Detects changes in the checked flag of each CompoundButton and the text of each other TextView
 * under a root view. It snapshots these by view id and compares a fresh snapshot with a saved one.
 * saveStates must run first to store the baseline; until then hasChanged returns false. Collection
 * walks the tree depth-first, and views with no id are not recorded.
 */
package com.torrevan.library.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * View状态辅助判断工具
 */
public class ViewStateChecker {

    private String tag = "ViewStateCheckUtil";
    private View rootView;
    private ArrayList<Integer> excludedIds;//所有 不需要纳入考虑 View 的id
    /**
     * Baseline from saveStates; null until it is called.
     */
    private HashMap<Integer, ViewState> savedStates;
    /**
     * Latest snapshot taken by hasChanged, stored even when there is no baseline.
     */
    private HashMap<Integer, ViewState> currentStates;

    public ViewStateChecker(View rootView) {
        this.rootView = rootView;
    }

    public ViewStateChecker(View rootView, ArrayList<Integer> excludedIds) {
        this.rootView = rootView;
        this.excludedIds = excludedIds;
    }

    /**
     * 当前rootView 的状态是否和保存的状态不同
     *
     * @return
     */
    public Boolean hasChanged() {
        Boolean hasChanged = false;
        HashMap<Integer, ViewState> newStates = captureStates();
        currentStates = newStates;
        if (savedStates == null) return false;

        Logger.debug("checkViewIsChanged,newStates", newStates.toString());
        Logger.debug("checkViewIsChanged,oldStates", savedStates.toString());


        Set<Integer> newStateKeys = newStates.keySet();
        Set<Integer> oldStateKeys = savedStates.keySet();

        // Example: with saved ids {a, b} and new ids {a}, the saved set is walked, so b compares
        // "TextViewState{...}" with "null" and counts as a change.
        Set<Integer> targetKeys = newStateKeys.size() > oldStateKeys.size() ? newStateKeys :
                oldStateKeys;//确定可以容纳所有状态的数据容器

        for (Integer id : targetKeys) {
            ViewState newState = newStates.get(id);
            ViewState oldState = savedStates.get(id);
            Logger.debug(tag, "newState:" + newState);
            Logger.debug(tag, "oldState:" + oldState);
            // Concatenation turns a missing state into "null", and states are compared by their
            // toString output, so two text states with equal text are equal.
            boolean equals = (newState + "").equals(oldState + "");
            if (!equals) {
                hasChanged = true;
                break;
            }
        }
        return hasChanged;

    }

    public HashMap<Integer, ViewState> captureStates() {
        HashMap<Integer, ViewState> viewStates = new HashMap<>();

        if (rootView == null) return viewStates;

        // For a ViewGroup root only its descendants are recorded, not the root. A root that is a
        // plain view is recorded directly, without the exclusion check.
        if (rootView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) rootView;

            List<View> allChildViews = collectChildViews(root);
            Logger.debug(tag, allChildViews.toString());
            Logger.debug(tag, "allChildViews.size():" + allChildViews.size());
            for (int i = 0; i < allChildViews.size(); i++) {
                View view = allChildViews.get(i);
                captureViewState(viewStates, view);
            }
        } else {
            captureViewState(viewStates, rootView);
        }

        return viewStates;


    }

    /**
     * 递归遍历 所有 ViewGroup 子View
     *
     * @param view
     * @return
     */
    private List<View> collectChildViews(View view) {
        List<View> allChildViews = new ArrayList<>();
        if (excludedIds != null) {
            if (excludedIds.contains(view.getId())) return allChildViews;
        }

        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            for (int i = 0; i < root.getChildCount(); i++) {
                View childOfChild = root.getChildAt(i);
                // An excluded view is skipped together with its descendants. If the
                // root is excluded, nothing is collected.
                if (excludedIds != null && excludedIds.contains(childOfChild.getId())) continue;
                // Each child is added before its own descendants, so the list is in pre-order.
                allChildViews.add(childOfChild);
                List<View> childViews = collectChildViews(childOfChild);
                allChildViews.addAll(childViews);
            }
        }

        return allChildViews;
    }

    /**
     * 捕获 View 的状态
     *
     * @param viewStates
     * @param view
     */
    private void captureViewState(HashMap<Integer, ViewState> viewStates, View view) {
        // -1 is View.NO_ID, so such a view has no key to store under. Views that share an id
        // overwrite each other, and the last one visited wins.
        if (view.getId() == -1) return;
        // CompoundButton extends TextView, so it must be tested first. Otherwise buttons would be
        // recorded by their label instead of their checked state.
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            CheckedState checkedState = new CheckedState();
            boolean checked = button.isChecked();
            checkedState.setChecked(checked);
            viewStates.put(view.getId(), checkedState);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            TextState textState = new TextState();
            String text = textView.getText().toString();
            textState.setText(text);
            viewStates.put(view.getId(), textState);
        }
    }

    public void saveStates() {
        savedStates = captureStates();
    }

    /**
     * An empty base type; states are compared only through the subclasses' toString.
     */
    private class ViewState {
    }


    private class CheckedState extends ViewState {

        boolean checked;

        void setChecked(boolean checked) {
            this.checked = checked;
        }


        @Override
        public String toString() {
            return "CompoundButtonState{" +
                    "checked=" + checked +
                    '}';
        }
    }

    private class TextState extends ViewState {
        String text;

        void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "TextViewState{" +
                    "text=" + text +
                    '}';
        }
    }


}
