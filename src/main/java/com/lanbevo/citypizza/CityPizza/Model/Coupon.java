package com.lanbevo.citypizza.CityPizza.Model;

/**
 * The coupon applied to the order. tipo is "%", "V" or "FREEPRODUCT"; an automatic coupon
 * (isAuto) comes from a time-slot promotion; code is "" when it was not typed by the user.
 */
public class Coupon {

    public String tipo="";
    public boolean isAuto = false;
    public String testo="";
    public String code="";
    public double value = 0;
}
