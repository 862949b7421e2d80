/*
 * Edits the user's emergency contacts. It loads them from a cached approval-info JSON string,
 * lists them in a RecyclerView with one trailing "add" row, and sends the whole list to the server
 * as JSON. Contacts are added or replaced through ContactActivity, which returns its result to
 * onActivityResult. A relation is picked from a ContastPopWindow, and a name is typed into the
 * inline pop overlay. Every path edits the adapter's list in place. The st flag from the cached
 * data decides whether a successful save opens the next verification web page or just finishes
 * this screen.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tumblr.remember.Remember;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.bean.EmergencyContactBean;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.domain.params.RZurlParams;
import com.obveren.suyihua.domain.params.addContactParams;
import com.obveren.suyihua.domain.result.RZurlResult;
import com.obveren.suyihua.domain.result.addContactResult;
import com.obveren.suyihua.domain.result.approveInfoResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.utils.ContastPopWindow;
import com.obveren.suyihua.utils.OnClickListener;
import com.obveren.suyihua.views.activitys.WebActivity;
import com.obveren.suyihua.views.widght.contact.ContactActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EmergencyContactActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView recyclerView;
    @BindView(R.id.ll_container)
    LinearLayout containerLL;
    /**
     * Owns the contact list that the save button, the pickers and onActivityResult all read and
     * change through getList().
     */
    private EmergencyContactAdapter emergencyContactAdapter;
    /**
     * Request code for ContactActivity; onActivityResult only handles results that come back with
     * this code.
     */
    public static final int REQUEST_CONTACT_CODE = 0;
    private TextView sureTv;
    /**
     * Contact-step status read from the cached data in initSTData; "0" means the next-step flow,
     * and any other value means a plain edit-and-save. It must be set before the save button is
     * pressed, because the save callback calls equals on it.
     */
    private String st;
    /**
     * Holds the relation popup that is currently shown, so that its own click handler can dismiss
     * it.
     */
    private  ContastPopWindow myPopUpWindow;
    @BindView(R.id.btn_cancle)
    TextView btnCancle;
    @BindView(R.id.ed)
    EditText ed;
    @BindView(R.id.btn_ok)
    TextView btnOk;
    /**
     * List index whose name the pop overlay is editing; the adapter's name-click listener sets it
     * and btn_ok reads it.
     */
    private int position=0;
    @BindView(R.id.pop)
    LinearLayout pop;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("紧急联系人");
        initData();
    }
    private void initData() {

        // The footer is inflated with the container only for its layout params (attachToRoot
        // false), then handed to the pull-to-refresh list, so the save/next button scrolls below
        // the rows.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_view_contact, containerLL, false);
        sureTv=(TextView)  footerView.findViewById(R.id.baocun_btn);
        recyclerView.addFooterView(footerView);
        emergencyContactAdapter=new EmergencyContactAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(emergencyContactAdapter);
        // The list is edited locally, not fetched, so pull-to-refresh is turned off.
        recyclerView.setPullRefreshEnabled(false);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least three contacts are required before saving; for example, with two
                // contacts the size check fails and the "at least 3" toast is shown.
                if (emergencyContactAdapter.getList().size()>=3){
                    EmergencyContactBean emergencyContactBean=emergencyContactAdapter.getList().get(emergencyContactAdapter.getList().size()-1);
                // Only the last contact's relation is checked here, because each add (onChooseAll)
                // already requires the contact before the add row to have a relation.
                if (emergencyContactBean.getGusnxi()==null){
                    showToast("请选择联系人关系");
                }else {
                    // serializeNulls writes unset bean fields as explicit JSON nulls instead of
                    // leaving them out, so every contact object has the same keys.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String s = gson.toJson(emergencyContactAdapter.getList());
                    Log.e("sssssssssssssssssssss",s);
                    HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
                    addContactParams addContactParams = new addContactParams();
                    addContactParams.set_t(getToken());
                    addContactParams.setContact(s);
                    Call<addContactResult> addContact = h.addContact(addContactParams);
                    addContact.enqueue(new Callback<addContactResult>() {
                        @Override
                        public void onResponse(Call<addContactResult> call, Response<addContactResult> response) {
                            addContactResult addContactResult1 = response.body();
                            // A response with no parsable body is sent to onFailure, so the user
                            // sees the same error toast as for a network failure.
                            if (addContactResult1 == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // Flag "0" means the server accepted the list. In the first-time flow
                            // (st "0") it moves on by asking for the type "1" verification URL;
                            // otherwise it announces the change on EventBus and closes.
                            if (addContactResult1.getFlag().equals("0")) {
                                if (st.equals("0")) {
                                    initUrl("1", "手机认证");
                                } else {
                                    showToast("修改成功");
                                    EventBus.getDefault().post(new RenZhengMsg());
                                    EmergencyContactActivity.this.finish();
                                }
                            }else {
                                showToast(addContactResult1.getMsg());
                            }
                        }
                        @Override
                        public void onFailure(Call<addContactResult> call, Throwable t) {
                            showToast("System Error!");
                        }
                    });
                }
                }else {
                    showToast("紧急联系人至少3个");
                }

            }
        });
        // Tapping a row's relation field opens a popup; the choice is written into the bean at
        // that row's position.
        emergencyContactAdapter.setOnChooseContactRelationListener(new EmergencyContactAdapter.OnChooseContactRelationListener() {
            @Override
            public void onChooseContactRelation(int position) {

                View.OnClickListener onclick=new  View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        List<EmergencyContactBean> list=emergencyContactAdapter.getList();
                        EmergencyContactBean bean=list.get(position);
                        // ContastPopWindow exposes the chosen code and label as static fields, so
                        // they are read at click time, after the popup has recorded the selection.
                        bean.setGuanxitype(ContastPopWindow.type);
                        bean.setGusnxi(ContastPopWindow.label);
                        emergencyContactAdapter.updataPositionData(position,bean);
                        myPopUpWindow.dismiss();
                    }
                };
                // A new popup is built on each tap and anchored to the bottom centre of the
                // container.
                myPopUpWindow = new ContastPopWindow(EmergencyContactActivity.this, onclick);
                //显示窗口

              myPopUpWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
        // Handles the contact icon, which is used to start adding a new contact.
        emergencyContactAdapter.setOnChooseAllListener(new EmergencyContactAdapter.OnChooseAllListener() {
            @Override
            public void onChooseAll(int position) {
                if (emergencyContactAdapter.getList().size()!=0){
                // The add row sits at index list.size(), so position-1 is the last existing
                // contact. For example, with three contacts the add row is position 3, and contact
                // 2 must already have a relation before a fourth can be added.
                EmergencyContactBean emergencyContactBean=emergencyContactAdapter.getList().get(position-1);
                if (emergencyContactBean.getGusnxi()==null) {
                    showToast("请选择联系人关系");
                }else {
                    // The limit is five contacts. The adapter also hides the add row once the list
                    // size reaches 5.
                    if (emergencyContactAdapter.getList().size()<5){
                        Intent intent=new Intent(EmergencyContactActivity.this, ContactActivity.class);
                        intent.putExtra("position",position);
                        intent.putExtra("type","add");
                        startActivityForResult(intent,REQUEST_CONTACT_CODE);
                    }else {
                        showToast("紧急联系人最多添加5个");
                    }

                }
                }else {
                    // With an empty list there is no earlier contact to check, so the picker opens
                    // straight away.
                    Intent intent=new Intent(EmergencyContactActivity.this, ContactActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("type","add");
                    startActivityForResult(intent,REQUEST_CONTACT_CODE);

                }

            }
        });
        // Tapping a filled row's contact field opens the picker with type "updata", so the result
        // replaces the contact at that position.
        emergencyContactAdapter.setOnChooseContactListener(new EmergencyContactAdapter.OnChooseContactListener() {
            @Override
            public void onChooseContact(int position) {
                Intent intent=new Intent(EmergencyContactActivity.this, ContactActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("type","updata");
                startActivityForResult(intent,REQUEST_CONTACT_CODE);
            }
        });
        // Tapping the overlay's background closes the name editor without saving and hides the
        // keyboard.
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.setVisibility(View.GONE);
                hideSoft() ;
            }
        });
        // A tap on a contact name opens the inline name editor and remembers which list index it
        // will write to.
        emergencyContactAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                pop.setVisibility(View.VISIBLE);
                EmergencyContactActivity.this.position=position;
            }
        });
        // If the cached contact string is not valid JSON, the trace is printed and the list stays
        // as it was before the parse.
        try {
            initSTData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; only RESULT_OK results with REQUEST_CONTACT_CODE are
        // applied.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CONTACT_CODE:
                    String type=data.getStringExtra("type");
                    String name=data.getStringExtra("name");
                    String phone=data.getStringExtra("phone");
                    int position=data.getIntExtra("position", 0);
                    List<EmergencyContactBean> list=emergencyContactAdapter.getList();
                    boolean b=true;
                    // The new number is rejected if any existing contact already has the same
                    // phone string, whether it is being added or replaced.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getContact_phone().equals(phone)) {
                            b=false;
                        }
                    }
                    if (b==true) {
                        // "add" appends a fresh contact with no relation. Any other type replaces
                        // the bean at the returned position.
                        if (type.equals("add")) {
                            EmergencyContactBean emergencyContactBean = new EmergencyContactBean();
                            emergencyContactBean.setContact_name(name);
                            emergencyContactBean.setContact_phone(phone);
                            emergencyContactAdapter.setPositionData(emergencyContactBean);
                        } else {
                            EmergencyContactBean emergencyContactBean1 = new EmergencyContactBean();
                            emergencyContactBean1.setContact_name(name);
                            emergencyContactBean1.setContact_phone(phone);
                            // The relation code and label are carried over from the contact being
                            // replaced, so changing the person keeps the chosen relation.
                            EmergencyContactBean emergencyContactBean = emergencyContactAdapter.getList().get(position);
                            if (emergencyContactBean.getGuanxitype() != null) {
                                emergencyContactBean1.setGuanxitype(emergencyContactBean.getGuanxitype());
                            }
                            if (emergencyContactBean.getGusnxi() != null) {
                                emergencyContactBean1.setGusnxi(emergencyContactBean.getGusnxi());
                            }
                            emergencyContactAdapter.updataPositionData(position, emergencyContactBean1);
                        }
                    }else {
                        showToast("联系人已存在");
                    }
                    break;
            }
        }
    }
    /**
     * Shows one row per contact plus one trailing row. The trailing row shows the add control, and
     * the activity receives row taps through the four listener interfaces.
     */
    public static class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.EmergencyContactViewHolder> {
        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
        private OnChooseContactRelationListener onChooseContactRelationListener;

        /**
         * Returns the backing list itself, so the activity's in-place edits to beans are what the
         * rows show after the next notify.
         */
        public List<EmergencyContactBean> getList() {
            return list;
        }

        public void setOnChooseContactRelationListener(OnChooseContactRelationListener onChooseContactRelationListener) {
            this.onChooseContactRelationListener = onChooseContactRelationListener;
        }

        private OnClickListener onClickListener;

        public interface OnChooseContactRelationListener {
            void onChooseContactRelation(int position);
        }
        public interface OnChooseAllListener {
            void onChooseAll(int position);
        }

        public interface OnChooseContactListener {
            void onChooseContact(int position);
        }
        //适配器所需要的上下文对象
        private Context context;
        //存储数据的list集合
        private List<EmergencyContactBean> list;

        private OnChooseAllListener onChooseAllListener;

        public void setOnChooseAllListener(OnChooseAllListener onChooseAllListener) {
            this.onChooseAllListener = onChooseAllListener;
        }

        public void setOnChooseContactListener(OnChooseContactListener onChooseContactListener) {
            this.onChooseContactListener = onChooseContactListener;
        }

        private OnChooseContactListener onChooseContactListener;




        public EmergencyContactAdapter(Context context) {
            this.context = context;
            list = new ArrayList<>();
        }

        public void addData(List<EmergencyContactBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        public void clear(){
            this.list.clear();
            notifyDataSetChanged();
        }
        /**
         * Appends a single contact, for example a new pick from ContactActivity, and redraws every
         * row.
         */
        public void setPositionData(EmergencyContactBean bean){
            this.list.add(bean);
            notifyDataSetChanged();
        }
        public void setPositionData(List<EmergencyContactBean> list){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        /**
         * Replaces the bean at position; position must be within 0..size-1 of the list.
         */
        public void updataPositionData(int position, EmergencyContactBean bean){
            this.list.set(position,bean);
            notifyDataSetChanged();
        }
        @Override
        public EmergencyContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmergencyContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_emergency_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(EmergencyContactViewHolder holder, final int position) {
            // position == list.size() is the trailing add row. Its contact block is hidden, and
            // its add block is also hidden once the list holds five contacts.
            if (position == list.size()) {
                holder.chooseYesLL.setVisibility(View.GONE);
                if (list.size()==5){
                    holder.chooseNoLL.setVisibility(View.GONE);
                }else {
                    holder.chooseNoLL.setVisibility(View.VISIBLE);
                }

            } else {
                holder.chooseYesLL.setVisibility(View.VISIBLE);
                holder.chooseNoLL.setVisibility(View.GONE);

                // Fields that are still null show placeholder text for the name and the phone
                // number.
                if (list.get(position).getContact_name()!=null) {
                    holder.contactNameTv.setText(list.get(position).getContact_name());
                }else {
                    holder.contactNameTv.setText("姓名");
                }
                if (list.get(position).getContact_phone()!=null) {
                    holder.contactPhoneTv.setText(list.get(position).getContact_phone());
                }else {
                    holder.contactPhoneTv.setText("联系电话");
                }
                if (list.get(position).getGusnxi()!=null) {
                    holder.chooseContactTv.setText(list.get(position).getGusnxi());
                }

            }
            // Every click listener captures the bound position, so the callbacks get the row index
            // as it was when the row was bound.
            holder.contactTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChooseContactListener.onChooseContact(position);
                }
            });
            holder.rightGoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChooseContactListener.onChooseContact(position);
                }
            });
            holder.contactIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChooseAllListener.onChooseAll(position);
                }
            });
            holder.chooseContactTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChooseContactRelationListener.onChooseContactRelation(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra item for the trailing add row; with three contacts this reports 4 items,
            // at positions 0..3.
            return list.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // For positions 0 through list.size(), the range getItemCount reports, this returns 2;
            // only a position past that range would return 1.
            return position >= (list.size()+1) ? 1 : 2;
        }



        // 适配器的内部类,继承RecyclerView.ViewHolder
        class EmergencyContactViewHolder extends RecyclerView.ViewHolder {
            TextView contactNameTv;
            TextView contactTv;
            TextView contactPhoneTv;
            TextView chooseContactTv;
            TextView guanxi;
            ImageView rightGoIv;
            ImageView contactIv;
            LinearLayout chooseYesLL;
            LinearLayout chooseNoLL;
            public EmergencyContactViewHolder(View itemView) {
                super(itemView);
                contactNameTv = (TextView) itemView.findViewById(R.id.tv_contact_name);
                contactTv = (TextView) itemView.findViewById(R.id.tv_contact);
                contactPhoneTv = (TextView) itemView.findViewById(R.id.tv_contact_phone);
                chooseContactTv = (TextView) itemView.findViewById(R.id.tv_choose_contact);
                guanxi=(TextView)itemView.findViewById(R.id.guanxi);
                rightGoIv = (ImageView) itemView.findViewById(R.id.iv_right_go);
                contactIv=(ImageView)itemView.findViewById(R.id.iv_contact);
                chooseYesLL = (LinearLayout) itemView.findViewById(R.id.ll_choose_contact_yes);
                chooseNoLL = (LinearLayout) itemView.findViewById(R.id.ll_choose_contact_no);
                contactNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name-click callback gets the holder's adapter position minus one;
                        // the activity stores that value and later uses it as the list index in
                        // btn_ok.
                        onClickListener.onClick(getAdapterPosition()-1);
                    }
                });

            }


        }
    }


    /**
     * Handles the name editor's cancel and OK buttons and the toolbar back button.
     */
    @OnClick({R.id.btn_cancle, R.id.btn_ok,R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                pop.setVisibility(View.GONE);
                hideSoft() ;
                break;
            case R.id.btn_ok:
                // An empty name is refused. Otherwise the typed text becomes the contact's name,
                // the field is cleared for the next edit, and the editor and keyboard are closed.
                if (ed.getText().toString().equals("")){
                    showToast("请输入姓名");
                }else {
                    List<EmergencyContactBean> list=emergencyContactAdapter.getList();
                    EmergencyContactBean bean=list.get(position);
                    bean.setContact_name(ed.getText().toString());
                    emergencyContactAdapter.updataPositionData(position,bean);
                    ed.setText("");
                    pop.setVisibility(View.GONE);
                    hideSoft() ;
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * Rebuilds the contact list and the save-button text from the cached approval info, which is a
     * JSON string stored under a fixed key.
     */
    private void initSTData() throws JSONException {
List<EmergencyContactBean> list=new ArrayList<EmergencyContactBean>();
        String mLogin=Remember.getString("UIRIKDANVBSH",""); 
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The cached string is parsed into approveInfoResult; the user's contact field is itself a
        // JSON array held as a string.
        approveInfoResult loginResult=gson.fromJson(mLogin,approveInfoResult.class);
        approveInfoResult.DataBean dataBean= loginResult.getData();
        String contact=dataBean.getUser().getContact();
        st= dataBean.getContact().getSt();
        // st "0" labels the button as a next step; any other value labels it as save.
        if (st.equals("0")){
            sureTv.setText("下一步");
        }else {
            sureTv.setText("保存");
        }
        // Each element gives name, tel and type; for example {"name":"A","tel":"123","type":"3"}
        // becomes a bean with name A, phone 123, code "3" and the matching relation label.
        JSONArray jsonArray=new JSONArray(contact);
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            String niakme=jsonObject.optString("name");
            String phone=jsonObject.optString("tel");
            String type=jsonObject.optString("type");
            EmergencyContactBean emergencyContactBean=new EmergencyContactBean();
            emergencyContactBean.setContact_name(niakme);
            emergencyContactBean.setContact_phone(phone);
            emergencyContactBean.setGuanxitype(type);
            // Codes "0" to "7" each map to a fixed relation label. Any other code, including a
            // missing one (optString gives ""), keeps the code and leaves the label null, so that
            // contact counts as having no relation.
            if (type.equals("1")){
                emergencyContactBean.setGusnxi("母亲");
            }else if (type.equals("2")){
                emergencyContactBean.setGusnxi("子女");
            }else if (type.equals("3")){
                emergencyContactBean.setGusnxi("配偶");
            }else if (type.equals("4")){
                emergencyContactBean.setGusnxi("朋友");
            }else if (type.equals("5")){
                emergencyContactBean.setGusnxi("同事");
            }else if (type.equals("6")){
                emergencyContactBean.setGusnxi("亲戚");
            }else if (type.equals("7")){
                emergencyContactBean.setGusnxi("房东");
            }else if (type.equals("0")){
                emergencyContactBean.setGusnxi("父亲");
            }
            list.add(emergencyContactBean);
        }
        // All parsed contacts are appended in one call, so the list refreshes once.
        emergencyContactAdapter.setPositionData(list);

    }
    /**
     * Asks the server for a verification page URL of the given type and opens it in WebActivity
     * under the given title.
     */
    private void initUrl(String type, final String title){
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        RZurlParams params=new RZurlParams();
        params.set_t(getToken());
        params.setType(type);
        Call<RZurlResult> req = h.getRZUrl(params);
        req.enqueue(new Callback<RZurlResult>() {
            @Override
            public void onResponse(Call<RZurlResult> call, Response<RZurlResult> response) {
                RZurlResult result = response.body();
                if (result == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On flag "0" the returned URL is passed as "path"; any other flag shows the
                // server's message.
                if (result.getFlag().equals("0")){
                    Intent intent=new Intent(EmergencyContactActivity.this,WebActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("path", result.getData().getUrl());
                    startActivity(intent);
                }else {
                    showToast(result.getMsg());
            }
            }

            @Override
            public void onFailure(Call<RZurlResult> call, Throwable t) {

            }
        });
    }
    /**
     * Hides the soft keyboard using the window token of the name field, the only text input on
     * this screen.
     */
    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

}
