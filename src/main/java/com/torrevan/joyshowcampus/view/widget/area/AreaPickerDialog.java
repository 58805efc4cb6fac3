/*
 * Loads the place tree from the asset on each show, fills the province wheel, and hangs the city
 * and county wheels off the current province and city. This object listens to the province and
 * city wheels and rebuilds the wheels below on each change. cities() and counties() read the
 * wheels' current positions on every call, so what they return always follows the wheels. On OK it
 * reads the picked objects, reports their names and the deepest shown level's code, then closes
 * the popup built by BottomPopup.
 */
package com.torrevan.joyshowcampus.view.widget.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.view.widget.area.adapter.ArrayWheelAdapter;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.OnWheelChangedListener;
import com.torrevan.joyshowcampus.view.widget.selectprovincecity.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Province / city / county picker shown at the bottom of the screen. The places come from the
 * asset area.json: provinces, each with its cities, each with its counties, every place with its
 * region code. On confirm the callback gets province, city, county and the code of the last
 * level shown.
 */
public class AreaPickerDialog implements OnWheelChangedListener {

    private static final String AREA_ASSET = "area.json";

    private Context context;
    private PopupWindow popupWindow;
    /**
     * The parsed tree, replaced on every show; wheel position i indexes entry i of the array shown
     * in that wheel.
     */
    private JSONArray provinces;
    private WheelView provinceWheel, cityWheel, countyWheel;

    /**
     * @param showCity   whether the city wheel is shown
     * @param showCounty whether the county wheel is shown; without it the county is ""
     */
    public void show(Context context, final LocationPickerCallback callback, final boolean showCity, final boolean showCounty) {
        this.context = context;
        // Loaded before any wheel is filled, because every adapter below is built from this array.
        provinces = loadAreas(context);
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_select_date, null);
        ((TextView) parent.findViewById(R.id.title_tv)).setText(R.string.area_picker_title);
        provinceWheel = parent.findViewById(R.id.province);
        cityWheel = parent.findViewById(R.id.city);
        countyWheel = parent.findViewById(R.id.ccity);
        cityWheel.setVisibility(showCity ? View.VISIBLE : View.GONE);
        // The county wheel needs the city wheel too: showCity false with showCounty true hides
        // both, and confirm then reports the province alone.
        countyWheel.setVisibility(showCity && showCounty ? View.VISIBLE : View.GONE);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names(provinces)));
        provinceWheel.addChangingListener(this);
        // The county wheel gets no listener because no other wheel depends on it.
        cityWheel.addChangingListener(this);
        // Fills the city and county wheels for province 0 before the popup appears.
        updateCities();

        RelativeLayout btCancel = parent.findViewById(R.id.cancle_rl);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout btOk = parent.findViewById(R.id.ok_rl);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject province = provinces.optJSONObject(provinceWheel.getCurrentItem());
                JSONObject city = showCity ? cities().optJSONObject(cityWheel.getCurrentItem()) : null;
                JSONObject county = city != null && showCounty ? counties().optJSONObject(countyWheel.getCurrentItem()) : null;
                // Picks the deepest level actually read; with showCity true and showCounty false,
                // county is null and the city's code is reported.
                JSONObject last = county != null ? county : city != null ? city : province;
                // Passes four Strings in the order province, city, county, code; a hidden level is
                // passed as "".
                callback.onPicked(province.optString("name"), city == null ? "" : city.optString("name"),
                        county == null ? "" : county.optString("name"), last.optString("code"));
                dismiss();
            }
        });

        popupWindow = BottomPopup.show(context, parent);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes on the county wheel need no rebuild, so they fall through.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateCounties();
        }
    }

    /**
     * A missing province or "cities" key gives an empty array, which leaves the city wheel with no
     * rows.
     */
    private JSONArray cities() {
        JSONObject province = provinces.optJSONObject(provinceWheel.getCurrentItem());
        JSONArray cities = province == null ? null : province.optJSONArray("cities");
        return cities == null ? new JSONArray() : cities;
    }

    /**
     * Depends on both the province and city wheel positions, so it must be read after those have
     * settled.
     */
    private JSONArray counties() {
        JSONObject city = cities().optJSONObject(cityWheel.getCurrentItem());
        JSONArray counties = city == null ? null : city.optJSONArray("counties");
        return counties == null ? new JSONArray() : counties;
    }

    /** A new province starts its cities and counties from the first. */
    private void updateCities() {
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names(cities())));
        cityWheel.setCurrentItem(0);
        // Counties are rebuilt for city 0 of the new province, matching the reset just above.
        updateCounties();
    }

    private void updateCounties() {
        countyWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names(counties())));
        countyWheel.setCurrentItem(0);
    }

    private static String[] names(JSONArray places) {
        String[] names = new String[places.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = places.optJSONObject(i).optString("name");
        }
        return names;
    }

    /**
     * Reads the places from the asset; an unreadable asset gives no places.
     */
    static JSONArray loadAreas(Context context) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(AREA_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once all bytes are gathered, so a multi-byte character split across
            // two 4096-byte reads still decodes whole.
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Malformed JSON is treated like a missing asset, so the picker opens with no
            // provinces.
            return new JSONArray();
        }
    }

    public interface LocationPickerCallback {
        /**
         * @param args province, city, county and the region code, all Strings
         */
        void onPicked(Object... args);
    }
}
