// Stand-in for AndroidPicker's AddressPicker: a dialog at the bottom of the screen with a province
// wheel, a city wheel and (unless hidden) a county wheel, each following the one before it, and
// 取消 / 确定 buttons. 确定 closes it and gives the OnAddressPickListener the items shown; the
// county is null when hidden or when the city has none.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedCountyName;
    private OnAddressPickListener onAddressPickListener;

    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    /** Shows only the province and city wheels. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** The names (areaName) of the items the wheels start on; a name that isn't found starts on the first item. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvinceName = province;
        selectedCityName = city;
        selectedCountyName = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    public void show() {
        provinceIndex = indexOf(provinces, selectedProvinceName);
        cityIndex = indexOf(cities(), selectedCityName);
        countyIndex = indexOf(counties(), selectedCountyName);

        float density = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (16 * density);
        header.setPadding(pad, pad / 2, pad, pad / 2);
        TextView cancel = headerButton("取消");
        TextView confirm = headerButton("确定");
        confirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        header.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        provinceWheel = addWheel(row);
        cityWheel = addWheel(row);
        countyWheel = hideCounty ? null : addWheel(row);

        provinceWheel.setAdapter(new ArrayWheelAdapter<>(names(provinces)));
        provinceWheel.setCurrentItem(provinceIndex);
        refreshCities();

        provinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                provinceIndex = index;
                cityIndex = 0;
                countyIndex = 0;
                refreshCities();
            }
        });
        cityWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cityIndex = index;
                countyIndex = 0;
                refreshCounties();
            }
        });
        if (countyWheel != null) {
            countyWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    countyIndex = index;
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Province province = itemAt(provinces, provinceIndex);
                if (province == null || onAddressPickListener == null) {
                    return;
                }
                City city = itemAt(cities(), cityIndex);
                County county = hideCounty ? null : itemAt(counties(), countyIndex);
                onAddressPickListener.onAddressPicked(province, city, county);
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView headerButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF333333);
        return button;
    }

    private WheelView addWheel(LinearLayout row) {
        WheelView wheel = new WheelView(activity, null);
        wheel.setCyclic(false);
        wheel.setTextSize(16);
        wheel.setItemsVisibleCount(5);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void refreshCities() {
        cityWheel.setAdapter(new ArrayWheelAdapter<>(names(cities())));
        cityWheel.setCurrentItem(cityIndex);
        refreshCounties();
    }

    private void refreshCounties() {
        if (countyWheel != null) {
            countyWheel.setAdapter(new ArrayWheelAdapter<>(names(counties())));
            countyWheel.setCurrentItem(countyIndex);
        }
    }

    private List<City> cities() {
        Province province = itemAt(provinces, provinceIndex);
        return province == null ? new ArrayList<City>() : province.getCities();
    }

    private List<County> counties() {
        City city = itemAt(cities(), cityIndex);
        return city == null ? new ArrayList<County>() : city.getCounties();
    }

    private static <T> T itemAt(List<T> items, int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName() == null ? "" : area.getAreaName());
        }
        return names;
    }

    /** The index of the area with that name (or one starting with it, e.g. "江苏" for "江苏省"); 0 if none. */
    private static int indexOf(List<? extends Area> areas, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getAreaName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && !areaName.isEmpty() && (areaName.startsWith(name) || name.startsWith(areaName))) {
                return i;
            }
        }
        return 0;
    }
}
