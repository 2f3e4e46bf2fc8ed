/*
 * Loads a three-level province, city and area list from the cc_province.json asset once per
 * process and hands it to callers through Callback. The first getAreaData call starts a worker
 * thread that parses the JSON with Gson, flattens it into three nested lists and then sets
 * isLoaded. Later calls find the lists ready and call back at once on the caller's thread. The
 * lists share their indexes: options2Items.get(p) holds the city names of province p, and
 * options3Items.get(p).get(c) holds the areas of its city c. Every caller receives the same list
 * instances.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;

import com.bokecc.gson.Gson;
import com.bokecc.questionnaire.pojo.AreaBean;
import com.bokecc.questionnaire.ui.utils.GetJsonDataUtil;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class AreaDataHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<AreaBean> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    /**
     * Set only after all three lists are built; read outside the lock to choose between the
     * immediate callback and the loading thread.
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);

    /**
     * Loaded on the first getInstance call, so the single instance is created lazily.
     */
    public static class InstanceHolder {
        public static AreaDataHolder instance = new AreaDataHolder();
    }

    public static AreaDataHolder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Parses a JSON array of province objects into AreaBean entries. On any failure the exception
     * is printed and the entries read so far are returned, so bad input yields a shorter or empty
     * list instead of an exception.
     */
    private ArrayList<AreaBean> parseData(String result) {
        Object[] objArr = {result};

        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 137, new Class[]{String.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public void getAreaData(Context context, Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 136, new Class[]{Context.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The asset is read on every call, even when the lists are already built.
        final String JsonData = new GetJsonDataUtil().getJson(context, "cc_province.json");
        if (options1Items == null || options2Items == null || options3Items == null || !isLoaded.get()) {
            // Two calls before loading ends each start a thread. The lock and the second isLoaded
            // check make the later thread skip the build and only report the finished lists.
            if (!isLoaded.get()) {
                new Thread() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 138, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        synchronized (AreaDataHolder.this) {
                        if (!isLoaded.get()) {
                            options1Items = new ArrayList<>();
                            options2Items = new ArrayList<>();
                            options3Items = new ArrayList<>();
                            final ArrayList<AreaBean> provinceBeanList = parseData(JsonData);
                            options1Items = provinceBeanList;//赋值
                            //添加市
                            for (int i = 0; i < provinceBeanList.size(); i++) {//遍历省份
                                ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                                ArrayList<ArrayList<String>> areaList = new ArrayList<>();//该省的所有地区列表（第三极）
                                for (int c = 0; c < provinceBeanList.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                                    cityList.add(provinceBeanList.get(i).getCityList().get(c).getName());
                                    ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                                    //无地区数据时添加一个空字符串
                                    if (provinceBeanList.get(i).getCityList().get(c).getArea() == null
                                            || provinceBeanList.get(i).getCityList().get(c).getArea().size() == 0) {
                                        // A city with null or empty areas gets one empty string,
                                        // so the third picker column has an entry at index 0. For
                                        // example, area null yields [""].
                                        city_AreaList.add("");
                                    } else {
                                        city_AreaList.addAll(provinceBeanList.get(i).getCityList().get(c).getArea());
                                    }
                                    areaList.add(city_AreaList);//添加该省所有地区数据
                                }
                                options2Items.add(cityList);
                                options3Items.add(areaList);
                            }
                            isLoaded.set(true);
                        }
                        }
                        // This runs on the worker thread, even when parsing gave empty lists, so
                        // UI callers must switch threads themselves.
                        if (callback != null) {
                            callback.onSuccess(options1Items, options2Items, options3Items);
                        }
                    }
                }.start();
            }
        } else if (callback != null) {
            // Already loaded: the callback runs synchronously on the calling thread.
            callback.onSuccess(options1Items, options2Items, options3Items);
        }
    }

    public interface Callback {
        void onSuccess(List<AreaBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items);
    }

}
