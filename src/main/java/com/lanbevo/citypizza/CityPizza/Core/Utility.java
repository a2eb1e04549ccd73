/*
 * Keeps the app's process-wide state in one lazily created instance reached through mem(): the
 * current order, the activity used for resources, delivery details, colours and the server
 * addresses. getLbl looks up string resources through ma, so ma must be set before it is called,
 * as MainActivity does in onCreate. setUserLogged writes the user's fields to the "USERLOGGED"
 * preferences and getUserLogged rebuilds a User from them, reading an empty id as nobody logged
 * in.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbevo.citypizza.CityPizza.Model.Ordine;

import java.util.Locale;

/**
 * The app's shared state, one instance through mem().
 */
public class Utility {

    /**
     * Created on the first mem() call and kept for the process, so a field replaced by one caller,
     * such as ordine or baseURL in the tests, is what every later caller sees.
     */
    private static Utility instance;

    public Activity ma;
    public User userDelivery = new User();
    public String lat="";
    public String lon="";
    public Ordine ordine = new Ordine();
    /**
     * Cap on the credit that Ordine.calcolaPrice takes off: a user with credito 10 gets 5 off, a
     * user with 3 gets 3.
     */
    public double maxcashbackCredito = 5;
    public String ColorTabBar="#850002";
    public String ColorPrice="#333333";
    // The shop's server; this machine by default.
    public String baseURL="http://127.0.0.1:8080/";
    /**
     * Built once from the default baseURL when the instance is made, so assigning baseURL later
     * leaves this value unchanged.
     */
    public String baseURLimage=baseURL+"img/";

    public static Utility mem() {
        if (instance==null) instance = new Utility();
        return instance;
    }

    public static String getPriceFormat(double price) {
        // Locale.ITALY puts a comma before the decimals, so 13.0 becomes "€ 13,00".
        return String.format(Locale.ITALY, "€ %.2f", price);
    }

    /** The string resource named key, or key itself when there is none. */
    public String getLbl(String key) {
        int id = ma.getResources().getIdentifier(key, "string", ma.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, and the key itself is
        // returned instead.
        return id==0 ? key : ma.getString(id);
    }

    /** The logged-in user kept by setUserLogged, or null when nobody is logged in. */
    public User getUserLogged(Context c) {
        SharedPreferences settings = c.getSharedPreferences("USERLOGGED", Context.MODE_PRIVATE);
        if (settings.getString("id", "").equals("")) return null;
        User u = new User();
        u.initData(settings.getString("id", ""), settings.getString("nome", ""), settings.getString("email", ""),
                settings.getString("token", ""), settings.getString("role", ""), settings.getString("phone", ""),
                settings.getString("cognome", ""), settings.getString("address", ""),
                settings.getString("id_puntoconsegna", ""), settings.getString("nome_puntoconsegna", ""),
                settings.getString("datanascita", ""));
        // credito is stored as text through String.valueOf, so 10.0 goes out as "10.0" and parses
        // back to 10.0; a missing entry reads as 0.
        u.credito = Double.parseDouble(settings.getString("credito", "0"));
        return u;
    }

    public void setUserLogged(Context c, User u) {
        SharedPreferences.Editor prefsEditor = c.getSharedPreferences("USERLOGGED", Context.MODE_PRIVATE).edit();
        prefsEditor.putString("id", u.id);
        prefsEditor.putString("nome", u.nome);
        prefsEditor.putString("email", u.email);
        prefsEditor.putString("token", u.token);
        prefsEditor.putString("role", u.role);
        prefsEditor.putString("phone", u.phone);
        prefsEditor.putString("cognome", u.cognome);
        prefsEditor.putString("address", u.address);
        // A user without a delivery point is stored with "" for its id and name, which
        // getUserLogged then hands back to initData.
        prefsEditor.putString("id_puntoconsegna", u.puntoConsegna==null ? "" : u.puntoConsegna.id);
        prefsEditor.putString("nome_puntoconsegna", u.puntoConsegna==null ? "" : u.puntoConsegna.nome);
        prefsEditor.putString("datanascita", u.datanascita);
        prefsEditor.putString("credito", String.valueOf(u.credito));
        // commit writes at once rather than later, so a getUserLogged that follows, as in
        // CityGram's callback and the tests, already sees the new user.
        prefsEditor.commit();
    }
}
