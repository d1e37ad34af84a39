/*
 * Tests MainActivity's map and CarListActivity, built on MapTestBase. Each test signs in, sets or
 * omits a device fix, opens Main and idles, then checks the camera, the markers and the intents
 * started. Car markers are told apart from the centre marker by whether they carry an object. Each
 * car yields two markers, and one of them holds a label view. Recorded getAllCar answers are
 * edited and replayed through showMessage to exercise marker updates. List rows are read only
 * after they have been scrolled into view and bound.
 */
package com.dordevex.maintenance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.adapter.CarListAdapter;
import com.dordevex.maintenance.customview.CustomDialog;
import com.dordevex.maintenance.page.activity.CarDetailActivity;
import com.dordevex.maintenance.page.activity.CarListActivity;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map, marker taps, refresh and help, and the car list. */
public class MapTest extends MapTestBase {

    @Test
    public void fixMovesCameraPinsAndBouncesCentreMarkerThenLoadsCarsWithLabels() throws Exception {
        signIn();
        setFix(LAT, LON);
        MainActivity main = openMain();
        // When a fix is present, the camera centres on it at zoom 15 as soon as Main has idled.
        assertAt(LAT, LON, map(main).getCameraPosition().target);
        assertEquals(15f, map(main).getCameraPosition().zoom, 0);
        Marker centre = centre(main);
        assertAt(LAT, LON, centre.getPosition());
        assertTrue(carMarkers(main).isEmpty()); // the cars load when the bounce ends
        awaitCars(main);
        // Each car gets two markers, so n cars in the backend's answer give 2n car markers.
        assertEquals(2 * nearbyCars().size(), carMarkers(main).size());
        assertAt(LAT, LON, centre.getPosition());
        List<Marker> all = map(main).getMapScreenMarkers();
        // The centre marker stays at its fix and is drawn last, after every car marker has been
        // added.
        assertSame(centre, all.get(all.size() - 1));
        TextView fine = label(main, "浙A·D1001");
        // A label reads: car number, a newline, the battery percentage and the maintenance text.
        // It is green when no maintenance is needed and Color.RED when it is.
        assertEquals("浙A·D1001\n电量：86%，不需要维保", fine.getText().toString());
        assertEquals(main.getResources().getColor(R.color.coupon_green), fine.getCurrentTextColor());
        TextView due = label(main, "浙A·D1002");
        assertEquals("浙A·D1002\n电量：23%，需要维保", due.getText().toString());
        assertEquals(Color.RED, due.getCurrentTextColor());
    }

    @Test
    public void sameCountMovesMarkersOtherCountRebuildsFailureClearsUntilTheNextAnswer() throws Exception {
        MainActivity main = openMainWithCars();
        // The car-list button passes the last getAllCar answer as mJson. The test edits that JSON
        // and replays it into Main.
        click(main.findViewById(R.id.menu_right));
        JsonObject answer = JsonParser.parseString(nextStarted().getStringExtra("mJson")).getAsJsonObject();
        JsonArray cars = answer.getAsJsonObject("Response").getAsJsonArray("Cars");
        String moved = cars.get(0).getAsJsonObject().get("carNo").getAsString();
        List<Marker> before = carMarkers(main);

        // Only the first car's latitude changes and the count stays the same, so the same marker
        // objects are kept and moved in place.
        cars.get(0).getAsJsonObject().addProperty("lat", 30.3);
        main.showMessage(answer.toString());
        assertEquals(before, carMarkers(main));
        for (Marker marker : before) {
            if (marker.getTitle().equals(moved)) {
                assertEquals(30.3, marker.getPosition().latitude, 0);
            }
        }

        // Removing one car changes the count, so every marker is replaced: two fewer, and none of
        // the old objects remain.
        cars.remove(0);
        main.showMessage(answer.toString());
        List<Marker> rebuilt = carMarkers(main);
        assertEquals(before.size() - 2, rebuilt.size());
        for (Marker marker : rebuilt) {
            assertFalse(before.contains(marker));
        }

        // With the backend stopped, the refresh request fails. The looper is advanced 600 ms, as
        // in awaitCars, before waiting for the error toast.
        backend.stop();
        click(main.findViewById(R.id.imageview_refresh));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> "数据有误,请重试！".equals(lastToast()));
        // A failed answer clears all car markers. The replay afterwards shows that updates work
        // again from an empty map.
        assertTrue(carMarkers(main).isEmpty());
        main.showMessage(answer.toString()); // the answer applied last, before the failure
        assertEquals(rebuilt.size(), carMarkers(main).size());
    }

    @Test
    public void noFixToastsAndGoesOnceToTheSavedExitPositionOrTheDefault() throws Exception {
        signIn();
        MainActivity main = openMain();
        // With no fix, Main toasts and moves the camera to the default position the test asserts.
        assertEquals("定位失败，请检查定位权限和GPS", lastToast());
        assertAt(0.2097, 0.2114, map(main).getCameraPosition().target);

        View mapView = main.findViewById(R.id.map_view);
        // Dragging from y 100 to y 300 pans the map, and the camera target's latitude rises above
        // the default.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        LatLng panned = map(main).getCameraPosition().target;
        assertTrue(panned.latitude > 0.2097);
        // The toasts are reset, so the next assertion proves that refresh raised the no-fix toast
        // again.
        ShadowToast.reset();
        click(main.findViewById(R.id.imageview_refresh));
        assertEquals("定位失败，请检查定位权限和GPS", lastToast());
        // assertSame checks that the camera target object did not change, so without a fix a
        // refresh does not move the camera a second time.
        assertSame(panned, map(main).getCameraPosition().target);

        // Two back presses finish Main, and a newly opened Main starts at the panned position
        // saved on exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        MainActivity again = openMain();
        assertAt(panned.latitude, panned.longitude, map(again).getCameraPosition().target);
    }

    @Test
    public void tapOnCarMarkerOpensItsDetailAndCentreMarkerDoesNothing() throws Exception {
        MainActivity main = openMainWithCars();
        View mapView = main.findViewById(R.id.map_view);
        // A marker's title is its car number, which is matched against the carNo in the detail
        // screen's mJson.
        Marker car = carMarkers(main).get(4);
        // The projection turns the marker's coordinates into screen pixels, so the synthetic tap
        // lands on the marker.
        Point spot = map(main).getProjection().toScreenLocation(car.getPosition());
        tap(mapView, spot.x, spot.y);
        Intent detail = nextStarted();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(car.getTitle(), JsonParser.parseString(detail.getStringExtra("mJson")).getAsJsonObject().get("carNo").getAsString());

        spot = map(main).getProjection().toScreenLocation(centre(main).getPosition());
        tap(mapView, spot.x, spot.y);
        // Tapping the centre marker starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void refreshSpinsAndLocatesAgainHelpCallsTheCompanyOrAsksForThePermission() throws Exception {
        MainActivity main = openMainWithCars();
        // The new fix is set after the cars have loaded, so the camera moving to it shows that
        // refresh locates the device again.
        setFix(30.3, 120.2);
        View refresh = main.findViewById(R.id.imageview_refresh);
        click(refresh);
        assertAt(30.3, 120.2, map(main).getCameraPosition().target);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // After 1300 ms the refresh icon rests at -1440 degrees, which is four full turns.
        assertEquals(-1440f, refresh.getRotation(), 0);

        click(main.findViewById(R.id.imageview_help));
        CustomDialog dialog = (CustomDialog) lastDialog();
        // Confirming the dialog starts ACTION_CALL with a tel: URI made of the number's digits,
        // with the hyphens dropped.
        assertEquals("400-000-0000", ((TextView) dialog.findView(R.id.dialog_message)).getText().toString());
        click(dialog.findView(R.id.dialog_confirm));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // Once CALL_PHONE is denied, confirming requests that permission instead of starting the
        // call.
        shadowOf(app).denyPermissions("android.permission.CALL_PHONE");
        click(main.findViewById(R.id.imageview_help));
        click(((CustomDialog) lastDialog()).findView(R.id.dialog_confirm));
        Intent next = nextStarted(); // Robolectric's permission screen
        assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
        assertEquals("android.permission.CALL_PHONE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void carListWaitsForTheFirstAnswerThenListsTheCarsAndOpensADetail() throws Exception {
        signIn();
        setFix(LAT, LON);
        MainActivity main = openMain();
        click(main.findViewById(R.id.menu_right));
        // Before the first getAllCar answer arrives, the list button toasts and starts nothing.
        assertEquals("数据初始化未完成，请稍后再试", lastToast());
        assertNull(nextStarted());
        awaitCars(main);
        click(main.findViewById(R.id.menu_right));
        CarListActivity list = (CarListActivity) startNext();
        idle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_coupon);
        assertEquals(nearbyCars().size(), rows.getAdapter().getItemCount());
        // The notice is hidden whenever the list has cars.
        assertEquals(View.GONE, list.findViewById(R.id.ll_notice).getVisibility());
        assertEquals("浙A·D1005 预约中 剩余电量：95% 可续航：247公里 北纬30.2653 东经120.1602 附近", texts(row(rows, 3)));
        // The first 12 characters are the car number, a space and a three-character state, so only
        // those two fields are compared.
        assertEquals("浙A·D1003 使用中", texts(row(rows, 1)).substring(0, 12));
        View first = row(rows, 0);
        assertEquals("浙A·D1001 可使用", texts(first).substring(0, 12));
        click(first);
        Intent detail = nextStarted();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first row opens the detail screen for the car with id 1.
        assertEquals(1, JsonParser.parseString(detail.getStringExtra("mJson")).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aRecycledCarRowShowsOnlyTheAddressOfItsNewCar() throws Exception {
        signIn();
        RecyclerView rows = (RecyclerView) openCarList(nearbyCars().toString()).findViewById(R.id.rv_coupon);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        TextView address = (TextView) holder.itemView.findViewById(R.id.tv_address);
        ((CarListAdapter) rows.getAdapter()).onBindViewHolder((BaseViewHolder) holder, 0);
        ((CarListAdapter) rows.getAdapter()).onBindViewHolder((BaseViewHolder) holder, 3); // recycled before the reply
        shadowOf(Looper.getMainLooper()).runOneTask(); // the first car's late reply
        assertEquals("浙A·D1005", ((TextView) holder.itemView.findViewById(R.id.tv_car_no)).getText().toString());
        // The late reply for the first car is dropped, so the address stays empty. After the idle,
        // the address for the car at position 3 appears.
        assertEquals("", address.getText().toString());
        idle();
        assertEquals("北纬30.2653 东经120.1602 附近", address.getText().toString());
    }

    @Test
    public void carListWithoutCarsShowsTheNotice() {
        // An empty array shows the no-cars notice.
        CarListActivity list = openCarList("[]");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_notice).getVisibility());
        assertEquals("暂时没有车辆信息", ((TextView) list.findViewById(R.id.tv_notice)).getText().toString());
    }

    private static void assertAt(double lat, double lon, LatLng at) {
        // A tolerance of 1e-6 degrees absorbs rounding in the map's coordinate conversions.
        assertEquals(lat, at.latitude, 1e-6);
        assertEquals(lon, at.longitude, 1e-6);
    }

    private Marker centre(MainActivity main) {
        for (Marker marker : map(main).getMapScreenMarkers()) {
            // The centre marker is the only one that carries no object. The method throws if it is
            // missing.
            if (marker.getObject() == null) {
                return marker;
            }
        }
        throw new AssertionError("no centre marker");
    }

    private TextView label(MainActivity main, String carNo) {
        for (Marker marker : carMarkers(main)) {
            View view = marker.getIcon().getView();
            // Only one of a car's two markers has a location_tips view in its icon. Matching the
            // title alone could return the other one.
            if (carNo.equals(marker.getTitle()) && view.findViewById(R.id.location_tips) != null) {
                return view.findViewById(R.id.location_tips);
            }
        }
        throw new AssertionError("no label for " + carNo);
    }

    private View row(RecyclerView rows, int position) {
        // Scrolling and idling first makes sure the holder is bound; an off-screen position may
        // have no holder.
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texts(View row) {
        List<String> texts = new ArrayList<>();
        // The field order is fixed, and the expected strings in the car-list test follow it.
        for (int id : new int[]{R.id.tv_car_no, R.id.tv_car_state, R.id.tv_electricity, R.id.tv_life, R.id.tv_address}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return String.join(" ", texts);
    }
}
