package com.lanbevo.citypizza.CityPizza.Model;

/**
 * An ingredient or variation of a cart line, with its extra price.
 */
public class Ingrediente {

    public String nome="";
    public double prezzo = 0;
}
