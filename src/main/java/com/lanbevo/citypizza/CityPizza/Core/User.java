/*
 * Holds one customer's profile in public fields that callers read and write directly, and is
 * Serializable so it can travel whole. initData fills the identity fields and always leaves a
 * non-null delivery point. salvaIndirizzo and getIndirizziSalvati store and read one address in
 * the "ADDRESSLIST0" preferences file. The saved address is taken from the shared delivery user,
 * not from this object. Registration is handed to CityGram along with this instance.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Model.PuntoConsegna;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable {

    public String id="";
    public String email="";
    public String nome="";
    public String cognome="";
    public String phone ="";
    public String token ="";
    public String role ="";
    public String address ="";
    public String idLocali ="";
    public float coins = 0;
    public double credito = 0;
    public String datanascita="";
    public String codiceConvenzione="";
    public String sesso="";
    public String pwd="";
    public PuntoConsegna puntoConsegna;
    public String citofono="";
    public String altroVia="";
    public User() {
    }

    /**
     * eid_puntoconsegna must be non-null. An empty id yields a blank PuntoConsegna, so
     * puntoConsegna is never null afterwards, and codiceConvenzione is always reset to "".
     */
    public void initData(String eid,String enome,String eemail,String etoken,String erole,String ephone,String ecognome,String eaddress,
                         String eid_puntoconsegna,String enome_puntoconsegna,String edatanascita) {

        id=eid;
        nome=enome;
        email=eemail;
        token=etoken;
        role=erole;
        phone=ephone;
        cognome=ecognome;
        address=eaddress;
        codiceConvenzione="";
        datanascita=edatanascita;
        if (!eid_puntoconsegna.equals("")) {
            PuntoConsegna pc = new PuntoConsegna();
            pc.id = eid_puntoconsegna;
            pc.nome = enome_puntoconsegna;
            puntoConsegna=(pc);
        }
        else {
            puntoConsegna= new PuntoConsegna();
        }
    }


    /**
     * Saves the fields of Utility.mem().userDelivery plus the current lat/lon into a single slot,
     * so each call overwrites the previous address; commit writes synchronously.
     */
    public void salvaIndirizzo() {
        SharedPreferences settings = Utility.mem().ma.getSharedPreferences("ADDRESSLIST"+"0", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString("cognome", Utility.mem().userDelivery.cognome);
        prefsEditor.putString("nome", Utility.mem().userDelivery.nome);
        prefsEditor.putString("phone", Utility.mem().userDelivery.phone);
        prefsEditor.putString("address", Utility.mem().userDelivery.address);
        prefsEditor.putString("citofono", Utility.mem().userDelivery.citofono);
        prefsEditor.putString("altrovia", Utility.mem().userDelivery.altroVia);
        prefsEditor.putString("lat", Utility.mem().lat);
        prefsEditor.putString("lon", Utility.mem().lon);
        prefsEditor.commit();
    }
    /**
     * Returns the saved address as a JSON object with the same keys that salvaIndirizzo writes.
     */
    public JSONObject getIndirizziSalvati() {
        SharedPreferences settings = Utility.mem().ma.getSharedPreferences("ADDRESSLIST0"  , Context.MODE_PRIVATE);
        String cognome = settings.getString("cognome", "");
        String nome = settings.getString("nome", "");
        String phone = settings.getString("phone", "");
        String anumcivico = settings.getString("address", "");
        String citofono = settings.getString("citofono", "");
        String altrovia = settings.getString("altrovia", "");
        String lat = settings.getString("lat", "");
        String lon = settings.getString("lon", "");

        // An empty surname counts as "nothing saved", so an address stored with a blank surname
        // reads back as null.
        if (!cognome.equals("")) {
            try {
                JSONObject objR=new JSONObject();
                objR.put("cognome",cognome);
                objR.put("nome",nome);
                objR.put("phone",phone);
                objR.put("address",anumcivico);
                objR.put("citofono",citofono);
                objR.put("altrovia",altrovia);
                objR.put("lat",lat);
                objR.put("lon",lon);
                return   objR;
            }
            catch (Exception e) {
                Log.i("GINGU","ERROR Saved Address");
            }
        }

        return null;
    }

    /**
     * Registration is delegated to CityGram, which receives this user, the apartment text and the
     * context.
     */
    public void registrati(String eappartamento,Context c) {

        new CityGram().registraUtente(this,eappartamento,c);
    }


}
