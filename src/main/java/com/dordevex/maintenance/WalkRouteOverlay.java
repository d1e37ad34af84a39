/*
 * Draws a walking route on an AMap. buildWalkPoints joins every step's polyline into one
 * PolylineOptions between the start and end points, places arrow markers on a sampled subset of
 * steps, adds the start and end markers and the line, and returns the collected points. aMap,
 * startLatLng, endLatLng and markerVisible live in BaseRouteOverlay and are set by the constructor
 * before any build. Each build starts from a fresh PolylineOptions.
 */
package com.dordevex.maintenance;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.dordevex.maintenance.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**用于显示步行路线的路线覆盖物
 * 继承自基础路线覆盖物类，负责处理步行路线的绘制
 */
public class WalkRouteOverlay extends BaseRouteOverlay {

    /**
     * Each step's polyline must hold at least one point, because its first point is read for
     * markers and connectors.
     */
    private WalkPath walkPath; // 步行路径对象
    private PolylineOptions polylineOptions; // 折线选项
    /**
     * Overwritten by every addStepMarker call, so it keeps only the most recent arrow.
     */
    private BitmapDescriptor markerIcon = null; // 标记图标

    /**
     * 构造函数
     * @param context 上下文
     * @param amap 地图对象
     * @param walkPath 步行路径对象
     * @param start 起点
     * @param end 终点
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath walkPath,
                            LatLonPoint start, LatLonPoint end) {
        super(context);
        // These fields belong to the base class. The coordinates are converted once here and
        // reused for markers and line ends.
        this.aMap = amap;
        this.walkPath = walkPath;
        this.startLatLng = ConvertUtils.toLatLng(start); // 转换起点坐标
        this.endLatLng = ConvertUtils.toLatLng(end); // 转换终点坐标
    }

    /**
     * 构建步行路线上的点集合
     * @return 步行路线上的点集合，出错时为null
     */
    public List<LatLng> buildWalkPoints() {
        List<LatLng> pathpoints = new ArrayList<>();
        // Must run first, so a repeat call draws a new line instead of appending to the previous
        // one.
        initPolyline();
        int stride;
        try {
            List<WalkStep> steps = walkPath.getSteps();
            // The line always begins at the route start, even if the first step's polyline starts
            // elsewhere.
            polylineOptions.add(startLatLng);
            // 根据步行路径步骤数量确定标记的间隔步长stride
            if (steps.size() < 2) {
                // The stride grows by one for each ten steps: 1 step gives 1, 2–9 give 2, 10–19
                // give 3, up to 70–79 giving 9, and 80 or more giving 10. For example, 25 steps
                // give stride 4, visiting indices 0, 4, 8 … 24. Only visited steps get a marker;
                // the steps skipped after each one still add their polyline points.
                stride = 1;
            } else if (steps.size() > 1 && steps.size() < 10) {
                stride = 2;
            } else if (steps.size() > 9 && steps.size() < 20) {
                stride = 3;
            } else if (steps.size() > 19 && steps.size() < 30) {
                stride = 4;
            } else if (steps.size() > 29 && steps.size() < 40) {
                stride = 5;
            } else if (steps.size() > 39 && steps.size() < 50) {
                stride = 6;
            } else if (steps.size() > 49 && steps.size() < 60) {
                stride = 7;
            } else if (steps.size() > 59 && steps.size() < 70) {
                stride = 8;
            } else if (steps.size() > 69 && steps.size() < 80) {
                stride = 9;
            } else {
                stride = 10;
            }
            // 遍历步行路径步骤，构建路线上的点集合
            for (int i = 0; i < steps.size(); i += stride) {
                WalkStep walkStep = steps.get(i);
                // The marker sits at the step's first point. An empty polyline throws here, and
                // the catch below turns that into a null result.
                LatLonPoint w = walkStep.getPolyline()
                        .get(0);
                LatLng walklatlng = ConvertUtils.toLatLng(w);
                // The arrow points from this step toward the next visited step, or toward the
                // route end when the next visited index is the last step or beyond. With 25 steps
                // and stride 4, i=16 aims at step 20, while i=20 (20+4 = 24, the last index) aims
                // at the end.
                if (i < steps.size() - 1) {
                    if (i + stride < steps.size() - 1) {
                        addStepMarker(steps.get(i), walklatlng, walklatlng.longitude, steps.get(i + stride)
                                .getPolyline()
                                .get(0)
                                .getLongitude(), walklatlng.latitude, steps.get(i + stride)
                                .getPolyline()
                                .get(0)
                                .getLatitude());
                    } else {
                        addStepMarker(steps.get(i), walklatlng, walklatlng.longitude, endLatLng.longitude, walklatlng.latitude, endLatLng.latitude);
                    }
                } else if (i == steps.size() - 1) {
                    addStepMarker(steps.get(i), walklatlng, walklatlng.longitude, endLatLng.longitude, walklatlng.latitude, endLatLng.latitude);
                }
                addStepPolyline(walkStep);
                // Adds the polylines of the skipped steps between i and i+stride, capped at the
                // list size. The line therefore covers every step, though only visited steps get
                // markers.
                for (int j = i + 1; j < i + stride && j < steps.size(); j++) {
                    addStepPolyline(steps.get(j));
                }
                // pathpoints gets only the first point of each visited step.
                pathpoints.add(walklatlng);
            }
            polylineOptions.add(endLatLng);
            // Start and end are appended after the step points, so the returned list is not in
            // travel order.
            pathpoints.add(startLatLng);
            pathpoints.add(endLatLng);
            addStartEndMarkers(); // 添加起点和终点标记
            addPolylineToMap(); // 将构建好的折线添加到地图上
        } catch (Throwable e) {
            e.printStackTrace();
            pathpoints = null;
        }
        return pathpoints;
    }

    /**
     * 连接两个步骤的折线
     * @param preStep 前一个步骤
     * @param nextStep 后一个步骤
     */
    private void drawConnector(WalkStep preStep, WalkStep nextStep) {
        LatLonPoint preEndPoint = getStepEndPoint(preStep);
        LatLonPoint nextStartPoint = getStepStartPoint(nextStep);
        // Adds a segment only when the previous step's end differs from the next step's start,
        // compared with LatLonPoint.equals.
        if (!preEndPoint.equals(nextStartPoint)) {
            drawLinePoints(preEndPoint, nextStartPoint); // 绘制两个点之间的连线
        }
    }

    /**
     * 获取步骤终点的经纬度
     */
    private LatLonPoint getStepEndPoint(WalkStep step) {
        // Reads the last point, so an empty polyline throws here.
        return step.getPolyline().get(step.getPolyline().size() - 1);
    }

    /**
     * 获取步骤起点的经纬度
     */
    private LatLonPoint getStepStartPoint(WalkStep step) {
        return step.getPolyline().get(0);
    }

    /**
     * 绘制两个点之间的折线段
     * @param start 起点
     * @param end 终点
     */
    private void drawLinePoints(LatLonPoint start,LatLonPoint end){
        LatLng startLatLng = ConvertUtils.toLatLng(start);
        LatLng endLatLng = ConvertUtils.toLatLng(end);
        addPolylineSegment(startLatLng,endLatLng);
    }

    /**
     * 添加折线段到路线覆盖物
     * @param start 起点
     * @param end 终点
     */
    private void addPolylineSegment(LatLng start,LatLng end){
        // Appends both points to the single shared line, so it also joins to whatever point was
        // added last.
        polylineOptions.add(start,end);
    }

    /**
     * 添加步骤的折线到覆盖物
     */
    private void addStepPolyline(WalkStep step) {
        List<LatLonPoint> polyline = step.getPolyline();
        List<LatLng> latLngs = ConvertUtils.toLatLngList(polyline);
        // Points are appended in call order, so the order of calls fixes the shape of the line.
        polylineOptions.addAll(latLngs);
    }

    /**
     * 添加步骤的标记
     */
    private void addStepMarker(WalkStep step,LatLng position,double startlon,double endlon,double startlat,double endlat) {
        // 创建箭头图标并设置标记
        markerIcon = createArrowIcon(startlon,endlon,startlat,endlat);
        // The title puts action and road on separate lines. The 0.5, 0.5 anchor centers the arrow
        // on the point, and visibility takes markerVisible as it is at this moment.
        addMarker(new MarkerOptions().position(position)
                .title("方向:" + step.getAction() + "\n道路:" + step.getRoad())
                .snippet(step.getInstruction()).visible(markerVisible).anchor(0.5f, 0.5f)
                .icon(markerIcon));
    }

    /**
     * 初始化折线选项
     */
    private void initPolyline() {
        polylineOptions = new PolylineOptions();
        // Color and width are read from the base-class getters when the line is created, not when
        // it is drawn.
        polylineOptions.color(getRouteColor()).width(getRouteWidth());
    }

    /**
     * 将折线添加到地图上
     */
    private void addPolylineToMap(){
        // Called once, after all points and markers are in place.
        addPolyline(polylineOptions); // 将构建好的折线添加到地图上
    }

}
