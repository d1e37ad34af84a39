/*
 * Opens the car detail screen from a car's JSON and checks what it shows, that its records button
 * passes the car id on, and that the address stays empty offline. Submitted maintenance items are
 * followed through to the records list. The navigation chooser is checked without and then with
 * both map apps installed. A last test calls NavigationLauncher and CoordTransform directly,
 * pinning the coordinate conversion the second map app receives.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordevex.maintenance.bean.LngLat;
import com.dordevex.maintenance.page.activity.CarDetailActivity;
import com.dordevex.maintenance.page.activity.CarListActivity;
import com.dordevex.maintenance.page.activity.MaintenanceRecordActivity;
import com.dordevex.maintenance.util.CoordTransform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The car detail screen, its navigation chooser, its records button and the service submit. */
public class CarDetailTest extends MapTestBase {

    private CarDetailActivity openDetail(String carJson) {
        // The screen reads the whole car from the mJson extra; idle lets its start-up work finish
        // before the views are read.
        CarDetailActivity detail = start(CarDetailActivity.class, new Intent(app, CarDetailActivity.class).putExtra("mJson", carJson));
        idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheCarAndItsRecordsButtonOpensTheRecords() throws Exception {
        signIn();
        CarDetailActivity detail = openDetail(carJson(1));
        assertEquals("浙A·D1001", text(detail, R.id.tv_car_no));
        assertEquals("86%", text(detail, R.id.tv_electricity));
        assertEquals("223公里", text(detail, R.id.tv_life));
        assertEquals("北纬30.2741 东经120.1551 附近", text(detail, R.id.tv_location));
        click(detail.findViewById(R.id.rl_maintenance));
        Intent records = nextStarted();
        assertEquals(MaintenanceRecordActivity.class.getName(), records.getComponent().getClassName());
        // The car id travels as a string extra.
        assertEquals("1", records.getStringExtra("carId"));
    }

    @Test
    public void withoutNetworkTheDetailAndTheCarListLeaveTheAddressEmpty() throws Exception {
        signIn();
        String car = carJson(1);
        // A null active network must leave the address empty in both the detail screen and the
        // car-list row.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", text(openDetail(car), R.id.tv_location));
        CarListActivity list = openCarList("[" + car + "]");
        assertEquals("", text((RecyclerView) list.findViewById(R.id.rv_coupon), 0, R.id.tv_address));
    }

    @Test
    public void submitSendsTheCheckedItemsAndTheRecordsShowThemAsWords() throws Exception {
        signIn();
        String car = carJson(2); // 浙A·D1002, 23 %
        CarDetailActivity detail = openDetail(car);
        // Car wash starts checked, so this click leaves nothing checked and commit must refuse
        // with a toast and keep the screen open.
        click(detail.findViewById(R.id.rb_car_wash)); // checked by default: now none
        click(detail.findViewById(R.id.commitButton));
        assertEquals("请选择维保项目", lastToast());
        assertFalse(detail.isFinishing());
        // Each submit finishes its screen, so the later ones open a fresh detail with car wash
        // checked again; the trailing comments give the item codes sent.
        submit(detail, R.id.rb_recharging);        // "2"
        submit(openDetail(car));                    // "1", the default
        submit(openDetail(car), R.id.rb_recharging); // "1,2"

        // Car 2's records list the newest first: the last submit's two items, then car wash alone,
        // then charging alone.
        MaintenanceRecordActivity records = start(MaintenanceRecordActivity.class,
                new Intent(app, MaintenanceRecordActivity.class).putExtra("carId", "2"));
        final RecyclerView rows = (RecyclerView) records.findViewById(R.id.rv_coupon);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("维保项目：洗车,充电", text(rows, 0, R.id.tv_operation));
        assertEquals("维保项目：洗车", text(rows, 1, R.id.tv_operation));
        assertEquals("维保项目：充电", text(rows, 2, R.id.tv_operation));
        // The start level is car 2's 23%.
        assertEquals("开始电量：23%", text(rows, 2, R.id.tv_electricity_start));
        assertEquals("结束电量：100%", text(rows, 2, R.id.tv_electricity_end));
    }

    private void submit(final CarDetailActivity detail, int... check) throws Exception {
        for (int id : check) {
            click(detail.findViewById(id));
        }
        click(detail.findViewById(R.id.commitButton));
        // The screen finishes only once the submit has gone through, and the success toast is
        // checked after that.
        waitFor(detail::isFinishing);
        assertEquals("添加成功", lastToast());
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void navigationStartsTheInstalledMapAppElseAsksToInstallIt() throws Exception {
        signIn();
        CarDetailActivity detail = openDetail(carJson(1));
        // With neither map app installed, each choice toasts an install hint and starts nothing.
        choose(detail, 0);
        assertEquals("请先安装高德地图", lastToast());
        choose(detail, 1);
        assertEquals("请先安装百度地图", lastToast());
        assertNull(nextStarted());

        // Registering the package names with the shadow package manager makes the installed check
        // pass.
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        choose(detail, 0);
        Intent amap = nextStarted();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The first app gets the car's coordinates unchanged, plus a percent-encoded poiname.
        assertEquals("androidamap://navi?sourceApplication=com.dordevex.maintenance&poiname="
                + "%E5%8C%97%E7%BA%AC30.2741%20%E4%B8%9C%E7%BB%8F120.1551%20%E9%99%84%E8%BF%91"
                + "&lat=30.2741&lon=120.1551&dev=0&style=2", amap.getDataString());
        choose(detail, 1);
        Intent baidu = nextStarted();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The second app gets shifted coordinates: 30.2741,120.1551 becomes 30.28001,120.161643.
        assertEquals("baidumap://map/navi?location=30.28001,120.161643&type=TIME", baidu.getDataString());
    }

    private void choose(CarDetailActivity detail, int item) {
        click(detail.findViewById(R.id.iv_navigation));
        // The chooser is the latest AlertDialog; items 0 and 1 pick the two map apps.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void launcherUrisAndCoordTransform() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty poiname leaves that parameter out of the URI.
        NavigationLauncher.launchAmap(activity, "src", "", "30.1", "120.2", "1", "0");
        assertEquals("androidamap://navi?sourceApplication=src&lat=30.1&lon=120.2&dev=1&style=0",
                shadowOf(activity).getNextStartedActivity().getDataString());
        NavigationLauncher.launchBaidu(activity, "src", "39.915", "116.404");
        assertEquals("baidumap://map/navi?location=39.921337,116.410369&type=TIME",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The output is rounded to six decimals, so a zero tolerance holds: 116.404,39.915 gives
        // 116.410369,39.921337, the pair the launcher put in its URI.
        LngLat baidu = CoordTransform.gcj02Encrypt(new LngLat(116.404, 39.915));
        assertEquals(116.410369, baidu.getLongitude(), 0);
        assertEquals(39.921337, baidu.getLatitude(), 0);
        // Decrypt inverts only to within 1e-5, not exactly.
        LngLat back = CoordTransform.gcj02Decrypt(baidu);
        assertEquals(116.404, back.getLongitude(), 1e-5);
        assertEquals(39.915, back.getLatitude(), 1e-5);
    }
}
