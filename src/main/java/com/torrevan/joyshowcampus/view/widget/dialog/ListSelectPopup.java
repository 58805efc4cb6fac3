package com.torrevan.joyshowcampus.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.BottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of names to tick, shown at the bottom of the screen. Each name has a numeric code, a bit
 * of a mask: names whose code bits are in the given mask start ticked. Confirm reports every item
 * with its ticked state, in the order given.
 */
public class ListSelectPopup {

    private String title = "";
    private PopupWindow popupWindow;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param names       the rows
     * @param codes       the numeric code of each row, or null when none starts ticked
     * @param checkedMask the bits of the rows ticked at first
     */
    public void show(Context context, List<String> names, List<String> codes, int checkedMask, final SelectCallback callback) {
        final List<ListItem> items = buildItems(names, codes, checkedMask);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(BottomPopup.row(context, title, Color.GRAY));
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final ListItem item : items) {
            CheckBox box = new CheckBox(context);
            box.setText(item.getName());
            box.setChecked(item.isChecked());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.checked = ((CheckBox) v).isChecked();
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        content.addView(scroll);
        TextView confirm = BottomPopup.row(context, context.getString(R.string.widget_confirm), Color.parseColor("#2D9BF0"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelected(items);
                popupWindow.dismiss();
            }
        });
        content.addView(confirm);
        popupWindow = BottomPopup.show(context, content);
    }

    static List<ListItem> buildItems(List<String> names, List<String> codes, int checkedMask) {
        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            boolean checked = codes != null && i < codes.size() && (checkedMask & Integer.parseInt(codes.get(i))) != 0;
            items.add(new ListItem(names.get(i), checked));
        }
        return items;
    }

    public static class ListItem {
        private final String name;
        private boolean checked;

        ListItem(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public interface SelectCallback {
        /** @param args the List of ListItem, ticked or not */
        void onSelected(Object... args);
    }
}
