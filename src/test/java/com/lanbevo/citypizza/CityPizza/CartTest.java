/*
 * Robolectric tests of how the cart rows render and how the order total is worked out, driven
 * through the ListView that MainActivity shows. CityGram.moduli, Custom.data and Utility.mem() are
 * static and outlive a single test, so start() resets them before each one. The helpers add lines
 * to the shared order, log a user in through the preferences, and render rows one at a time with
 * getView.
 */
package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Carrello.CartAdapter;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Coupon;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Ordine ordine;
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        // Module flags and customisation values set by an earlier test would otherwise change how
        // rows render here.
        CityGram.moduli.clear();
        Custom.data.clear();
        // Replaced before the activity is built, because MainActivity hands this order's list to
        // its adapter and lines added later are then counted without rebuilding the view.
        ordine = Utility.mem().ordine = new Ordine();
        activity = Robolectric.setupActivity(MainActivity.class);
        // The ListView is the only child of the content frame, since MainActivity sets it directly
        // with setContentView.
        list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Pietanza add(String value, String quantita, String unit, double price, String feb) {
        Pietanza p = new Pietanza();
        p.value = value;
        // Built from a string so that "0.5" stays exact and prints as written.
        p.quantita = new BigDecimal(quantita);
        p.UnitMisQta = unit;
        p.price = price;
        p.feb = feb;
        ordine.pietanze.add(p);
        return p;
    }

    private static Ingrediente ing(String nome, double prezzo) {
        Ingrediente i = new Ingrediente();
        i.nome = nome;
        i.prezzo = prezzo;
        return i;
    }

    private void logIn(double credito) {
        User u = new User();
        u.initData("7", "Anna", "anna@x.it", "tk", "", "", "Rossi", "", "", "", "");
        u.credito = credito;
        // Logging in only means writing the user to the USERLOGGED preferences, which
        // getUserLogged and calcolaPrice read.
        Utility.mem().setUserLogged(activity, u);
    }

    private View row(int position) {
        // A null convertView makes the adapter build a fresh row on each call, so changes to the
        // line, coupon or modules made between calls show up.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        // Non-breaking spaces are turned into plain ones so the expected strings can be typed with
        // ordinary spaces.
        return ((TextView) row.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void launcherShowsTheOrderLines() {
        add("Margherita", "2", "N", 6.5, "");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2x Margherita", text(row(0), R.id.txtItemTitle));
        // 2 × 6.5 = 13, printed in the Italian format.
        assertEquals("€ 13,00", text(row(0), R.id.txtPriceTitle));
    }

    @Test
    public void productRowShowsQuantityVariationsAndTotal() {
        CityGram.moduli.add("VARIAZIONIMULTIPLE");
        Pietanza p = add("Pizza al taglio", "0.5", "kg", 10, "");
        p.variazioneEsclusiva = ing("Doppio impasto", 2);
        p.ingDaTogliere.add(ing("Cipolla", 0));
        p.variazioni.add(ing("Bufala[2]", 1.5));
        p.variazioni.add(ing("Origano", 0));
        p.variazioni.add(ing("Senza glutine", -1));
        p.RichiedePesata = "1";
        View r = row(0);
        String title = text(r, R.id.txtItemTitle);
        assertTrue(title, title.startsWith("0.5kg x Pizza al taglio"));
        assertTrue(title, title.contains("• Doppio impasto (+ € 2,00)"));
        assertTrue(title, title.contains(" - Cipolla"));
        assertTrue(title, title.contains(" + Bufala (+ € 1,50)"));
        assertTrue(title, title.contains(" + Origano\n"));
        assertTrue(title, title.contains(" + Senza glutine ( € -1,00)"));
        // Unit price 10 + 2 exclusive + 1.5 + 0 − 1 = 12.5, times 0.5 kg gives 6.25.
        assertEquals("€ 6,25*", text(r, R.id.txtPriceTitle));
        assertEquals(View.VISIBLE, visibility(r, R.id.imgTrash));

        p.PrezzoFisso = "1";
        CityGram.moduli.clear();
        title = text(row(0), R.id.txtItemTitle);
        assertTrue(title, title.contains(" + Bufala[2]\n"));
        assertFalse(title, title.contains("1,50"));
        // With PrezzoFisso "1" the added variations no longer count: (10 + 2) × 0.5 = 6.00, and
        // with VARIAZIONIMULTIPLE off Bufala keeps its "[2]" and shows no price.
        assertEquals("€ 6,00*", text(row(0), R.id.txtPriceTitle));
        // The last argument true is expected to hide the trash icon while keeping its space, hence
        // INVISIBLE rather than GONE.
        View hidden = new CartAdapter(activity, ordine.pietanze, 0, R.layout.cart_row, true).getView(0, null, list);
        assertEquals(View.INVISIBLE, visibility(hidden, R.id.imgTrash));
    }

    @Test
    public void couponRowFollowsTheCouponKind() {
        add("Sconto", "1", "N", 0, "C");
        ordine.coupon = new Coupon();
        ordine.coupon.tipo = "%";
        ordine.coupon.isAuto = true;
        View r = row(0);
        assertEquals("Promozione fascia oraria", text(r, R.id.txtItemTitle));
        // An automatic percentage coupon is expected to show only the promotion title, with no
        // price and no trash icon.
        assertEquals(View.INVISIBLE, visibility(r, R.id.txtPriceTitle));
        assertEquals(View.INVISIBLE, visibility(r, R.id.imgTrash));

        ordine.coupon.tipo = "FREEPRODUCT";
        ordine.coupon.testo = "POKEGRATIS";
        ordine.coupon.code = "PK1";
        ordine.coupon.value = 3;
        CityGram.moduli.add("POKET");
        r = row(0);
        assertEquals("Coupon POKEGRATIS", text(r, R.id.txtItemTitle));
        // A FREEPRODUCT coupon under POKET shows its value 3 as a deduction.
        assertEquals("-€ 3,00", text(r, R.id.txtPriceTitle));
        assertEquals(View.VISIBLE, visibility(r, R.id.txtPriceTitle));

        ordine.coupon.tipo = "V";
        ordine.coupon.code = "";
        // With POKET still on and no typed code, a "V" coupon is titled as the free-poke
        // promotion.
        assertEquals("Promozione Poke gratis", text(row(0), R.id.txtItemTitle));
    }

    @Test
    public void creditRowShowsTheResidualCreditOfTheLoggedInUser() {
        add("Margherita", "5", "N", 5, "");
        add("Credito", "1", "N", 0, "U");
        // With nobody logged in, the credit line renders like an ordinary product line.
        assertEquals("1x Credito", text(row(1), R.id.txtItemTitle));

        logIn(10);
        View r = row(1);
        // With credito 10 and the cap of 5, the row expects 5 taken off and € 5,00 left.
        assertEquals("Credito utente\nResiduo: € 5,00", text(r, R.id.txtItemTitle));
        assertEquals("€ -5,00", text(r, R.id.txtPriceTitle));
        assertEquals(View.INVISIBLE, visibility(r, R.id.imgTrash));

        CityGram.moduli.add("POKET");
        Custom.data.put("POKEGRATISORDINE", "2");
        // Under POKET the credit row shows the free-poke count taken from Custom.data instead.
        assertEquals("2 Poke gratis\n", text(row(1), R.id.txtItemTitle));
        Custom.data.put("POKEGRATISORDINE", "0");
        // A count of "0" is expected to hide the price.
        assertEquals(View.INVISIBLE, visibility(row(1), R.id.txtPriceTitle));
    }

    @Test
    public void calcolaPriceTakesOffTheCreditUpToTheCap() {
        add("Margherita", "5", "N", 5, "");
        // With nobody logged in nothing is taken off: 5 × 5 = 25.
        assertEquals(25, ordine.calcolaPrice(false, true), 0.001);
        logIn(10);
        // 25 − min(10, 5) = 20.
        assertEquals(20, ordine.calcolaPrice(false, true), 0.001);
        // conCredito false ignores the logged-in user's credit.
        assertEquals(25, ordine.calcolaPrice(false, false), 0.001);
        logIn(3);
        // 25 − min(3, 5) = 22.
        assertEquals(22, ordine.calcolaPrice(false, true), 0.001);
    }

    @Test
    public void kioskRowCarriesItsPositionAndCustomisation() {
        // Picasso gets its context from this content provider, so it is set up before the kiosk
        // row is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Custom.data.put("CARTITEM", "#FFEEDD");
        add("Margherita", "1", "N", 6, "");
        add("Diavola", "1", "N", 7, "").subtitle = "Salame piccante";
        // Uses the kiosk layout with width 0 and renders the second line, at position 1.
        View r = new CartAdapter(activity, ordine.pietanze, 0, R.layout.cart_row_kiosk, false).getView(1, null, list);
        assertEquals("Salame piccante", text(r, R.id.txtDescrSummary));
        assertEquals(1, r.findViewById(R.id.txtPLUS).getTag());
        // The plus and minus views are expected to carry the row's position, 1, as their tag.
        assertEquals(1, r.findViewById(R.id.txtMINUS).getTag());
        // CARTITEM in Custom.data gives the row background; a six-digit colour parses as fully
        // opaque, hence 0xFFFFEEDD.
        assertEquals(0xFFFFEEDD, ((ColorDrawable) r.getBackground()).getColor());
    }
}
