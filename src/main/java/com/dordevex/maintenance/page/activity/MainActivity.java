/*
 * Runs the main map screen: an AMap view showing the user's location, a marker pinned at the
 * screen centre, and two markers per car. Setup runs in initData and then loadData. When the map
 * loads, the centre marker is added and the device is located. Each camera move that ends without
 * a zoom change makes the centre marker hop, then asks carLoader for cars at the camera centre.
 * Car JSON arriving through the DataView callback showMessage is parsed into markers. A drawer
 * menu, toolbar buttons, Back handling and logout complete the screen. On leaving, the last camera
 * centre is saved through SpUtils so locate can fall back to it.
 */
package com.dordevex.maintenance.page.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dordevex.maintenance.ApkDownloader;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.DialogHelper;
import com.dordevex.maintenance.LocationHelper;
import com.dordevex.maintenance.NamedValue;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.ViewLayoutUtil;
import com.dordevex.maintenance.WalkRouteOverlay;
import com.dordevex.maintenance.adapter.MenuLeftAdapter;
import com.dordevex.maintenance.bean.CarsBean;
import com.dordevex.maintenance.callback.DataView;
import com.dordevex.maintenance.callback.OnLocationListener;
import com.dordevex.maintenance.imagecache.PhotoCache;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.util.AppUtils;
import com.dordevex.maintenance.util.ActivityUtils;
import com.dordevex.maintenance.util.SpUtils;
import com.dordevex.maintenance.util.account.CarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import popup.window.base.PopupBuilder;
import popup.window.base.PopupDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class MainActivity extends BaseActivity
        implements View.OnTouchListener, AMap.OnCameraChangeListener,AMap.OnMapLoadedListener,AMap.OnMapTouchListener, AMap.OnMarkerClickListener, DataView {
    static Semaphore requestSemaphore = new Semaphore(5, true);
    private List<LatLng> latLngList;
    /**
     * Route overlays are cleared and emptied on the next successful locate while needsRelocate is
     * set.
     */
    private List<WalkRouteOverlay> walkRouteOverlays = new ArrayList<>();
    /**
     * Holds two markers per car, the icon marker and then the label marker, both titled with the
     * car number. parseCars depends on size/2 equalling the number of cars last drawn.
     */
    private List<Marker> carMarkers = new ArrayList<>();
    /**
     * The marker pinned to the screen centre, created in onMapLoaded. Its position therefore
     * tracks the map centre, which is the point the hop animation and car loading use.
     */
    private Marker locationMarker;
    private WalkRouteOverlay walkRouteOverlay;
    private int carCount;
    private int pointerCount = 0;
    private List<Marker> pendingMarkers = new ArrayList<>();
    private CarsBean carsBean;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    private List<NamedValue> menuItems = new ArrayList<>();
    private MenuLeftAdapter menuAdapter = null;
    /**
     * One title gives one drawer item; its position 0 is handled as logout in onMenuItemClick.
     */
    private String[] menuTitles = new String[]{
            "退出登录"
    };
    /**
     * initDrawer pairs icons with titles by index up to the number of titles, so with one title
     * only the first icon is used.
     */
    private int[] menuIcons = new int[]{
            R.mipmap.home_side_icon_wallet,
            R.mipmap.icon_personal_stroke,
            R.mipmap.icon_personal_verified,
            R.mipmap.icon_personal_guidance,
            R.mipmap.icon_personal_invite,
            R.mipmap.icon_personal_stroke,
            R.mipmap.icon_personal_about,
            R.mipmap.home_side_icon_about
    };

    /**
     * Time in ms of the Back press that showed the quit hint. A second press within 2000 ms leaves
     * the screen.
     */
    private long lastBackPressTime = 0;
    private int lastIndex = -1;
    /**
     * The last accepted car payload. showMessage compares against it and menu_right passes it to
     * CarListActivity; while it is empty, no car data has been accepted.
     */
    private String lastCarsJson = "";
    /**
     * The last zoom seen by onCameraChangeFinish. It starts at 15, the same zoom locate animates
     * to, so the first located camera move counts as a pan.
     */
    private float zoomLevel = 15;
    /**
     * defaultLat/defaultLon are the fallback when no exit coordinates were saved. exitLat/exitLon
     * hold the latest camera centre, which logout and Back persist.
     */
    private double defaultLat = 0.2097, defaultLon = 0.2114, exitLat, exitLon;
    private PopupWindow popupWindow;
    @BindView(R.id.linearLayout__navi)
    LinearLayout linearLayout__navi;
    @BindView(R.id.imageview_refresh)
    ImageView imageview_refresh;
    @BindView(R.id.imageview_help)
    ImageView imageview_help;
    @BindView(R.id.map_view)
    MapView map_view;
    private AMap aMap;
    private BitmapDescriptor locationIcon;
    @BindView(R.id.imageview_scan)
    ImageView imageview_scan;
    //车辆管理类
    private CarLoader carLoader;
    private MyLocationStyle myLocationStyle;
    @BindView(R.id.tv_houseman_name)
    TextView tv_houseman_name;
    @BindView(R.id.personal_verified_image)
    ImageView personal_verified_image;
    @BindView(R.id.tv_houseman_grade)
    TextView tv_houseman_grade;
    @BindView(R.id.iv_houseman_photo)
    CircleImageView iv_houseman_photo;
    @BindView(R.id.list_activity_record)
    RecyclerView mList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private boolean isStarted = false;
    /**
     * While true, finished camera moves neither hop nor reload cars; the next successful location
     * fix clears it.
     */
    private boolean needsRelocate = false;
    private boolean fromLogin = false;
    /**
     * Limits the saved-position fallback in locate to failures that occur before any failure has
     * been seen.
     */
    private boolean firstLocate = true;
    /**
     * Updated by the drawer listener and read by Back handling and the token-expiry exit.
     */
    private boolean drawerOpen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Wires listeners onto a popup's content once it is created and keeps the dialog so a click
     * can close it.
     */
    private class PopupHolder implements View.OnClickListener, PopupBuilder.ViewCreatedListener {
        private int popupMode;
        private PopupDialog popupDialog;

        public PopupHolder(int popupMode) {
            this.popupMode = popupMode;
        }

        /**
         * Every id reaches the default branch, so any wired view dismisses the popup and drops the
         * reference.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                default:
                    popupDialog.dismiss();
                    popupDialog = null;
                    break;
            }
        }

        @Override
        public void onViewCreated(View view) {
            // Only mode 2 wires its three views; other modes attach no click listeners.
            switch (popupMode) {
                case 2:
                    view.findViewById(R.id.relativelayout_cancle).setOnClickListener(this);
                    view.findViewById(R.id.linearlayout_weixin).setOnClickListener(this);
                    view.findViewById(R.id.linearlayout_weixin_friend).setOnClickListener(this);
                    break;
            }
        }

        public void setDialog(PopupDialog dialog) {
            popupDialog = dialog;
        }
    }

    /**
     * init data
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built once and reused as the icon of each car's first marker.
        locationIcon = BitmapDescriptorFactory.fromView(View.inflate(this, R.layout.view_location_icon, null));
        ActivityStack.setCurrent(this);
        // Only the scan button gets this touch listener; onTouch returns false, so its click still
        // fires.
        imageview_scan.setOnTouchListener(this);
        // 获取屏幕宽度
        AppConstants.screenWidthValue = ActivityUtils.getScreenWidth(this);
        // 获取屏幕高度
        AppConstants.screenHeightValue = ActivityUtils.getScreenHeight(this);
        // The MapView must receive onCreate before its map is fetched in initMap.
        map_view.onCreate(savedInstanceState);
    }
    /**
     * load data
     */
    @Override
    protected void loadData() {
        // Order matters. initMap assigns aMap, so it must run before initMapListeners
        // registers listeners on it.
        carLoader = new CarLoader(this, this);
        initDrawer();
        initLoginFrom();
        initMap();
        initMapListeners();
        setStatusBarStyle();
    }

    private void setStatusBarStyle() {

    }
    private void initLoginFrom() {
        // True only when the extra equals "login_from" exactly. A missing extra gives false.
        fromLogin = getIntent() != null && getIntent().getStringExtra("login_from") != null && getIntent().getStringExtra("login_from").equals("login_from");
        loadUserInfo();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs on every resume unless the screen was opened from login or a
        // forced update has already been accepted.
        if (!fromLogin && !AppConstants.forceUpdateAccepted) {
            ApkDownloader.init(this, false);
        }
        map_view.onResume();
    }
    private void initDrawer() {
        ViewLayoutUtil.setScaledSize(linearLayout__navi, 2, 3, 1, 1);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The loop is bounded by the number of titles, not icons.
        for (int i = 0; i < menuTitles.length; i++) {
            NamedValue item = new NamedValue();
            item.setLabel(menuTitles[i]);
            item.setValue(menuIcons[i]);
            menuItems.add(item);
        }
        menuAdapter = new MenuLeftAdapter(menuItems, this);
        mList.setAdapter(menuAdapter);
        // drawerOpen turns true at any slide offset, including while the drawer closes; only
        // onDrawerClosed sets it back to false.
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int drawerState) {
            }
        });
    }
    private void initMapListeners() {
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMarkerClickListener(this);
    }
    /**
     * Returns false in every case so the event still reaches the click listener; the action
     * branches do nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.imageview_scan:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                break;
            case R.id.imageview_help:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                break;
        }
        return false;
    }
    @Override
    public void showMessage(String json) {
        // Null, empty and unchanged payloads are ignored, so markers are not rebuilt for an
        // identical response, unless a failure has cleared them.
        if (!TextUtils.isEmpty(json) && (!json.equals(lastCarsJson) || carMarkers.isEmpty())) {
            lastCarsJson = json;
            parseCars(json);
        }
    }

    @Override
    public void onRequestFailed(RequestException e) {
        AppConstants.toastHelper.showShort(e.getMessage());
        for (Marker marker : carMarkers) {
            marker.remove();
        }
        carMarkers.clear();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
    /**
     * Example: locate animates to zoom 15 while zoomLevel is 15, so the hop and car load run. A
     * pinch to 16 only records 16, and the next pan at 16 reloads.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        exitLat = cameraPosition.target.latitude;
        exitLon = cameraPosition.target.longitude;
        if (zoomLevel != cameraPosition.zoom) {
            zoomLevel = cameraPosition.zoom;
        } else {
            if (!needsRelocate) {
                animateCenterMarker();
            }
        }
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() != null) {
            startActivity(new Intent(this, CarDetailActivity.class).putExtra("mJson", new Gson().toJson(marker.getObject())));
        }
        return true;
    }

    //解析 小车位置
    private void parseCars(String json) {
        // Example: 3 cars drawn gives 6 markers. A new payload with 3 cars updates positions in
        // place, while one with 4 cars removes all 6 and adds 8.
        carsBean = new Gson().fromJson(json, CarsBean.class);
        carCount = carsBean.getResponse().getCars().size();
        if (carsBean != null) {
            if ((carMarkers.size() / 2) == carCount) {
                for (int i = 0; i < carCount; i++) {
                    CarsBean.ResponseBean.CarBean carBean = carsBean.getResponse().getCars().get(i);
                    // Each car scans every marker, and both markers of a car share its title, so
                    // the icon and the label move together.
                    for (Marker marker : carMarkers) {
                        if (carBean.getCarNo() != null) {
                            if (carBean.getCarNo().equals(marker.getTitle())) {
                                // Positions are compared as exact doubles. A car whose position is
                                // unchanged keeps its marker and its old attached bean.
                                if (carBean.getLat() != marker.getPosition().latitude || carBean.getLon() != marker.getPosition().longitude) {
                                    marker.setPosition(new LatLng(carBean.getLat(), carBean.getLon()));
                                    marker.setObject(carBean);
                                }
                            }
                        }
                    }
                }
            } else {
                for (Marker marker : carMarkers) {
                    marker.remove();
                }
                carMarkers.clear();
                //添加车辆布局
                for (int i = 0; i < carCount; i++) {
                    addCarMarker(carsBean.getResponse().getCars().get(i));
                }
            }
            // The location style is rebuilt after each load, which reloads the cached user photo.
            // The centre marker is then raised above the car markers.
            updateMyLocation();
            if (locationMarker != null) {
                locationMarker.setToTop();
            }
        }
    }

    //地图上添加车
    private void addCarMarker(CarsBean.ResponseBean.CarBean bean) {
        View view = View.inflate(this, R.layout.view_location_tips, null);
        TextView locationTips = view.findViewById(R.id.location_tips);
        // A getNeedWeibao value of 0 gives green text; any other value gives red.
        if (bean.getNeedWeibao() == 0) {
            locationTips.setText(bean.getCarNo() + "\n电量：" + bean.getElectricity() + "%，不需要维保");
            locationTips.setTextColor(getResources().getColor(R.color.coupon_green));
        } else {
            locationTips.setText(bean.getCarNo() + "\n电量：" + bean.getElectricity() + "%，需要维保");
            locationTips.setTextColor(Color.RED);
        }

        // The icon marker is added before the label marker, keeping two markers per car as
        // parseCars expects.
        addMarker(null, bean);
        addMarker(view, bean);
    }

    //添加车
    private void addMarker(View view, CarsBean.ResponseBean.CarBean bean) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.title(bean.getCarNo());
        // A null view selects the shared icon. The label's anchor y of 1.8 lifts its image 0.8 of
        // its height above the car's point, clear of the icon.
        if (view == null) {
            markerOption.icon(locationIcon);
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromView(view));
            markerOption.anchor(0.5f, 1.8f);
        }
        markerOption.position(new LatLng(bean.getLat(), bean.getLon()));

        Marker marker = aMap.addMarker(markerOption);
        // The attached bean is what onMarkerClick sends to CarDetailActivity.
        marker.setObject(bean);
        carMarkers.add(marker);
    }

    @Override
    public void showStatus(String message) {
    }

    @Override
    public void hideProgress() {
        loadUserInfo();
    }

    @Override
    public void onMenuItemClick(BaseViewHolder holder) {
        // Position 0 asks for logout confirmation; other positions have no action.
        switch (holder.getLayoutPosition()) {
            case 0:
                AppConstants.signDialog = DialogHelper.showExitDialog(this, "是否退出当前账号？", "取消", "确定", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                });
                break;
        }
    }

    private void loadUserInfo() {
    }

    public void initMap() {
        // The map is fetched and configured only on the first call; the load listener and location
        // style are set on every call. map_view must already have had onCreate.
        if (aMap == null) {
            aMap = map_view.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setLogoBottomMargin(-50);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            // Scaling around the map centre keeps the point under the pinned centre marker fixed
            // during pinch zoom.
            aMap.getUiSettings().setGestureScaleByMapCenter(true);
        }
        aMap.setOnMapLoadedListener(this);
        updateMyLocation();
    }

    /**
     * Makes the centre marker hop and, when the hop ends, loads cars at the camera centre. It does
     * nothing before onMapLoaded has created the marker.
     */
    private void animateCenterMarker() {
        if (locationMarker != null) {
            LatLng mCenterLatLng = locationMarker.getPosition();
            Point mCenterPoint = aMap.getProjection().toScreenLocation(mCenterLatLng);
            // The hop target is 125 dp above the marker on screen.
            mCenterPoint.y -= ActivityUtils.dpToPx(this, 125);
            Animation mFlipAnimation = new TranslateAnimation(aMap.getProjection().fromScreenLocation(mCenterPoint));
            // The curve returns to its start: 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75
            // about 0.067 and 1 gives 0. The marker rises about 62.5 dp by 300 ms and is back by
            // 600 ms.
            mFlipAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            mFlipAnimation.setDuration(600);
            locationMarker.setAnimation(mFlipAnimation);
            locationMarker.startAnimation();
            mFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loads at the camera target read when the animation ends, which is
                            // the point beneath the centre marker.
                            carLoader.loadCars(UserSession.getUserId(), UserSession.getToken(), aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude, 0, false);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String exit = intent.getStringExtra("exit_setting");
            if (!TextUtils.isEmpty(exit)) {
                // "from_authentication" closes the drawer, "exit_setting" logs out, and
                // "exit_token" shows the extra's message with a confirm that logs out.
                switch (exit) {
                    case "from_authentication":
                        AppUtils.closeDrawer(drawer_layout);
                        break;
                    case "exit_setting":
                        logout();
                        break;
                    case "exit_token":
                        if (drawerOpen) {
                            // The drawer is closed first so the notice dialog shows on the map
                            // rather than over the open menu.
                            drawer_layout.closeDrawer(Gravity.START);
                        }
                        AppConstants.exitDialog = DialogHelper.showNoticeDialog(this, intent.getStringExtra("mTokenOutData"), "知道了", false, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                logout();
                            }
                        });
                        break;
                }
            }
        }
    }
    //退出登录
    private void logout() {
        // Exit coordinates are saved before leaving so locate's fallback can centre the map there
        // on the next visit.
        UserSession.clearUser();
        SpUtils.putString("save_user_exit_lat", String.valueOf(exitLat));
        SpUtils.putString("save_user_exit_lon", String.valueOf(exitLon));
        startActivity(new Intent(this, LoginActivity.class));
        back();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    private void updateMyLocation() {
        myLocationStyle = new MyLocationStyle();
        // A new style object is built on each call; location updates are requested every 2000 ms.
        myLocationStyle.interval(2000);
        aMap.setMyLocationEnabled(true);
        // 连续定位，视角不移动到地图中心点
        myLocationStyle.myLocationType(5);
        View view = View.inflate(this, R.layout.view_my_location_marker, null);
        CircleImageView imageView = view.findViewById(R.id.iv_view_my_location_marker);
        // If the photo cannot be loaded, the marker keeps the layout's own image; an IOException
        // is only printed.
        try {
            PhotoCache photoCache = new PhotoCache(this);
            Bitmap bitmap = photoCache.loadBitmap("user_photo");
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(view));// 设置小蓝点的图标

        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置定位蓝点精度圆形的填充颜色的方法。
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置定位蓝点精度圆形的边框颜色的方法。

        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
    }
    private void addLocationMarker() {
        // Removes any earlier centre marker so only one exists.
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
        Point mCenterPoint = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
        View view = View.inflate(this, R.layout.view_marker, null);
        ImageView imageView = view.findViewById(R.id.iv_view_marker_image);
        imageView.setImageResource(R.mipmap.icon_home_user_location);

        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view));
        locationMarker = aMap.addMarker(markerOption);
        // The marker is fixed to the screen pixel of the camera centre, so it stays at the centre
        // of the screen while the map moves.
        locationMarker.setPositionByPixels(mCenterPoint.x, mCenterPoint.y);
        locationMarker.setToTop();
    }

    @OnClick({R.id.imageview_refresh, R.id.imageview_help, R.id.imageview_scan, R.id.menu_left, R.id.menu_right,R.id.button_crazy_order_route, R.id.button_crazy_order_pay, R.id.user_their_self, R.id.button_crazy_break_rule, R.id.button_crazy_preorder})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.imageview_refresh:
                refresh();
                break;
            case R.id.imageview_help:
                AppConstants.callInCompanyDialog = DialogHelper.showCallInCompanyDialog(this, getResources().getString(R.string.phone_company), new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Without the permission, a tap only requests it and places no call; the
                        // user must confirm again after granting.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                        } else {
                            // Dashes are stripped from the number before dialling, so "12-34"
                            // becomes "1234".
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.phone_company).replaceAll("-", ""))));
                        }

                    }
                }
                );
                break;
            case R.id.menu_left:
                openDrawer();
                break;
            case R.id.menu_right:
                if(!TextUtils.isEmpty(lastCarsJson)) {
                    startActivity(new Intent(this, CarListActivity.class).putExtra("mJson", lastCarsJson));
                } else {
                    AppConstants.toastHelper.showShort("数据初始化未完成，请稍后再试");
                }
                break;
            case R.id.user_their_self:
                startActivityForResult(new Intent(this, UserActivity.class), 151);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 113 && allGranted(grantResults)) {
        }
    }

    private boolean allGranted(int[] grantResults) {
        // An empty result array counts as all granted, because the loop finds no refusal.
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void refresh() {
        // -1440 degrees is four anticlockwise turns over 1300 ms, ending at the same orientation
        // it started from.
        imageview_refresh.animate().rotationBy(-360 * 4)
                .setDuration(1300).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        locate();
    }

    private void showPopup(int resId, int popupMode) {
        PopupHolder popupHolder = new PopupHolder(popupMode);
        // The holder gets the dialog after create, so its onClick can dismiss it.
        popupHolder.setDialog(PopupBuilder.with(MainActivity.this).setContentView(resId).setViewCreatedListener(popupHolder).setBackgroundAlpha(0.6f).create());
    }

    private void openDrawer() {
        drawer_layout.openDrawer(Gravity.START);
    }
    @Override
    public void onMapLoaded() {
        // The centre marker needs the map projection, so it is placed only once the map has
        // loaded; locate then moves the camera.
        addLocationMarker();
        locate();
    }
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // The action is masked so secondary pointer events are recognised. Scrolling is turned off
        // while more than one finger moves, so a pinch zooms without panning.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (android.support.v4.view.MotionEventCompat.getPointerCount(motionEvent) > 1) {
                    aMap.getUiSettings().setScrollGesturesEnabled(false);
                } else {
                    aMap.getUiSettings().setScrollGesturesEnabled(true);
                }
                break;
        }
    }
    private void locate() {
        LocationHelper.requestLocation(new OnLocationListener() {
            @Override
            public void onLocationReceived(AMapLocation location) {
                // An error code of 0 is a valid fix; anything else, or a null location, takes the
                // failure branch.
                if (location != null && location.getErrorCode() == 0) {
                    if (needsRelocate) {
                        needsRelocate = false;
                        locationMarker.setVisible(true);
                        for (int i = 0; i < walkRouteOverlays.size(); i++) {
                            walkRouteOverlays.get(i).clear();
                        }
                        walkRouteOverlays.clear();
                    }
                    // Zoom 15 matches zoomLevel's starting value, so the resulting camera-finish
                    // triggers a hop and car load.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
                    LocationHelper.stopOnceLocation();
                } else {
                    if (location != null) {
                        AppConstants.toastHelper.showShort(location.getErrorInfo());
                    }
                    // Only the first failure falls back to the exit coordinates saved by logout()
                    // or Back, or to the default position when none were saved.
                    if (firstLocate) {
                        String exitLatText = SpUtils.getString("save_user_exit_lat");
                        String exitLonText = SpUtils.getString("save_user_exit_lon");
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(TextUtils.isEmpty(exitLatText) ? defaultLat : Double.parseDouble(exitLatText), TextUtils.isEmpty(exitLonText) ? defaultLon : Double.parseDouble(exitLonText)), 15));
                    }
                    // Cleared after any failure, so later failures only show a toast.
                    firstLocate = false;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_view.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is reset so a later MainActivity checks for updates on resume again.
        AppConstants.forceUpdateAccepted = false;
        ActivityStack.finishCurrent();
        // Dialogs kept in static AppConstants fields are dismissed and cleared so none outlives
        // this activity.
        if (AppConstants.callInCompanyDialog != null) {
            AppConstants.callInCompanyDialog.dismiss();
            AppConstants.callInCompanyDialog = null;
        }
        if (AppConstants.normalUpdateDialog != null) {
            AppConstants.normalUpdateDialog.dismiss();
            AppConstants.normalUpdateDialog = null;
        }
        if (AppConstants.exitDialog != null) {
            AppConstants.exitDialog.dismiss();
            AppConstants.exitDialog = null;
        }
        if (carLoader != null) {
            carLoader.stop();
            carLoader = null;
        }
        if (drawer_layout != null) {
            drawer_layout.closeDrawers();
            drawer_layout = null;
        }
        // The map view is destroyed last, after the loader is stopped.
        map_view.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: presses at 0 ms and 1500 ms save the exit coordinates and leave. Presses at 0
        // ms and 2500 ms show the hint twice. An open drawer is closed first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawerOpen) {
                drawer_layout.closeDrawer(Gravity.START);
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                AppConstants.toastHelper.showShort(getResources().getString(R.string.quit_again));
            } else {
                SpUtils.putString("save_user_exit_lat", String.valueOf(exitLat));
                SpUtils.putString("save_user_exit_lon", String.valueOf(exitLon));
                back();
            }
            // A Back key-down is consumed in all three branches, so the default Back action never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
