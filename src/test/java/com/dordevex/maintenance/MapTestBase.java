/*
 * Shared setup for the map tests. It fixes a position and asks the backend for the cars near it.
 * It puts a GPS last-known location into Robolectric's LocationManager, starts MainActivity or
 * CarListActivity with the extras the app uses, and finds the map and its car markers. A test has
 * to sign in before calling nearbyCars or openMain, because getAllCar is sent with the session's
 * id and token.
 */
package com.dordevex.maintenance;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dordevex.maintenance.page.activity.CarListActivity;
import com.dordevex.maintenance.page.activity.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A worker signed in through the backend, a device fix, and MainActivity opened as after login. */
public abstract class MapTestBase extends AppTest {

    /**
     * Used both as the device fix in setFix calls and as the position in the getAllCar request.
     */
    protected static final double LAT = 30.274, LON = 120.155;

    /** The car with this id in the backend's getAllCar answer, as JSON: what the app passes as "mJson". */
    protected String carJson(int id) throws Exception {
        // A linear search over the backend's answer. It throws an AssertionError when no car has
        // the id.
        for (JsonElement car : nearbyCars()) {
            if (car.getAsJsonObject().get("id").getAsInt() == id) {
                return car.toString();
            }
        }
        throw new AssertionError("no car " + id);
    }

    protected JsonArray nearbyCars() throws Exception {
        // post takes alternating names and values, all sent as strings here, with CityId set to
        // "0".
        String answer = post("getAllCar", "Id", String.valueOf(UserSession.getUserId()), "Sig", UserSession.getToken(),
                "Lat", String.valueOf(LAT), "Lon", String.valueOf(LON), "CityId", "0");
        // Returns only the Response.Cars array of the answer.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("Response").getAsJsonArray("Cars");
    }

    protected void setFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Only the GPS last-known location is set. A test that never calls setFix leaves none,
        // which is the no-fix case.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Main as LoginActivity opens it, for a signed-in worker, idled until the first fix is handled. */
    protected MainActivity openMain() throws Exception {
        // The extra matches what LoginActivity sends, so Main behaves as it would after a login.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("login_from", "login_from"));
        idle();
        return main;
    }

    /** The car list as Main opens it, with a getAllCar answer holding these cars (a JSON array). */
    protected CarListActivity openCarList(String cars) {
        // Wraps the given array in an answer with Result 0 and an empty Message. Passing "[]"
        // yields a list with no cars.
        String answer = "{\"Result\":0,\"Message\":\"\",\"Response\":{\"Cars\":" + cars + "}}";
        CarListActivity list = start(CarListActivity.class, new Intent(app, CarListActivity.class).putExtra("mJson", answer));
        idle();
        return list;
    }

    /** Lets the centre marker's bounce end (600 ms), then waits for the getAllCar answer. */
    protected void awaitCars(final MainActivity main) throws Exception {
        // Advances the looper clock by 600 ms, then waits until at least one car marker exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> carMarkers(main).size() > 0);
    }

    protected MainActivity openMainWithCars() throws Exception {
        signIn();
        setFix(LAT, LON);
        MainActivity main = openMain();
        awaitCars(main);
        return main;
    }

    protected void tap(View view, float x, float y) {
        // A DOWN and an UP at the same point, 10 ms apart, read as a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected AMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.map_view)).getMap();
    }

    /** The markers that carry a car (the centre marker carries none). */
    protected List<Marker> carMarkers(MainActivity main) {
        List<Marker> cars = new ArrayList<>();
        for (Marker marker : map(main).getMapScreenMarkers()) {
            // A marker counts as a car marker when it carries an object.
            if (marker.getObject() != null) {
                cars.add(marker);
            }
        }
        return cars;
    }
}
