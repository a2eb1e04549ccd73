/*
 * Launcher screen that registers itself as Utility.mem().ma and shows the current order's lines in
 * a ListView built in code, handing CartAdapter the screen width and the cart_row layout.
 */
package com.lanbevo.citypizza.CityPizza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.Carrello.CartAdapter;
import com.lanbevo.citypizza.CityPizza.Core.Utility;

/**
 * The launcher: shows the lines of the current order.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the adapter is created, since getLbl and the credit lookup in calcolaPrice
        // both read ma.
        Utility.mem().ma = this;
        ListView list = new ListView(this);
        list.setAdapter(new CartAdapter(this, Utility.mem().ordine.pietanze,
                getResources().getDisplayMetrics().widthPixels, R.layout.cart_row, false));
        setContentView(list);
    }
}
