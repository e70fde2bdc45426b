/*
 * Turns a JSON array of provinces, each with nested cities and places, into three parallel column
 * lists, shows them in an options picker, and writes the chosen names into a TextView.
 * parseJsonAsync posts a start message to a Handler, which spawns a worker thread running
 * parseInBackground. That thread fills provinces, cities and districts, then posts a done or
 * failed message back; the handler then sets loaded and, when cyclic is on, opens the picker. The
 * lists are shared between the worker thread and the handler's thread, so showPicker should run
 * only once isLoaded is true. Each selection is split back into selectedArea, which a later parse
 * uses to preselect the matching positions.
 */
package com.belsatro.shareme.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belsatro.shareme.bean.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;

public class CityPicker

{
    /**
     * Receives the ids, not the positions, of the chosen province, city and place from showPicker.
     */
    public interface OnCitySelectedListener {
        void onOptionsSelect(int province,int city,int area);
    }
    /**
     * Message codes the handler switches on: start spawns the parse thread, while done and failed
     * report its outcome.
     */
    private static final int MSG_PARSE_START = 0x01;
    private static final int MSG_PARSE_DONE = 0x02;
    private static final int MSG_PARSE_FAILED = 0x03;
    /**
     * Parallel lists: cities.get(i) holds the cities of provinces.get(i), and
     * districts.get(i).get(j) holds the places of city j in province i, which is the nesting the
     * picker columns expect.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CityBean>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.CityBean>>> districts = new ArrayList<>();
    private Context mContext;
    private Thread parseThread;
    /**
     * Last selection split on "-": three parts for province-city-area, or two when the city part
     * was dropped. parseInBackground matches it to restore the preselected positions.
     */
    private String[] selectedArea;
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    private boolean loaded = false;
    private boolean parseFailed = false;
    private boolean cyclic = false;
    private String title = "城市选择";
    /**
     * Column count: 1 shows provinces, 2 adds cities, and any other value adds places too.
     */
    private int type = 3;
    private TextView textView;
    private OnCitySelectedListener listener;
    /**
     * Created with no Looper, so it dispatches on the thread that constructed the picker,
     * including the worker's done and failed messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            switch (msg.what) {
                // The parse thread is created once; while parseThread is set, later start messages
                // begin no new parse.
                case MSG_PARSE_START:if (parseThread == null) {
                    parseThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            parseInBackground(json);
                        }
                    });
                    parseThread.start();
                }
                break;
                // Reached only when parseInBackground saw no failure; with cyclic on, the picker
                // opens as soon as the data is ready.
                case MSG_PARSE_DONE:loaded = true;
                if (cyclic) {
                    showPicker();
                }
                break;
                case MSG_PARSE_FAILED:
                    loaded = false;
                    break;
            }
        }
    };
    public CityPicker(Context context,TextView textView){
        mContext=context;
        this.textView=textView;
    }
    public CityPicker(Context context,TextView textView,OnCitySelectedListener listener){
        mContext=context;
        this.textView=textView;
        this.listener=listener;
    }

    /**
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置选择城市类型
     * @param type 1为省，2为省市，其余为省市区
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param cyclic 数据解析完成后是否立即弹出选择器
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * @return 数据是否解析完成
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void parseJsonAsync(String province) {
        // Drops any pending start, done or failed message before queueing the new start, but only
        // when the handler runs on the main looper.
        if (mHandler != null && mHandler.getLooper() == Looper.getMainLooper()) {
            mHandler.removeCallbacksAndMessages(null);
        }
        Message msg = new Message();
        msg.what = MSG_PARSE_START;
        msg.obj = province;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread. It publishes the parsed province list, then builds one city list
     * and one list of place lists per province, copying names and ids into fresh CityBean objects
     * while matching selectedArea.
     */
    private void parseInBackground(String province) {
        ArrayList<JsonBean> options1Items = parseJson(province);
        provinces = options1Items;
        boolean first = true;
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<JsonBean.CityBean> options2Items_02 = new ArrayList<>();
            ArrayList<ArrayList<JsonBean.CityBean>> options3Items_02 = new ArrayList<>();
            String str1 = options1Items.get(i).getName();
            // Province matching needs at least two saved parts; with a saved "P-C-A", the province
            // named P sets provinceIndex to its position.
            if (selectedArea != null && selectedArea.length >= 2&& options1Items.get(i).getName().equals(selectedArea[0])) {
                provinceIndex = i;
            }
            for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {
                JsonBean.CityBean cityName = new JsonBean.CityBean();
                String str2 = options1Items.get(i).getCityList().get(j).getName();
                int cityId = options1Items.get(i).getCityList().get(j).getId();
                cityName.setName(str2);
                cityName.setId(cityId);
                options2Items_02.add(cityName);
                if (selectedArea != null) {
                    switch (selectedArea.length) {
                        case 2:
                            // With two saved parts the city was not shown, so only the first city
                            // of the matching province sets cityIndex: 1 if the second part
                            // contains "县", else 0. The first flag keeps later cities from
                            // changing it.
                            if (str1.equals(selectedArea[0]) && first) {
                                if (selectedArea[1].contains("县")) {
                                    cityIndex = 1;
                                } else {
                                    cityIndex = 0;
                                }
                                first = false;
                            }
                            break;
                        case 3:
                            // With three saved parts, the city whose name equals the second part
                            // in the matching province sets cityIndex to j.
                            if (str1.equals(selectedArea[0]) && str2.equals(selectedArea[1])) {
                                cityIndex = j;
                            }
                            break;
                    }
                }
                ArrayList<JsonBean.CityBean> placeList = new ArrayList<>();
                // A city with a null or empty place list gets one blank CityBean, so every city
                // has at least one third-column entry.
                if (options1Items.get(i).getCityList().get(j).getPlace() == null
                        || options1Items.get(i).getCityList().get(j).getPlace().size() == 0) {
                    placeList.add(new JsonBean.CityBean());
                } else {
                    for (int k = 0; k < options1Items.get(i).getCityList().get(j).getPlace().size(); k++) {
                        JsonBean.CityBean cityBean = new JsonBean.CityBean();
                        cityBean.setName(options1Items.get(i).getCityList().get(j).getPlace().get(k).getName());
                        cityBean.setId(options1Items.get(i).getCityList().get(j).getPlace().get(k).getId());
                        placeList.add(cityBean);
                        if (selectedArea != null) {
                            switch (selectedArea.length) {
                                // For "P-C-A", districtIndex becomes the position of place A under
                                // city C of province P. With two parts, the second part is
                                // compared with place names under every city of the province.
                                case 3:
                                    if (str1.equals(selectedArea[0]) && str2.equals(selectedArea[1])
                                            && cityBean.getName().equals(selectedArea[2])) {
                                        districtIndex = k;
                                    }
                                    break;
                                case 2:
                                    if (str1.equals(selectedArea[0]) && cityBean.getName().equals(selectedArea[1])) {
                                        districtIndex = k;
                                    }
                                    break;
                            }
                        }
                    }
                }
                options3Items_02.add(placeList);
            }
            cities.add(options2Items_02);
            districts.add(options3Items_02);
        }
        // parseJson set parseFailed and already sent the failed message, so done follows only a
        // clean parse.
        if (!parseFailed) {
            mHandler.sendEmptyMessage(MSG_PARSE_DONE);
        }
    }

    /**
     * Builds a new picker on each call, preselecting the stored positions.
     */
    public void showPicker() {
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> {
            // 返回的分别是三个级别的选中位置
            provinceIndex = options1;
            // Storing the positions makes the next showPicker open at this choice.
            cityIndex = options2;
            districtIndex = options3;
            String opt1tx = provinces.get(options1).getPickerViewText();
            String opt2tx = cities.get(options1).get(options2).getPickerViewText();
            String opt3tx = districts.get(options1).get(options2).get(options3).getPickerViewText();
            if (listener != null) {
                // The listener is called before the TextView is updated.
                listener.onOptionsSelect(provinces.get(options1).getId(),cities.get(options1).get(options2).getId(),districts.get(options1).get(options2).get(options3).getId());
            }
            showSelectedText(opt1tx,opt2tx,opt3tx);

        })
                .setTitleText(title)
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .setSelectOptions(provinceIndex, cityIndex, districtIndex)
                .build();

        // The default 3, like any value other than 1 or 2, gives three columns.
        if (type==1){
            pickerView.setPicker(provinces);
        }else if (type==2){
            pickerView.setPicker(provinces, cities);
        }else {
            pickerView.setPicker(provinces, cities, districts);
        }
        pickerView.show();

    }

    /**
     * 解析json数据
     * @param json json数组字符串
     */
    public ArrayList<JsonBean> parseJson(String json) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        // Reset on each call so that an earlier failure does not mark this parse.
        parseFailed = false;
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is re-serialised and mapped by Gson; a non-object element makes
                // optJSONObject return null, toString then throws, and the loop ends.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the entries parsed so far are still returned.
            parseFailed = true;
            mHandler.sendEmptyMessage(MSG_PARSE_FAILED);
        }
        return detail;
    }
    public void showSelectedText(String province,String city,String area){
        // For city "县" or one of the four listed city names the city is dropped, so "P-C-A"
        // becomes "P-A" and selectedArea gets two parts.
        if (city.equals("县")||city.equals("北京市")||city.equals("天津市")||city.equals("重庆市")||city.equals("上海市")){
            textView.setText(province + "-" + area );
        }else {
            textView.setText(province + "-" + city + "-" + area);
        }
        // The split is taken before the type 1 or type 2 rewrites below, so selectedArea keeps the
        // area part.
        selectedArea = textView.getText().toString().split("-");
        if (type == 1) {
            textView.setText(province);
        }
        if (type == 2) {
            if (city.equals("县")||city.equals("北京市")||city.equals("天津市")||city.equals("重庆市")||city.equals("上海市")){
                textView.setText(province);
            }else {
                textView.setText(province + "-" + city);
            }

        }
    }
    /**
     * Joins the parts with no separator, drops the city for the same names as showSelectedText,
     * and appends address.
     */
    public void showAddressText(String province,String city,String area,String address){
        if (city.equals("县")||city.equals("北京市")||city.equals("天津市")||city.equals("重庆市")||city.equals("上海市")){
            textView.setText(province +  area+ address);
        }else {
            textView.setText(province + city + area+ address);
        }
    }
}
