package com.lanbevo.citypizza.CityPizza.Model;

import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;

import java.util.ArrayList;

/**
 * The current order: its lines and its coupon.
 */
public class Ordine {

    public ArrayList<Pietanza> pietanze = new ArrayList<>();
    public Coupon coupon;

    /**
     * Sum of the lines' totals. With conCredito the logged-in user's credito is taken off, at
     * most Utility.mem().maxcashbackCredito. The first flag is not used by this app yet.
     */
    public double calcolaPrice(boolean ignorato, boolean conCredito) {
        double tot = 0;
        for (Pietanza p : pietanze) tot += p.getTotalPrice();
        User u = conCredito ? Utility.mem().getUserLogged(Utility.mem().ma) : null;
        if (u!=null) tot -= Math.min(u.credito, Utility.mem().maxcashbackCredito);
        return tot;
    }
}
