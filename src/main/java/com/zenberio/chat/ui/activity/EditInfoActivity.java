/*
 * Lets the user view and edit a profile. onCreate binds the views, fills them from the launching
 * Intent's extras and from stored preferences, and then configures the shared ImagePicker. Each
 * tapped row opens a picker dialog whose callback updates the on-screen text. Name, height,
 * address, labels and emotion state are then posted to the server through updateUserInfo, while
 * weight, career and hobby are only saved to preferences through saveLocalInfo. A photo is chosen
 * with the system image picker, resolved to a file path and uploaded as multipart; the returned
 * URL is shown as a round image, sent to the photo endpoint and cached. Network replies arrive on
 * OkHttp threads, so view changes go through runOnUiThread.
 */
package com.zenberio.chat.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.zenberio.chat.R;
import com.zenberio.chat.config.FileUriResolver;
import com.zenberio.chat.model.entity.LabelBean;
import com.zenberio.chat.ui.adapter.GlideImageLoader;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.AddressPickerDialog;
import com.zenberio.chat.ui.dialog.CareerPickerDialog;
import com.zenberio.chat.ui.dialog.EmotionPickerDialog;
import com.zenberio.chat.ui.dialog.HeightPickerDialog;
import com.zenberio.chat.ui.dialog.HobbyPickerDialog;
import com.zenberio.chat.ui.dialog.LabelPickerDialog;
import com.zenberio.chat.ui.dialog.NamePickerDialog;
import com.zenberio.chat.ui.dialog.PickerDialog;
import com.zenberio.chat.ui.dialog.chat.WeightPickerDialog;
import com.zenberio.chat.ui.weight.LocationHolder;
import com.zenberio.chat.utils.JsonUtils;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditInfoActivity extends AppCompatActivity {

    private static final String LOG_TAG = EditInfoActivity.class.getName();

    @BindView(R.id.photo)
    ImageView mPhoto;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.userid)
    TextView mUserId;
    @BindView(R.id.tall)
    TextView mTall;
    @BindView(R.id.weight)
    TextView mWeight;
    @BindView(R.id.career)
    TextView mCareer;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.hobby)
    TextView mHobby;
    @BindView(R.id.emotion)
    TextView mEmotion;
    @BindView(R.id.labels)
    LabelsView labelsView;

    /**
     * Read from preferences in loadUserInfo and sent as the userid form field by every
     * updateUserInfo call, so it must be loaded before any update is posted.
     */
    private String userId;
    /**
     * Current name, used to prefill the name dialog and replaced when a new name is entered.
     */
    private String name;
    /**
     * Height in centimetres, parsed from the height extra and replaced by the height dialog's
     * choice.
     */
    private int height;
    /**
     * The default is overwritten in loadUserInfo by the emotionState extra, which is null when the
     * caller did not supply it; the value prefills the emotion dialog.
     */
    private String emotionState = "Sendiri";

    /**
     * Reset to 59 each time the weight dialog opens, so it never carries the stored weight into
     * the dialog.
     */
    private int weight;
    /**
     * Select limit given to the ImagePicker singleton, where multi mode is switched off.
     */
    private int maxSelectCount = 8;


    /**
     * The dialog is shown only while the activity is not finishing, so no window is attached to a
     * closing activity. It is still built and returned either way.
     */
    private PickerDialog showSelectDialog(PickerDialog.PickerItemListener pickerItemListener, List<String> itemList) {
        PickerDialog settingsPickerDialog = new PickerDialog(this,
                R.style.transparentFrameWindowStyle, pickerItemListener, itemList);
        if (!isFinishing()) {
            settingsPickerDialog.show();
        }
        return settingsPickerDialog;
    }


    private void uploadPhoto(String filePath) {
        OkHttpClient client = new OkHttpClient();
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        String filename = file.getName();

        MultipartBody multipartBody  = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file",  filename,  requestBody)
                .build();

        final Request request = new Request.Builder()
                .url("https://www.app.example/chatserver//api/image/upload")
                .post(multipartBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(LOG_TAG, "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(LOG_TAG, "result : " + result);
                // Continues only for a non-empty body that JsonUtils accepts as JSON, and then
                // only if its top-level url string is non-empty; any other reply is logged and
                // ignored.
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String url = jsonObject.getString("url");
                    if (url != null && url.length() > 0) {
                        // Only the Glide display is posted to the main thread; the update request
                        // and the preference write below run right away on the callback thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setResource is overridden to wrap the loaded bitmap in a
                                // circular RoundedBitmapDrawable, which gives a round avatar;
                                // loadUserInfo uses the same pattern.
                                Glide.with(EditInfoActivity.this).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(mPhoto) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        mPhoto.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                            }
                        });
                        // Stores the uploaded image's url as the profile photo on the server, then
                        // caches it under photoUrl for other screens to read.
                        updateUserInfo("photo", url, "/api/user/photo/update");
                        PreferenceUtils.put(getApplicationContext(), "photoUrl", url);
                    }
                }
            }
        });
    }

    /**
     * Maps a field name to its preference key: weight to mWeight, career to mCareer and hobby to
     * mHobby. Any other key falls through and nothing is saved. loadUserInfo reads these same keys
     * back.
     */
    private void saveLocalInfo(String key, String value) {
        switch (key) {
            case "weight":
                PreferenceUtils.put(ChatApplication.getInstance(), "mWeight", value);
                break;
            case "career":
                PreferenceUtils.put(ChatApplication.getInstance(), "mCareer", value);
                break;
            case "hobby":
                PreferenceUtils.put(ChatApplication.getInstance(), "mHobby", value);
                break;
        }
    }

    /**
     * Posts a form with userid plus one field/value pair to the base server address joined with
     * url. For example, field height, value 175 and url /api/user/height/update send userid and
     * height=175. The reply is only logged, so the screen keeps the new value whatever the server
     * answers; a network failure shows a toast.
     */
    private void updateUserInfo(String field, String value, String url) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add(field, value);
        RequestBody requestBody = builder.build();

        final Request request = new Request.Builder()
                .url("https://www.app.example/chatserver/" + url)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(LOG_TAG, "http request error");
                AppUtils.showToast(EditInfoActivity.this, "Harap sambungkan ke internet！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only logs the reply, so a rejected update leaves the screen showing the new
                // value.
                String result = response.body().string();
                Log.d(LOG_TAG, "result : " + result);
            }
        });
    }

    /**
     * Fills the views from extras supplied by the caller and from stored preferences. It writes to
     * bound views, so it must run after ButterKnife.bind.
     */
    private void loadUserInfo() {
        userId = PreferenceUtils.get(getApplicationContext(), "userid", "");
        Intent intent = getIntent();
        String id = intent.getStringExtra("userid");
        String photoUrl = intent.getStringExtra("photo");
        name = intent.getStringExtra("name");
        String tall = intent.getStringExtra("height");
        intent.getStringExtra("address");
        String labels = intent.getStringExtra("label");
        emotionState = intent.getStringExtra("emotionState");

        // The height extra must be a decimal integer string: "175" becomes 175 and shows as 175cm.
        // A missing or non-numeric value makes parseInt throw NumberFormatException during
        // onCreate.
        height = Integer.parseInt(tall);
        mUserId.setText(id);
        mName.setText(name);
        mTall.setText(height + "cm");
        // The address row shows LocationHolder.address rather than any Intent extra.
        mAddress.setText(LocationHolder.address);
        mEmotion.setText(emotionState);

        Glide.with(this).load(photoUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(mPhoto) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mPhoto.setImageDrawable(circularBitmapDrawable);
            }
        });
        // labels is a comma-separated list, and each piece becomes a LabelBean holding its index,
        // so "a,b" gives (a,0) and (b,1). A missing or empty extra leaves the labels view as laid
        // out.
        if (labels != null && labels.length() > 0) {
            List<LabelBean> labelBeans = new ArrayList<>();
            String[] labelArray = labels.split(",");
            for (int i = 0; i < labelArray.length; i++) {
                LabelBean labelBean = new LabelBean(labelArray[i], i);
                labelBeans.add(labelBean);
            }
            labelsView.setLabels(labelBeans, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean bean) {
                    return bean.getName();
                }
            });
            // Selection settings are applied and any selection is cleared, so the labels start
            // unselected.
            labelsView.setSelectType(LabelsView.SelectType.MULTI);
            labelsView.setMaxSelect(0);
            labelsView.setMinSelect(0);
            labelsView.clearAllSelect();
        }

        // Weight, career and hobby are kept only on the device; these reads use the keys
        // saveLocalInfo writes, with fixed defaults until something has been saved.
        mWeight.setText(PreferenceUtils.get(ChatApplication.getInstance(), "mWeight", "59kg"));
        mCareer.setText(PreferenceUtils.get(ChatApplication.getInstance(), "mCareer", "大唐经理"));
        mHobby.setText(PreferenceUtils.get(ChatApplication.getInstance(), "mHobby", "健身"));
    }

    /**
     * Configures the shared ImagePicker singleton: single-image mode with a camera entry, a
     * rectangular crop with a 1000 by 1000 focus box and output size, and thumbnails loaded
     * through GlideImageLoader.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxSelectCount);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Offers a single choice. Picking it (position 0) starts a system image chooser with request
     * code 169, which onActivityResult matches. Before KitKat GET_CONTENT is used, because
     * ACTION_OPEN_DOCUMENT only exists from API 19.
     */
    private void pickPhoto() {
        List<String> itemList = new ArrayList<>();
        itemList.add(getResources().getString(R.string.creame));
        showSelectDialog(new PickerDialog.PickerItemListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 169);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, 169);
                    }
                }

            }
        }, itemList);
    }

    /**
     * Handles only request 169 returned with RESULT_OK, so a cancelled pick does nothing. The
     * returned content Uri is turned into a file path by FileUriResolver because uploadPhoto reads
     * a File; a result with no data shows a toast instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 169) {
            if (data != null) {
                String photoPath = FileUriResolver.resolvePath(this, data.getData());
                uploadPhoto(photoPath);
            } else {
                Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One handler serves every bound row. Each case builds its dialog, passing the current value
     * where the dialog accepts one, and the dialog's callback applies the change.
     */
    @OnClick({R.id.back, R.id.ll_name, R.id.ll_tall, R.id.ll_emotion, R.id.ll_label, R.id.photo, R.id.ll_weight, R.id.ll_career,
            R.id.ll_hobby})
    public void onClick(View view) {
        Dialog dialog;
        switch (view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.ll_name: {
                dialog = new NamePickerDialog(this, new NamePickerDialog.NameInputListener() {
                    @Override
                    public void onNameInput(String name) {
                        mName.setText(name);
                        // The outer field is set explicitly because the callback parameter has the
                        // same name; the new name is also cached under userName.
                        EditInfoActivity.this.name = name;
                        updateUserInfo("name", name, "/api/user/name/update");
                        PreferenceUtils.put(getApplicationContext(), "userName", name);
                    }
                }, this.name);
                dialog.show();
                break;
            }
            case R.id.ll_tall: {
                dialog = new HeightPickerDialog(this, new HeightPickerDialog.HeightSelectListener() {
                    @Override
                    public void onHeightSelected(int selHeight) {
                        EditInfoActivity.this.height = selHeight;
                        mTall.setText(selHeight + "cm");
                        // height was just set from selHeight, so the new value is what gets sent:
                        // choosing 175 posts "175".
                        updateUserInfo("height", height + "", "/api/user/height/update");
                    }
                }, this.height);
                dialog.show();
                break;
            }

            case R.id.ll_weight: {
                // Because the field is reset here, the weight dialog always opens at 59. The
                // choice is stored only on the device, with a kg suffix: 62 is saved as "62kg".
                this.weight = 59;
                dialog = new WeightPickerDialog(this, new WeightPickerDialog.WeightSelectListener() {
                    @Override
                    public void onWeightSelected(int selWeight) {
                        EditInfoActivity.this.weight = selWeight;
                        mWeight.setText(selWeight + "kg");
                        saveLocalInfo("weight", weight + "kg");
                    }
                }, this.weight);
                dialog.show();
                break;
            }

            case R.id.ll_career: {
                dialog = new CareerPickerDialog(this, new CareerPickerDialog.CareerSelectListener() {
                    @Override
                    public void onCareerSelected(List<LabelBean> beans) {
                        // The callback expects at least one bean, because get(0) is read; only the
                        // first chosen career is shown and saved.
                        mCareer.setText(beans.get(0).getName());
                        saveLocalInfo("career", beans.get(0).getName());
                    }
                });
                dialog.show();
                break;
            }
            case R.id.ll_address: {
                dialog = new AddressPickerDialog(this, new AddressPickerDialog.AddressSelectListener() {
                    @Override
                    public void onAddressSelected(String address) {
                        mAddress.setText(address);
                        updateUserInfo("address", address, "/api/user/address/update");
                    }
                });
                dialog.show();
                break;
            }
            case R.id.ll_label: {
                dialog = new LabelPickerDialog(this, new LabelPickerDialog.LabelSelectListener() {
                    @Override
                    public void onLabelSelected(List<LabelBean> beans) {
                        // Each name is appended with a comma after it, so beans a and b send
                        // "a,b,". When that string comes back as the label extra, String.split
                        // drops the trailing empty piece, so it reads as two labels.
                        String labelText = "";
                        for (LabelBean labelBean : beans) {
                            labelText += labelBean.getName() + ",";
                        }
                        labelsView.setLabels(beans, new LabelsView.LabelTextProvider<LabelBean>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, LabelBean bean) {
                                return bean.getName();
                            }
                        });
                        updateUserInfo("label", labelText, "/api/user/label/update");
                    }
                });
                dialog.show();
                break;
            }
            case R.id.ll_emotion: {
                dialog = new EmotionPickerDialog(this, new EmotionPickerDialog.EmotionSelectListener() {
                    @Override
                    public void onEmotionSelected(String emotion) {
                        mEmotion.setText(emotion);
                        emotionState = emotion;
                        // The field is updated so the next emotion dialog opens at the newly
                        // chosen state.
                        updateUserInfo("emotionState", emotion, "/api/user/emotion/state/update");
                    }
                }, this.emotionState);
                dialog.show();
                break;
            }
            case R.id.ll_hobby: {
                dialog = new HobbyPickerDialog(this, new HobbyPickerDialog.HobbySelectListener() {
                    @Override
                    public void onHobbySelected(List<LabelBean> beans) {
                        // As with career, only the first selected hobby is shown and saved
                        // locally, and the list must be non-empty.
                        mHobby.setText(beans.get(0).getName());
                        saveLocalInfo("hobby", beans.get(0).getName());
                    }
                });
                dialog.show();
                break;
            }
            case R.id.photo: {
                // Opens the picker chain: pickPhoto, then the system chooser, then
                // onActivityResult, then uploadPhoto.
                pickPhoto();
                break;
            }
        }
    }

    /**
     * Order matters here: views are bound before loadUserInfo writes to them, and the ImagePicker
     * setup comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        loadUserInfo();
        initImagePicker();
    }
}
