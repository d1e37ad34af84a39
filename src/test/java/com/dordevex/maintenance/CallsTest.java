/*
 * Exercises request paths and helpers that no screen triggers: the APK download with its progress
 * dialog and install intent, the system download manager route, the walk-route overlay, the
 * car-list adapter, two status callers, RequestManager's success and error routing, and
 * RequestBuilder's URL joining. Callbacks fill the shared heard list, and waitForHeard polls it.
 * The network tests run against the backend and sign-in that AppTest provides. Install intents
 * come from the started-activity queue, which nextStarted empties one entry at a time.
 */
package com.dordevex.maintenance;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevex.maintenance.adapter.CarParkAdapter;
import com.dordevex.maintenance.callback.CommonView;
import com.dordevex.maintenance.callback.DataView;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.okhttp.request.RequestBuilder;
import com.dordevex.maintenance.page.activity.MyGuideActivity;
import com.dordevex.maintenance.util.account.CarLoader;
import com.dordevex.maintenance.util.account.StatusChecker;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls nothing in the UI makes yet, and the request rules they rest on. */
public class CallsTest extends AppTest {

    /**
     * MIME type every install intent must carry; both download tests compare against it.
     */
    private static final String APK = "application/vnd.android.package-archive";
    /**
     * Collects callback answers in arrival order; some tests read it by position, so each wait
     * must complete before the next index is read.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Polls until at least count answers have been added, so a test can wait on asynchronous
     * callbacks without knowing which thread delivers them.
     */
    private void waitForHeard(final int count) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return heard.size() >= count;
            }
        });
    }

    private Intent waitForStart() throws Exception {
        // A one-element array lets the anonymous condition hand back the intent it pulled;
        // nextStarted removes what it returns, so an intent found inside the check would otherwise
        // be lost.
        final Intent[] started = new Intent[1];
        waitFor(new Condition() {
            public boolean holds() {
                return (started[0] = nextStarted()) != null;
            }
        });
        return started[0];
    }

    @Test
    public void theApkDownloadShowsItsProgressAndInstallsTheFile() throws Exception {
        // The downloader writes under external storage, so the shadow storage must report it as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = new byte[10000];
        Arrays.fill(apk, (byte) 7);
        signIn();
        // The upload goes through the backend, whose returned Url then serves these same 10000
        // bytes to the download.
        File upload = new File(app.getCacheDir(), "app.apk");
        Files.write(upload.toPath(), apk);
        String url = new JSONObject(post("upload", "Id", UserSession.getUserId(), "Sig", UserSession.getToken(), "files", upload))
                .getJSONObject("Response").getString("Url");
        // An activity must be running for the task to show its progress dialog and start the
        // install.
        start(MyGuideActivity.class);

        new ApkDownloader.ApkDownloadTask(url).execute();
        Intent install = waitForStart();
        // The file lands in the app-name folder on external storage under a fixed name, whatever
        // the URL's last segment is.
        File file = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/Apk/demoapp.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        // The dialog's maximum equals the file length, progress reached it, and the dialog was
        // dismissed before the install started.
        ProgressDialog progress = (ProgressDialog) lastDialog();
        assertEquals(apk.length, progress.getMax());
        assertEquals(apk.length, progress.getProgress());
        assertFalse(progress.isShowing());

        // A path the backend does not serve must end in the failure toast and start nothing.
        new ApkDownloader.ApkDownloadTask(url + "-missing").execute();
        waitFor(new Condition() {
            public boolean holds() {
                return "下载失败，请重试".equals(lastToast());
            }
        });
        assertNull(nextStarted());

        // the connection drops partway through the file: a failure too, not a truncated install
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                // Reads the request before answering so the client is not writing into a socket
                // that was never read.
                socket.getInputStream().read(new byte[8192]);
                // The chunk header announces 10000 bytes (hexadecimal 2710), but only 100 follow
                // before the socket closes, so the body ends early.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2710\r\n".getBytes("US-ASCII"));
                socket.getOutputStream().write(apk, 0, 100);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        // Clears the earlier failure toast; without this the wait below would pass at once on the
        // old toast.
        ShadowToast.reset();
        new ApkDownloader.ApkDownloadTask("http://127.0.0.1:" + server.getLocalPort() + "/app.apk").execute();
        waitFor(() -> "下载失败，请重试".equals(lastToast()));
        assertNull(nextStarted());
        server.close();
    }

    @Test
    public void theSystemDownloadInstallsWhenItsDownloadCompletes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Under Robolectric the download manager only records the request, so only this URL's
        // value is compared.
        String url = "http://127.0.0.1:" + backend.port() + "/files/app.apk";
        new ApkDownloader.SystemDownloadTask(url).execute();
        waitFor(new Condition() {
            public boolean holds() {
                return shadowOf(AppConstants.downloadManager).getRequestCount() == 1;
            }
        });
        // The task stores the enqueue id, which the completion broadcast must match.
        long id = AppConstants.downloadId;
        DownloadManager.Request request = shadowOf(AppConstants.downloadManager).getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // Set before either broadcast so that only the id in the broadcast decides whether the
        // install starts.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // An id one above the enqueued one belongs to another download and must start nothing.
        app.sendBroadcast(complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();
        assertNull(nextStarted());
        // putExtra replaces the earlier id on the same intent, so this broadcast carries the
        // matching id.
        app.sendBroadcast(complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The install opens the destination set on the request, a folder under the public download
        // directory.
        assertEquals(shadowOf(request).getDestination(), install.getData());
        assertTrue(install.getData().getPath().endsWith("/Download/麻雀维保/Apk/demoapp.apk"));
        // Exactly one install per completed download.
        assertNull(nextStarted());
    }

    /** Steps heading east, one degree apart, from (0, 0). */
    private static WalkPath eastward(int count) {
        WalkPath path = new WalkPath();
        for (int i = 0; i < count; i++) {
            WalkStep step = new WalkStep();
            // Step i is a two-point line from latitude 0 to 0.1 at longitude i, so it starts at
            // (0, i).
            step.setPolyline(new ArrayList<>(Arrays.asList(new LatLonPoint(0, i), new LatLonPoint(0.1, i))));
            path.getSteps().add(step);
        }
        return path;
    }

    /**
     * Renders latitude,longitude pairs separated by spaces, giving one string to compare against a
     * whole point list.
     */
    private static String text(List<LatLng> points) {
        StringBuilder text = new StringBuilder();
        for (LatLng point : points) {
            text.append(point.latitude).append(",").append(point.longitude).append(" ");
        }
        return text.toString().trim();
    }

    /**
     * An arrow's direction is the rotation of the view its marker icon was built from.
     */
    private static float arrow(Marker marker) {
        return marker.getIcon().getView().getRotation();
    }

    @Test
    public void theWalkRouteDrawsSampledStepsWithArrowsAndClears() {
        AMap map = new MapView(app).getMap();
        WalkRouteOverlay overlay = new WalkRouteOverlay(app, map, eastward(3), new LatLonPoint(-1, 0), new LatLonPoint(1, 3));
        // stride 2: steps 0 and 2, then start and end
        assertEquals("0.0,0.0 0.0,2.0 -1.0,0.0 1.0,3.0", text(overlay.buildWalkPoints()));
        // Markers come back in the order added: sampled steps first, then start and end, hence
        // indexes 2 and 3.
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(4, markers.size());
        assertEquals("起点", markers.get(2).getTitle());
        assertEquals("终点", markers.get(3).getTitle());
        // the line follows every step, the skipped step 1 too
        assertEquals("-1.0,0.0 0.0,0.0 0.1,0.0 0.0,1.0 0.1,1.0 0.0,2.0 0.1,2.0 1.0,3.0", text(map.getPolylines().get(0).getPoints()));

        // clear must remove both the markers and the polyline the overlay drew.
        overlay.clear();
        assertTrue(map.getMapScreenMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void theWalkRouteStrideGrowsWithTheStepsAndArrowsAimAhead() {
        // Step counts paired with the stride the overlay must pick; the pairs 9 and 10, and 79 and
        // 80, pin where the stride grows.
        int[][] stepsAndStride = {{1, 1}, {2, 2}, {9, 2}, {10, 3}, {25, 4}, {79, 9}, {80, 10}, {95, 10}};
        for (int[] pair : stepsAndStride) {
            AMap map = new MapView(app).getMap();
            new WalkRouteOverlay(app, map, eastward(pair[0]), new LatLonPoint(-1, 0), new LatLonPoint(1, 0)).buildWalkPoints();
            // Ceiling of steps over stride: 25 steps at stride 4 give (25 + 3) / 4 = 7 sampled
            // steps, plus start and end makes 9 markers.
            int sampled = (pair[0] + pair[1] - 1) / pair[1];
            assertEquals(pair[0] + " steps", sampled + 2, map.getMapScreenMarkers().size());
        }

        // 5 steps, stride 2: step 0 aims at step 2; step 2 (whose next is the last) and step 4 at the end
        AMap map = new MapView(app).getMap();
        new WalkRouteOverlay(app, map, eastward(5), new LatLonPoint(-1, 0), new LatLonPoint(1, 4)).buildWalkPoints();
        List<Marker> markers = map.getMapScreenMarkers();
        // Step 0 at (0, 0) aims at step 2 at (0, 2), due east: 90 degrees.
        assertEquals(90, arrow(markers.get(0)), 0.01);
        // Step 2 at (0, 2) aims at the end (1, 4): 2 east for 1 north, atan2(2, 1), about 63.43
        // degrees.
        assertEquals(Math.toDegrees(Math.atan2(2, 1)), arrow(markers.get(1)), 0.01);
        // Step 4 at (0, 4) aims at the end (1, 4), straight north: 0 degrees.
        assertEquals(0, arrow(markers.get(2)), 0.01);

        WalkPath broken = eastward(2);
        // A step whose polyline is empty makes buildWalkPoints return null rather than a partial
        // list.
        broken.getSteps().get(0).getPolyline().clear();
        assertNull(new WalkRouteOverlay(app, map, broken, new LatLonPoint(0, 0), new LatLonPoint(1, 1)).buildWalkPoints());
    }

    @Test
    public void theParkLotAdapterBindsEachCar() {
        // Gson accepts the single-quoted JSON; car_state 1, 2 and 3 each pick one of the three
        // status words checked below.
        ParkLotResult.ResponseBean.PoiBean poi = new Gson().fromJson("{'Cars':["
                + "{'model':'E200','car_no':'京A1','extentionMileage':120,'electricity':80,'seats':5,'car_state':1},"
                + "{'model':'E300','car_no':'京A2','extentionMileage':60,'electricity':40,'seats':4,'car_state':2},"
                + "{'model':'E300','car_no':'京A3','extentionMileage':90,'electricity':60,'seats':4,'car_state':3}]}",
                ParkLotResult.ResponseBean.PoiBean.class);
        // Hosting the list in a started activity and idling lays out real rows, which getChildAt
        // returns in data order.
        Activity host = start(MyGuideActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new CarParkAdapter(poi.Cars, host));
        host.setContentView(list);
        idle();
        View first = list.getChildAt(0);
        assertEquals("E200", ((TextView) first.findViewById(R.id.text_first)).getText().toString());
        assertEquals("京A1", ((TextView) first.findViewById(R.id.text_car_numble)).getText().toString());
        assertEquals("可续航120公里", ((TextView) first.findViewById(R.id.text_third)).getText().toString());
        // Electricity and seats share one field, separated by spaces.
        assertEquals("电量80%    5座", ((TextView) first.findViewById(R.id.text_second)).getText().toString());
        String[] words = {"预订", "已使用", "已预订"};
        // Only state 1 can be booked: green and enabled; states 2 and 3 are grey and disabled.
        int[] colors = {0xFF2E7D32, 0xFF9E9E9E, 0xFF9E9E9E};
        for (int i = 0; i < 3; i++) {
            TextView state = (TextView) list.getChildAt(i).findViewById(R.id.text_state);
            assertEquals(words[i], state.getText().toString());
            assertEquals(i == 0, state.isEnabled());
            assertEquals(colors[i], ((GradientDrawable) state.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void statusAnswersReachTheirViews() throws Exception {
        // Signing in supplies the user id and token both status calls need, and makes their
        // answers carry PHONE.
        signIn();
        Activity host = start(MyGuideActivity.class);
        // Only showWarning records anything, so a failure leaves heard short and the wait times
        // out.
        new StatusChecker(host, new CommonView() {
            public void showWarning(String message) {
                heard.add(message);
            }

            public void onStatusError() {
            }
        }).check(UserSession.getUserId(), UserSession.getToken(), false);
        // CarLoader's answer arrives through showStatus; its other callbacks add nothing, so only
        // the two status answers count toward the wait.
        new CarLoader(host, new DataView() {
            public void showStatus(String message) {
                heard.add(message);
            }

            public void showMessage(String json) {
            }

            public void onRequestFailed(RequestException e) {
            }

            public void hideProgress() {
            }

            public void onMenuItemClick(BaseViewHolder holder) {
            }
        }).checkStatus(UserSession.getUserId(), UserSession.getToken(), false);
        waitForHeard(2);
        // The two answers may arrive in either order, so each is checked on its own rather than by
        // position.
        for (String answer : heard) {
            assertEquals(PHONE, new JSONObject(answer).getJSONObject("Response").getString("Mobile"));
        }
    }

    @Test
    public void requestManagerHandsOnTheResult() throws Exception {
        Activity host = start(MyGuideActivity.class);
        // Records successes as the raw response and errors as code plus message, so the list shows
        // which path each request took.
        DialogCallback<String> recorder = new DialogCallback<String>(host) {
            public void onSuccess(String response) {
                heard.add(response);
            }

            public void onError(int code, RequestException exception) {
                heard.add(code + " " + exception.getMessage());
            }
        };
        // A LinkedHashMap keeps parameter order; the same map is reused, so the later calls carry
        // the phone too.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("Mobile", "13700137000");
        RequestManager.getInstance().request(host, "weibaoLogin", 15, params, recorder, true, false);
        waitForHeard(1);
        // Result 0 from the login request routes to onSuccess with the raw JSON.
        assertEquals(0, new JSONObject(heard.get(0)).getInt("Result"));

        params.put("Code", "0000");
        RequestManager.getInstance().request(host, "weibaoVerify", 15, params, recorder, true, false);
        waitForHeard(2);
        // A wrong code comes back through onError with code 1 and the server's message.
        assertEquals("1 验证码错误", heard.get(1));

        RequestManager.getInstance().request(host, "files/none", 15, params, recorder, true, false);
        waitForHeard(3);
        // A path with no usable answer ends in code -1 and a fixed client message.
        assertEquals("-1 数据有误,请重试！", heard.get(2));
    }

    @Test
    public void buildUrlJoinsTheParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", 2);
        params.put("c", 3);
        // No query yet, so the pairs follow a '?'.
        assertEquals("a?b=2&c=3", RequestBuilder.buildUrl("a", params));
        // An existing query gets '&' before the new pairs.
        assertEquals("a?x=1&b=2&c=3", RequestBuilder.buildUrl("a?x=1", params));
        // A trailing '?' is not doubled.
        assertEquals("a?b=2&c=3", RequestBuilder.buildUrl("a?", params));
        // An empty or null map leaves the base untouched, with no stray '?'.
        assertEquals("a", RequestBuilder.buildUrl("a", new LinkedHashMap<String, Object>()));
        assertEquals("a", RequestBuilder.buildUrl("a", null));
    }
}
