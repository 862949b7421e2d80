/*
 * Collects a user's identity details on one screen and saves them with a network call. The details
 * are two ID card sides and a face image from capture screens, plus a typed name, ID number,
 * education choice, region and address. At start, stored approval data prefills the form and
 * fetches earlier images. Each new card or face image arrives as an EventBus event, is re-encoded
 * as JPEG and uploaded, and the result is kept in a map keyed by image kind. A successful face
 * upload, with all three bitmaps set, starts a card read that fills name, ID number and hidden
 * fields. The three bitmap fields gate the flow: the back side needs the front, the face check
 * needs the back, and saving needs all three.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.choosebirthday.RegionalChoice;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.bean.CityBean;
import com.obveren.suyihua.domain.event.IdCardMsg;
import com.obveren.suyihua.domain.event.RenLianMsg;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.domain.event.RzMsg;
import com.obveren.suyihua.domain.params.IdOrFaceParams;
import com.obveren.suyihua.domain.params.SaveUserInfoParams;
import com.obveren.suyihua.domain.params.UpLoadImageParams;
import com.obveren.suyihua.domain.result.IdOrFaceResult;
import com.obveren.suyihua.domain.result.SaveUserInfoResult;
import com.obveren.suyihua.domain.result.UpLoadImageeResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.reposition.UpLoadImageReposition;
import com.obveren.suyihua.utils.EducationPopWindow;
import com.obveren.suyihua.views.activitys.livess.idcard_captor.SampleIdcardCaptorActivity;
import com.obveren.suyihua.views.activitys.livess.liveness.SampleLivenessActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 类:个人信息保存类
 */
public class PersonInfoActivity extends CustomBaseActivity {
    @BindView(R.id.xueli)
    TextView xueli;
    @BindView(R.id.shengshi)
    TextView shengshi;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.idimv_zheng)
    ImageView idimv_zheng;
    @BindView(R.id.idimv_fan)
    ImageView idimv_fan;
    @BindView(R.id.baocun_btn)
    TextView baocunBtn;
    @BindView(R.id.renlianiv)
    ImageView renlianiv;
    @BindView(R.id.ll_renface_shibie)
    LinearLayout ll_renface_shibie;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.iccard_number)
    EditText iccardNumber;
    /**
     * Decoded face, front-card and back-card images; a non-null value marks that step as done. The
     * Glide callbacks in initStData, the capture events and getbitmap set them, and a rejected
     * card read in uploadImage resets all three to null.
     */
    private Bitmap facebitmap, zbitmap, fbitmap;
    /**
     * Province names for the region picker, filled by initHometownData; the name at index i pairs
     * with the area list at index i of areaNumber.
     */
    private List<String> cityNumber = new ArrayList<>();
    private List<List<String>> areaNumber = new ArrayList<>();
    /**
     * Rebuilt on each region click, and read again in its own listener to fetch the chosen text.
     */
    private RegionalChoice mRegionalChoice;
    private EducationPopWindow myPopUpWindow;
    /**
     * data holds the chosen region text and xuelitype the chosen education type, and saveUserInfo
     * refuses to save while either is empty. idaddress, nation and valid_date_end are never typed
     * by the user; they come from stored data or the card read and are sent when saving.
     */
    private String data = "", xuelitype = "", idaddress = "", nation = "", valid_date_end = "";
    /**
     * Read from stored approval data in initStData: "1" labels the button for saving in place, and
     * the save callback branches on "0".
     */
    private String st;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_personinfo;
    }

    @Override
    public void initVariables() {
        // Registration lets the @Subscribe methods receive capture and liveness results; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        // Binding must come before initStData, which writes to the bound views.
        ButterKnife.bind(this);
        toolbarTitle.setText("个人信息");
        initStData();
        idimv_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //正面
                Intent i = new Intent(PersonInfoActivity.this, SampleIdcardCaptorActivity.class);
                // 0x110 equals 272, the type string onIdEvent treats as the front side; any other
                // type goes to the back-side branch.
                i.putExtra("card_type", 0x110);
                i.putExtra("capture_mode", 0);
                i.putExtra("duration_time", 10);
                startActivity(i);
            }
        });
        idimv_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //反面
                if (zbitmap != null) {
                    Intent i = new Intent(PersonInfoActivity.this, SampleIdcardCaptorActivity.class);
                    i.putExtra("card_type", 0x111);
                    i.putExtra("capture_mode", 0);
                    i.putExtra("duration_time", 10);
                    startActivity(i);
                } else {
                    showToast("请先识别正面身份证");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RenLianMsg msg) {
        // getbitmap parses the liveness JSON and starts the face upload, so this toast reflects
        // parsing and decoding only, not whether the upload succeeds.
        if (getbitmap(msg.getRlname())) {
            showToast("检测成功!");
        } else {
            showToast("检测失败!");
        }
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.xueli, R.id.shengshi, R.id.ll_renface_shibie, R.id.baocun_btn})
    public void onClick(View view) {
        // Covers back, education, region, face check and save; the front and back card views get
        // their own listeners in initViews.
        switch (view.getId()) {
            case R.id.baocun_btn:
                saveUserInfo();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_renface_shibie:
                // The face check needs a back-card bitmap, and a back capture needs a front one,
                // so the face step follows both card steps.
                if (fbitmap != null) {
                    Intent i = new Intent(this, SampleLivenessActivity.class);
                    startActivity(i);
                } else {
                    showToast("请先识别身份证");
                }
                break;
            case R.id.xueli:
                hideSoft();
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the static label and type of EducationPopWindow at click time; the
                        // label is shown and later sent on save, while the type only gates saving.
                        xueli.setText(EducationPopWindow.label);
                        xueli.setTextColor(Color.parseColor("#2c2c2c"));
                        myPopUpWindow.dismiss();
                        xuelitype = EducationPopWindow.type;
                    }
                };
                myPopUpWindow = new EducationPopWindow(this, listener);
                // Both pickers open at the bottom centre of the user_info view, after hideSoft has
                // closed the keyboard.
                myPopUpWindow.showAtLocation((View) findViewById(R.id.user_info),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.shengshi:
                hideSoft();
                // The region lists are rebuilt from resources on every open; the clears in
                // initHometownData keep entries from doubling.
                initHometownData();
                View.OnClickListener addressListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shengshi.setTextColor(Color.parseColor("#2c2c2c"));
                        shengshi.setText(mRegionalChoice.getData());
                        // data is what saveUserInfo sends as the city.
                        data = mRegionalChoice.getData();
                        mRegionalChoice.dismiss();
                    }
                };
                mRegionalChoice = new RegionalChoice(this, cityNumber, areaNumber, addressListener);
                mRegionalChoice.showAtLocation((View) findViewById(R.id.user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Subscribe
    public void onIdEvent(IdCardMsg msg) {
        // Compares against "272", the decimal form of the 0x110 card_type sent for the front side.
        if (msg.getType().equals("272")) {
            byte[] image = msg.getImage();
            // The captured bytes are decoded and shown, then re-compressed as JPEG at quality 100
            // and uploaded under the "idcard" key.
            zbitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            idimv_zheng.setImageBitmap(zbitmap);
            ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            zbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            uploadImage("idcard", bos.toByteArray());
        } else {
            byte[] image = msg.getImage();
            fbitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            idimv_fan.setImageBitmap(fbitmap);
            ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            fbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // The back side is stored under "idpicb"; these keys must match the ones uploadImage
            // and saveUserInfo read from the map.
            uploadImage("idpicb", bos.toByteArray());
        }
    }


    private void initHometownData() {
        // The region data is a JSON string resource parsed into CityBean.
        String string = getResources().getString(R.string.cityname);
        Gson gson = new GsonBuilder().serializeNulls().create();
        CityBean cityBean = gson.fromJson(string, CityBean.class);
        cityNumber.clear();
        areaNumber.clear();
        // Skips the last two top-level entries and, within each entry, the first and last sub
        // entries. With 34 entries, indices 0 to 31 are listed, and an entry with 5 subs
        // contributes subs 1 to 3.
        for (int i = 0; i < cityBean.getData().size() - 2; i++) {
            List<String> area = new ArrayList<>();
            List<CityBean.DataBean.SubBean> sub = cityBean.getData().get(i).getSub();
            // An entry with no sub list still gets an empty area list, which keeps cityNumber and
            // areaNumber the same length.
            if (sub != null) {
                for (int j = 1; j < sub.size() - 1; j++) {
                    area.add(sub.get(j).getName());
                }
            }
            cityNumber.add(cityBean.getData().get(i).getName());
            areaNumber.add(area);
        }
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the address field's window token before a bottom popup opens.
        imm.hideSoftInputFromWindow(address.getWindowToken(), 0);
    }

    //活体检测返回结果; true once the face image is decoded and its upload started
    private boolean getbitmap(String jsonText) {
        //返回数据的详细key值
        String[] DETAILKEY = new String[]{"is_anti_screen_check_score", "is_anti_picture_check_score", "is_anti_eye_blockage_check_score", "is_anti_hole_check_score"};
        //范围是否通过key值
        String[] IFPASSKEY = new String[]{"is_same_person", "is_anti_screen_check_passed", "is_anti_picture_check_passed", "is_anti_eye_blockage_check_passed", "is_anti_hole_check_passed"};


        boolean[] mIfPassed;
        String[] mDetail;
        // Each array is sized from its key array: five pass flags and four scores.
        mIfPassed = new boolean[IFPASSKEY.length];
        mDetail = new String[DETAILKEY.length];
        // A missing key or a wrong type throws JSONException and returns false. Parsing stops at
        // that key, so the face image is not decoded, shown or uploaded, and facebitmap keeps its
        // earlier value.
        try {
            JSONObject json = new JSONObject(jsonText);    //处理json对象的解析
            //解析Json范围是否通过
            JSONObject queryResult = json.getJSONObject("query_image_package_result");
            // IFPASSKEY has five keys and DETAILKEY four, so the loop makes five passes and reads
            // one boolean on each.
            for (int i = 0; i < IFPASSKEY.length; i++) {
                mIfPassed[i] = queryResult.getBoolean(IFPASSKEY[i]);//parse the corresponding information 将Json内容解析放到一个Boolean类型的数组中
                // On the fifth pass i is 4 and DETAILKEY has no entry there, so the score lookup
                // is skipped, which keeps the index in bounds.
                if (i == DETAILKEY.length) {
                    continue;
                }
                // Scores are kept as text with up to five decimals and no trailing zeros: 1.234567
                // becomes "1.23457" and 2.5 stays "2.5".
                mDetail[i] = new DecimalFormat("#.#####").format(queryResult.getDouble(DETAILKEY[i]));      //获取double类型的数据
            }
            JSONArray images = queryResult.getJSONArray("query_image_contents");

            // At least two images must be present, but only the first is decoded as the face
            // picture; with fewer than two the method returns false.
            if (images.length() >= 2) {
                String image1Base64 = (String) images.get(0);
                byte[] image1 = Base64.decode(image1Base64, Base64.NO_WRAP);
                facebitmap = BitmapFactory.decodeByteArray(image1, 0, image1.length);
                renlianiv.setImageBitmap(facebitmap);
                ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                // The face is re-encoded as JPEG at quality 100 and uploaded as "face"; that
                // upload's success is what triggers the card read in uploadImage.
                facebitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                uploadImage("face", bos.toByteArray());
                return true;
            }

        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Server values for images, keyed "face", "idcard" and "idpicb". initStData seeds it with
     * stored image values, each upload overwrites one entry, and a rejected card read clears it.
     */
    private HashMap<String, String> list = new HashMap<>();

    /**
     * Sends one image with the token and, on flag "0", records the returned image value under
     * type. A null body, as with an HTTP error status, is passed to onFailure, so both paths end
     * in the same toast.
     */
    private void uploadImage(final String type, byte[] image) {
        UpLoadImageReposition u = RetrofitManger.initRetrofit().create(UpLoadImageReposition.class);
        UpLoadImageParams params = new UpLoadImageParams();
        params.setImage(image);
        params.set_t(getToken());
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, which the view updates inside depend on.
        u.uploadImage(params).enqueue(new Callback<UpLoadImageeResult>() {
            @Override
            public void onResponse(Call<UpLoadImageeResult> call, Response<UpLoadImageeResult> response) {
                UpLoadImageeResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    UpLoadImageeResult.DataBean data = body.getData();
                    String dataImage = data.getImage();
                    list.put(type, dataImage);
                    // Only the face upload triggers the card read; card uploads just fill the map.
                    if (type.equals("face")) {
                        //上传的是人脸
                        if (facebitmap != null && zbitmap != null && fbitmap != null) {
                            //上传身份证!
                            DialogManager.showLoading(PersonInfoActivity.this);
                            // A bitmap set by a capture does not mean its upload has come back;
                            // list.get returns null for a key not yet stored, and that null is
                            // what gets sent.
                            HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
                            IdOrFaceParams params = new IdOrFaceParams();
                            params.set_t(getToken());
                            params.setFacepic(list.get("face"));
                            params.setIdpic(list.get("idcard"));
                            params.setIdpicb(list.get("idpicb"));
                            h.idface(params).enqueue(new Callback<IdOrFaceResult>() {
                                @Override
                                public void onResponse(Call<IdOrFaceResult> call, Response<IdOrFaceResult> response) {
                                    // The loading dialog is dismissed on every path, including a
                                    // null body routed to onFailure.
                                    DialogManager.dimissDialog();
                                    IdOrFaceResult body = response.body();
                                    if (body == null) {
                                        onFailure(call, new HttpException(response));
                                        return;
                                    }
                                    // On success, the card read fills name and ID number on
                                    // screen, and stores nation, registered address and expiry in
                                    // the fields saveUserInfo sends.
                                    if (body.getFlag().equals("0")) {
                                        name.setText(body.getData().getIdpic().getName());
                                        iccardNumber.setText(body.getData().getIdpic().getCitizen_id());
                                        nation = body.getData().getIdpic().getNation();
                                        idaddress = body.getData().getIdpic().getAddress();
                                        valid_date_end = body.getData().getIdpicb().getValid_date_end();
                                    } else {
                                        // On rejection every image step is undone: the map is
                                        // cleared, the bitmaps are nulled, and the views are reset
                                        // to the background resource and made clickable, so front,
                                        // back and face must all be captured again.
                                        list.clear();
                                        facebitmap = null;
                                        zbitmap = null;
                                        fbitmap = null;
                                        ll_renface_shibie.setClickable(true);
                                        idimv_fan.setClickable(true);
                                        idimv_fan.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.color.bitmapbg));
                                        idimv_zheng.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.color.bitmapbg));
                                        renlianiv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.color.bitmapbg));
                                        idimv_zheng.setClickable(true);
                                        showToast(body.getMsg());
                                    }

                                }

                                @Override
                                public void onFailure(Call<IdOrFaceResult> call, Throwable t) {
                                    DialogManager.dimissDialog();
                                    showToast("System Error!");
                                }
                            });
                        }
                    }
                } else {
                    // A non-"0" flag shows the server message and leaves the map entry for this
                    // type unchanged.
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UpLoadImageeResult> call, Throwable t) {
                showToast("System Error!");
            }
        });
    }


    /**
     * Checks run in a fixed order (face, front, back, name, ID number, education type, region,
     * address), and the first empty one shows the same toast. Only when all pass is the save
     * request sent. Text checks compare with "" only, so whitespace alone passes.
     */
    private void saveUserInfo() {
        if (facebitmap == null) {
            showToast("请填写完整信息");
        } else {
            if (zbitmap == null) {
                showToast("请填写完整信息");
            } else {
                if (fbitmap == null) {
                    showToast("请填写完整信息");
                } else {
                    if (name.getText().toString().equals("")) {
                        showToast("请填写完整信息");
                    } else {
                        if (iccardNumber.getText().toString().equals("")) {
                            showToast("请填写完整信息");
                        } else {
                            if (xuelitype.equals("")) {
                                showToast("请填写完整信息");
                            } else {
                                if (data.equals("")) {
                                    showToast("请填写完整信息");
                                } else {
                                    if (address.getText().toString().equals("")) {
                                        showToast("请填写完整信息");
                                    } else {
                                        DialogManager.showLoading(PersonInfoActivity.this);
                                        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
                                        SaveUserInfoParams params = new SaveUserInfoParams();
                                        params.set_t(getToken());
                                        // Image fields come from the map, so each carries either a
                                        // value uploaded in this session or the stored value
                                        // seeded by initStData.
                                        params.setFacepic(list.get("face"));
                                        params.setIdpic(list.get("idcard"));
                                        params.setIdpicb(list.get("idpicb"));
                                        params.setAddress(address.getText().toString());
                                        params.setCity(data);
                                        // Education is sent as the displayed text, not as
                                        // xuelitype.
                                        params.setEducation(xueli.getText().toString());
                                        params.setIdcard(iccardNumber.getText().toString());
                                        params.setRealname(name.getText().toString());
                                        params.setNation(nation);
                                        //address表示户籍地址
                                        params.setIdaddress(idaddress);
                                        params.setValid_date_end(valid_date_end);
                                        h.saveUserInfo(params).enqueue(new Callback<SaveUserInfoResult>() {
                                            @Override
                                            public void onResponse(Call<SaveUserInfoResult> call, Response<SaveUserInfoResult> response) {
                                                DialogManager.dimissDialog();
                                                SaveUserInfoResult body = response.body();
                                                if (body == null) {
                                                    onFailure(call, new HttpException(response));
                                                    return;
                                                }
                                                if (body.getFlag().equals("0")) {
                                                    // On success the name is stored locally and RzMsg is
                                                    // posted before the branch on st.
                                                    Remember.putString("username", name.getText().toString());
                                                    EventBus.getDefault().post(new RzMsg());
                                                    // An st of "0" moves on to EmergencyContactActivity
                                                    // and leaves this screen open. Any other value closes
                                                    // it. Both post RenZhengMsg. The button label in
                                                    // initStData distinguishes only "1" from the rest.
                                                    if (st.equals("0")) {
                                                        EventBus.getDefault().post(new RenZhengMsg());
                                                        Intent intent = new Intent(PersonInfoActivity.this, EmergencyContactActivity.class);
                                                        startActivity(intent);
                                                    } else {
                                                        showToast("修改成功");
                                                        EventBus.getDefault().post(new RenZhengMsg());
                                                        finish();
                                                    }
                                                } else {
                                                    showToast(body.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<SaveUserInfoResult> call, Throwable t) {
                                                DialogManager.dimissDialog();
                                                showToast("System Error!");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initStData() {
        // The stored approval JSON must parse to an object with data and user. An empty string
        // makes fromJson return null, and the next call would throw.
        String string = Remember.getString("UIRIKDANVBSH", "");
        Gson gson = new GsonBuilder().serializeNulls().create();
        final approveInfoResult json = gson.fromJson(string, approveInfoResult.class);
        final approveInfoResult.DataBean data = json.getData();
        st = data.getUser().getSt();
        if (st.equals("1")) {
            baocunBtn.setText("保存");
        } else {
            baocunBtn.setText("下一步");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each of the three Glide loads sets its bitmap, view and map entry only once the
                // image is ready. Until then the gating fields stay null, and they stay null if
                // loading fails.
                Glide.with(PersonInfoActivity.this).load(data.getUser().getFacepic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        facebitmap = resource;
                        renlianiv.setImageBitmap(facebitmap);
                        // The map gets the stored image value itself, not an upload result, so
                        // saving without a new capture resends the stored value.
                        list.put("face", data.getUser().getFacepic());
                    }
                });
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(PersonInfoActivity.this).load(data.getUser().getIdpic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        zbitmap = resource;
                        idimv_zheng.setImageBitmap(zbitmap);
                        list.put("idcard", data.getUser().getIdpic());
                    }
                });
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(PersonInfoActivity.this).load(data.getUser().getIdpicb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        fbitmap = resource;
                        idimv_fan.setImageBitmap(fbitmap);
                        list.put("idpicb", data.getUser().getIdpicb());
                    }
                });
            }
        });
        // Set to "1" whatever education is stored, so the education check in saveUserInfo passes
        // without opening the picker.
        xuelitype = "1";
        // this.data is the field; the local data shadows it inside this method.
        this.data = data.getUser().getCity();
        name.setText(data.getUser().getRealname());
        iccardNumber.setText(data.getUser().getIdcard());
        // Each non-empty stored value gets the same dark text colour that a picker choice sets.
        if (!data.getUser().getEducation().equals("")) {
            xueli.setText(data.getUser().getEducation());
            xueli.setTextColor(Color.parseColor("#2c2c2c"));
        }
        if (!data.getUser().getCity().equals("")) {
            shengshi.setText(data.getUser().getCity());
            shengshi.setTextColor(Color.parseColor("#2c2c2c"));
        }
        if (!data.getUser().getAddress().equals("")) {
            address.setText(data.getUser().getAddress());
            address.setTextColor(Color.parseColor("#2c2c2c"));
        }

        // These fields are not shown on screen; they carry stored values until a card read
        // replaces them.
        idaddress = data.getUser().getIdaddress();
        nation = data.getUser().getNation();
        valid_date_end = data.getUser().getValid_date_end();
    }
}
