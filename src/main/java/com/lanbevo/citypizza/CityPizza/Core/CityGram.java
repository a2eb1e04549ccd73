package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * The app's modules and its calls to the shop's server (Utility.mem().baseURL).
 */
public class CityGram {

    // The modules enabled for this shop, e.g. "POKET", "VARIAZIONIMULTIPLE".
    public static Set<String> moduli = new HashSet<>();

    public static boolean getModulo(String nome) {
        return moduli.contains(nome);
    }

    /**
     * Sends the user and the apartment to the server off the main thread. On success the user,
     * with the id and token the server gives, becomes the logged-in one; on a refusal the
     * server's reason is shown on c.
     */
    public void registraUtente(final User u, final String appartamento, final Context c) {
        new Thread(() -> {
            String errore;
            try {
                String[] campi = {"nome", u.nome, "cognome", u.cognome, "email", u.email, "pwd", u.pwd,
                        "phone", u.phone, "address", u.address, "citofono", u.citofono, "altrovia", u.altroVia,
                        "datanascita", u.datanascita, "sesso", u.sesso, "appartamento", appartamento};
                StringBuilder body = new StringBuilder();
                for (int n=0; n<campi.length; n+=2) {
                    body.append(n==0 ? "" : "&").append(campi[n]).append('=').append(URLEncoder.encode(campi[n+1], "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(Utility.mem().baseURL+"registrati").openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = conn.getInputStream()) {
                    JSONObject r = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    errore = r.optString("errore", null);
                    if (errore==null) {
                        u.id = r.getString("id");
                        u.token = r.getString("token");
                    }
                }
            }
            catch (Exception e) {
                errore = e.toString();
            }
            final String esito = errore;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (esito==null) Utility.mem().setUserLogged(c, u);
                else Toast.makeText(c, esito, Toast.LENGTH_LONG).show();
            });
        }).start();
    }
}
