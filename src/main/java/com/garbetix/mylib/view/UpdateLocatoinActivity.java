/*
 * Address picker on an AMap 2D map. The camera is zoomed to level 17, one high-accuracy location
 * fix is requested, and the first fix centres the map and runs a nearby POI search. Results are
 * sorted by distance into the list. Dragging the map sets isTouchMap, so the next settled camera
 * position searches again around the new centre and preselects the nearest result. Tapping a row
 * clears isTouchMap and moves the marker and camera to that POI without a new search. The confirm
 * menu item broadcasts the chosen PoiItem's address fields and coordinates to this app's own
 * package.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.MyLocationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 类的功能描述：地址
 */
public class UpdateLocatoinActivity extends BaseActivity implements AMapLocationListener
        ,PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener, AMap.OnCameraChangeListener{

    private AMap aMap;
    private MapView mapView;
    private ListView lv;
    private TextView tvLoading;

    //声明mlocationClient对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * selectWhere is the POI that the confirm action broadcasts. It is set by the first search
     * results, by later searches after a drag, or by tapping a row.
     */
    private PoiItem firstLocation,selectWhere;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    private MyLocationAdapter adapter;

    private Marker mk;
    /**
     * Stays true until the first non-empty search result arrives. While true, every location fix
     * recentres the camera on the user.
     */
    private boolean isFristEntry = true;
    /**
     * isTouchMap starts true and is set again by any drag. It decides whether a settled camera
     * runs a new search and whether the nearest result is auto-selected. isFirst limits the
     * location-driven search to the first successful fix.
     */
    private boolean isTouchMap = true,isFirst = true;
    /**
     * City code from the latest successful location fix. Every later search is scoped with it, so
     * searches made before any fix pass null.
     */
    private String cityCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the saved state to the map view. The map view also gets the resume, pause, save
        // and destroy calls forwarded below.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_to_menu, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Replaces the icon of the add_to_btn item from the inflated add_to_menu with the confirm
        // image each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.add_to_btn);
        item.setIcon(R.mipmap.queding);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_to_btn) {

            // The broadcast carries city, province, district, snippet as the detailed address,
            // latitude, longitude and the POI title as addressStr. setPackage limits delivery to
            // receivers inside this app.
            if(selectWhere!=null){
                //发送广播
                Intent intent = new Intent();
                intent.setAction("com.garbetix.selectaddress");
                intent.setPackage(getPackageName());

                intent.putExtra("city",selectWhere.getCityName());  //市
                intent.putExtra("province",selectWhere.getProvinceName());  //省
                intent.putExtra("area",selectWhere.getAdName());  //区

                intent.putExtra("address",selectWhere.getSnippet());  //详细地址  如A号楼305

                ///纬度
                intent.putExtra("latitude",selectWhere.getLatLonPoint().getLatitude());

                ///经度
                intent.putExtra("longitude",selectWhere.getLatLonPoint().getLongitude());

                ///地址
                intent.putExtra("addressStr",selectWhere.getTitle());

                sendBroadcast(intent);

            }else {
                ToastUtils.showShort("地址异常");
            }
            // The screen closes whether or not a selection existed. With no selection, the user
            // only sees the address-error toast.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_map;
    }

    @Override
    public void initView() {
        initTitle("选择地址",true);

        mapView = findViewById(R.id.map_view);
        // The map is fetched only once. The camera is then zoomed to level 17 in normal mode, and
        // a single high-accuracy location request is started; its result arrives in
        // onLocationChanged.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //缩放至17级
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //普通地图模式
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();


        //设置定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_point));
        // A stroke width of -1 together with transparent fill and stroke colours shows only the
        // custom location icon, with no accuracy circle or border.
        myLocationStyle.strokeWidth(-1);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);//边框色，设置为透明，相当于去掉边框颜色
        aMap.setMyLocationStyle(myLocationStyle);


        //监听
        aMap.setOnCameraChangeListener(this);
        // The camera and touch listeners work together: touches mark a drag, camera moves keep the
        // marker centred, and a settled camera decides whether to search again.
        aMap.setOnMapTouchListener(this);

        lv = findViewById(R.id.lv);
        //创建适配器
        adapter = new MyLocationAdapter(getApplicationContext(),null);
        lv.setAdapter(adapter);
        tvLoading = findViewById(R.id.tvLoading);

        //监听
        lv.setOnItemClickListener((adapterView, view, i,l) -> {


                //获取当前点击位置
                selectWhere = (PoiItem) adapter.getItem(i);
                // A tapped row becomes the selection: the marker and camera move to its
                // coordinates at zoom 17, and the row is highlighted. isTouchMap is set to false
                // so that the camera move does not start a search that would replace the list and
                // selection.
                LatLng position = new LatLng(
                        selectWhere.getLatLonPoint().getLatitude(),
                        selectWhere.getLatLonPoint().getLongitude());
                //移动Makrer
               mk.setPosition(position);
            //移动地图中心
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position,17,0,0)));

            //显示选中item
            adapter.showSelect(i);
            //如果拖动地图就不进入
            isTouchMap = false;

        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            // The location client is stopped and released before the map view is destroyed. The
            // null check covers a destroy that happens before initView created the client.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        //销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is used; any other code is just logged, and no search or
        // marker follows from it.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                double geoLatitude = amapLocation.getLatitude();
                double geoLongitude = amapLocation.getLongitude();
                amapLocation.getAccuracy();//获取精度信息
                cityCode = amapLocation.getCityCode();//城市编码
                // Only the first successful fix triggers a search. Later fixes do not reload the
                // list.
                if(isFirst){
                    PoiSearch(geoLatitude, geoLongitude,cityCode);
                    isFirst = false;
                }
                // A marker is created here only if a camera callback has not already created one.
                if(mk==null){
                    AddMark(geoLatitude, geoLongitude);
                }


                LatLng now    = new LatLng(geoLatitude,    geoLongitude);

                LatLonPoint geo    = new LatLonPoint(geoLatitude,  geoLongitude);
                // Until the first search results arrive, the fix is wrapped as a PoiItem titled
                // "位置" with the fix's address, and the camera animates to it at zoom 17.
                if(isFristEntry){
                    firstLocation = new PoiItem(amapLocation.getBuildingId(),geo,"位置",amapLocation.getAddress());
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//缩放至17级
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(now,17,0,0)));
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void AddMark(double geoLatitude, double geoLongitude) {
        // Creates the single centre marker. Callers check that mk is null first, so at most one
        // marker is created this way.
        LatLng now = new LatLng(geoLatitude,    geoLongitude);
        mk = aMap.addMarker(new MarkerOptions().
                position(now));    //描画坐标位置

    }

    private void PoiSearch(double geoLatitude,double geoLongitude,String cityCode) {
        // Searches with an empty keyword across the listed POI categories inside the given city,
        // so results come from the category filter and the area bound.
        LatLonPoint geo = new LatLonPoint(geoLatitude, geoLongitude);
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，
        //cityCode表示POI搜索区域
        query = new PoiSearch.Query("", "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|金融保险服务|道路附属设施", cityCode);

        // At most 20 POIs come back in a page, and only that page is requested.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        poiSearch = new PoiSearch(this, query);

        // The search is limited to a radius of 3000 around the given point. The third argument is
        // passed as true.
        poiSearch.setBound(new PoiSearch.SearchBound(geo, 3000, true));

        final PoiSearch.Query current = query;
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rcode) {
                // query is replaced on every call, so a result is forwarded only if its own query
                // is still the latest one. Results from an earlier search that finish late are
                // dropped.
                if (current == query) {
                    UpdateLocatoinActivity.this.onPoiSearched(poiResult, rcode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                UpdateLocatoinActivity.this.onPoiItemSearched(poiItem, i);
            }
        });

        // The search runs asynchronously, and its result comes back through the listener above.
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // Only a success code updates the list. Any other code shows a long toast with the code
        // and leaves the loading state as it is.
        if(rcode == AMapException.CODE_AMAP_SUCCESS){
            if(poiResult != null && poiResult.getQuery() != null){//搜索poi的结果
                ArrayList<PoiItem> poiItems  = poiResult.getPois();
                // Sorted nearest first, so index 0 is the closest POI. The adapter and both
                // default selections below rely on that order.
                Collections.sort(poiItems, new DisComparator());
                adapter.setData(poiItems);

                if(poiItems.size()>0){///默认显示当前item
                    // The first non-empty result selects the nearest POI and ends the first-entry
                    // phase. After that, location fixes no longer move the camera.
                    if(isFristEntry){
                        selectWhere = poiItems.get(0);
                        isFristEntry = false;
                    }

                }

                // After a drag, or on the first load, the nearest POI replaces the selection and
                // is highlighted. After a row tap, isTouchMap is false and the user's choice is
                // kept.
                if(isTouchMap && poiItems.size()>0){///默认显示 第一个item
                    selectWhere = poiItems.get(0);
                    adapter.showSelect(0);
                }

                // The list is shown and the loading text hidden only on a successful result.
                lv.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.INVISIBLE);
            }
        }else{
            Toast.makeText(getApplicationContext(), "失败"+rcode, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onTouch(MotionEvent event) {
        // Only a move event counts as a drag. A plain tap on the map does not turn searching back
        // on.
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            isTouchMap = true;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The marker follows the camera target continuously. It is created here at the target if
        // no fix has added one yet.
        if(mk==null){
            LatLng target = cameraPosition.target;
            AddMark(target.latitude,target.longitude);
        }
        mk.setPosition(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        if(mk==null) {///如果没有地图中心点就创建一个，移动地图的时候需要小红点显示
            AddMark(target.latitude, target.longitude);
        }
        mk.setPosition(cameraPosition.target);
        // A settled camera after a drag, or before any row tap, searches around the new centre
        // with the last known city code and shows the loading text. After a row tap, it just shows
        // the current list again.
        if(isTouchMap){
            PoiSearch(target.latitude,target.longitude,cityCode);
            lv.setVisibility(View.INVISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
        }else {
            lv.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 自定义排序
     */
    class DisComparator implements Comparator<PoiItem>
    {
        @Override
        public int compare(PoiItem lhs, PoiItem rhs) {
            // Orders by ascending distance. Any pair that is not strictly greater returns -1, so
            // equal distances never compare as 0.
            if (lhs.getDistance()>rhs.getDistance()) {
                return 1;
            }
            return -1;
        }

    }
}
