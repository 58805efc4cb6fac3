/*
 * Turns a visibility mask into one ticked row per column, and turns the ticks back into a mask on
 * confirm. fromMask builds the starting items, show draws a row of two checkboxes per item, and a
 * single shared listener keeps each column to one tick. The checkboxes hold the live state; items
 * are only updated from them when confirm is tapped. toMask and fromMask undo each other for any
 * mask that toMask produces, so a stored mask reopens with the same ticks.
 */
package com.torrevan.joyshowcampus.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.BottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Who may watch a course: rows of audiences (this class, this school, everyone), each with a live
 * and a recorded column. A wider audience holds the narrower ones, so each column has at most one
 * row ticked. The choice is a mask: live bits 0x13, 0x1f or 0x3f by row, recorded bits the same
 * shifted left by 6.
 */
public class MatrixSelectPopup {

    /** The live bits of each row; the recorded bits are these shifted left by RECORD_SHIFT. */
    private static final int[] ROW_MASKS = {0x13, 0x1f, 0x3f};
    /**
     * 6 because the widest row mask, 0x3f, fills bits 0 to 5, so the recorded bits (6 to 11) never
     * overlap the live bits.
     */
    private static final int RECORD_SHIFT = 6;

    private PopupWindow popupWindow;

    public void show(Context context, ArrayList<String> rows, int mask, final MatrixCallback callback) {
        // Items carry the starting ticks only; closing without confirm leaves them untouched and
        // reports nothing.
        final ArrayList<MatrixItem> items = fromMask(rows, mask);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Parallel lists indexed like items, so row i's boxes are liveBoxes.get(i) and
        // recordBoxes.get(i).
        final List<CheckBox> liveBoxes = new ArrayList<>();
        final List<CheckBox> recordBoxes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(context);
            label.setText(items.get(i).title);
            line.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            liveBoxes.add(addBox(context, line, "直播", items.get(i).liveChecked));
            recordBoxes.add(addBox(context, line, "录像", items.get(i).recordChecked));
            content.addView(line);
        }
        View.OnClickListener columnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped box has already toggled itself; unticking the others keeps one tick
                // per column, though unticking the only ticked box leaves none.
                List<CheckBox> column = liveBoxes.contains(v) ? liveBoxes : recordBoxes;
                for (CheckBox box : column) {
                    if (box != v) {
                        box.setChecked(false);
                    }
                }
            }
        };
        for (int i = 0; i < items.size(); i++) {
            liveBoxes.get(i).setOnClickListener(columnListener);
            recordBoxes.get(i).setOnClickListener(columnListener);
        }
        TextView confirm = BottomPopup.row(context, context.getString(R.string.widget_confirm), Color.parseColor("#2D9BF0"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies each box into its item by row index before the mask is computed from the
                // items.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).liveChecked = liveBoxes.get(i).isChecked();
                    items.get(i).recordChecked = recordBoxes.get(i).isChecked();
                }
                // Passes the items list first and the Integer mask second.
                callback.onSelected(items, toMask(items));
                popupWindow.dismiss();
            }
        });
        content.addView(confirm);
        popupWindow = BottomPopup.show(context, content);
    }

    private static CheckBox addBox(Context context, LinearLayout line, String text, boolean checked) {
        CheckBox box = new CheckBox(context);
        box.setText(text);
        box.setChecked(checked);
        line.addView(box);
        return box;
    }

    /**
     * Ticks, per column, the widest row whose bits are all in the mask.
     */
    static ArrayList<MatrixItem> fromMask(List<String> rows, int mask) {
        ArrayList<MatrixItem> items = new ArrayList<>();
        // Both columns share one scan, shifted for the recorded bits; rows past the third can
        // never be ticked.
        int liveRow = widestRow(mask, 0, rows.size());
        int recordRow = widestRow(mask, RECORD_SHIFT, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            MatrixItem item = new MatrixItem();
            item.title = rows.get(i);
            item.liveChecked = i == liveRow;
            item.recordChecked = i == recordRow;
            items.add(item);
        }
        return items;
    }

    /**
     * Scans from the widest row down, because 0x13 lies inside 0x1f and 0x1f inside 0x3f, so a
     * wider match also satisfies the narrower rows. For mask 0x1f: 0x1f & 0x3f is not 0x3f, but
     * row 1 matches, giving 1. Returns -1 when no row matches, which leaves that column unticked.
     */
    private static int widestRow(int mask, int shift, int rowCount) {
        for (int i = Math.min(rowCount, ROW_MASKS.length) - 1; i >= 0; i--) {
            int bits = ROW_MASKS[i] << shift;
            if ((mask & bits) == bits) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: live on row 1 plus recorded on row 0 gives 0x1f | 0x4c0 = 0x4df, and
     * fromMask(0x4df) ticks those same two boxes again.
     */
    static int toMask(List<MatrixItem> items) {
        int mask = 0;
        for (int i = 0; i < items.size() && i < ROW_MASKS.length; i++) {
            if (items.get(i).liveChecked) {
                mask |= ROW_MASKS[i];
            }
            if (items.get(i).recordChecked) {
                mask |= ROW_MASKS[i] << RECORD_SHIFT;
            }
        }
        return mask;
    }

    /**
     * Plain mutable holder: fromMask fills it, and confirm overwrites both flags from the boxes.
     */
    public static class MatrixItem {
        public String title;
        public boolean liveChecked;
        public boolean recordChecked;
    }

    public interface MatrixCallback {
        /** @param args the ArrayList of MatrixItem, then the Integer mask */
        void onSelected(Object... args);
    }
}
