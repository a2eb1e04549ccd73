package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

/**
 * A pick-up/delivery point the user belongs to.
 */
public class PuntoConsegna implements Serializable {

    public String id="";
    public String nome="";
}
