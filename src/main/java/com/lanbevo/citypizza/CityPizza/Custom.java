package com.lanbevo.citypizza.CityPizza;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The shop's customisation: values by key, shared by every Custom (new Custom() and mem() see the
 * same data). A screen or cell name maps to its background colour.
 */
public class Custom {

    public static HashMap<String, String> data = new HashMap<>();
    private static final Custom instance = new Custom();

    public static Custom mem() {
        return instance;
    }

    public void setFontText(TextView t, boolean bold, int size) {
        t.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        t.setTextSize(size);
    }

    /** The stored value for key, else defValue. extra is not used by this app's callers. */
    public String getCustomData(String key, String defValue, Object extra) {
        return data.containsKey(key) ? data.get(key) : defValue;
    }

    public void initScreenKiosk(View v, String name, Activity a) {
        initCustomViewCell(v, name);
    }

    public void initCustomViewCell(View v, String name) {
        if (data.containsKey(name)) v.setBackgroundColor(Color.parseColor(data.get(name)));
    }
}
