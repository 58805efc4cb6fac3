/*
 * Builds PopupWindow menus over a host window and reports choices through Callback: a full-screen
 * cancelable list, a dropdown of checkable beans, a course selector with three exclusive group
 * boxes plus a multi-select list, a list preselected from stored preferences, and grid and list
 * pickers preselected by a saved string. Each show method inflates a layout, binds an adapter,
 * replaces the shared popup field and registers a dismiss listener. Most of them dim with
 * setWindowAlpha(0.6f) and restore 1f on dismissal. The grid and selectable-list pickers do not
 * dim. context, popup and selectedIndex are shared, so dismissPopup needs a prior show.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;
import com.torrevan.joyshowcampus.bean.common.DropdownItemInfoBean;
import com.torrevan.library.helper.CollectionUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.PreferenceHelper;
import com.torrevan.library.helper.ToastUtil;

import java.util.List;

/**
 * PopupMenu
 */
public class PopupHelper {

    /**
     * Package-private so GridAdapter can write it. showCurrentSelection, showSelectableList and
     * GridAdapter set it from a string and read it to highlight one row. It is never reset between
     * popups.
     */
    int selectedIndex;
    /**
     * Set by every show method. The item-click and dismiss listeners cast it to Activity, so every
     * show method except showListPopup needs an Activity here.
     */
    private Context context = null;
    /**
     * Holds the most recently built popup, and it stays null until the first show. dismissPopup
     * and the listeners close whatever it holds when they run.
     */
    public PopupWindow popup = null;
    /**
     * Written only by showCurrentSelection. showGridMenu and showSelectableList take a parameter
     * of the same name that hides this field.
     */
    private String savedValue;

    /**
     * 关闭Popup
     *
     * @param window
     */
    public void dismissPopup(Window window) {
        // Closing the popup also runs its dismiss listener, so onDismissed is still reported when
        // a popup is closed this way.
        popup.dismiss();
        setWindowAlpha(window, 1f);
    }

    /**
     * 让窗体变暗
     *
     * @param window
     * @param alpha：example：0.6f
     */
    @SuppressWarnings("deprecation")
    public void setWindowAlpha(final Window window, final float alpha) {
        Logger.debug("setBackgroundAlpha", "window.getAttributes().type=" + window.getAttributes().type);
        // Windows of TYPE_APPLICATION are dimmed by swapping the background drawable. Exactly 1.0f
        // gives a transparent background, and any other value gives the same fixed translucent
        // color. For example, 0.6f and 0.3f look identical.
        if (window.getAttributes().type == WindowManager.LayoutParams.TYPE_APPLICATION) {
            if (alpha == 1.0f) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            } else {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            }
        } else {
            // Windows of any other type get the dim-behind flag and take alpha as given. For
            // example, 0.6f sets the attribute alpha to 0.6, and 1f restores it.
            WindowManager.LayoutParams lp = window.getAttributes();
            //添加FLAG_DIM_BEHIND，背景可变暗,否则背景不变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    /**
     * 全屏模态显示list form (title+list)
     *
     * @param window
     * @param menuItems
     * @param callback
     */
    public void showListMenu(final Window window, List<String> menuItems, Callback callback) {
        showListPopup(window, true, menuItems, callback);
    }

    /**
     * 全屏模态显示list form (title+list)
     *
     * @param window
     * @param menuItems
     * @param callback
     */
    public void showListPopup(final Window window, boolean focusable, final List<String> menuItems,
                              final Callback callback) {
        context = window.getContext();
        // A one-element array, so the anonymous listeners can change it while it stays a final
        // local. It is true only after a row click, which lets the dismiss listener tell a pick
        // from a cancel.
        final boolean[] itemClicked = {false};

        View view = LayoutInflater.from(context).inflate(R.layout.module_popup_list_dialog, null);
        ListView list = view.findViewById(R.id.popup_menu_list);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        final View maskView = view.findViewById(R.id.mask);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the flag before dismissing, so the dismiss listener reports
                // onDismissed.
                itemClicked[0] = false;
                popup.dismiss();
            }
        });
        final BaseListAdapter adapter = new BaseListAdapter(context, menuItems, R.layout.module_popup_list_item) {
            @Override
            public void convert(ListItemHolder holder, Object item, View convertView, int pos) {
                holder.bindListText(context, pos, R.id.tv_item_text, menuItems);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Set before dismiss so that the dismiss listener already sees the pick and skips
                // onDismissed. The callback receives the adapter's item id cast to int.
                itemClicked[0] = true;
                if (!CollectionUtils.isEmpty(callback)) {
                    callback.onSelected((int) id);
                }
                popup.dismiss();
            }
        });
        popup = new PopupWindow(context);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setContentView(view);
        popup.setAnimationStyle(R.style.PopupShowAnimation);
        popup.setFocusable(focusable);
        popup.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.debug("onDismiss", "onDismiss");
                // onDismissed is called only when no row was clicked. callback is used here
                // without the emptiness check applied on row clicks.
                if (!itemClicked[0]) {
                    callback.onDismissed();
                }
                setWindowAlpha(window, 1f);
                // Undoes the mask tint that was applied when the popup was shown.
                if (window.getAttributes().type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                    maskView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        setWindowAlpha(window, 0.6f);
        Logger.debug("setBackgroundAlpha", "window.getAttributes().type=" + window.getAttributes().type);
        // For TYPE_APPLICATION windows, the popup's own mask view is tinted as well, alongside
        // setWindowAlpha's background change.
        if (window.getAttributes().type == WindowManager.LayoutParams.TYPE_APPLICATION) {
            maskView.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }

    /**
     * 下拉列表
     *
     * @param context
     * @param anchorPoint
     * @param menuItems
     * @param callback
     */
    public void showDropdownMenu(Context context, View anchorPoint, final List<DropdownItemInfoBean> menuItems, final Callback callback) {
        this.context = context;

        View view = LayoutInflater.from(context)
                .inflate(R.layout.module_popup_dropdown_menu,
                        null);
        ListView list = view.findViewById(R.id.popup_menu_list);

        final BaseListAdapter adapter = new BaseListAdapter(context, menuItems, R.layout.module_common_list_item_title) {
            @Override
            public void convert(ListItemHolder holder, Object item, View convertView, int pos) {
                holder.setText(R.id.tv_item_text, menuItems.get(pos).getName());
                Logger.debug("zp", menuItems.get(pos).isCheckStatus() + "，" + pos);
                // checkStatus records the current pick. Checked beans get the highlight color and
                // all others the default text color, on every rebind.
                if (menuItems.get(pos).isCheckStatus()) {
                    holder.setTextColor(R.id.tv_item_text, Color.parseColor("#31c37c"));
                } else {
                    holder.setTextColor(R.id.tv_item_text, Color.parseColor("#333333"));
                }
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!CollectionUtils.isEmpty(callback)) {
                    callback.onSelected((int) id);
                    Logger.debug("zp", "position：" + (int) position);
                    // Makes the tapped bean the only checked one, writing into the caller's beans
                    // so the mark persists to the next call with the same list. For example,
                    // tapping position 2 of 4 leaves only index 2 true.
                    for (int i = 0; i < menuItems.size(); i++) {
                        if (i == position) {
                            menuItems.get(i).setCheckStatus(true);
                        } else {
                            menuItems.get(i).setCheckStatus(false);
                        }
                    }
                    Logger.debug("zp", "position：" + menuItems.get(position).isCheckStatus());
                    adapter.setItems(menuItems);
                    // Closing here also runs the dismiss listener. An item tap therefore reports
                    // both onSelected and onDismissed, and setWindowAlpha(1f) runs twice.
                    dismissPopup(((Activity) PopupHelper.this.context).getWindow());
                }
            }
        });
        // Full width, with the height wrapping the list, shown as a dropdown below anchorPoint.
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorPoint);
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(((Activity) PopupHelper.this.context).getWindow(), 1f);
                callback.onDismissed();
            }
        });
        setWindowAlpha(((Activity) PopupHelper.this.context).getWindow(), 0.6f);
    }

    /**
     * 班级列表
     *
     * @param context
     * @param groupPosition
     * @param childPosition
     * @param anchorPoint
     * @param menuItems
     * @param callback
     */
    public void showCourseSelector(Context context, int groupPosition,
                                   final List<Integer> childPosition, View anchorPoint, final List<SelectableItem> menuItems,
                                   final Callback callback) {
        this.context = context;

        View view = LayoutInflater.from(context)
                .inflate(R.layout.module_popup_class_selector, null);
        final CheckBox checkBoxC = view.findViewById(R.id.cb_class_finish);
        final CheckBox checkBoxA = view.findViewById(R.id.cb_class_groups1);
        final CheckBox checkBoxB = view.findViewById(R.id.cb_class_groups2);
        // Maps groupPosition to one box: 1 checks A, 2 checks B, and 3 or any other value checks
        // C. This runs before the listeners are attached, so it does not apply their text colors.
        if (groupPosition == 1) {
            checkBoxA.setChecked(true);
        } else if (groupPosition == 2) {
            checkBoxB.setChecked(true);
        } else if (groupPosition == 3) {
            checkBoxC.setChecked(true);
        } else {
            checkBoxC.setChecked(true);
        }
        // The three boxes act as one exclusive group. Checking one unchecks the other two, whose
        // own listeners then run with false and reset their color, and gives the checked box the
        // highlight color. Tapping the checked box again unchecks it and leaves none checked.
        checkBoxC.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxA.setChecked(false);
                    checkBoxB.setChecked(false);
                    checkBoxC.setTextColor(Color.parseColor("#31c37c"));
                    checkBoxA.setTextColor(Color.parseColor("#333333"));
                    checkBoxB.setTextColor(Color.parseColor("#333333"));
                } else {
                    checkBoxC.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        checkBoxA.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxC.setChecked(false);
                    checkBoxB.setChecked(false);
                    checkBoxA.setTextColor(Color.parseColor("#31c37c"));
                    checkBoxC.setTextColor(Color.parseColor("#333333"));
                    checkBoxB.setTextColor(Color.parseColor("#333333"));
                } else {
                    checkBoxA.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        checkBoxB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxC.setChecked(false);
                    checkBoxA.setChecked(false);
                    checkBoxB.setTextColor(Color.parseColor("#31c37c"));
                    checkBoxC.setTextColor(Color.parseColor("#333333"));
                    checkBoxA.setTextColor(Color.parseColor("#333333"));
                } else {
                    checkBoxB.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        TextView tvConfirm = view.findViewById(R.id.tv_class_confirm);
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the group back with the same numbering as groupPosition: 3 for C, 1 for A,
                // 2 for B. -1 means no box is checked, and a toast keeps the popup open.
                int curGroup = -1;
                if (checkBoxC.isChecked()) {
                    curGroup = 3;
                } else if (checkBoxA.isChecked()) {
                    curGroup = 1;
                } else if (checkBoxB.isChecked()) {
                    curGroup = 2;
                } else {
                    curGroup = -1;
                }
                if (curGroup == -1) {
                    ToastUtil.showShortToast(PopupHelper.this.context, "请选择购买人群范围");
                } else {
                    // Becomes true at the first checked item and stops there. The else branch only
                    // runs before a checked item is found, so the result is a plain any-match.
                    boolean classNameFlag = false;
                    for (int j = 0; j < menuItems.size(); j++) {
                        if (menuItems.get(j).isChecked()) {
                            classNameFlag = true;
                            break;
                        } else {
                            classNameFlag = false;
                        }
                    }
                    // An empty list skips the item check, so confirm then needs only a group. A
                    // non-empty list needs at least one checked item, or else a toast keeps the
                    // popup open.
                    if (menuItems.size() != 0 && !classNameFlag) {
                        ToastUtil.showShortToast(PopupHelper.this.context, "请选择购买的班级课程名称");
                    } else {
                        // Passes two values: the group number and the whole item list with its
                        // checked flags. For example, onSelected(1, items) is called when box A is
                        // checked.
                        callback.onSelected(curGroup, menuItems);
                        dismissPopup(((Activity) PopupHelper.this.context).getWindow());
                    }
                }
            }
        });

        ListView list = view.findViewById(R.id.popup_menu_list);

        final BaseListAdapter adapter = new BaseListAdapter<SelectableItem>(context, menuItems, R.layout.module_popup_class_item) {
            @Override
            public void convert(ListItemHolder holder, SelectableItem item, View convertView, int pos) {

                holder.setText(R.id.popup_class_item_menu_cb, item.getName());
                CheckBox checkBox = (CheckBox) holder.findView(R.id.popup_class_item_menu_cb);
                if (item.isChecked()) {
                    checkBox.setChecked(true);
                    holder.setTextColor(R.id.popup_class_item_menu_cb, Color.parseColor("#31c37c"));
                } else {
                    checkBox.setChecked(false);
                    holder.setTextColor(R.id.popup_class_item_menu_cb, Color.parseColor("#333333"));
                }
            }
        };
        list.setAdapter(adapter);
        // Preselection writes checked flags into the caller's items before the popup appears. Each
        // index in childPosition is checked, and those indices must lie within menuItems. With no
        // indices, the last item is checked: for example, 5 items and an empty childPosition check
        // index 4. Flags that are already set are not cleared.
        if (childPosition.size() != 0) {
            for (int i = 0; i < childPosition.size(); i++) {
                menuItems.get(childPosition.get(i)).setChecked(true);
                Logger.info("Test", "选中的位置，嗯？===" + childPosition.get(i));
            }
        } else if (menuItems.size() != 0) {
            menuItems.get(menuItems.size() - 1).setChecked(true);
        }
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the item at the row id, so several items can be checked at once.
                // setItems then redraws the checkbox states.
                if (menuItems.get((int) id).isChecked()) {
                    menuItems.get((int) id).setChecked(false);
                } else {
                    menuItems.get((int) id).setChecked(true);
                }
                adapter.setItems(menuItems);
            }
        });
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorPoint);
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(((Activity) PopupHelper.this.context).getWindow(), 1f);
                callback.onDismissed();
            }
        });
        setWindowAlpha(((Activity) PopupHelper.this.context).getWindow(), 0.6f);
    }

    /**
     * 班级列表
     *
     * @param context
     * @param anchorPoint
     * @param menuItems
     * @param callback
     */
    public void showCurrentSelection(Context context, int curResource, View anchorPoint, final List<String> menuItems, final Callback callback) {
        this.context = context;

        View view = LayoutInflater.from(context)
                .inflate(R.layout.module_popup_class_selector_two, null);
        ListView list = view.findViewById(R.id.popup_menu_list);
        // 当前选择的位置
        if (curResource == 0) {
            // curResource 0 reads the stored gradeName and 1 reads the stored courseName, each
            // with a built-in default. Any other value keeps savedValue from an earlier call,
            // which must then be non-null for equals below.
            savedValue = PreferenceHelper.getInstance().get("gradeName", "幼儿园");
        } else if (curResource == 1) {
            savedValue = PreferenceHelper.getInstance().get("courseName", "国防");
        }
        Logger.info("Test", "sp_curGradeName=1111=" + PreferenceHelper.getInstance().get("gradeName", "幼儿园"));
        Logger.info("Test", "sp_curCourseName=1111=" + PreferenceHelper.getInstance().get("courseName", "国防"));
        // Scans every entry without a break, so the last entry equal to the stored value becomes
        // selectedIndex. With no match, the index from an earlier popup stays.
        for (int i = 0; i < menuItems.size(); i++) {
            if (savedValue.equals(menuItems.get(i))) {
                selectedIndex = i;
            }
        }
        final BaseListAdapter adapter = new BaseListAdapter(context, menuItems, R.layout.module_popup_list_item_other) {

            @Override
            public void convert(ListItemHolder holder, Object item, View convertView, int pos) {
                holder.setText(R.id.tv_item_text, menuItems.get(pos));
                if (pos == selectedIndex) {
                    holder.setSelected(R.id.tv_item_text, true);
                } else {
                    holder.setSelected(R.id.tv_item_text, false);
                }
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!CollectionUtils.isEmpty(callback)) {
                    // Reports the row id, marks the tapped row's text as selected and refreshes
                    // the list. Neither selectedIndex nor the stored preference changes here.
                    callback.onSelected((int) id);
                    Logger.info("Test", "view===" + view);
                    TextView mTvItem = view.findViewById(R.id.tv_item_text);
                    mTvItem.setSelected(true);
                    adapter.notifyDataSetChanged();
                    dismissPopup(((Activity) PopupHelper.this.context).getWindow());
                }
            }
        });
        popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorPoint);
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(((Activity) PopupHelper.this.context).getWindow(), 1f);
                callback.onDismissed();
            }
        });
        setWindowAlpha(((Activity) PopupHelper.this.context).getWindow(), 0.6f);
    }

    /**
     * 宫格列表
     *
     * @param context
     * @param anchorPoint
     * @param menuItems
     * @param callback
     */
    public void showGridMenu(Context context, String savedValue, View anchorPoint, List<String> menuItems, Callback callback) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.module_popup_grid_dialog, null);
        GridView mGridView = view.findViewById(R.id.popup_grid_view);

        // menuItems is passed both as the adapter items and as the grid strings, so positions in
        // the two agree. The callback receives the tapped position.
        GridAdapter adapter = new GridAdapter(this, context, menuItems, R.layout.module_popup_grid_item, menuItems, savedValue, callback);
        mGridView.setAdapter(adapter);
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // On API level 24 only, the popup is placed with showAtLocation at screen x 0, just below
        // the anchor. For example, an anchor at screen y 300 with height 120 puts the popup top at
        // 420. Other levels use showAsDropDown.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {// 7.0适配
            int[] tmpLocation = new int[2];
            // 获取控件在屏幕的位置
            anchorPoint.getLocationOnScreen(tmpLocation);
            int x = tmpLocation[0];
            int y = tmpLocation[1];
            popup.showAtLocation(anchorPoint, Gravity.NO_GRAVITY, 0, (y + anchorPoint.getHeight()));
        } else {
            popup.showAsDropDown(anchorPoint);
        }
        // Only onDismissed is reported. This method never dims the window, although the cell
        // click's dismissPopup still sets alpha to 1f.
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onDismissed();
            }
        });
        // The popup is full-screen, so its root view covers everything outside the grid cells.
        view.setOnClickListener(new OnClickListener() {// 点击空白区域消失
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * 可选list
     *
     * @param context
     * @param anchorPoint
     * @param menuItems
     * @param callback
     */
    public void showSelectableList(final Context context, final String savedValue, View anchorPoint, List<String> menuItems, final Callback callback) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.module_popup_selectable_dialog, null);
        ListView list = view.findViewById(R.id.popup_menu_list);
        final BaseListAdapter adapter = new BaseListAdapter(context, menuItems, R.layout.module_popup_grid_item) {

            @Override
            public void convert(ListItemHolder holder, Object item, View convertView, int pos) {
                TextView tvItem = (TextView) holder.findView(R.id.tv_grid_item_text);
                ImageView ivSelected = (ImageView) holder.findView(R.id.iv_item_selected);
                holder.setText(R.id.tv_grid_item_text, menuItems.get(pos));
                // 当前选择的位置
                for (int i = 0; i < menuItems.size(); i++) {
                    // Recomputed from savedValue on every bind, with no break, so the last
                    // matching entry is the one highlighted. savedValue must be non-null.
                    if (savedValue.equals(menuItems.get(i))) {
                        selectedIndex = i;
                    }
                }
                if (pos == selectedIndex) {
                    tvItem.setSelected(true);
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    tvItem.setSelected(false);
                    ivSelected.setVisibility(View.GONE);
                }
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!CollectionUtils.isEmpty(callback)) {
                    // Stores the tapped position, refreshes the rows, reports the row id, and then
                    // closes through dismissPopup, which needs this.context to be an Activity.
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    callback.onSelected((int) id);
                    dismissPopup(((Activity) PopupHelper.this.context).getWindow());
                }
            }
        });
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {// 7.0适配
            int[] tmpLocation = new int[2];
            // 获取控件在屏幕的位置
            anchorPoint.getLocationOnScreen(tmpLocation);
            int x = tmpLocation[0];
            int y = tmpLocation[1];
            popup.showAtLocation(anchorPoint, Gravity.NO_GRAVITY, 0, y + anchorPoint.getHeight());
        } else {
            popup.showAsDropDown(anchorPoint);
        }
        // As in showGridMenu, only onDismissed is reported and the window is never dimmed.
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onDismissed();
            }
        });
        view.setOnClickListener(new OnClickListener() {// 点击空白区域消失
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * 可选班级
     */
    public static class SelectableItem {
        private String name;
        private String id;
        private String subtitle;
        /**
         * The course the item belongs to.
         */
        private String group;
        /**
         * Set by preselection and toggled by row taps in showCourseSelector. It is drawn as the
         * row's checkbox state and returned inside the list passed to onSelected.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

    }

    /**
     * onSelected receives varying arguments: a single int row id or position from the list,
     * dropdown and grid menus, but a group number plus the item list from showCourseSelector.
     */
    public interface Callback {
        void onSelected(Object... selectedItem);

        void onDismissed();
    }
}
