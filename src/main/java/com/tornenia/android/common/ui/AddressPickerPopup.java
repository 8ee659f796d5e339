/*
 * A full-screen popup with three linked wheels for choosing a province, a city and a district. The
 * constructor reads the cached region data from ProvinceLoader into two maps: province name to
 * city names, and "province/city" to district names. It then fills the three wheels, so the data
 * must be loaded, and provinceList filled, before any adapter is built. Change listeners on each
 * wheel rebuild the wheels below it and keep selectedProvince, selectedCity and selectedDistrict
 * current. Confirm passes that selection to onAddressSelectedListener, then dismisses the popup.
 */
package com.tornenia.android.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.third.wheelview.WheelView;
import com.tornenia.android.personal.bean.CityDTO;
import com.tornenia.android.personal.bean.DistrictDTO;
import com.tornenia.android.personal.bean.ProvinceDTO;
import com.tornenia.android.personal.bean.ProvinceInfoDTO;
import com.tornenia.android.personal.info.ProvinceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更换地址的弹窗（省、市、区三级滚轮）
 */
public final class AddressPickerPopup extends PopupWindow implements android.view.View.OnClickListener {

    private BaseActivity activity;

    /**
     * Province name to the names of its cities, filled by loadAddressData or loadProvinceData.
     */
    private Map<String, String[]> cityNamesByProvince = new HashMap<String, String[]>();
    // 键为"省/市"，不同省份里同名的市各有自己的区县
    private Map<String, String[]> districtNamesByCity = new HashMap<String, String[]>();

    /**
     * Backing lists for the three adapters; setCities and setDistricts clear and refill these same
     * list objects, so every adapter built from them sees the new contents.
     */
    private ArrayList<String> provinceList = new ArrayList<String>();
    private ArrayList<String> cityList = new ArrayList<String>();
    private ArrayList<String> districtList = new ArrayList<String>();

    /**
     * Text sizes passed to every adapter; highlightSelectedItem uses the literals 14 and 12, which
     * match these defaults.
     */
    private int largeTextSize = 14;
    private int smallTextSize = 12;
    /**
     * Current selection, which is what confirm reports; find*Index, setCities, setDistricts and
     * the wheel listeners all overwrite these fields.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    /**
     * Filled by one of the two load methods; it is the only source for fillProvinces.
     */
    private String provinceNames[];
    /**
     * Set by the caller after construction; it may stay null, which onClick checks for.
     */
    public OnAddressSelectedListener onAddressSelectedListener;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private View outerLayout;
    private View innerLayout;
    private TextView confirmButton;
    private TextView cancelButton;

    private AddressWheelAdapter provinceAdapter;
    private AddressWheelAdapter cityAdapter;
    private AddressWheelAdapter districtAdapter;

    public AddressPickerPopup(BaseActivity activity, String province, String city, String district) {
        this(activity, province, city, district, null);
    }

    /**
     * @param serizlizedProvinceList 为空时加载全部省份，否则只加载其第一项所给的省份
     */
    public AddressPickerPopup(BaseActivity activity, String province, String city, String district, List<String> serizlizedProvinceList) {
        super(activity);
        this.activity = activity;

        // 初始化成员变量(控件)
        View mView = View.inflate(activity, R.layout.edit_changeaddress_pop_layout, null);
        // Initial values only; if a name is not in the loaded data, the steps below replace it
        // with the first entry of its list.
        selectedProvince = province;
        selectedCity = city;
        selectedDistrict = district;

        provinceWheel = (WheelView) mView.findViewById(R.id.wv_address_province);
        cityWheel = (WheelView) mView.findViewById(R.id.wv_address_city);
        districtWheel = (WheelView) mView.findViewById(R.id.wv_address_area);
        outerLayout = mView.findViewById(R.id.ly_myinfo_changeaddress);
        innerLayout = mView.findViewById(R.id.ly_myinfo_changeaddress_child);
        confirmButton = (TextView) mView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) mView.findViewById(R.id.btn_myinfo_cancel);

        this.setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        // Clicks on the inner panel reach onClick and return there without dismissing, so taps
        // inside the picker leave it open.
        innerLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // With a non-empty list only its first name is loaded, so the province wheel has one
        // entry. If loading fails, the constructor returns here and no wheel gets an adapter or
        // listeners.
        if (serizlizedProvinceList != null && serizlizedProvinceList.size() != 0) {
            if(!loadProvinceData(serizlizedProvinceList.get(0))) {
                return;
            }
        } else {
            if(!loadAddressData()) {
                return;
            }
        }

        // Must come before findProvinceIndex, which reads provinceList.
        fillProvinces();
        // findProvinceIndex also resets selectedProvince to the first province when the name is
        // unknown, so the map lookup on the city step uses a key that exists.
        provinceAdapter = new AddressWheelAdapter(activity, provinceList, findProvinceIndex(selectedProvince), this.largeTextSize, this.smallTextSize);
        provinceAdapter.notifyDataChangedEvent();
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(findProvinceIndex(selectedProvince));

        // setCities runs before findCityIndex so that selectedCity is already corrected to a name
        // in cityList; the index found is then in range, or 0 for an empty list.
        setCities(cityNamesByProvince.get(selectedProvince));
        cityAdapter = new AddressWheelAdapter(activity, cityList, findCityIndex(selectedCity), this.largeTextSize, this.smallTextSize);
        cityAdapter.notifyDataChangedEvent();
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(findCityIndex(selectedCity));

        // The key must use the same "province/city" form that the load methods store.
        setDistricts(districtNamesByCity.get(selectedProvince + "/" + selectedCity));
        districtAdapter = new AddressWheelAdapter(activity, districtList, findDistrictIndex(selectedDistrict), this.largeTextSize, this.smallTextSize);
        districtAdapter.notifyDataChangedEvent();
        districtWheel.setVisibleItems(5);
        districtWheel.setViewAdapter(districtAdapter);
        // setDistricts has already replaced an unknown district with the first one, so the index
        // is found. For example, with ["A","B"] and "X", selectedDistrict becomes "A" and the
        // index is 0. An empty list gives selectedDistrict "" and index 0.
        districtWheel.setCurrentItem(findDistrictIndex(selectedDistrict));

        // A new province resets the city and district wheels to item 0 with fresh adapters over
        // the refilled lists.
        provinceWheel.addChangingListener(new com.tornenia.android.common.third.wheelview.OnWheelChangedListener() {
            @Override
            public final void onChanged(WheelView wheel) {
                String province = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                selectedProvince = province;
                highlightSelectedItem(province, provinceAdapter);
                String cities[] = cityNamesByProvince.get(province);
                setCities(cities);

                cityAdapter = new AddressWheelAdapter(activity, cityList, 0, largeTextSize, smallTextSize);
                cityAdapter.notifyDataChangedEvent();
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
                highlightSelectedItem("", cityAdapter);

                // The districts come from the first city, matching the city wheel reset to item 0.
                // An empty city list builds the key "province/", which the loaders never store, so
                // the district list ends up empty.
                String districts[] = districtNamesByCity.get(province + "/" + (cityList.isEmpty() ? "" : cityList.get(0)));
                setDistricts(districts);

                districtAdapter = new AddressWheelAdapter(activity, districtList, 0, largeTextSize, smallTextSize);
                districtAdapter.notifyDataChangedEvent();
                districtWheel.setVisibleItems(5);
                districtWheel.setViewAdapter(districtAdapter);
                districtWheel.setCurrentItem(0);
                highlightSelectedItem("", districtAdapter);
            }
        });

        // Only re-highlights after a scroll; the selection fields change in the change listeners
        // alone.
        provinceWheel.addScrollingListener(new com.tornenia.android.common.third.wheelview.OnWheelScrollListener() {

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String province = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(province, provinceAdapter);
            }
        });

        // The district key takes selectedProvince, which the province listener keeps in step with
        // the province wheel.
        cityWheel.addChangingListener(new com.tornenia.android.common.third.wheelview.OnWheelChangedListener() {
            @Override
            public final void onChanged(WheelView wheel) {
                String city = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                selectedCity = city;

                highlightSelectedItem(city, cityAdapter);

                String districts[] = districtNamesByCity.get(selectedProvince + "/" + city);
                setDistricts(districts);

                districtAdapter = new AddressWheelAdapter(activity, districtList, 0, largeTextSize, smallTextSize);
                districtAdapter.notifyDataChangedEvent();
                districtWheel.setVisibleItems(5);
                districtWheel.setViewAdapter(districtAdapter);
                districtWheel.setCurrentItem(0);
                highlightSelectedItem("", districtAdapter);
            }
        });

        cityWheel.addScrollingListener(new com.tornenia.android.common.third.wheelview.OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String city = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(city, cityAdapter);
            }
        });

        districtWheel.addChangingListener(new com.tornenia.android.common.third.wheelview.OnWheelChangedListener() {
            @Override
            public final void onChanged(WheelView wheel) {
                String district = (String) districtAdapter.getItemText(wheel.getCurrentItem());
                selectedDistrict = district;
                highlightSelectedItem(district, districtAdapter);
            }
        });

        districtWheel.addScrollingListener(new com.tornenia.android.common.third.wheelview.OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String district = (String) districtAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedItem(district, districtAdapter);
            }
        });
    }

    // 查找省份在列表中的位置，找不到时选中列表的第一个省份
    private int findProvinceIndex(String selectedProvince) {
        // n and c move together, so the index of the first exact match is returned. If nothing
        // matches, the field falls back to the first province; provinceList must not be empty
        // here, or get(0) throws IndexOutOfBoundsException.
        int n = 0, c = -1, p = provinceList.size();
        while (++c < p) {
            if(selectedProvince.equals(provinceList.get(c))) {
                return n;
            }
            ++n;
        }
        this.selectedProvince = provinceList.get(0);
        return 0;
    }

    /**
     * Walks the item views the adapter has built so far and casts each one to TextView. The view
     * whose text equals selectedItem gets size 14 and all the others get 12. It is static, so it
     * touches no popup state.
     */
    public static void highlightSelectedItem(String selectedItem, AddressWheelAdapter adapter) {
        ArrayList<View> items = adapter.itemViews;
        int size = items.size();
        for(int i=0; i<size; i++) {
            TextView text = (TextView) items.get(i);
            if (selectedItem.equals(text.getText().toString())) {
                text.setTextSize(14);
            } else {
                text.setTextSize(12);
            }
        }
    }

    //加载全部省份及其城市、区县数据
    private boolean loadAddressData() {
        // A null cache result returns false with no data loaded.
        ProvinceInfoDTO ploader = new ProvinceLoader(activity).readCachedProvince();
        if (ploader != null) {
            try {
                provinceNames = new String[ploader.getProvinces().size()];
                for(int i=0; i<ploader.getProvinces().size(); i++) {
                    ProvinceDTO province = ploader.getProvinces().get(i);
                    String provinceName = province.getName();
                    provinceNames[i] = provinceName;

                    List<String> cityNames = new ArrayList<String>();

                    // For each province, every city is scanned and matched by province code. For
                    // each matching city, every district is scanned and matched by city code.
                    // Province "P" with city "C" therefore stores its districts under "P/C".
                    for (int j = 0; j < ploader.getCities().size(); j++) {
                        CityDTO city = ploader.getCities().get(j);

                        if (city.getProvinceCode().equals(province.getCode())) {
                            cityNames.add(city.getName());

                            List<String> districtNames = new ArrayList<String>();

                            for (int k = 0; k < ploader.getDistricts().size(); k++) {
                                DistrictDTO district = ploader.getDistricts().get(k);

                                if (district.getCityCode().equals(city.getCode())) {
                                    districtNames.add(district.getName());
                                }
                            }

                            String temps[] = new String[districtNames.size()];
                            districtNames.toArray(temps);
                            districtNamesByCity.put(provinceName + "/" + city.getName(), temps);
                        }
                    }
                    String temp[] = new String[cityNames.size()];
                    cityNames.toArray(temp);
                    cityNamesByProvince.put(provinceName, temp);
                }
                    // True even when the cache holds no provinces, which leaves provinceList empty
                    // for findProvinceIndex.
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 查找城市在列表中的位置，找不到时选中列表的第一个城市
    private int findCityIndex(String selectedCity) {
        int n = 0, c = -1, p = cityList.size();
        while (++c < p) {
            System.out.println(cityList.get(c));
            if (selectedCity.equals(cityList.get(c))) {
                return n;
            }
            ++n;
        }
        // With no match, the field falls back to the first city, or "" when the list is empty.
        this.selectedCity = cityList.isEmpty() ? "" : cityList.get(0);
        return 0;
    }

    // 查找区县在列表中的位置，找不到时返回列表长度
    private int findDistrictIndex(String selectedDistrict) {
        int n = 0, c = -1, p = districtList.size();
        while (++c < p) {
            System.out.println(districtList.get(c));
            if (selectedDistrict.equals(districtList.get(c))) {
                return n;
            }
            ++n;
        }
        // With no match n equals districtList.size(), one past the last index.
        return n;
    }

    //将省份名称存入provinceList
    private void fillProvinces() {
        // Appends without clearing, so it relies on running once, after a successful load.
        int i = 0;
        int p = provinceNames.length;
        while (i < p) {
            provinceList.add(provinceNames[i]);
            i++;
        }
    }

    //只加载指定省份的城市、区县数据，story为省的名字
    private boolean loadProvinceData(String story) {
        ProvinceInfoDTO ploader = new ProvinceLoader(activity).readCachedProvince();
        if (ploader != null) {
            try {
                provinceNames = new String[1];
                for(int i=0; i<ploader.getProvinces().size(); i++) {
                    ProvinceDTO province = ploader.getProvinces().get(i);
                    String provinceName = province.getName();
                    if(story.equals(provinceName)) {
                        provinceNames[0] = provinceName;
                        List<String> cityNames = new ArrayList<String>();
                        for (int j = 0; j < ploader.getCities().size(); j++) {
                            CityDTO city = ploader.getCities().get(j);
                            if (city.getProvinceCode().equals(province.getCode())) {
                                cityNames.add(city.getName());

                                List<String> districtNames = new ArrayList<String>();
                                for (int k = 0; k < ploader.getDistricts().size(); k++) {
                                    DistrictDTO district = ploader.getDistricts().get(k);
                                    if (district.getCityCode().equals(city.getCode())) {
                                        districtNames.add(district.getName());
                                    }
                                }
                                String temps[] = new String[districtNames.size()];
                                districtNames.toArray(temps);
                                districtNamesByCity.put(provinceName + "/" + city.getName(), temps);
                            }
                        }
                        String temp[] = new String[cityNames.size()];
                        cityNames.toArray(temp);
                        cityNamesByProvince.put(provinceName, temp);
                    }
                }
                // 缓存中没有该省份时同样按加载失败处理
                return provinceNames[0] != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //加载城市列表
    public final void setCities(String cities[]) {
        if(cities != null) {
            int c = 0, p = cities.length;
            // Clears and refills the shared cityList in place rather than replacing it, so the
            // list objects held by adapters stay the ones being updated.
            cityList.clear();
            while (c < p) {
                cityList.add(cities[c]);
                c++;
            }
        } else {
            String citys[] = cityNamesByProvince.get("");
            cityList.clear();
            int c = 0, p = citys.length;
            while (c < p) {
                cityList.add(citys[c]);
                c++;
            }
        }
        // Keeps selectedCity if the new list contains it; otherwise it becomes the first city, or
        // "" for an empty list.
        if (cityList != null && cityList.size() > 0 && !cityList.contains(selectedCity)) {
            selectedCity = cityList.get(0);
        } else if (cityList.isEmpty()) {
            selectedCity = "";
        }
    }

    public final void setDistricts(String districts[]) {
        // Clearing first means a null array leaves an empty district list.
        districtList.clear();
        if (districts != null) {
            int c = 0, p = districts.length;
            while (c < p) {
                districtList.add(districts[c]);
                c++;
            }
        }
        // Same rule as setCities: keep the district if present, else take the first, or "" when
        // there are none.
        if (districtList != null && districtList.size() > 0) {
            if(!districtList.contains(selectedDistrict)) {
                selectedDistrict = districtList.get(0);
            }
        } else {
            selectedDistrict = "";
        }
    }

    @Override
    public final void onClick(View view) {
        // Confirm reports the current selection and then falls through to dismiss(). Cancel and
        // any other view also dismiss; only the inner panel returns early.
        if(view == confirmButton) {
            if(this.onAddressSelectedListener != null)
                onAddressSelectedListener.onAddressSelected(selectedProvince, selectedCity, selectedDistrict);
        } else if (view == innerLayout) {
            return;
        }
        dismiss();
    }

    public static interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String district);
    }

    /**
     * Wraps the caller's list by reference, so later changes to that list show up in getItemText
     * and getItemsCount.
     */
    private final class AddressWheelAdapter extends com.tornenia.android.common.third.wheelview.adapters.AbstractWheelTextAdapter {

        ArrayList<String> items;

        protected AddressWheelAdapter(Context context, ArrayList<String> items, int currentItem, int largeTextSize, int smallTextSize) {
            super(context, currentItem, largeTextSize, smallTextSize);
            this.items = items;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Throws IndexOutOfBoundsException for an index outside the current list.
            return new StringBuilder().append(items.get(index)).toString();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }
}
