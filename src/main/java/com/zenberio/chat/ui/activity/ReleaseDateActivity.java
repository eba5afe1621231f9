/*
 * Screen for composing and publishing an appointment post. The user fills in the description,
 * type, address, date, optional time and payment through pickers and dialogs, and can attach a
 * camera or gallery image. The image goes from the camera or gallery to ClipImageActivity and
 * comes back through onActivityResult by request code; photoFile is kept across recreation through
 * the saved instance state. Publishing checks the fields, builds a ChatPeopleEntity and posts it
 * with OkHttp; on a matching response it opens ChatPeopleDetailActivity and finishes. A stored
 * preference flag makes the first publish also send a one-time release request and an analytics
 * event.
 */
package com.zenberio.chat.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberio.chat.R;
import com.zenberio.chat.common.util.DisplayUtils;
import com.zenberio.chat.ui.app.ChatApplication;
import com.zenberio.chat.ui.dialog.chat.type.TypeListDialog;
import com.zenberio.chat.ui.dialog.picker.ListDialog;
import com.zenberio.chat.ui.entity.ChatPeopleEntity;
import com.zenberio.chat.utils.AppUtils;
import com.zenberio.chat.utils.FileUtils;
import com.zenberio.chat.utils.PreferenceUtils;
import com.zenberio.chat.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReleaseDateActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvAddress)
    EditText tvAddress;
    @BindView(R.id.tvAA)
    TextView tvAA;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivPhotoCamara)
    ImageView ivPhotoCamara;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.edtInfo)
    EditText edtInfo;
    @BindView(R.id.llType)
    LinearLayout llType;
    @BindView(R.id.ivCarCheckBox)
    ImageView ivCarCheckBox;
    @BindView(R.id.tvTA)
    TextView tvTA;
    /**
     * Read from AppUtils in onCreate and sent as the userid form field; it must parse as a long
     * when publishing.
     */
    private String userId;
    private Dialog photoDialog;
    /**
     * Target file for the camera capture. It is saved in onSaveInstanceState and restored in
     * onCreate, so request code 100 still finds the image if the activity is recreated while the
     * camera app is in front.
     */
    private File photoFile;
    private List<String> typeArray = new ArrayList<>();
    /**
     * Switched between 0 and 1 by ivCarCheckBox; it only drives the tvTA colour and the checkbox
     * icon.
     */
    private int carChecked = 0;
    /**
     * Local path of the cropped image from request code 102. It is sent as photoBg, and the
     * profile photo is sent instead when it is empty.
     */
    private String imagePath;
    /**
     * Loaded once in onCreate from the isFirstReleaseDate preference; false means the one-time
     * release request is still due on publish.
     */
    private boolean isFirstRelease;
    /**
     * Reset on every publish tap and set only when this publish sent the one-time release request;
     * passed to the detail screen as the isfrist extra.
     */
    private boolean isFirstPublish;


    /**
     * Lets DisplayUtils hide the soft keyboard for touches outside input fields, then dispatches
     * normally so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DisplayUtils.hideKeyboardOnTouchOutside(this, event, getTouchViews());
        return super.dispatchTouchEvent(event);
    }

    private List<android.view.View> getTouchViews() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores photoFile before anything else, so a camera result delivered after recreation
        // still has its file.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_release_date);
        userId = AppUtils.getUserId(this);
        // Has to come after setContentView, because ButterKnife looks up the annotated views in
        // the inflated layout.
        ButterKnife.bind(this);
        AppUtils.initAppUser(this);
        ivLeft.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvAA.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        ivPhotoCamara.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        llType.setOnClickListener(this);
        ivCarCheckBox.setOnClickListener(this);
        isFirstRelease = PreferenceUtils.getBoolean(ChatApplication.getContext(), "isFirstReleaseDate", false);
        // Only recolours the publish button as a hint. The real check is in onClick, which still
        // rejects an empty description.
        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tvPublish.setBackgroundResource(R.drawable.bg_gray_ten_round);
                } else {
                    tvPublish.setBackgroundResource(R.drawable.bg_pink_ten_round);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        List<String> items;
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;

            case R.id.tvDate:
                // The date and time pickers share one dialog method; the boolean chooses the list
                // height and which view receives the chosen entry.
                items = AppUtils.getDateOptions();
                showDateTimePicker(items, true);
                break;
            case R.id.tvTime:
                items = AppUtils.getTimeOptions();
                showDateTimePicker(items, false);
                break;
            case R.id.tvAA:
                items = AppUtils.getPaymentOptions();
                showPaymentPicker(items);
                break;
            // The result comes back through onActivityResult under request code 525, with the
            // place in the locationPoint extra.
            case R.id.ivLocation:
                intent = new Intent(this, MapSearchActivity.class);
                startActivityForResult(intent, 525);
                break;
            case R.id.ivPhotoCamara:
                showPhotoDialog();
                break;
            case R.id.tvPublish:
                isFirstPublish = false;
                // Description, type, address and date must be non-empty. Time is required only
                // while tvTime is visible, and the seven-day date option hides it.
                if (!TextUtils.isEmpty(edtInfo.getText().toString()) &&
                        !TextUtils.isEmpty(tvType.getText().toString()) &&
                        !TextUtils.isEmpty(tvAddress.getText().toString()) &&
                        !TextUtils.isEmpty(tvDate.getText().toString()) &&
                        (tvTime.getVisibility() == View.GONE || !TextUtils.isEmpty(tvTime.getText().toString()))) {
                    // Only when the stored flag is still false: it is saved as true, this publish
                    // is marked as the first, and the one-time release request is sent alongside
                    // the insert.
                    if (!isFirstRelease) {
                        PreferenceUtils.putBoolean(ChatApplication.getContext(), "isFirstReleaseDate", true);
                        isFirstPublish = true;
                        releaseAppointment();
                    }
                    ChatPeopleEntity chatPeopleEntity = new ChatPeopleEntity();
                    // userId must be a decimal number here, otherwise Long.parseLong throws
                    // NumberFormatException.
                    chatPeopleEntity.setUserid(Long.parseLong(userId));
                    // Joins date and time with two spaces, so date D and time T give "D  T"; with
                    // no time chosen the string ends in the two spaces.
                    chatPeopleEntity.setTime(tvDate.getText().toString() + "  " + tvTime.getText().toString());
                    chatPeopleEntity.setContent(edtInfo.getText().toString());
                    chatPeopleEntity.setAddress(tvAddress.getText().toString());
                    chatPeopleEntity.setPhotoBg(imagePath);
                    chatPeopleEntity.setPayMothed(tvAA.getText().toString());
                    chatPeopleEntity.setPhoto(PreferenceUtils.getString(this, "photoUrl", ""));
                    chatPeopleEntity.setName(PreferenceUtils.getString(this, "userName", ""));
                    chatPeopleEntity.setBtnClick(false);
                    chatPeopleEntity.setCommentList(new ArrayList<>());
                    chatPeopleEntity.setCreateTime(TimeUtils.getCurrentTimeString());
                    // Maps the displayed type label back to the code sent as the type form field.
                    chatPeopleEntity.setType(AppUtils.getTypeCode(tvType.getText().toString()));
                    insertAppointment(chatPeopleEntity);
                } else {
                    AppUtils.showToast(this, "Harap isi informasi yang sesuai");
                }
                break;
            case R.id.llType:
                showTypePicker();
                break;
            case R.id.ivCarCheckBox:
                // Switches carChecked between 0 and 1 and swaps the text colour and icon to match.
                if (carChecked == 0) {
                    tvTA.setTextColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.black));
                    ivCarCheckBox.setImageResource(R.drawable.rc_ic_checkbox_full);
                    carChecked = 1;
                } else {
                    tvTA.setTextColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.gray_999));
                    ivCarCheckBox.setImageResource(R.drawable.rc_ic_checkbox_none);
                    carChecked = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5, the camera request, is checked. A denial shows a toast; a grant
        // does not open the camera, so the user taps the camera button again.
        switch (requestCode) {
            case 5:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(ReleaseDateActivity.this, "没权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a .jpg named by the current time under an image folder on external storage and asks
     * a camera app to write into it; the result arrives under request code 100.
     */
    private void openCamera() {
        String file = FileUtils.getFileDir(Environment.getExternalStorageDirectory().getPath()
                + "/image/");
        photoFile = new File(file, System.currentTimeMillis() + ".jpg");
        Uri imageUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N, file URIs can't be handed to other apps, so the file is shared through
        // the FileProvider whose authority is the package name plus .FileProvider, and write
        // access is granted to the camera app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageUri =
                    FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 100);
    }

    /**
     * Opens a chooser over external image media; the picked content URI returns under request code
     * 101.
     */
    private void chooseImage() {
        Intent selectImageIntent =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(selectImageIntent, "请选择图片"), 101);
    }

    /**
     * Logs the first_appointment analytics event with the user id and posts the user id to the
     * release endpoint. Failures are ignored and the response body is only logged.
     */
    private void releaseAppointment() {
        Bundle bundle = new Bundle();

        bundle.putString("first_appointment_userid", userId);
        ChatApplication.getContext();
        ChatApplication.getAnalytics().logEvent("first_appointment", bundle);
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.chat-server.example/chatserver/" +
                        "/api/user/appointment/release")
                .post(formBody).build();    //将刚刚创建的request再加上地址，表单参数，提交方式，构建出一个完整的request
        Call call = client.newCall(request);

        // enqueue runs the call on an OkHttp worker thread, so onClick returns at once.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("2020年11月12日一一次发布约会", "onResponse: " + response.body().string());
            }
        });
    }

    /**
     * A null URI is ignored. Otherwise ClipImageActivity crops the image with type 2 and replies
     * under request code 102.
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 102);
    }


    /**
     * Posts the appointment as form fields. When the response body contains the marker string
     * checked below, it opens ChatPeopleDetailActivity with the entity and finishes.
     */
    public void insertAppointment(ChatPeopleEntity chatPeopleEntity) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        // Appending an empty string turns a null type, address or content into the text "null"
        // instead of throwing.
        builder.add("type", chatPeopleEntity.getType() + "");
        builder.add("address", chatPeopleEntity.getAddress() + "");
        builder.add("detail", chatPeopleEntity.getContent() + "");
        builder.add("time", chatPeopleEntity.getTime());
        // Uses the cropped image path when one is set, and the profile photo URL otherwise.
        builder.add("photoBg", TextUtils.isEmpty(chatPeopleEntity.getPhotoBg()) ? chatPeopleEntity.getPhoto() : chatPeopleEntity.getPhotoBg());
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://www.chat-server.example/chatserver/" +
                        "/api/user/appointment/insert")
                .post(formBody).build();    //将刚刚创建的request再加上地址，表单参数，提交方式，构建出一个完整的request
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(ReleaseDateActivity.this, "Harap sambungkan ke internet！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("2020年11月30日新需求", "onResponse: " + result);
                // Any other body leaves the user on this screen with no message.
                if (result.contains("成功")) {
                    Intent intent = new Intent(ReleaseDateActivity.this, ChatPeopleDetailActivity.class);
                    intent.putExtra("detailList", chatPeopleEntity);
                    intent.putExtra("isme", true);
                    intent.putExtra("isfrist", isFirstPublish);
                    // Sets a per-user flag whose key joins answer_, the user id and the stored
                    // usercreatetime; for example, id 42 and creation text X give answer_42X.
                    PreferenceUtils.putBoolean(ChatApplication.getContext(), "answer" + "_" + userId +
                            PreferenceUtils.getString(getApplicationContext(), "usercreatetime",
                                    ""), true);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }


    /**
     * isDate chooses the list height passed to ListDialog and whether the chosen text goes to
     * tvDate or tvTime.
     */
    public void showDateTimePicker(List<String> options, Boolean isDate) {
        ListDialog dateTimePicker = new ListDialog(this);
        dateTimePicker.setItems(options, isDate ? 1200 : 550);
        dateTimePicker.setItemSelectListener(date -> {
            if (isDate) {
                // Today's entry carries a suffix, which is dropped by writing the bare current
                // date instead.
                if (!TextUtils.equals(AppUtils.getCurrentDate() + " （Sekarang）", date)) {
                    tvDate.setText(date);
                } else {
                    tvDate.setText(AppUtils.getCurrentDate());
                }
                // The seven-day option hides tvTime, which lets publish skip the time check.
                if (TextUtils.equals("Berlaku selama tujuh hari", date)) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.equals("Waktu senggang", date)) {
                    tvTime.setText(date);
                } else {
                    tvTime.setText("Waktu senggang");
                }
            }
        });
        dateTimePicker.build().show();
    }

    public void showPaymentPicker(List<String> options) {
        ListDialog paymentPicker = new ListDialog(this);
        paymentPicker.setItems(options, ViewGroup.LayoutParams.WRAP_CONTENT);
        paymentPicker.setItemSelectListener(payment -> tvAA.setText(payment));
        paymentPicker.build().show();
    }

    /**
     * Builds a bottom dialog from update_head_image whose three buttons share
     * photoDialogClickListener. It spans the screen width and is as tall as its content.
     */
    public void showPhotoDialog() {
        photoDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.update_head_image, null);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(photoDialogClickListener);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(photoDialogClickListener);
        root.findViewById(R.id.btn_cancel).setOnClickListener(photoDialogClickListener);
        photoDialog.setContentView(root);
        Window dialogWindow = photoDialog.getWindow();
        photoDialog.setCanceledOnTouchOutside(true);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) uses an unspecified measure spec, so getMeasuredHeight gives the layout's
        // natural height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        photoDialog.show();
    }

    /**
     * Initialised with the activity, so it already exists when showPhotoDialog attaches it to the
     * buttons.
     */
    private View.OnClickListener photoDialogClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_open_camera:
                    if (ContextCompat.checkSelfPermission(ReleaseDateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Below Android M, permissions are granted at install, so there is nothing
                        // to request at runtime.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                        }
                    } else {
                        openCamera();
                    }
                    break;
                case R.id.btn_choose_img:
                    if (ContextCompat.checkSelfPermission(ReleaseDateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Storage permission uses request code 103, which
                        // onRequestPermissionsResult doesn't match, so the user taps again after
                        // granting.
                        ActivityCompat.requestPermissions(ReleaseDateActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                103);
                    } else {
                        chooseImage();
                    }
                    break;
                case R.id.btn_cancel:
                    // Cancel falls through to dismiss; unknown ids return without dismissing.
                    if (photoDialog == null) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached for all three buttons, so the dialog also closes when a permission prompt,
            // the camera or the gallery opens.
            photoDialog.dismiss();
        }
    };

    public void showTypePicker() {
        TypeListDialog typePicker = new TypeListDialog(this);
        // Writes the chosen type label into tvType; publish later maps it to a code.
        typePicker.setTypeSelectListener(type -> tvType.setText(type));
        typePicker.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, except result code 66, which carries an
        // address extra.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case 100:
                    // Relies on photoFile from openCamera or from restored state, since the camera
                    // writes into that file instead of returning data.
                    uri = Uri.fromFile(photoFile);
                    cropImage(uri);
                    break;
                case 101:
                    uri = data.getData();
                    cropImage(uri);
                    break;
                case 102:
                    // The crop activity returns its output as the intent data; a missing URI keeps
                    // the previous image.
                    Uri fileUri = data.getData();
                    if (fileUri == null) {
                        return;
                    }
                    // imagePath feeds photoBg at publish, and the decoded bitmap replaces the
                    // camera icon.
                    imagePath = FileUtils.getPathFromUri(getApplicationContext(), fileUri);
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    ivPhotoCamara.setImageBitmap(bm);
                    break;
                case 525:
                    tvAddress.setText(data.getStringExtra("locationPoint"));
                    break;
                default:
                    break;
            }

        } else if (resultCode == 66) {
            // Handled for any request code; an empty address keeps the current text.
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                tvAddress.setText(address);
            }
        }
    }
}
