/*
 * Collects work details for the signed-in user (unit name, phone, city, street address, years
 * worked and photos) and submits them to the server. On start, initStData reads a cached JSON
 * record. When that record reports an earlier submission, initStData fills the form and downloads
 * the old photos into local files for the adapter. New photos come from the picker through
 * onActivityResult and imCompress, which shrinks large ones before adding them. Saving uploads the
 * adapter's photos one at a time through uploadImage and collects the returned URLs in images. It
 * then calls save or updatawork depending on st, and each of those posts RenZhengMsg and closes
 * the screen on success.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.FileUtil;
import com.obveren.myutils.tool.choosebirthday.RegionalChoice;
import com.obveren.myutils.tool.photopicker.PhotoPickerActivity;
import com.obveren.myutils.tool.pictureselection.ImagePreviewActivity;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.bean.CityBean;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.domain.params.UpDataWorkInfoParams;
import com.obveren.suyihua.domain.params.UpLoadImageParams;
import com.obveren.suyihua.domain.params.WorkInfoParams;
import com.obveren.suyihua.domain.result.UpDataWorkInfoResult;
import com.obveren.suyihua.domain.result.UpLoadImageeResult;
import com.obveren.suyihua.domain.result.WorkInfoResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.reposition.UpLoadImageReposition;
import com.obveren.suyihua.utils.OnClickListener;
import com.obveren.suyihua.utils.WorkTimePopWindow;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WorkInfoActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.ed_tv_worktime)
    TextView edTvWorktime;
    @BindView(R.id.ed_danweiname)
    EditText edDanweiname;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.ed_xiangxidizhi)
    EditText edXiangxidizhi;
    @BindView(R.id.ed_danweiphone)
    EditText edDanweiphone;
    @BindView(R.id.baocun_btn)
    TextView baocunBtn;
    /**
     * Built anew on each city tap from cityNumber and areaNumber; its getData() supplies the
     * chosen city text.
     */
    private RegionalChoice mRegionalChoice;
    private WorkInfoAdapter adapter;
    /**
     * Created anew on each years-worked tap; the listener reads the choice from
     * WorkTimePopWindow's static fields, not from this instance.
     */
    private WorkTimePopWindow myPopUpWindow;
    /**
     * URLs the server returns for each uploaded photo, appended in upload order. It is cleared
     * when an upload chain starts at index 0 and is sent as imgurl by save or updatawork.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Parallel lists for the city picker: areaNumber.get(i) holds the sub-area names for
     * cityNumber.get(i). initHometownData refills both together.
     */
    private List<String> cityNumber = new ArrayList<>();
    private List<List<String>> areaNumber = new ArrayList<>();
    /**
     * Chosen city text. It stays empty until the picker confirms or initStData restores it, and
     * while empty it blocks saving.
     */
    private String citydata = "";
    /**
     * Code taken from WorkTimePopWindow.type or from the restored hourtype and sent as hourtype;
     * the label shown in edTvWorktime is kept separately.
     */
    private String worktime = "";
    /**
     * Status from the cached record. "1" makes initStData restore the form, "0" makes the upload
     * chain call save, and any other value leads to updatawork.
     */
    private String st;
    /**
     * Record id, set only when st is "1"; updatawork sends it with the other fields, save does
     * not.
     */
    private String id = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_workinfo;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Must run before any bound view is used, since initStData below writes into them.
        ButterKnife.bind(this);
        toolbarTitle.setText("工作信息");
        adapter = new WorkInfoAdapter(this);
        mEasyRecylerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mEasyRecylerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // A position equal to the photo count lies past the last photo and is handled as a
                // request to add more. For example, with 2 photos, position 2 opens the picker
                // allowing 6 - 2 = 4 more, while positions 0 and 1 open the preview.
                if (position == adapter.getList().size()) {
                    Intent intent = new Intent(WorkInfoActivity.this, PhotoPickerActivity.class);
                    intent.putExtra(PhotoPickerActivity.PHOTONUMBER, 6 - adapter.getList().size());
                    // Request code 256 is the one onActivityResult checks for.
                    startActivityForResult(intent, 256);
                } else {
                    Intent intent = new Intent(WorkInfoActivity.this, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The preview receives the adapter's whole list plus the tapped index, passed
                    // as a string.
                    bundle.putSerializable("list", (Serializable) adapter.getList());
                    intent.putExtras(bundle);
                    intent.putExtra("position", "" + position);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Removal only changes the adapter's list, and that same list is what a save
                // uploads, so a removed photo is not sent.
                adapter.delete(position);
            }
        });
        // Runs last so the bound views and the adapter exist before a restored record is written
        // into them.
        initStData();
    }

    @Override
    public void loadData() {

    }

    /**
     * imlist and sizelist hold the latest pick's paths and their sizes side by side; they must
     * always be filled together, since imCompress reads both by the same index.
     */
    List<String> imlist = new ArrayList<>();
    List<String> sizelist = new ArrayList<>();
    List<String> alllist = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data Intent there are no lists to read, so the result is ignored.
        if (data != null) {
            if (requestCode == 256) {
                if (resultCode == RESULT_OK) {
                    // Both lists arrive as serializable string lists, paths under "data" and sizes
                    // under "size".
                    List<String> newlist = (List<String>) data.getSerializableExtra("data");
                    List<String> newsize = (List<String>) data.getSerializableExtra("size");
                    // Only this pick is added: the photos of earlier picks are in the adapter already.
                    imlist.clear();
                    sizelist.clear();
                    alllist.clear();
                    imlist.addAll(newlist);
                    sizelist.addAll(newsize);
                    // alllist, just cleared, is filled by imCompress and then handed to the
                    // adapter.
                    imCompress(alllist);
                }
            }
        }
    }

    @OnClick({R.id.back, R.id.tv_password, R.id.ed_tv_worktime, R.id.baocun_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baocun_btn:
                hideSoft();
                adapter.getList().size();
                // The chain starts at index 0, which clears images and opens the loading dialog.
                // The adapter's live list is passed, so only the photos shown at this moment are
                // uploaded.
                uploadImage(0, adapter.getList());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_password://所在城市
                hideSoft();
                // Rebuilt on every tap; the clears inside keep repeated taps from duplicating
                // entries.
                initHometownData();
                View.OnClickListener addressListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming darkens the text, shows the chosen city and keeps it in
                        // citydata for validation and the request.
                        tvPassword.setTextColor(Color.parseColor("#2c2c2c"));
                        tvPassword.setText(mRegionalChoice.getData());
                        citydata = mRegionalChoice.getData();
                        mRegionalChoice.dismiss();
                    }
                };
                mRegionalChoice = new RegionalChoice(this, cityNumber, areaNumber, addressListener);
                mRegionalChoice.showAtLocation((View) findViewById(R.id.user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ed_tv_worktime:
                hideSoft();
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup exposes the last choice through static fields: label is shown
                        // to the user, type is the code sent to the server.
                        edTvWorktime.setText(WorkTimePopWindow.label);
                        edTvWorktime.setTextColor(Color.parseColor("#2c2c2c"));
                        myPopUpWindow.dismiss();
                        worktime = WorkTimePopWindow.type;
                    }
                };
                myPopUpWindow = new WorkTimePopWindow(this, listener);
                myPopUpWindow.showAtLocation((View) findViewById(R.id.user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    // 逐张上传图片，全部上传完成后提交工作信息
    private void uploadImage(final int index, final List<String> list) {
        // Every call, including each later step of the chain, first checks that all five form
        // values and the photo list are non-empty. Any blank one shows the same toast and stops
        // before any request is made.
        if (edDanweiname.getText().toString().equals("")) {
            showToast("请填写完整信息");
        } else if (edDanweiphone.getText().toString().equals("")) {
            showToast("请填写完整信息");
        } else if (citydata.toString().equals("")) {
            showToast("请填写完整信息");
        } else if (edXiangxidizhi.getText().toString().equals("")) {
            showToast("请填写完整信息");
        } else if (edTvWorktime.getText().toString().equals("")) {
            showToast("请填写完整信息");
        } else if (list.size() == 0) {
            showToast("请填写完整信息");
        } else {
            // Only the first step resets images and shows the loading dialog; later steps keep
            // appending to the same list.
            if (index == 0) {
                images.clear();
                DialogManager.showLoading(this);
            }
            final UpLoadImageReposition uploadImageReposition = RetrofitManger.initRetrofit().create(UpLoadImageReposition.class);

            UpLoadImageParams params = new UpLoadImageParams();
            params.set_t(getToken());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Each photo file is decoded and re-encoded as PNG at quality 100, and the resulting
            // bytes are sent as the image parameter.
            Bitmap bitmap = BitmapFactory.decodeFile(list.get(index));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            params.setImage(bos.toByteArray());
            uploadImageReposition.uploadImage(params).enqueue(new Callback<UpLoadImageeResult>() {
                @Override
                public void onResponse(Call<UpLoadImageeResult> call, Response<UpLoadImageeResult> response) {
                    UpLoadImageeResult body = response.body();
                    // An empty body is routed to onFailure, so both cases close the dialog and
                    // show the network toast.
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (body.getFlag().equals("0")) {
                        images.add(body.getData().getImage());
                        // Each step starts only from the previous step's response, so images ends
                        // in the same order as list. With three photos the calls use index 0, 1
                        // and 2; after the third success images holds three URLs and the form is
                        // submitted.
                        if (index == list.size() - 1) {
                            if (st.equals("0")) {
                                save();
                            } else {
                                updatawork();
                            }
                        } else {
                            uploadImage(index + 1, list);
                        }
                    } else {
                        // A refused photo ends the chain; images keeps the URLs gathered so far
                        // until the next save tap clears them.
                        DialogManager.dimissDialog();
                        showToast(body.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UpLoadImageeResult> call, Throwable t) {
                    DialogManager.dimissDialog();
                    showToast("图片上传失败！请检查网络");
                }
            });
        }
    }

    private void save() {
        // Creates a new record from the current form values and the collected image URLs; it is
        // reached only from the last upload step when st is "0".
        HomePageReposition homePageReposition = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        WorkInfoParams params = new WorkInfoParams();
        params.set_t(getToken());
        params.setName(edDanweiname.getText().toString());
        params.setPhone(edDanweiphone.getText().toString());
        params.setCity(citydata);
        params.setAddress(edXiangxidizhi.getText().toString());
        params.setHourtype(worktime);
        params.setImgurl(images);
        homePageReposition.uploadWorkInfo(params).enqueue(new Callback<WorkInfoResult>() {
            @Override
            public void onResponse(Call<WorkInfoResult> call, Response<WorkInfoResult> response) {
                // The loading dialog opened by uploadImage stays up through all uploads and is
                // closed here on every outcome.
                DialogManager.dimissDialog();
                WorkInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    showToast("保存成功");
                    // Posted before finish so subscribers learn of the successful save.
                    EventBus.getDefault().post(new RenZhengMsg());
                    finish();
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<WorkInfoResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("System Error!");
            }
        });
    }

    /**
     * Parses the city JSON kept in the string resource cityname into cityNumber and areaNumber.
     */
    private void initHometownData() {
        String str = getResources().getString(R.string.cityname);
        Gson gson = new GsonBuilder().serializeNulls().create();
        CityBean cityBean = gson.fromJson(str, CityBean.class);
        cityNumber.clear();
        areaNumber.clear();
        // Only data entries 0 through size-3 are used, so the last two entries never reach the
        // picker; with 36 entries, for example, indices 0 to 33 are read.
        for (int i = 0; i < cityBean.getData().size() - 2; i++) {
            List<String> area = new ArrayList<>();
            List<CityBean.DataBean.SubBean> sub = cityBean.getData().get(i).getSub();
            if (sub != null) {
                // Within each entry, sub names from index 1 to size-2 are kept, skipping the first
                // and last. A null sub gives an empty area list, so both lists keep the same
                // length.
                for (int j = 1; j < sub.size() - 1; j++) {
                    area.add(sub.get(j).getName());
                }
            }
            cityNumber.add(cityBean.getData().get(i).getName());
            areaNumber.add(area);
        }
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in this window shares the same token, so edDanweiname's token hides the
        // keyboard whichever field has focus.
        imm.hideSoftInputFromWindow(edDanweiname.getWindowToken(), 0);
    }

    private void initStData() {
        // Reads the JSON record stored under this Remember key and parses it into
        // approveInfoResult.
        String user = Remember.getString("UIRIKDANVBSH", "");
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        final approveInfoResult result = gson.fromJson(user, approveInfoResult.class);
        approveInfoResult.DataBean data = result.getData();
        approveInfoResult.DataBean.WorkBean.InfoBean info = data.getWork().getInfo();
        st = data.getWork().getSt();
        if (st.equals("1")) {//已经提交认证
            id = info.getId();
            edDanweiname.setText(info.getName());//单位名称
            edDanweiphone.setText(info.getPhone());//联系电话
            citydata = info.getCity();//所在城市
            tvPassword.setTextColor(Color.parseColor("#2c2c2c"));
            tvPassword.setText(citydata);
            edXiangxidizhi.setText(info.getAddress());//单位详细地址
            worktime = info.getHourtype();//工作年限
            edTvWorktime.setTextColor(Color.parseColor("#2c2c2c"));
            // Codes 1 to 4 map to the four labels. Any other code leaves the field text unchanged,
            // while worktime still keeps the code.
            if (info.getHourtype().equals("1")) {
                edTvWorktime.setText("一年以内");
            } else if (info.getHourtype().equals("2")) {
                edTvWorktime.setText("一到三年");
            } else if (info.getHourtype().equals("3")) {
                edTvWorktime.setText("三年到五年");
            } else if (info.getHourtype().equals("4")) {
                edTvWorktime.setText("五年以上");
            }
            final List<String> imgurl = info.getImgurl();//图片
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < imgurl.size(); i++) {
                final int finalI = i;
                // Each download is started on the UI thread, and its bitmap arrives later in
                // onResourceReady.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(WorkInfoActivity.this).load(imgurl.get(finalI))
                                .asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                // Each bitmap is re-encoded as PNG and written to a file named by
                                // the current millisecond under FileUtil.projectPath. This gives
                                // the adapter local paths of the same kind as those from the
                                // picker.
                                String str = FileUtil.projectPath + System.currentTimeMillis() + ".png";
                                try {
                                    FileOutputStream fos = new FileOutputStream(new File(str));
                                    fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                                    fos.flush();
                                    fos.close();
                                    list.add(str);
                                    // Paths are appended as downloads finish, which can differ
                                    // from imgurl order. The adapter receives them all in one call
                                    // once the count matches imgurl.size().
                                    if (list.size() == imgurl.size()) {
                                        adapter.addData(list);
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Sends the same fields as save plus id through updataWorkInfo; it is reached from the last
     * upload step when st is not "0".
     */
    private void updatawork() {
        HomePageReposition homePageReposition = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        UpDataWorkInfoParams params = new UpDataWorkInfoParams();
        params.set_t(getToken());
        params.setName(edDanweiname.getText().toString());
        params.setPhone(edDanweiphone.getText().toString());
        params.setCity(citydata);
        params.setAddress(edXiangxidizhi.getText().toString());
        params.setHourtype(worktime);
        params.setImgurl(images);
        params.setId(id);
        homePageReposition.updataWorkInfo(params).enqueue(new Callback<UpDataWorkInfoResult>() {
            @Override
            public void onResponse(Call<UpDataWorkInfoResult> call, Response<UpDataWorkInfoResult> response) {
                DialogManager.dimissDialog();
                UpDataWorkInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    showToast("修改成功");
                    EventBus.getDefault().post(new RenZhengMsg());
                    finish();
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UpDataWorkInfoResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("System Error!");
            }
        });
    }

    /**
     * Walks imlist and sizelist by shared index and chooses from each size how far to shrink the
     * photo. The resulting paths are appended to newlist, which then goes to the adapter.
     */
    private void imCompress(List<String> newlist) {
        for (int i = 0; i < imlist.size(); i++) {
            String s = imlist.get(i);
            String s1 = sizelist.get(i);
            // The size string is parsed as a long. Below 200*1024 the original path is kept.
            // Between that and 1024*1024 the photo is decoded toward 450x450, between 1024*1024
            // and 2*1024*1024 toward 300x300, and between 2*1024*1024 and 4*1024*1024 toward
            // 200x200. Anything else goes toward 100x100. For example, "1500000" passes the third
            // test and is decoded toward 300x300.
            if (Long.parseLong(s1) < 200 * 1024) {
                newlist.add(s);
            } else if (Long.parseLong(s1) > 200 * 1024 && Long.parseLong(s1) < 1 * 1024 * 1024) {
                Bitmap bitmap = decodeSampledBitmapFromResource(s, 450, 450);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    // The decoded bitmap is re-encoded at quality 100 and written to a new file
                    // named by the current millisecond; that new path, not the original, goes into
                    // newlist.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    File sss = FileUtil.getFile(System.currentTimeMillis() + ".png");
                    String absolutePath = sss.getAbsolutePath();
                    try {
                        FileOutputStream fos = new FileOutputStream(absolutePath);
                        fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                        fos.flush();
                        fos.close();
                        newlist.add(absolutePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    showToast("图片损坏,请重新选择");
                }
            } else if (Long.parseLong(s1) > 1 * 1024 * 1024 && Long.parseLong(s1) < 2 * 1024 * 1024) {
                Bitmap bitmap = decodeSampledBitmapFromResource(s, 300, 300);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    File sss = FileUtil.getFile(System.currentTimeMillis() + ".png");
                    String absolutePath = sss.getAbsolutePath();
                    try {
                        FileOutputStream fos = new FileOutputStream(absolutePath);
                        fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                        fos.flush();
                        fos.close();
                        newlist.add(absolutePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    showToast("图片损坏,请重新选择");
                }
            } else if (Long.parseLong(s1) > 2 * 1024 * 1024 && Long.parseLong(s1) < 4 * 1024 * 1024) {
                Bitmap bitmap = decodeSampledBitmapFromResource(s, 200, 200);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    File sss = FileUtil.getFile(System.currentTimeMillis() + ".png");
                    String absolutePath = sss.getAbsolutePath();
                    try {
                        FileOutputStream fos = new FileOutputStream(absolutePath);
                        fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                        fos.flush();
                        fos.close();
                        newlist.add(absolutePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    showToast("图片损坏,请重新选择");
                }
            } else {
                Bitmap bitmap = decodeSampledBitmapFromResource(s, 100, 100);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    File sss = FileUtil.getFile(System.currentTimeMillis() + ".png");
                    String absolutePath = sss.getAbsolutePath();
                    try {
                        FileOutputStream fos = new FileOutputStream(absolutePath);
                        fos.write(bos.toByteArray(), 0, bos.toByteArray().length);
                        fos.flush();
                        fos.close();
                        newlist.add(absolutePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    showToast("图片损坏,请重新选择");
                }
            }

        }
        // Called once after the loop, so all of this pick's photos reach the adapter together.
        adapter.addData(newlist);
    }


    // 计算图片的采样率
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Returns 1 when the image already fits both requested sizes. Otherwise it takes the
        // smaller of the two rounded ratios, so the less oversized side decides. For example, with
        // height 1800, width 1200 and a 450x450 request, heightRatio is 4 and widthRatio is
        // round(2.67) = 3, so the result is 3.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    // 按照计算出的采样率解码图片
    public static Bitmap decodeSampledBitmapFromResource(String res,
                                                         int reqWidth, int reqHeight) {

        // Decodes twice: the first pass only fills outWidth and outHeight, and the second decodes
        // pixels with the sample size chosen from them.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap宽高
        BitmapFactory.decodeFile(res, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true

        return BitmapFactory.decodeFile(res, options);
    }

}
