/*
 * Robolectric tests of the stored login, the saved delivery address, and registration sent over
 * HTTP to a ShopServer started on a free local port. Registration runs on its own thread and
 * reports back through a Handler on the main looper, so the tests poll with await, which sleeps
 * and then runs the main looper's pending tasks until the expected state appears.
 */
package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private static User user(String email) {
        User u = new User();
        u.nome = "Anna";
        u.email = email;
        return u;
    }

    /** Runs the main looper until done holds, while the registration thread talks to the server. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, then returns without failing, leaving the
        // assertions that follow to catch a timeout.
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++) {
            Thread.sleep(25);
            // Runs the tasks posted to the main looper, such as the result callback of
            // registraUtente, which Robolectric does not run by itself here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startServer() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed again so that
        // ShopServer can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // main starts the server and returns, and each call gets its own empty user map, so every
        // test starts with no one registered.
        ShopServer.main(new String[]{String.valueOf(port)});
        // Points the registration request at this server, so the URL becomes .../registrati on the
        // chosen port.
        Utility.mem().baseURL = "http://127.0.0.1:" + port + "/";
    }

    @Test
    public void initDataGivesTheLoggedInProfile() {
        // Nothing has been stored in the preferences yet, so there is no logged-in user.
        assertNull(Utility.mem().getUserLogged(activity));
        User u = new User();
        u.initData("5", "Anna", "anna@x.it", "tk", "cliente", "333", "Rossi", "Via Roma 1", "", "", "1990-01-01");
        // Empty delivery-point arguments still give a puntoConsegna object, with an empty id.
        assertEquals("", u.puntoConsegna.id);
        u.initData("5", "Anna", "anna@x.it", "tk", "cliente", "333", "Rossi", "Via Roma 1", "9", "Centro", "1990-01-01");
        Utility.mem().setUserLogged(activity, u);
        User logged = Utility.mem().getUserLogged(activity);
        assertEquals("Rossi", logged.cognome);
        assertEquals("Centro", logged.puntoConsegna.nome);
    }

    @Test
    public void savedAddressComesBack() throws Exception {
        User u = new User();
        assertNull(u.getIndirizziSalvati());
        Utility.mem().userDelivery = user("anna@x.it");
        Utility.mem().userDelivery.cognome = "Rossi";
        Utility.mem().userDelivery.address = "Via Roma 1";
        Utility.mem().lat = "41.9";
        Utility.mem().lon = "12.5";
        u.salvaIndirizzo();
        JSONObject saved = u.getIndirizziSalvati();
        assertEquals("Via Roma 1", saved.getString("address"));
        assertEquals("12.5", saved.getString("lon"));
        Utility.mem().userDelivery.cognome = "";
        u.salvaIndirizzo();
        // After the delivery user's surname is cleared and the address saved again, no saved
        // address is expected.
        assertNull(u.getIndirizziSalvati());
    }

    @Test
    public void registrationLogsEachNewUserIn() throws Exception {
        startServer();
        user("anna@x.it").registrati("3B", activity);
        await(() -> Utility.mem().getUserLogged(activity) != null);
        String first = Utility.mem().getUserLogged(activity).id;
        user("bruno@x.it").registrati("", activity);
        // The server numbers users from its map size, so the second user gets "2" against the
        // first's "1", and the test waits until the stored id changes.
        await(() -> !first.equals(Utility.mem().getUserLogged(activity).id));
        assertNotEquals(first, Utility.mem().getUserLogged(activity).id);
        // Both users made by user() are named Anna, so the name alone cannot tell them apart; the
        // id check above does.
        assertEquals("Anna", Utility.mem().getUserLogged(activity).nome);
    }

    @Test
    public void refusedRegistrationShowsTheReasonAndLogsNobodyIn() throws Exception {
        startServer();
        user("anna@x.it").registrati("3B", activity);
        await(() -> Utility.mem().getUserLogged(activity) != null);
        // Clearing the preferences logs the first user out, so a null login afterwards shows that
        // the second attempt logged nobody in.
        activity.getSharedPreferences("USERLOGGED", 0).edit().clear().commit();
        user("anna@x.it").registrati("3B", activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server refuses an email it already holds with this errore text, which registraUtente
        // shows as a Toast.
        assertEquals("Email già registrata", ShadowToast.getTextOfLatestToast());
        assertNull(Utility.mem().getUserLogged(activity));
    }
}
