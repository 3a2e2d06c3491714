// Stand-in for airsaid pickerview's CityPickerView (library not served): the city picker, a dialog
// listing the provinces of assets/cities.txt (one "province:city,city,..." a line). Tapping a
// province lists its cities; tapping a city hands province, city and "" (the data has no areas) to
// the listener and closes the picker.
package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView extends Dialog {

    private final Map<String, List<String>> cities = new LinkedHashMap<>();
    private final ListView listView;
    private OnSimpleCitySelectListener listener;
    private String province;

    public CityPickerView(Context context) {
        super(context);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split(":");
                cities.put(parts[0], Arrays.asList(parts[1].split(",")));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String picked = (String) parent.getItemAtPosition(position);
            if (province == null) {
                province = picked;
                list(cities.get(picked));
            } else {
                if (listener != null) {
                    listener.onCitySelect(province, picked, "");
                }
                dismiss();
            }
        });
        list(new ArrayList<>(cities.keySet()));
        setTitle("选择城市");
        setContentView(listView);
    }

    public void setOnCitySelectListener(OnSimpleCitySelectListener listener) {
        this.listener = listener;
    }

    private void list(List<String> names) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
