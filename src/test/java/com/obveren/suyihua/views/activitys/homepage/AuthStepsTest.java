/*
 * Robolectric tests of the authentication hub and each step screen it opens, run against a local
 * HTTP server started once per class. Each test logs in a new phone number and finishes a set
 * number of steps on the server. It then drives the screens by clicks, popup buttons and
 * hand-delivered activity results, checking toasts, labels and what the server stored.
 * TestServer.httpError makes chosen paths fail for the error branches, and a call with no paths
 * ends that. The hub's cached approve/info answer under CACHE is the shared state: helpers blank
 * it before an action, and loaded() waits until the hub writes it again.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.myutils.tool.photopicker.PhotoPickerActivity;
import com.obveren.myutils.tool.pictureselection.ImagePreviewActivity;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.domain.event.RenZhengMsg;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.WebActivity;
import com.obveren.suyihua.views.activitys.livess.idcard_captor.SampleIdcardCaptorActivity;
import com.obveren.suyihua.views.activitys.livess.liveness.SampleLivenessActivity;
import com.obveren.suyihua.views.widght.contact.ContactActivity;
import com.tumblr.remember.Remember;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.idle;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.settle;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.text;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The authentication hub and its steps, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AuthStepsTest {
    /**
     * Remember key under which the hub stores its approve/info answer; an empty value means no
     * answer has arrived since the last reset.
     */
    private static final String CACHE = "UIRIKDANVBSH";
    /**
     * Label a hub row shows for a finished step; unfinished rows show 未完善.
     */
    private static final String DONE = "已完善";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    // ---------------------------------------------------------------- hub

    @Test
    public void hubOpensFromHomeAndMeAndUnlocksStepsInOrder() {
        // With zero steps, even personal info is unfinished, so every step after it is locked.
        user("13900020001", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home page's loan button to be laid out and shown.
        TestServer.await(() -> main.findViewById(R.id.tv_jiekuan) != null && main.findViewById(R.id.tv_jiekuan).isShown());
        click(main, R.id.tv_jiekuan);
        AuthenticationActivity hub = open(AuthenticationActivity.class);
        // Waits for the hub's approve/info answer before any step is clicked.
        loaded();
        // Opened from the home page, the hub shows its submit button.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.submin_tv).getVisibility());
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        idle();
        click(main, R.id.ll_withdrawals);
        AuthenticationActivity me = open(AuthenticationActivity.class);
        // Opened from the Me tab, it hides that button.
        assertEquals(View.GONE, me.findViewById(R.id.submin_tv).getVisibility());

        // Step buttons in unlock order, ending with submit, which needs the same four steps as the
        // last of them.
        int[] steps = {R.id.Submit_Contacts, R.id.Submit_phone, R.id.Submit_Bank_Card, R.id.Submit_zhima,
                R.id.Submit_work_info, R.id.Submit_gongjijin, R.id.Submit_xuexinwang, R.id.Submit_shebao,
                R.id.Submit_dianshang, R.id.Submit_other, R.id.submin_tv};
        // Toast for the first unfinished one of the four required steps, indexed by how many are
        // done.
        String[] first = {"请先填写个人信息", "请先填写紧急联系人", "请先填写手机认证", "请先填写银行卡信息"};
        // Hub labels of those four steps.
        int[] shown = {R.id.tv_personinfo, R.id.tv_lianxiren, R.id.tv_phone, R.id.tv_bank};
        for (int done = 0; done < 4; done++) {
            // steps[i] unlocks once min(i + 1, 4) steps are done
            for (int i = done; i < steps.length; i++) {
                // Each still-locked button names the first missing step. With done = 1,
                // Submit_phone through submit all toast 请先填写紧急联系人, while Submit_Contacts is not
                // tried because it is open.
                ShadowToast.reset();
                click(hub, steps[i]);
                assertEquals(first[done], ShadowToast.getTextOfLatestToast());
            }
            if (done == 2) {
                // the phone step through the hub: the provider's page, then back
                click(hub, R.id.Submit_phone);
                // web() completes the phone step on its page and waits for the hub to reload.
                web(hub, "手机认证");
            } else {
                // The other steps are finished straight on the server; then the hub reloads the
                // way a finished step makes it.
                LoanSteps.step(done);
                reload();
            }
            for (int s = 0; s < 4; s++) {
                // After step `done` is finished, rows 0 through done read as finished. With done =
                // 1, personal info and contacts do; phone and bank card do not.
                assertEquals(s <= done ? DONE : "未完善", text(hub, shown[s]));
            }
        }
        // A step past the first four stays unfinished.
        assertEquals("未完善", text(hub, R.id.tv_zhima));
    }

    // ---------------------------------------------------------------- personal info

    @Test
    public void personInfoCapturesIdAndFaceThenGoesOnToContacts() {
        user("13900020002", 0);
        AuthenticationActivity hub = hub();
        click(hub, R.id.Submit_person_info);
        PersonInfoActivity p = open(PersonInfoActivity.class);
        // The save button reads 下一步 here, leading on to the next step.
        assertEquals("下一步", text(p, R.id.baocun_btn));
        click(p, R.id.baocun_btn);
        // Saving with nothing filled in is refused.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        click(p, R.id.idimv_fan);
        // The back of the card cannot be taken before the front, nor the face before the card.
        assertEquals("请先识别正面身份证", ShadowToast.getTextOfLatestToast());
        click(p, R.id.ll_renface_shibie);
        assertEquals("请先识别身份证", ShadowToast.getTextOfLatestToast());

        // the server in trouble: the upload says so
        TestServer.httpError("upload/images");
        // While upload/images fails, a captured front photo ends in the generic error toast.
        click(p, R.id.idimv_zheng);
        shoot(p, SampleIdcardCaptorActivity.class);
        assertEquals("System Error!", ShadowToast.getTextOfLatestToast());
        // With no paths, nothing fails from here on.
        TestServer.httpError();
        click(p, R.id.idimv_zheng);
        // Front and back are requested from the same capture screen, told apart by the card_type
        // extra.
        assertEquals(0x110, shoot(p, SampleIdcardCaptorActivity.class).getIntExtra("card_type", 0));
        click(p, R.id.idimv_fan);
        assertEquals(0x111, shoot(p, SampleIdcardCaptorActivity.class).getIntExtra("card_type", 0));
        click(p, R.id.ll_renface_shibie);
        // The face check uses its own capture screen and ends with a success toast.
        shoot(p, SampleLivenessActivity.class);
        assertEquals("检测成功!", ShadowToast.getTextOfLatestToast());
        // Lets the recognition answers land before the fields are read.
        settle();
        // the recognised fields (the stand-in's sample card while nothing is saved)
        assertEquals("张三", text(p, R.id.name));
        assertEquals("11010519491231002X", text(p, R.id.iccard_number));

        click(p, R.id.xueli);
        popup(R.id.user_info_select_finish);
        // Confirming the education popup without moving it picks 博士.
        assertEquals("博士", text(p, R.id.xueli));
        String hint = text(p, R.id.shengshi);
        click(p, R.id.shengshi);
        popup(R.id.regional_finish);
        String city = text(p, R.id.shengshi);
        // Confirming the region popup replaces the hint with a place.
        assertNotEquals(hint, city);
        ((TextView) p.findViewById(R.id.address)).setText("示例路2号");
        // When editinfo fails, saving gives the generic error toast.
        TestServer.httpError("passport/editinfo");
        click(p, R.id.baocun_btn);
        settle();
        assertEquals("System Error!", ShadowToast.getTextOfLatestToast());
        TestServer.httpError();
        click(p, R.id.baocun_btn);
        settle();
        // A successful save goes on to the emergency contacts screen.
        assertEquals(EmergencyContactActivity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = info().getAsJsonObject("user");
        // The server now holds the user's info with st = 1, the chosen education and city, and a
        // face picture under /images/.
        assertEquals("1", user.get("st").getAsString());
        assertEquals("博士", user.get("education").getAsString());
        assertEquals(city, user.get("city").getAsString());
        assertTrue(user.get("facepic").getAsString().contains("/images/"));

        // back from the contacts and from this screen: the hub shows the step done and unlocks the next
        click(p, R.id.back);
        // Back on the hub, waits for its fresh approve/info answer.
        loaded();
        assertEquals(DONE, text(hub, R.id.tv_personinfo));
        click(hub, R.id.Submit_Contacts);
        // The contacts step is now open: clicking it starts its screen instead of a toast.
        assertEquals(EmergencyContactActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- emergency contacts

    @Test
    public void contactsPickedFromCallLogThenPhoneStep() {
        // One step is done, so the contacts step is open.
        user("13900020003", 1);
        AuthenticationActivity hub = hub();
        click(hub, R.id.Submit_Contacts);
        EmergencyContactActivity e = open(EmergencyContactActivity.class);
        assertEquals("下一步", footer(e).getText().toString());
        footer(e).performClick();
        // Fewer than three contacts are refused.
        assertEquals("紧急联系人至少3个", ShadowToast.getTextOfLatestToast());

        // typing in the search before the call log has loaded, then picking a found contact
        CountDownLatch loading = new CountDownLatch(1);
        rows(e, R.id.iv_contact).get(0).performClick();
        // The latch holds the call-log cursor, so the search text below is typed while the list is
        // still loading.
        ContactActivity c = contacts(e, loading);
        ((TextView) c.findViewById(R.id.seach)).setText("李");
        // Runs the search handling while the cursor is still held.
        idle();
        // Releasing the latch lets the call log load.
        loading.countDown();
        // Text typed during loading does not filter the first load. All five named call-log rows
        // show; the sixth has no name.
        TestServer.await(() -> list(c).getAdapter().getItemCount() == 5);
        List<String> byLetter = new ArrayList<>();
        for (View v : rows(c, R.id.item_city_name)) byLetter.add(text(v));
        // Rows are listed in index-letter order, not call-log order.
        assertEquals(Arrays.asList("李四", "孙七", "王五", "赵六", "周八"), byLetter);
        touch(c.findViewById(R.id.indexBar), android.view.MotionEvent.ACTION_DOWN);
        // A touch at the top of the index bar shows its first letter.
        assertEquals("L", text(c, R.id.tvSideBarHint));
        ((TextView) c.findViewById(R.id.seach)).setText("");
        ((TextView) c.findViewById(R.id.seach)).setText("李");
        idle();
        // Typing the search again once loaded filters the list to the single match.
        assertEquals(1, list(c).getAdapter().getItemCount());
        pick(e, c, "李四");
        // The picked contact fills the first row with its call-log number.
        assertEquals("13800000002", text(rows(e, R.id.tv_contact_phone).get(0)));

        rows(e, R.id.iv_contact).get(0).performClick();
        // Another contact cannot be added before the first one's relation is chosen.
        assertEquals("请选择联系人关系", ShadowToast.getTextOfLatestToast());
        rows(e, R.id.tv_choose_contact).get(0).performClick();
        popup(R.id.user_info_select_finish);
        // Confirming the relation popup without moving it picks 父亲.
        assertEquals("父亲", text(rows(e, R.id.tv_choose_contact).get(0)));

        String[] names = {"王五", "赵六", "孙七", "周八"};
        // Each pass adds one contact and sets the relation of the newest row, the last relation
        // view.
        for (String name : names) {
            rows(e, R.id.iv_contact).get(0).performClick();
            pick(e, contacts(e, null), name);
            List<View> relation = rows(e, R.id.tv_choose_contact);
            relation.get(relation.size() - 1).performClick();
            popup(R.id.user_info_select_finish);
        }
        assertTrue(rows(e, R.id.iv_contact).isEmpty());  // five: no add row
        // the same number again, through the tap that replaces a contact
        rows(e, R.id.tv_contact).get(1).performClick();
        // Picking a number already in the list is refused, even when replacing a row.
        pick(e, contacts(e, null), "李四");
        assertEquals("联系人已存在", ShadowToast.getTextOfLatestToast());

        // rename the second contact
        rows(e, R.id.tv_contact_name).get(1).performClick();
        click(e, R.id.btn_ok);
        // An empty name is refused.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) e.findViewById(R.id.ed)).setText("老王");
        click(e, R.id.btn_ok);
        // The new name replaces the second row's name; its number stays.
        assertEquals("老王", text(rows(e, R.id.tv_contact_name).get(1)));

        TestServer.httpError("approve/addcontact");
        footer(e).performClick();
        settle();
        // When addcontact fails, the footer gives the generic error toast.
        assertEquals("System Error!", ShadowToast.getTextOfLatestToast());
        TestServer.httpError("approve/createapprove");  // saved, but no page to go on to
        footer(e).performClick();
        settle();
        // With nothing failing, the footer saves and opens the phone step's page.
        TestServer.httpError();
        footer(e).performClick();
        settle();
        web(e, "手机认证");
        assertEquals(DONE, text(hub, R.id.tv_lianxiren));
        // Finishing that page marks both contacts and phone as done on the hub.
        assertEquals(DONE, text(hub, R.id.tv_phone));
        // The stored contact text keeps list order, and 老王 keeps 王五's number 13800000001.
        assertTrue(info().getAsJsonObject("user").get("contact").getAsString()
                .matches(".*李四.*13800000002.*老王.*13800000001.*"));
    }

    // ---------------------------------------------------------------- bank card

    @Test
    public void bankCardSignedThroughLianLian() {
        // Three steps are done, so the bank card step is open.
        user("13900020004", 3);
        AuthenticationActivity hub = hub();
        click(hub, R.id.Submit_Bank_Card);
        BankCardActivity b = open(BankCardActivity.class);
        assertEquals("张三", text(b, R.id.et_password));
        // Name and ID number are filled in from the saved personal info.
        assertEquals("11010519491231002X", text(b, R.id.et_idnumber));
        int[] fields = {R.id.et_password, R.id.et_idnumber, R.id.et_phone};
        String[] msgs = {"姓名不能为空", "身份证号码不能为空", "银行卡信息不能为空"};
        // Each field, emptied in turn, gives its own message. Name and ID are then put back, and
        // the third field gets a card number.
        for (int i = 0; i < 3; i++) {
            TextView f = (TextView) b.findViewById(fields[i]);
            CharSequence was = f.getText();
            f.setText("");
            click(b, R.id.baocun_btn);
            assertEquals(msgs[i], ShadowToast.getTextOfLatestToast());
            f.setText(i < 2 ? was : "6222020000000000001");
        }
        TestServer.httpError("approve/addbankinfo");
        click(b, R.id.baocun_btn);
        // This error toast ends in a full-width exclamation mark, unlike the one for banknotify
        // below.
        TestServer.await(() -> "System Error！".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.httpError();
        click(b, R.id.baocun_btn);
        // Before LoanSteps.paid(true), the bind ends with this message.
        TestServer.await(() -> "支付服务不可用，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        LoanSteps.paid(true);
        // The finally block turns paid off again even when an assertion fails, so later tests
        // start without it.
        try {
            TestServer.httpError("approve/banknotify");
            click(b, R.id.baocun_btn);
            TestServer.await(() -> "System Error!".equals(ShadowToast.getTextOfLatestToast()));
            // When banknotify fails, the bind gives the error toast and leaves the screen open.
            assertFalse(b.isFinishing());
            TestServer.httpError();
            // Blanking the cache first lets loaded() below wait for the hub's reload after the
            // bind.
            Remember.putString(CACHE, "");
            click(b, R.id.baocun_btn);
            TestServer.await(b::isFinishing);
        } finally {
            LoanSteps.paid(false);
        }
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        loaded();
        assertEquals(DONE, text(hub, R.id.tv_bank));
    }

    // ---------------------------------------------------------------- data providers

    @Test
    public void providerStepsShowDoneAfterTheirPage() {
        // Four steps are done, so the provider steps open once their statuses load.
        user("13900020005", 4);
        // the server in trouble: the hub says so, its steps wait for the statuses
        TestServer.httpError("approve/info", "approve/createzmurl", "approve/createapprove");
        // Built through a controller so this failing hub can be taken down before a working one
        // opens.
        ActivityController<AuthenticationActivity> down = Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("type", "me")).setup();
        // Lets the failed approve/info answer arrive.
        settle();
        assertEquals("System Error！", ShadowToast.getTextOfLatestToast());
        click(down.get(), R.id.Submit_Contacts);
        // A step clicked before any status arrives gets this message.
        assertEquals("数据正在加载中", ShadowToast.getTextOfLatestToast());
        down.pause().stop().destroy();
        // approve/info works again, while createzmurl and createapprove still fail.
        TestServer.httpError("approve/createzmurl", "approve/createapprove");
        AuthenticationActivity hub = hub();
        for (int step : new int[]{R.id.Submit_zhima, R.id.Submit_gongjijin}) {
            ShadowToast.reset();
            click(hub, step);
            settle();
            // Each of these two steps shows the error toast when clicked.
            assertEquals("System Error！", ShadowToast.getTextOfLatestToast());
        }
        TestServer.httpError();
        // Pairs of step button and hub label.
        int[][] steps = {{R.id.Submit_zhima, R.id.tv_zhima}, {R.id.Submit_gongjijin, R.id.tv_gongjijin},
                {R.id.Submit_xuexinwang, R.id.tv_xuexin}, {R.id.Submit_shebao, R.id.tv_shebao},
                {R.id.Submit_dianshang, R.id.tv_dianshang}};
        // Titles the WebActivity must receive, in the same order as the steps.
        String[] titles = {"芝麻信用", "公积金", "学信网", "社保", "京东数据"};
        for (int i = 0; i < steps.length; i++) {
            assertEquals("未完善", text(hub, steps[i][1]));
            click(hub, steps[i][0]);
            web(hub, titles[i]);
            // Each step reads as done only after its page's completion link has been followed.
            assertEquals(DONE, text(hub, steps[i][1]));
        }
    }

    // ---------------------------------------------------------------- work info

    @Test
    public void workInfoSavedWithPhotosThenEdited() throws Exception {
        user("13900020006", 4);
        AuthenticationActivity hub = hub();
        click(hub, R.id.Submit_work_info);
        WorkInfoActivity w = open(WorkInfoActivity.class);
        click(w, R.id.baocun_btn);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((TextView) w.findViewById(R.id.ed_danweiname)).setText("示例公司");
        ((TextView) w.findViewById(R.id.ed_danweiphone)).setText("01088888888");
        ((TextView) w.findViewById(R.id.ed_xiangxidizhi)).setText("示例大厦");
        // This button opens the region popup.
        click(w, R.id.tv_password);
        popup(R.id.regional_finish);
        click(w, R.id.ed_tv_worktime);
        popup(R.id.user_info_select_finish);
        assertEquals("一年以内", text(w, R.id.ed_tv_worktime));
        click(w, R.id.baocun_btn);
        // With all text filled but no photos, the form is still incomplete.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        // Three pictures for the picker to show.
        gallery(3);
        // The picker is offered room for six, and grid items 0 and 1 are chosen.
        photos(w, 6, 0, 1);
        // With two photos added, the room drops to 6 − 2 = 4.
        photos(w, 4, 2);   // a second pick adds only its own photo
        assertEquals(3, photos(w).size());
        rows(w, R.id.iv_bg).get(1).performClick();
        Intent preview = shadowOf(w).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Built through a controller so it can be destroyed after back.
        ActivityController<ImagePreviewActivity> pv = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup();
        // Tapping the second tile opens the preview at 2 of 3.
        assertEquals("2/3", text(pv.get(), R.id.preview_index));
        pv.get().onBackPressed();
        pv.destroy();
        rows(w, R.id.iv_close).get(0).performClick();
        // The close button on the first tile removes one photo.
        assertEquals(2, photos(w).size());
        // With two photos left, the room is again 4.
        photos(w, 4, 0);   // picking again after a delete brings back no deleted photo
        assertEquals(3, photos(w).size());

        TestServer.httpError("upload/images");
        click(w, R.id.baocun_btn);
        settle();
        // A failing photo upload has its own message.
        assertEquals("图片上传失败！请检查网络", ShadowToast.getTextOfLatestToast());
        TestServer.httpError("approve/addworkinfo");
        click(w, R.id.baocun_btn);
        settle();
        // When addworkinfo fails, saving gives the generic error toast.
        assertEquals("System Error!", ShadowToast.getTextOfLatestToast());
        TestServer.httpError();
        // Blanked so loaded() below waits for the reload the save causes.
        Remember.putString(CACHE, "");
        click(w, R.id.baocun_btn);
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A first save toasts 保存成功 and closes the screen.
        assertTrue(w.isFinishing());
        loaded();
        assertEquals(DONE, text(hub, R.id.tv_gongzuo));
        // All three photos are stored on the server.
        assertEquals(3, info().getAsJsonObject("work").getAsJsonObject("info").getAsJsonArray("imgurl").size());

        // editing: the saved info and photos come back
        click(hub, R.id.Submit_work_info);
        WorkInfoActivity edit = open(WorkInfoActivity.class);
        assertEquals("示例公司", text(edit, R.id.ed_danweiname));
        assertEquals("一年以内", text(edit, R.id.ed_tv_worktime));
        // Saved photos load back asynchronously, hence the wait.
        TestServer.await(() -> photos(edit).size() == 3);
        ((TextView) edit.findViewById(R.id.ed_danweiname)).setText("新公司");
        click(edit, R.id.baocun_btn);
        settle();
        // Saving an existing record says 修改成功 instead.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新公司", info().getAsJsonObject("work").getAsJsonObject("info").get("name").getAsString());
    }

    // ---------------------------------------------------------------- more info

    @Test
    public void moreInfoAddedThenEdited() {
        user("13900020007", 4);
        AuthenticationActivity hub = hub();
        click(hub, R.id.Submit_other);
        MoreInformationActivity m = open(MoreInformationActivity.class);
        click(m, R.id.baocun_btn);
        // At least one field must be filled in.
        assertEquals("请填写至少一项信息", ShadowToast.getTextOfLatestToast());
        ((TextView) m.findViewById(R.id.et_qq)).setText("12345");
        TestServer.httpError("approve/addmoreinfo");
        click(m, R.id.baocun_btn);
        settle();
        assertEquals("System Error!", ShadowToast.getTextOfLatestToast());
        TestServer.httpError();
        // Blanked so loaded() waits for the hub's reload after saving.
        Remember.putString(CACHE, "");
        click(m, R.id.baocun_btn);
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        loaded();
        assertEquals(DONE, text(hub, R.id.tv_gengduo));
        click(hub, R.id.Submit_other);
        MoreInformationActivity edit = open(MoreInformationActivity.class);
        // Reopening shows the saved value.
        assertEquals("12345", text(edit, R.id.et_qq));
        ((TextView) edit.findViewById(R.id.et_email)).setText("a@b.cn");
        // Editing goes through editmoreinfo, so its failure is checked separately from
        // addmoreinfo.
        TestServer.httpError("approve/editmoreinfo");
        click(edit, R.id.baocun_btn);
        settle();
        assertEquals("System Error!", ShadowToast.getTextOfLatestToast());
        TestServer.httpError();
        click(edit, R.id.baocun_btn);
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit is stored on the server.
        assertEquals("a@b.cn", info().getAsJsonObject("more").getAsJsonObject("info").get("email").getAsString());
    }

    // ---------------------------------------------------------------- screens nothing starts yet

    @Test
    public void phoneAuthenticationShowsSimNumberAndCarrier() {
        // With the permission granted, what the app may read is decided by the shadow's own flag
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowTelephonyManager tm = shadowOf((android.telephony.TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE));
        // where the SIM may not be read (no permission, the IMSI on Android 10+) nothing is shown
        tm.setReadPhoneStatePermission(false);
        // Without phone-state access, the carrier text is empty.
        assertEquals("", text(Robolectric.setupActivity(PhoneAuthenticationActivity.class), R.id.tv_phonenumber_status));
        tm.setReadPhoneStatePermission(true);
        tm.setLine1Number("13900020009");
        tm.setSubscriberId("460012345678901");
        PhoneAuthenticationActivity a = Robolectric.setupActivity(PhoneAuthenticationActivity.class);
        assertEquals("13900020009", text(a, R.id.tv_phonenumber));
        // The carrier label comes from the subscriber id set above.
        assertEquals("(中国联通)", text(a, R.id.tv_phonenumber_status));
        // A code the method does not know gives an empty label.
        assertEquals("", a.isChinaMobile("46099"));
        assertEquals("(中国移动)", a.isChinaMobile("46007"));
        click(a, R.id.ll_yonghuxieyi);
        // Clicking the agreement row switches its check image to choice_1n3x.
        assertEquals(R.mipmap.choice_1n3x, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_yonghuxieyi))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoRecordingHoldsToRecordThenPlaysBack() {
        // The app's own camera check passes here.
        assertTrue(com.obveren.myutils.tool.CameraJurisdiction.getquanxian(RuntimeEnvironment.getApplication()));
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera for the screen to open.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        com.obveren.suyihua.views.activitys.user.VideoRecordingActivity v =
                Robolectric.setupActivity(com.obveren.suyihua.views.activitys.user.VideoRecordingActivity.class);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((android.view.SurfaceView) v.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // Surface callbacks are called by hand, since nothing here creates a real surface.
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        View shoot = v.findViewById(R.id.shoot_button);
        touch(shoot, android.view.MotionEvent.ACTION_DOWN);
        // The recorder is read from the screen's mediarecorder field right after the press starts
        // it.
        android.media.MediaRecorder rec = org.robolectric.util.ReflectionHelpers.getField(v, "mediarecorder");
        touch(shoot, android.view.MotionEvent.ACTION_UP);
        // Releasing at once is under three seconds, so there is a toast and the recorder is
        // released.
        assertEquals("录制时间不能小于3秒", ShadowToast.getTextOfLatestToast());
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadowOf(rec).getState());
        android.widget.ProgressBar progress = (android.widget.ProgressBar) v.findViewById(R.id.progress_bar);
        // Leaving the screen while recording drops the recording and its timer.
        touch(shoot, android.view.MotionEvent.ACTION_DOWN);
        android.media.MediaRecorder left = org.robolectric.util.ReflectionHelpers.getField(v, "mediarecorder");
        // Tearing down the surface during a recording releases that recorder.
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadowOf(left).getState());
        // Progress must not move once the surface is gone, which shows the timer has stopped.
        int ticks = progress.getProgress();
        long end = System.currentTimeMillis() + 1500;
        TestServer.await(() -> System.currentTimeMillis() > end);
        assertEquals(ticks, progress.getProgress());
        // A new surface lets recording start again.
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        touch(shoot, android.view.MotionEvent.ACTION_DOWN);
        // A held press records until three or more ticks have passed.
        TestServer.await(() -> progress.getProgress() >= 3);
        touch(shoot, android.view.MotionEvent.ACTION_UP);
        idle();
        assertTrue(v.findViewById(R.id.ll_videoplay).isShown());
        // Release then shows playback of an .mp4 file.
        assertTrue(shadowOf((android.widget.VideoView) v.findViewById(R.id.videoview)).getVideoPath().endsWith(".mp4"));
        click(v, R.id.btn_ok);
        // btn_ok closes the screen.
        assertTrue(v.isFinishing());
    }

    private static void touch(View v, int action) {
        // An event at (0, 0) with zero times; idle then runs what the touch posted.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    // ---------------------------------------------------------------- helpers

    /** A new user with the first steps done (personal info, contacts, phone, bank card). */
    private static void user(String tel, int steps) {
        // Sets LoanSteps.token to the new login, then finishes steps 0 to steps − 1 on the server:
        // user(tel, 3) finishes steps 0, 1 and 2.
        LoanSteps.token = TestServer.loginNewUser(tel);
        for (int i = 0; i < steps; i++) LoanSteps.step(i);
    }

    private static JsonObject info() {
        // The data object of approve/info, read the way the hub reads it.
        return LoanSteps.put("approve/info", "").getAsJsonObject("data");
    }

    /** The hub as 我的 → 认证 opens it, once approve/info has answered. */
    private static AuthenticationActivity hub() {
        // Blanked first so loaded() waits for this hub's own answer rather than a cached one.
        Remember.putString(CACHE, "");
        AuthenticationActivity hub = Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("type", "me"))
                .setup().get();
        loaded();
        return hub;
    }

    /** Waits for the hub's approve/info answer, which it caches. */
    private static void loaded() {
        // Polls until the hub writes a non-empty answer, then runs what it posted.
        TestServer.await(() -> !Remember.getString(CACHE, "").isEmpty());
        settle();
    }

    /** Reloads the hub as a finished step does. */
    private static void reload() {
        Remember.putString(CACHE, "");
        // Posting RenZhengMsg on the default EventBus makes the hub fetch approve/info again.
        EventBus.getDefault().post(new RenZhengMsg());
        loaded();
    }

    private static void click(Activity a, int id) {
        LoanSteps.click(a.findViewById(id));
    }

    /** Opens the stand-in capture screen that the screen started and presses it (it is one button). */
    private static Intent shoot(Activity from, Class<? extends Activity> cls) {
        // Takes the started capture intent, checks its target, runs that screen and presses its
        // only view.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, i).setup().get();
        ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The press must finish the capture screen.
        assertTrue(a.isFinishing());
        settle();
        return i;
    }

    /** The WebActivity the screen opened on the server's URL: its page's 完成授权, then back to the hub. */
    private static void web(Activity from, String title) {
        // Settling first lets the screen start the WebActivity before it is read.
        settle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("title"));
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, i).setup();
        String url = i.getStringExtra("path");
        // The page loaded must be exactly the path extra.
        assertEquals(url, shadowOf((android.webkit.WebView) web.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // The page HTML holds a link to its completion address; following it with a GET marks the
        // step done on the server.
        Matcher done = Pattern.compile("href=\"/(h5/approve/done[^\"]+)\"")
                .matcher(TestServer.get(url.substring(TestServer.url("").length())));
        assertTrue(done.find());
        TestServer.get(done.group(1));
        // Blanked before going back so loaded() waits for the hub's reload.
        Remember.putString(CACHE, "");
        click(web.get(), R.id.back);
        // Back finishes the WebActivity.
        assertTrue(web.get().isFinishing());
        web.destroy();
        loaded();
    }

    /** Clicks the shown view with this id in the newest popup window. */
    private static void popup(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are searched newest first, so an older window holding the same id is passed
        // over.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                v.performClick();
                idle();
                return;
            }
        }
        fail("no popup");
    }

    /** Shown views with this id, in layout order (list rows included). */
    private static List<View> rows(Activity a, int id) {
        // Idles first so pending layout and posted work are done.
        idle();
        List<View> out = new ArrayList<>();
        // Only shown views are kept, in the order views() returns them.
        for (View v : views(a.getWindow().getDecorView(), id)) {
            if (v.isShown()) out.add(v);
        }
        return out;
    }

    private static TextView footer(EmergencyContactActivity e) {
        return (TextView) rows(e, R.id.baocun_btn).get(0);
    }

    /** The ContactActivity the add row opened, over a call log read once `loading` opens (null: at once). */
    private static ContactActivity contacts(Activity from, CountDownLatch loading) {
        // The cursor's moveToNext waits on the latch, if any, so loading can be held back until
        // the test releases it.
        RoboCursor log = new RoboCursor() {
            @Override
            public boolean moveToNext() {
                try {
                    if (loading != null) loading.await();
                } catch (InterruptedException x) {
                    throw new AssertionError(x);
                }
                return super.moveToNext();
            }
        };
        // Column order matches the reader's projection: name, then number.
        log.setColumnNames(Arrays.asList(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER));
        // The sixth row has no name, so the reader drops it and five contacts remain.
        log.setResults(new Object[][]{{"王五", "13800000001"}, {"李四", "13800000002"}, {"赵六", "13800000003"},
                {"孙七", "13800000004"}, {"周八", "13800000005"}, {"", "13800000006"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, log);
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ContactActivity.class.getName(), i.intent.getComponent().getClassName());
        ContactActivity c = Robolectric.buildActivity(ContactActivity.class, i.intent).setup().get();
        // With no latch, waits until all five rows are listed.
        if (loading == null) TestServer.await(() -> list(c).getAdapter() != null && list(c).getAdapter().getItemCount() == 5);
        return c;
    }

    private static RecyclerView list(ContactActivity c) {
        return (RecyclerView) c.findViewById(R.id.rv);
    }

    /** Taps the contact with this name and hands the result back. */
    private static void pick(Activity from, ContactActivity c, String name) {
        for (View v : rows(c, R.id.item_city_name)) {
            // The name view's parent is the tappable row.
            if (text(v).equals(name)) {
                ((View) v.getParent()).performClick();
                break;
            }
        }
        assertTrue(c.isFinishing());
        assertEquals(name, shadowOf(c).getResultIntent().getStringExtra("name"));
        // Hands the picker's result to the caller, as the system would on return.
        shadowOf(from).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle();
    }

    /** Pictures added to the gallery as an app adds them: a MediaStore entry, then its bytes. */
    private static void gallery(int n) throws Exception {
        android.content.ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < n; i++) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting the MediaStore row gives the URI that the PNG bytes are then written to.
            try (java.io.OutputStream o = r.openOutputStream(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v))) {
                // A 40 × 30 image, enough for the picker to list.
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", o);
            }
        }
    }

    /** Taps the add tile, picks these gallery pictures in PhotoPickerActivity and returns them. */
    private static void photos(WorkInfoActivity w, int room, int... picks) throws Exception {
        List<View> tiles = rows(w, R.id.iv_bg);
        // The add tile is the last tile.
        tiles.get(tiles.size() - 1).performClick();
        ShadowActivity.IntentForResult i = shadowOf(w).getNextStartedActivityForResult();
        // The room offered must match the expected count of free places.
        assertEquals(room, i.intent.getIntExtra(PhotoPickerActivity.PHOTONUMBER, 0));
        PhotoPickerActivity p = Robolectric.buildActivity(PhotoPickerActivity.class, i.intent).setup().get();
        idle();
        RecyclerView grid = (RecyclerView) p.findViewById(R.id.picker_grid);
        for (int k : picks) {
            // Grid children are clicked in the order given.
            grid.getChildAt(k).performClick();
            idle();
        }
        p.findViewById(R.id.picker_done).performClick();
        // Delivers the picker's result to the work-info screen.
        shadowOf(w).receiveResult(i.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
    }

    private static List<String> photos(WorkInfoActivity w) {
        idle();
        // The adapter's list holds one entry per photo.
        return ((WorkInfoAdapter) ((RecyclerView) w.findViewById(R.id.mEasyRecylerView)).getAdapter()).getList();
    }
}
