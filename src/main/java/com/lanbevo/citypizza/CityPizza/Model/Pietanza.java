package com.lanbevo.citypizza.CityPizza.Model;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One line of the order: a dish, or a coupon (feb "C") or credit (feb "U") line.
 * quantita is a BigDecimal so that it prints as "2" or "0.5".
 */
public class Pietanza {

    public BigDecimal quantita = BigDecimal.ONE;
    public String UnitMisQta="N";
    public String value="";
    public String feb="";
    public double price = 0;
    public Ingrediente variazioneEsclusiva;
    public ArrayList<Ingrediente> ingDaTogliere = new ArrayList<>();
    public ArrayList<Ingrediente> variazioni = new ArrayList<>();
    public String PrezzoFisso="";
    public String RichiedePesata="";
    public String img="";
    public String subtitle="";

    /**
     * Unit price plus the exclusive variation and, unless the price is fixed ("1"), the added
     * variations, times the quantity.
     */
    public double getTotalPrice() {
        double unit = price;
        if (variazioneEsclusiva!=null) unit += variazioneEsclusiva.prezzo;
        if (!PrezzoFisso.equals("1")) {
            for (Ingrediente v : variazioni) unit += v.prezzo;
        }
        return unit * quantita.doubleValue();
    }
}
