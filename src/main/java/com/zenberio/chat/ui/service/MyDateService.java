/*
 * Runs as a started background service that keeps a local cache of date appointments and location
 * data for the chat screens. On each start it seeds a default photo list and then, on worker
 * threads, gets the device location. From that location it sets the city, the day two days ahead,
 * the time-of-day phrase and the server-side user address, and caches nearby venues. A Timer then
 * posts one appointments page every five seconds. Each appointment gets randomly chosen content,
 * type, place, time and pay mode, stored in preferences keyed by name and create time so later
 * pages reuse them. Polling stops when a page comes back empty or the service is destroyed.
 */
package com.zenberio.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenberio.chat.R;
import com.zenberio.chat.config.DateContentConfig;
import com.zenberio.chat.config.LocationConfig;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.ui.entity.MlocationEntity;
import com.zenberio.chat.ui.fragment.ChatPeopleFragment;
import com.zenberio.chat.ui.weight.LocationSearcher;
import com.zenberio.chat.ui.weight.LocationHelper;
import com.zenberio.chat.ui.weight.LocationHolder;
import com.zenberio.chat.ui.weight.WebSocketClient;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.TimeUtils;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.PreferenceUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyDateService extends Service {

    /**
     * Next page to request; it starts at 2 and is bumped right after each request is queued, not
     * when its response arrives. Being static, it is not reset when the service restarts, so a new
     * timer continues from the last page.
     */
    public static int pageNumber=2;
    /**
     * Polling timer; it is replaced on every onStartCommand and cancelled from the network
     * callback when a page returns no appointments.
     */
    private Timer timer;
    ChatPeopleFragment.MyReceiver receiver;
    /**
     * Collects every appointment built from fetched pages; it only grows and is never cleared.
     */
    private List<ChatPeopleEntity> plist= new ArrayList<>();
    /**
     * Set by locateAndCache before cacheHotelName reads them; they stay 0.0 until a location fix
     * arrives.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Holds one of four fixed phrases picked in initDateInfo from the current hour.
     */
    public static String timeOfDay;
    /**
     * Overwritten by initLocation for each appointment and read right after by saveLocation, so
     * both must run in that order on the same thread.
     */
    private Location location;

    /**
     * Fixed place phrases that an appointment's address is drawn from at random; "Kamu putuskan"
     * appears twice, so it is twice as likely as any other entry.
     */
    private String[] placeTexts = {"acak","Saya tidak memilih"," Lokasi manapun","Dimanapun","Minta rekomendasi","Ini nyaman untuk kedua belah pihak","dimana saja baik-baik saja","Semua bisa","Kamu putuskan","Jalan-jalan"
            ," Anda yang Pengaturan lokasinya","santai","Saya akan memutuskan kapan saatnya tiba","Saya tidak memilih Anda"," Tempat yang nyaman","Kamu putuskan","Mau kemana-mana","Bisa berdiskusi","Bertemu untuk berdiskusi","Ngobrol online dan kemudian putuskan"};
    /**
     * fetchAppointments appends all of placeTexts on every call, so entries repeat, but each
     * phrase keeps the same relative share of random picks.
     */
    private List<String> places=new ArrayList<>();

    //格式化出日
    public static String formatDay(Date date) {
        // The "dd" pattern always gives two digits, for example "05" for the 5th.
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }

    public static Date addDays(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // Calendar is lenient by default, so an overflowing day rolls into the next month: Jan 30
        // plus 2 sets day 32, which becomes Feb 1.
        calendar.set(Calendar.DATE, day + amount);
        return calendar.getTime();
    }

    /**
     * 获取并缓存酒店信息
     */
    private void cacheHotelName() {
        // The hotel name is searched only once; after a non-empty name is stored, later calls
        // return without a lookup.
        String hotel_name = PreferenceUtils.get(ChatApplication.getInstance(), "hotel", "");
        if (TextUtils.isEmpty(hotel_name)) {
            // Uses the static coordinates, so this must run after locateAndCache has stored a
            // location fix.
            hotel_name = LocationSearcher.searchPlaceName(this, latitude, longitude, getResources().getString(R.string.hotel));
            Log.i("2020年11月26日", "getHotelName:酒店位置为 " + hotel_name);
            PreferenceUtils.put(ChatApplication.getInstance(), "hotel", hotel_name);
        }
    }
    /**
     *   按约会类型缓存附近的地点
     * */
    private void initLocation(ChatPeopleEntity chatPeopleEntity) {
        Log.i("2020年11月25日地理位置", "initLocation:进来了 " + chatPeopleEntity.getType());
        // Gets a fresh fix for every appointment; with no fix the appointment keeps only its
        // random place phrase from fetchAppointments.
        location = LocationHelper.getLocation(this);
        if (location != null) {
            // The type is the random content index chosen in fetchAppointments; type 1 and any
            // other unlisted value get no venue lookup.
            switch (chatPeopleEntity.getType()) {
                case 0:
                    saveLocation(getResources().getString(R.string.bioskop), chatPeopleEntity);
                    break;
                case 2:
                    saveLocation(getResources().getString(R.string.restoran), chatPeopleEntity);
                    break;
                case 3:
                    saveLocation(getResources().getString(R.string.sate), chatPeopleEntity);
                    break;
                case 4:
                    saveLocation(getResources().getString(R.string.Makanan), chatPeopleEntity);
                    break;
                case 5:
                    saveLocation(getResources().getString(R.string.Karaoke), chatPeopleEntity);
                    break;
                case 6:
                    saveLocation(getResources().getString(R.string.Fitness), chatPeopleEntity);
                    break;
                case 7:       //附近的酒吧
                    saveLocation(getResources().getString(R.string.Bar), chatPeopleEntity);
                    break;
                case 8:
                    saveLocation(getResources().getString(R.string.Minuman), chatPeopleEntity);
                    break;
                case 9:
                    saveLocation(getResources().getString(R.string.Libur), chatPeopleEntity);
                    break;
                case 10:
                    saveLocation(getResources().getString(R.string.spa), chatPeopleEntity);
                    break;
                case 11:
                    saveLocation(getResources().getString(R.string.Kopi), chatPeopleEntity);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 更新后台中当前用户的地址
     */
    private void updateUserAddress(String address) {
        Log.i("2020年11月30日", "updateUserAddress: 地理位置"+address);
        // The empty default means a user with no stored id is still posted with an empty userid.
        String userid = PreferenceUtils.get(getApplicationContext(), "userid", "");
        // The address is saved locally and in LocationHolder before the request, so both are
        // updated even if the upload fails.
        PreferenceUtils.put(getApplicationContext(), "address", address);
        LocationHolder.address = address;

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", userid);
        formBody.add("address", address);
        FormBody body = formBody.build();
        Request request = new Request.Builder()
                .url("https://www.chat-server.example/chatserver//api/user/address/update")
                .post(body)
                .build();
        // The call is asynchronous; a failure is dropped silently and the response body is only
        // logged.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("2020年11月30日", "updateUserAddress: 地理位置"+response.body().string());
            }
        });
    }


    /**
     * 更新列表的坐标位置
     */
    private void saveLocation(String placeType, ChatPeopleEntity appointment) {
        Log.i("2020年11月25日地理位置Service", "getLocation: 进来了");
        // Searches for a venue of the given kind near the device location set by initLocation;
        // location must not be null here.
        String address = LocationSearcher.searchPlaceName(ChatApplication.getInstance(), location.getLatitude(), location.getLongitude(), placeType);
        if (!TextUtils.isEmpty(address)) {
            // The key uses user id and create time, unlike the name-based keys in
            // fetchAppointments; a cached appointment's address is read from this key first.
            PreferenceUtils.put(ChatApplication.getInstance(), "location_" + appointment.getUserid() + "_" + appointment.getCreateTime(), address);
        } else {
            Log.i("2020年11月25日地理位置Service", "为空了");
        }
    }
    /**
     * 提前缓存图片列表
     * */
    private void cachePhotoList(){

        // Runs on its own thread so the preference read and write stay off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String photo_list = PreferenceUtils.get(ChatApplication.getInstance(), "PhotoViewList", "");

                // The default list of seven avatar links is written only when nothing is stored
                // yet, so a saved list is never replaced.
                if(photo_list.equals("")){
                    List<String> imgList=new ArrayList<>();
                    imgList.add("https://avatars.example/initAvatar_20201028183013630.jpg");
                    imgList.add("https://avatars.example/initAvatar_20201028183014461.jpg");
                    imgList.add("https://avatars.example/initAvatar_20201028183014601.jpg");
                    imgList.add("https://avatars.example/initAvatar_20201028183013630.jpg");
                    imgList.add("https://avatars.example/initAvatar_20201028183015272.jpg");
                    imgList.add("https://avatars.example/initAvatar_20201028183015608.jpg");
                    imgList.add("https://avatars.example/initAvatar_20201028183015819.jpg");
                    PreferenceUtils.put(ChatApplication.getInstance(), "PhotoViewList", JSON.toJSONString(imgList));
                }

            }
        }).start();
    }
    /***
     * 读取结束时间（结果未使用）
     * */
    private void readEndTime() {
        PreferenceUtils.get(getApplicationContext(), "endTime", "");
    }
    /**
     * 初始化约会所在的地点等信息
     *
     */
    private void initDateInfo(double lat,double lon) {
        //加载地理位置
        String city = getCityName(lat, lon);
        String addressLine = getAddressLine(lat, lon);
        Log.i("2020年11月25日", "initHai: " + city);
        // Both the current city and the date city take the same geocoded locality, which may be
        // empty when geocoding fails.
        WebSocketClient.city = city;
        WebSocketClient.dateCity = city;
        Date date = new Date();
        Date twoDaysLater = addDays(date, 2);
        String day = formatDay(twoDaysLater);
        // Removes a leading zero so the day shows as "5" rather than "05"; the else branch
        // recomputes the same two-digit string.
        String firstDigit = day.substring(0, 1);
        if (firstDigit.equals("0")) {   //如果前面是0的话，就去掉
            WebSocketClient.dateDay = day.substring(1);
        } else {
            WebSocketClient.dateDay = formatDay(twoDaysLater);
        }
        // The stored age must be numeric text, because Integer.parseInt below throws
        // NumberFormatException on anything else; 30 is used when nothing is stored.
        String age = PreferenceUtils.get(getApplicationContext(), "age", "30");
        Date now = new Date();
        // Hours 0 to 10 give "pagi", 11 and 12 "tengah hari", 13 to 17 "saat sore hari", and 18 to
        // 23 "di malam hari".
        if (now.getHours() < 11) {
            timeOfDay = "pagi";
        } else if (now.getHours() < 13) {
            timeOfDay = "tengah hari";
        } else if (now.getHours() < 18) {
            timeOfDay = "saat sore hari";
        } else if (now.getHours() < 24) {
            timeOfDay = "di malam hari";
        }

        Log.i("2020年11月25日初始化", "run: " + WebSocketClient.city);
        LocationConfig.init(Integer.parseInt(age), city, timeOfDay);
        //更新后台用户地址
        updateUserAddress(addressLine);
    }
    /**
     * 获取地理位置并加载缓存
     */
    private void locateAndCache(){

        // Location and geocoder calls block, so all of this runs on a worker thread;
        // onStartCommand already calls this from another thread, so it ends up two threads deep.
        new Thread(new Runnable() {   //定位
            @Override
            public void run() {
                //定位
                Location location = LocationHelper.getLocation(MyDateService.this);
                Log.i("2020年11月25日", "run: " + location);
                if (location != null) {
                    // The static coordinates must be set before cacheHotelName, which reads them
                    // rather than taking parameters.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    initDateInfo(location.getLatitude(),location.getLongitude());

                    // Caches places near the fix for a fixed keyword; this call,
                    // preloadNearbyPlaces and searchPlaces all repeat network or geocoder work for
                    // the same point.
                    LocationSearcher.cacheNearbyPlaces(ChatApplication.getInstance(), location.getLatitude(), location.getLongitude(), "咖啡");
                    //获取并缓存酒店位置
                    cacheHotelName();

                    LocationSearcher.preloadNearbyPlaces(location.getLatitude(), location.getLongitude(), MyDateService.this);

                    List<MlocationEntity> mlocationEntityList = LocationSearcher.searchPlaces(ChatApplication.getInstance(), location.getLatitude(), location.getLongitude(), getResources().getString(R.string.hotel));
                    // Keeps the full hotel search result as JSON under its own key, separate from
                    // the single name cached by cacheHotelName.
                    PreferenceUtils.put(ChatApplication.getInstance(), "HotelName", JSON.toJSONString(mlocationEntityList));
                    // Location updates stop only after a fix was obtained; with no fix this line
                    // is never reached.
                    LocationHelper.stopLocation(ChatApplication.getInstance());
                }
            }
        }).start();

    }
    public int randomIndex(int max) {
        // Returns 0 to max minus 1; max must be positive, or nextInt throws
        // IllegalArgumentException.
        Random random = new Random();
        return random.nextInt(max);
    }
    public String getCityName(double lat, double lon) {
        // Geocoder does a blocking lookup, so this method must not run on the main thread.
        Geocoder geocoder = new Geocoder(ChatApplication.getInstance());
        List<Address> addresses = null;
        try {
            // Asks for at most one result; an IOException leaves addresses null and the method
            // returns an empty string.
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = "";
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                Log.i("2020年11月30日", "getAddress: " + address);
                // With more than one result the last one would win; the locality can itself be
                // null, and then null is returned.
                result = address.getLocality();
                Log.i("2020年12月9日", "getAddress: " + addresses.get(i));
            }
        }
        return result;
    }
    public String getAddressLine(double lat, double lon) {
        Geocoder geocoder = new Geocoder(ChatApplication.getInstance());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = "";
        if (addresses != null && addresses.size() > 0) {
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                // Prefers the first full address line and falls back to the locality when that
                // line is empty.
                if(!TextUtils.isEmpty(address.getAddressLine(0))){
                    result = address.getAddressLine(0);  //具体地址
                }else{
                    result= address.getLocality();
                }
            }
        }
        return result;
    }
    public void fetchAppointments(final int page){
        // Runs on the timer thread each tick, so the list grows by twenty entries per page.
        places.addAll(Arrays.asList(placeTexts));
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("page", "" +page);
        // Pages are thirty appointments each; the page number comes from the static counter.
        formBody.add("pageSize", "30");
        FormBody body = formBody.build();
        Request request = new Request.Builder()
                .url("https://www.chat-server.example/chatserver//api/appointment/list")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the OkHttp callback thread; a failed page is not retried, since the
                // counter has already moved on.
                AppUtils.showToast(ChatApplication.getInstance(), "获取约会列表失败");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String r = response.body().string();
                if (r != null && r.length() > 0) {
                    if (JsonUtils.isJson(r)) {
                        JSONObject jObject = JSON.parseObject(r);
                        // Only the "data" field is used, and it is expected to hold a JSON array
                        // of appointments; a missing field skips the page.
                        String data = jObject.getString("data");
                        if (data != null) {
                            Gson gson = new Gson();
                            List<ChatPeopleEntity> appointments = gson.fromJson(data, new TypeToken<List<ChatPeopleEntity>>() {
                            }.getType());
                            if (appointments.size() == 0) {
                                // An empty page means no more appointments, so polling stops for
                                // good until onStartCommand creates a new timer.
                                timer.cancel();
                                return;
                            }
                            for (int i = 0; i < appointments.size(); i++) {
                                // A fresh entity is built from selected fields, so any other
                                // values the server sent are not carried over.
                                ChatPeopleEntity appointment = new ChatPeopleEntity();
                                appointment.setUserid(appointments.get(i).getUserid());
                                appointment.setPhoto(appointments.get(i).getPhoto());
                                appointment.setName(appointments.get(i).getName());
                                appointment.setLabel(appointments.get(i).getLabel());
                                appointment.setAge(appointments.get(i).getAge());
                                appointment.setMaxTax(appointments.get(i).getMaxTax());
                                appointment.setMaxComment(appointments.get(i).getMaxComment());
                                appointment.setMaxLooked(appointments.get(i).getMaxLooked());
                                appointment.setComment(appointments.get(i).getComment());
                                appointment.setLooked(appointments.get(i).getLooked());
                                appointment.setTax(appointments.get(i).getTax());

                                //获取约会信息
                                int rand = randomIndex(DateContentConfig.contentsByType.size());
                                // Appointments are identified locally by name plus create time; an
                                // empty stored value means this is the first time this one has
                                // been seen.
                                String storedContent = PreferenceUtils.get(ChatApplication.getInstance(), "content_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), "");
                                List<String> contents = DateContentConfig.contentsByType.get("" + rand);
                                int j = randomIndex(contents.size());
                                // A pay mode is drawn every time but only stored for new
                                // appointments; for cached ones it is only the fallback if nothing
                                // was stored.
                                String payMode=AppUtils.randomPayMode();
                                if (TextUtils.isEmpty(storedContent)) {
                                    String mContent = contents.get(j);
                                    PreferenceUtils.put(ChatApplication.getInstance(), "content_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), mContent);
                                    PreferenceUtils.put(ChatApplication.getInstance(), "type_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), rand);
                                    //获取地址
                                    int k = randomIndex(places.size());
                                    String mNowaddress = places.get(k);
                                    // randomIndex(7) + 1 gives a date 1 to 7 days ahead, so a date
                                    // is never set for today.
                                    String mTime = TimeUtils.formatDaysLater(randomIndex(7) + 1);
                                    PreferenceUtils.put(ChatApplication.getInstance(), "address" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), mNowaddress);
                                    PreferenceUtils.put(ChatApplication.getInstance(), "time" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), mTime);
                                    PreferenceUtils.put(ChatApplication.getInstance(), "AA_list" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), payMode);
                                    PreferenceUtils.put(ChatApplication.getInstance(), "create_time_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), appointments.get(i).getCreateTime());
                                    // Age is keyed by name alone, so two appointments from the
                                    // same name share one stored age.
                                    PreferenceUtils.put(ChatApplication.getInstance(), "age" + appointments.get(i).getName() + "_", appointments.get(i).getAge());
                                    appointment.setContent(mContent);
                                    appointment.setAddress(mNowaddress);
                                    appointment.setTime(mTime);
                                    appointment.setType(rand);
                                    appointment.setCreateTime(appointments.get(i).getCreateTime());
                                    appointment.setAge(appointments.get(i).getAge());
                                    appointment.setForMoney(payMode);
                                    // Looks up a real venue matching the random type and stores it
                                    // under the location key, which later overrides the random
                                    // place phrase.
                                    initLocation(appointment);

                                } else {
                                    String create_time = PreferenceUtils.get(ChatApplication.getInstance(), "create_time_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), appointments.get(i).getCreateTime());
                                    appointment.setCreateTime(create_time);
                                    String mTime = PreferenceUtils.get(ChatApplication.getInstance(), "time" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), "");
                                    appointment.setTime(mTime);
                                    // The venue found by initLocation wins; the random place
                                    // phrase is only the fallback, and an empty string is used
                                    // when neither exists.
                                    String address = PreferenceUtils.get(ChatApplication.getInstance(), "location_" + appointments.get(i).getUserid() + "_" + appointments.get(i).getCreateTime(), PreferenceUtils.get(ChatApplication.getInstance(), "address" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), ""));

                                    appointment.setAddress(address);
                                    String nContent = PreferenceUtils.get(ChatApplication.getInstance(), "content_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), "");
                                    appointment.setContent(nContent);
                                    int mType = PreferenceUtils.get(ChatApplication.getInstance(), "type_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), 0);
                                    appointment.setType(mType);
                                    // Reads the same key as the earlier create time lookup, so the
                                    // value set above is replaced by an identical one.
                                    String CreateTime = PreferenceUtils.get(ChatApplication.getInstance(), "create_time_" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), appointments.get(i).getCreateTime());
                                    appointment.setCreateTime(CreateTime);
                                    int Age = PreferenceUtils.get(ChatApplication.getInstance(), "age" + appointments.get(i).getName() + "_", appointments.get(i).getAge());
                                    appointment.setAge(Age);
                                    String storedPayMode = PreferenceUtils.get(ChatApplication.getInstance(), "AA_list" + appointments.get(i).getName() + "_" + appointments.get(i).getCreateTime(), payMode);
                                    appointment.setForMoney(storedPayMode);
                                }
                                // Every fetched appointment starts with its button not yet
                                // clicked.
                                appointment.setBtnClick(false);
                                plist.add(appointment);
                            }
                        }
                    }
                }//数据获取成功
            }
        });


    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through startService; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /***
     * 开启的时候，创建广播接收器
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //创建广播接收器

        receiver = new ChatPeopleFragment.MyReceiver();
        //创建广播过滤器
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach the receiver.
        filter.addAction("com.ljq.myDate.CountService");
        //注册广播接收器
        registerReceiver(receiver, filter);
    }

    /***
     * 销毁的时候，取消广播接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must match the registration in onCreate; the timer is cancelled too so no page
        // requests run after the service is gone.
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //加载缓存
        readEndTime();
        cachePhotoList();
        new Thread(new Runnable() {   //定位
            @Override
            public void run() {
                //定位
                locateAndCache();
            }
        }).start();

        // onStartCommand can run many times; cancelling the old timer keeps only one polling
        // schedule alive.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("定时请求任务器");
        // Runs the first fetch at once and then every 5000 ms on the timer's single thread,
        // without waiting for earlier responses.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //请求数据
                fetchAppointments(pageNumber);
                pageNumber++;
            }
        }, 0, 5000);

        // Returns the base Service default, so restart behaviour after the process is killed is
        // left to the platform.
        return super.onStartCommand(intent, flags, startId);

    }
}
