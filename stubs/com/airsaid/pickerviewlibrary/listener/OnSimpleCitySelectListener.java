// Stand-in for airsaid pickerview's OnSimpleCitySelectListener (library not served): gets the
// place picked in the CityPickerView.
package com.airsaid.pickerviewlibrary.listener;

public abstract class OnSimpleCitySelectListener {

    public void onCitySelect(String province, String city, String area) {
    }

    public void onCitySelect(String str) {
    }
}
