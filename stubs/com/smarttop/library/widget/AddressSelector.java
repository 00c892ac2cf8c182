// Stands in for com.smarttop.library's AddressSelector: a tab row and a list to choose province, city, county and street in turn.
package com.smarttop.library.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector implements AdapterView.OnItemClickListener {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    private static final int LEVELS = 4;

    private final Context context;
    private final AddressDictManager manager = new AddressDictManager();
    private final LinearLayout root;
    private final TextView[] tabs = new TextView[LEVELS];
    private final View[] lines = new View[LEVELS];
    private final ArrayAdapter<String> adapter;
    private OnAddressSelectedListener listener;
    private OnDialogCloseListener closeListener;
    private float textSize = 14;
    private int selectedColor = 0xFFE8383D;
    private int unselectedColor = 0xFF333333;

    /** The level shown in the list (0 province .. 3 street), its choices' codes, and the choice made at each level. */
    private int level;
    private final List<String> codes = new ArrayList<>();
    private final String[] chosenCodes = new String[LEVELS];
    private final String[] chosenNames = new String[LEVELS];

    public AddressSelector(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text("所在地区");
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = text("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.dialogclose();
                }
            }
        });
        header.addView(close);
        root.addView(header);

        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tabs[i] = text("");
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(tabLevel);
                }
            });
            tab.addView(tabs[i]);
            lines[i] = new View(context);
            lines[i].setBackgroundColor(selectedColor);
            tab.addView(lines[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
            tabRow.addView(tab);
        }
        root.addView(tabRow);

        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                boolean chosen = codes.get(position).equals(chosenCodes[level]);
                view.setTextColor(chosen ? selectedColor : unselectedColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return view;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        show(0);
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setPadding(dp(12), dp(10), dp(12), dp(10));
        view.setTextColor(unselectedColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Colours may be given as colour resource ids (as the app does) or as colour values. */
    private int color(int colorOrRes) {
        if (colorOrRes < 0) {
            return colorOrRes; // alpha >= 0x80: a colour value, not an id
        }
        try {
            return context.getResources().getColor(colorOrRes);
        } catch (Resources.NotFoundException e) {
            return colorOrRes;
        }
    }

    public View getView() {
        return root;
    }

    public AddressDictManager getAddressDictManager() {
        return manager;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
    }

    public void setTextSize(float sp) {
        textSize = sp;
        refresh();
    }

    public void setIndicatorBackgroundColor(int color) {
        for (View line : lines) {
            line.setBackgroundColor(color(color));
        }
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color(color);
        refresh();
    }

    public void setTextUnSelectedColor(int color) {
        unselectedColor = color(color);
        refresh();
    }

    /** Lists the choices of the given level (under the choices made above it). */
    private void show(int newLevel) {
        level = newLevel;
        codes.clear();
        List<String> labels = new ArrayList<>();
        String parent = level == 0 ? null : chosenCodes[level - 1];
        if (level == 0) {
            for (Province p : manager.getProvinceList()) {
                codes.add(p.code);
                labels.add(p.name);
            }
        } else if (level == 1) {
            for (City c : manager.getCityList(parent)) {
                codes.add(c.code);
                labels.add(c.name);
            }
        } else if (level == 2) {
            for (County c : manager.getCountyList(parent)) {
                codes.add(c.code);
                labels.add(c.name);
            }
        } else {
            for (Street s : manager.getStreetList(parent)) {
                codes.add(s.code);
                labels.add(s.name);
            }
        }
        adapter.clear();
        adapter.addAll(labels);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            boolean reached = i == 0 || chosenCodes[i - 1] != null && childCount(i, chosenCodes[i - 1]) > 0;
            tabs[i].setVisibility(reached ? View.VISIBLE : View.GONE);
            tabs[i].setText(chosenNames[i] != null ? chosenNames[i] : "请选择");
            tabs[i].setTextColor(i == level ? selectedColor : unselectedColor);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            lines[i].setVisibility(i == level ? View.VISIBLE : View.INVISIBLE);
            ((View) lines[i].getParent()).setVisibility(tabs[i].getVisibility());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chosenCodes[level] = codes.get(position);
        chosenNames[level] = adapter.getItem(position);
        for (int i = level + 1; i < LEVELS; i++) {
            chosenCodes[i] = null;
            chosenNames[i] = null;
        }
        boolean last = level == LEVELS - 1 || childCount(level + 1, chosenCodes[level]) == 0;
        if (!last) {
            show(level + 1);
            return;
        }
        refresh();
        if (listener != null) {
            listener.onAddressSelected(
                    chosenCodes[0] == null ? null : new Province(chosenCodes[0], chosenNames[0]),
                    chosenCodes[1] == null ? null : new City(chosenCodes[1], chosenNames[1]),
                    chosenCodes[2] == null ? null : new County(chosenCodes[2], chosenNames[2]),
                    chosenCodes[3] == null ? null : new Street(chosenCodes[3], chosenNames[3]));
        }
    }

    private int childCount(int childLevel, String parentCode) {
        return childLevel == 1 ? manager.getCityList(parentCode).size()
                : childLevel == 2 ? manager.getCountyList(parentCode).size() : manager.getStreetList(parentCode).size();
    }
}
