/*
 * End-to-end Robolectric tests of the publishing flows. Each opens a form the way a user would,
 * through MainActivity's publish dialog or a skill's details. It drives every picker screen, then
 * checks the form's summary labels and the rows the backend stored. Screens are chained by taking
 * the intent the previous activity started and building the target from it, so extras pass exactly
 * as in the app. setUp makes RxJava's io work run on the calling thread and logs in a seller, and
 * every interaction helper idles the main looper so dialogs, broadcasts and callbacks finish
 * before the next assertion. Images are files written from the PNG constant into the cache
 * directory and queued in GalleryPick.chosen before the add tile or the editor's picture button is
 * tapped.
 */
package com.garbetix.classificationlib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.Conts;
import com.garbetix.classificationlib.view.AddSpecificationsActivity;
import com.garbetix.classificationlib.view.ClassificationsActivity;
import com.garbetix.classificationlib.view.DynamicActivity;
import com.garbetix.classificationlib.view.PublishingSkillsActivity;
import com.garbetix.classificationlib.view.ReleaseDemandActivity;
import com.garbetix.classificationlib.view.SelectDateDayActivity;
import com.garbetix.classificationlib.view.SelectServiceTimeActivity;
import com.garbetix.classificationlib.view.ServiceModeActivity;
import com.garbetix.homelib.HallTest;
import com.garbetix.homelib.view.CategoryHallActivity;
import com.garbetix.homelib.view.DemandHallActivity;
import com.garbetix.homelib.view.SkillDetailsActivity;
import com.garbetix.htmllib.HtmlEditorActivity;
import com.garbetix.htmllib.bean.RichImageSpan;
import com.garbetix.htmllib.view.FontStylePanel;
import com.garbetix.mmsm.MainActivity;
import com.yancy.gallerypick.config.GalleryPick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.rong.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a skill (new and edit), a demand, a dynamic, from their openers, with the pickers and the
 * rich-text editor; what is published shows in the halls and the skill's details.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Base64 text that png() decodes and writes to disk, and that editSkill decodes to store an
     * image on the backend directly.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4oaGBFTEMLQkAgl1GARdiiXUAAAAASUVORK5CYII=";
    /**
     * The Robolectric application, used for the cache directory, permission grants, and the
     * broadcasts the tests send and read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend b;
    /**
     * Session token of the logged-in seller; editSkill uses it to post a skill through the API
     * without the UI.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Requests run at once on the calling thread, so a screen has its answers after one idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        b = Jobs.backend();
        // A seller with a verified identity, whom the publish dialog lets publish.
        token = Jobs.login(b, "13800000001", "123456", "identity", 1, "confirm", 1);
        // GalleryPick.chosen and the default EventBus are static, so picks or subscribers left by
        // an earlier test would otherwise reach this one.
        GalleryPick.chosen.clear();
        EventBus.getDefault().reset();
        // Screens that check network, camera or storage permissions find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Restores the default io scheduler so tests that run later in the same JVM are not left
        // on trampoline.
        RxJavaPlugins.reset();
    }

    @Test
    public void publishSkill() throws Exception {
        PublishingSkillsActivity form = publish(R.id.publishing_skills_btn, PublishingSkillsActivity.class);
        click(form, R.id.choice_category);
        // Choosing a category opens the same tree that CategoryTest drives, built here from the
        // intent the form started.
        ClassificationsActivity tree = next(form, ClassificationsActivity.class);
        RecyclerView subcategories = tree.findViewById(R.id.classidication_right_layout);
        // The third subcategory row must be laid out before it is tapped. This pick later shows as
        // 擦玻璃 and is stored as typeone_id 1 and typetwo_id 3.
        Jobs.waitFor(() -> subcategories.findViewHolderForAdapterPosition(2) != null);
        CategoryTest.row(subcategories, 2).findViewById(R.id.item_home_view).performClick();
        idle();
        assertTrue(tree.isFinishing());
        // Each input row opens a dialog with an account field, which type() fills and confirms.
        click(form, R.id.input_skill_title);
        type("日常保洁三小时");
        click(form, R.id.input_skill_phone);
        type("13800000001");
        chooseAddress(form, R.id.select_user_address);

        click(form, R.id.input_skill_price);
        AddSpecificationsActivity spec = next(form, AddSpecificationsActivity.class);
        // The spec screen starts with one row. Price 88, unit 次 and top money 20 lead to the spec
        // JSON and top_money that are asserted on the stored skill.
        ViewGroup row = spec.findViewById(R.id.addview_layout);
        ((EditText) row.findViewById(R.id.specifications_price)).setText("88");
        ((EditText) row.findViewById(R.id.specifications_company)).setText("次");
        Jobs.type(spec, R.id.top_money, "20");
        click(spec, R.id.btn_getdata);

        click(form, R.id.select_type);
        ServiceModeActivity mode = next(form, ServiceModeActivity.class);
        // Toggling online and in-store gives the label 线上 到店服务 and the stored server_ids 1,3.
        mode.findViewById(R.id.online_switch).performClick();
        mode.findViewById(R.id.shop_service_switch).performClick();
        click(mode, R.id.submission_service);

        click(form, R.id.select_time);
        SelectServiceTimeActivity time = next(form, SelectServiceTimeActivity.class);
        click(time, R.id.work_shift);
        // work_shift opens a TimePickerDialog set here to 9:05. The end stays 17:30, so the
        // summary reads 9:05-17:30 and starttime is stored as 9:05.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        ok(picker);
        click(time, R.id.submission_time);
        Jobs.type(form, R.id.skill_describe, "十年经验");

        click(form, R.id.info_data);
        HtmlEditorActivity editor = next(form, HtmlEditorActivity.class);
        EditText rich = editor.findViewById(com.garbetix.htmllib.R.id.richEditText);
        // The text goes in at offset 0, before the image is inserted, so the stored detail HTML
        // renders starting with 干净整洁.
        rich.getText().insert(0, "干净整洁");
        insertImage(editor, png("detail.png"));
        confirm(editor);
        idle();
        assertEquals("擦玻璃", text(form, R.id.show_category_view));
        assertEquals("13800000001", text(form, R.id.show_skill_phone));
        assertEquals("已添加", text(form, R.id.show_skill_price));
        assertEquals("线上 到店服务", text(form, R.id.show_select_type));
        assertEquals("9:05-17:30", text(form, R.id.show_time));
        assertEquals("已添加", text(form, R.id.show_info_data));

        click(form, R.id.release_skill);
        // The first release with no main image is refused with this toast; the form stays open and
        // nothing is stored.
        assertEquals("请上传主图", ShadowToast.getTextOfLatestToast());
        // pickImage queues the path and then taps the list's last tile. The upload comes back as
        // the backend URL plus uploads/, digits, an underscore and the file name.
        pickImage(form, R.id.main_image_list, png("main.png"));
        pickImage(form, R.id.certificates_recycler, png("license.png"));
        click(form, R.id.release_skill);
        Jobs.waitFor(form::isFinishing);

        Map<String, Object> skill = b.find("skills", "name", "日常保洁三小时");
        assertEquals(b.find("users", "mobile", "13800000001").get("id"), skill.get("user_id"));
        // Joining both ids checks them in one assertion: category 1, subcategory 3.
        assertEquals("1 3", skill.get("typeone_id") + " " + skill.get("typetwo_id"));
        assertEquals("[{\"name\":\"规格\",\"price\":\"88\",\"company\":\"次\"}]", skill.get("spec"));
        assertEquals("20", skill.get("top_money"));
        assertEquals("1,3", skill.get("server_ids"));
        assertEquals("9:05", skill.get("starttime"));
        assertEquals("十年经验", skill.get("describe"));
        String detail = (String) skill.get("detail_html");
        assertTrue(Html.fromHtml(detail).toString().startsWith("干净整洁"));
        // The editor's local image path has been replaced by the backend upload URL; (?s) lets .*
        // match across newlines in the HTML.
        assertTrue(detail.matches("(?s).*<img src=\"" + b.url() + "uploads/\\d+_detail.png\">.*"));
        assertTrue(String.valueOf(skill.get("main_images")).matches(b.url() + "uploads/\\d+_main.png"));
        assertTrue(String.valueOf(skill.get("skill_images")).matches(b.url() + "uploads/\\d+_license.png"));

        // It shows in the hall of 家政保洁 / 擦玻璃 as the category tree opens it, and in its details.
        CategoryHallActivity hall = Robolectric.buildActivity(CategoryHallActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "家政保洁").putExtra("two_id", 2)).setup().get();
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        HallTest.waitForRows(list, "日常保洁三小时");
        CategoryTest.row(list, 1).performClick();
        SkillDetailsActivity details = next(hall, SkillDetailsActivity.class);
        Jobs.waitFor(() -> text(details, R.id.skill_name).equals("日常保洁三小时"));
        // The detail price is built from the single spec row: 88 per 次.
        assertEquals("价格:￥88/次", text(details, R.id.skill_price));
    }

    @Test
    public void editSkill() throws Exception {
        // Stores the decoded bytes on the backend as m.png; the returned URL serves as main image,
        // skill image and the detail's img source.
        String image = b.store("m.png", Base64.decode(PNG, 0));
        // Seeds a skill through the publish API so that the edit form opens already filled in.
        Jobs.post(b, token, "api/publish/publish_skill", "typeone_id", "2", "typetwo_id", "6", "name", "空调清洗",
                "mobile", "13800000001", "city", "杭州", "address", "西湖区", "lon", "120.1", "lat", "30.2",
                "starttime", "8:00", "endtime", "17:30", "server_ids", "2", "describe", "专业", "spec", "[{\"name\":\"规格\",\"price\":\"60\",\"company\":\"台\"}]",
                "main_images", image, "detail_html", "<p>说明<img src=\"" + image + "\"></p>", "skill_images", image, "top_money", "0", "sale_money", "0");
        // This test posts exactly one skill, so row 0 is it.
        String id = String.valueOf(b.table("skills").get(0).get("id"));

        // The seller's own skill (as the list of their releases opens it): the edit button opens the form.
        SkillDetailsActivity details = start(SkillDetailsActivity.class, new Intent().putExtra("skill_id", id)
                .putExtra(Conts.KEY_IS_CAN_EDITOR, Conts.IS_CAN_EDITOR));
        assertEquals(View.GONE, details.findViewById(R.id.dianhua_zixun).getVisibility());
        click(details, R.id.stv_editor);
        PublishingSkillsActivity form = next(details, PublishingSkillsActivity.class);
        assertEquals("家电维修", text(form, R.id.show_category_view));
        assertEquals("空调清洗", text(form, R.id.show_skill_title));
        // server_ids 2 shows as 上门服务; the expected text keeps its trailing space exactly.
        assertEquals("上门服务 ", text(form, R.id.show_select_type));
        assertEquals("专业", ((EditText) form.findViewById(R.id.skill_describe)).getText().toString());
        click(form, R.id.info_data);
        HtmlEditorActivity editor = next(form, HtmlEditorActivity.class);
        EditText rich = editor.findViewById(com.garbetix.htmllib.R.id.richEditText);
        // The editor rebuilds the stored HTML into spans, and the first ImageSpan keeps the upload
        // URL as its source. The wait on 8-wide bounds makes sure the picture has loaded.
        ImageSpan shown = rich.getText().getSpans(0, rich.length(), ImageSpan.class)[0];
        assertEquals(image, shown.getSource());
        Jobs.waitFor(() -> shown.getDrawable().getBounds().width() == 8);
        // The editor is never confirmed, so the form keeps the detail it loaded; only the title is
        // changed before release.
        assertTrue(rich.getText().toString().startsWith("说明"));
        click(form, R.id.input_skill_title);
        type("空调深度清洗");
        click(form, R.id.release_skill);
        Jobs.waitFor(form::isFinishing);

        Map<String, Object> skill = b.table("skills").get(0);
        assertEquals("空调深度清洗", skill.get("name"));
        // The unconfirmed editor leaves detail_html byte for byte as seeded. The edit sets
        // isNeedAuditAgain to 1, keeps subcategory 6 and updates the existing row, since the table
        // still holds one skill.
        assertEquals("<p>说明<img src=\"" + image + "\"></p>", skill.get("detail_html"));
        assertEquals("1", skill.get("isNeedAuditAgain"));
        assertEquals(image, skill.get("main_images"));
        assertEquals("6", skill.get("typetwo_id"));
        assertEquals(1, b.table("skills").size());
        // The details screen stays running under the form and refreshes to show the new name.
        Jobs.waitFor(() -> text(details, R.id.skill_name).equals("空调深度清洗"));
    }

    @Test
    public void publishDemand() throws Exception {
        ReleaseDemandActivity form = publish(R.id.release_demand_btn, ReleaseDemandActivity.class);
        click(form, R.id.demand_category);
        // The category tap starts the tree with type 1. Instead of driving it, the test sends the
        // choicecategory broadcast that carries the chosen name and ids.
        assertEquals(1, shadowOf(form).getNextStartedActivity().getIntExtra("type", 0));
        app.sendBroadcast(new Intent("com.garbetix.choicecategory").putExtra("categoryname", "空调维修")
                .putExtra("typeone_id", "2").putExtra("typetwo_id", "4"));
        click(form, R.id.demand_title);
        type("空调不制冷");
        click(form, R.id.demand_mobile);
        type("13800000001");
        chooseAddress(form, R.id.demand_address);

        click(form, R.id.demand_time);
        SelectDateDayActivity date = next(form, SelectDateDayActivity.class);
        // Tomorrow's date; the expected string adds 1 to Calendar.MONTH and pads nothing, so month
        // index 0 with day 5 is written as 1-5.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(date, R.id.work_shift);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ok(datePicker);
        click(date, R.id.closing_time);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 30);
        ok(timePicker);
        click(date, R.id.submission_time);
        String when = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH) + " 14:30";

        click(form, R.id.demand_select_type);
        ServiceModeActivity mode = next(form, ServiceModeActivity.class);
        mode.findViewById(R.id.online_switch).performClick();
        mode.findViewById(R.id.door_service_switch).performClick();
        // On this screen one click leaves online unchecked, and door service turns on; the result
        // is the label 上门服务 and server_ids 2.
        assertFalse(((Switch) mode.findViewById(R.id.online_switch)).isChecked());
        click(mode, R.id.submission_service);

        click(form, R.id.demand_sex);
        // Item 1 of the sex list shows 女, which is stored as gender 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(form, R.id.demand_budget);
        type("200");
        Jobs.type(form, R.id.demand_describe, "明天下午上门");
        idle();
        assertEquals("空调维修", text(form, R.id.show_demand_category));
        assertEquals(when, text(form, R.id.show_demand_time));
        assertEquals("上门服务", text(form, R.id.show_demand_select_type));
        assertEquals("女", text(form, R.id.show_demand_sex));
        assertEquals("￥200", text(form, R.id.show_demand_budget));

        pickImage(form, R.id.demand_main_recycler, png("room.png"));
        click(form, R.id.demand_submission);
        // With age empty, submission is refused with this toast and no needs row is written, so
        // age is entered as 35 before resubmitting.
        assertEquals("请输入年龄", ShadowToast.getTextOfLatestToast());
        assertTrue(b.table("needs").isEmpty());
        click(form, R.id.age_btn);
        type("35");
        click(form, R.id.demand_submission);
        Jobs.waitFor(form::isFinishing);

        Map<String, Object> need = b.find("needs", "name", "空调不制冷");
        assertEquals("4", need.get("typetwo_id"));
        assertEquals("200", need.get("budget"));
        assertEquals(when, need.get("servertime"));
        assertEquals("2", need.get("server_ids"));
        assertEquals("0", need.get("gender"));
        assertEquals("35", need.get("age"));
        assertTrue(String.valueOf(need.get("images")).matches(b.url() + "uploads/\\d+_room.png"));

        // The demand hall shows it under 家电维修, whose first subcategory is 空调维修.
        DemandHallActivity hall = start(DemandHallActivity.class);
        TabLayout tabs = hall.findViewById(R.id.tl_tab);
        // Five category tabs once loaded; tab 1 is where the new demand must appear.
        Jobs.waitFor(() -> tabs.getTabCount() == 5);
        tabs.getTabAt(1).select();
        HallTest.waitForRows(hall.findViewById(R.id.recycler_view), "空调不制冷");
    }

    @Test
    public void publishDynamic() throws Exception {
        DynamicActivity form = publish(R.id.release_dynamics_btn, DynamicActivity.class);
        // Releasing with empty content is refused with the toast checked below.
        click(form, R.id.release_skill);
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        Jobs.type(form, R.id.dynamic_content, "今天的保洁做完了");
        GalleryPick.chosen.add(png("a.png"));
        GalleryPick.chosen.add(png("b.png"));
        // Both queued paths are taken by one tap on the add tile, so the list holds three items:
        // two pictures and the tile.
        tapAddTile(form, R.id.main_image_list);
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.main_image_list)).getAdapter().getItemCount());
        click(form, R.id.release_skill);
        Jobs.waitFor(form::isFinishing);

        List<Map<String, Object>> lives = b.table("lives");
        assertEquals(1, lives.size());
        assertEquals("今天的保洁做完了", lives.get(0).get("content"));
        // Uploaded URLs are joined by a comma in the order the files were queued.
        assertTrue(String.valueOf(lives.get(0).get("images")).matches(b.url() + "uploads/\\d+_a.png," + b.url() + "uploads/\\d+_b.png"));
    }

    @Test
    public void richTextEditorSendsBoldTextAndImage() throws Exception {
        // A null data extra starts the editor empty.
        HtmlEditorActivity editor = start(HtmlEditorActivity.class, new Intent().putExtra("data", (String) null));
        EditText rich = editor.findViewById(com.garbetix.htmllib.R.id.richEditText);
        FontStylePanel panel = editor.findViewById(com.garbetix.htmllib.R.id.fontStylePanel);
        Editable text = rich.getText();
        text.insert(0, "你好");
        // Child 0 toggles bold. Text typed at the selection end while it is on is wrapped in b, so
        // only 世界 is bold, and the second click turns bold off before the image goes in.
        panel.getChildAt(0).performClick();
        text.insert(rich.getSelectionEnd(), "世界");
        assertTrue(panel.getChildAt(0).isSelected());
        panel.getChildAt(0).performClick();
        insertImage(editor, png("photo.png"));
        confirm(editor);

        // The latest recorded broadcast is the one confirm sent; it carries the editor's HTML in
        // htmlinfo.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.garbetix.infodeta", sent.getAction());
        // 你好<b>世界</b> and the picture; Html writes the Chinese as character references.
        assertTrue(sent.getStringExtra("htmlinfo"), sent.getStringExtra("htmlinfo")
                .matches("<p dir=\"ltr\">&#20320;&#22909;<b>&#19990;&#30028;</b><img src=\"" + b.url() + "uploads/\\d+_photo.png\"></p>\n"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickersRefuseIncompleteChoices() throws Exception {
        AddSpecificationsActivity spec = start(AddSpecificationsActivity.class);
        // A second row is added titled 规格2, then deleted, leaving the single row the loop fills.
        click(spec, R.id.btn_addlayout);
        ViewGroup rows = spec.findViewById(R.id.addview_layout);
        assertEquals("规格2", text(rows.getChildAt(1), R.id.specifications_title));
        rows.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        assertEquals(1, rows.getChildCount());
        // An empty price, a zero price and an empty unit are each refused with the same toast, and
        // the screen stays open.
        String[][] refused = {{"", "次"}, {"0", "次"}, {"30", ""}};
        for (String[] row : refused) {
            ((EditText) rows.findViewById(R.id.specifications_price)).setText(row[0]);
            ((EditText) rows.findViewById(R.id.specifications_company)).setText(row[1]);
            click(spec, R.id.btn_getdata);
            assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
            assertFalse(spec.isFinishing());
        }
        // None of the refused attempts may send the selectprice broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.garbetix.selectprice".equals(i.getAction())));

        SelectDateDayActivity date = start(SelectDateDayActivity.class);
        // With nothing picked, submit asks for a date. After the date picker is confirmed
        // unchanged, it asks for a time.
        click(date, R.id.submission_time);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        click(date, R.id.work_shift);
        ok((DatePickerDialog) ShadowDialog.getLatestDialog());
        click(date, R.id.submission_time);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertFalse(date.isFinishing());
    }

    /** Starts a screen with the intent its opener sends (EventUtil.open: the class name and the extras). */
    private <T extends Activity> T start(Class<T> screen, Intent extras) {
        // Sets an explicit component on the intent, as an opener's intent has one, before building
        // the screen.
        T activity = Robolectric.buildActivity(screen, extras.setClassName(app, screen.getName())).setup().get();
        // With io work on trampoline, results are posted to the main looper; idling delivers them
        // before the screen is returned.
        idle();
        return activity;
    }

    private <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Opens MainActivity's publish dialog, taps the choice and starts the form it opens. */
    private <T extends Activity> T publish(int choice, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_release_layout);
        // The latest dialog is the one the release tap just showed, and choice is the id of the
        // button inside it.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return next(main, screen);
    }

    /** The screen the form just opened, started with the form's intent. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken once; the assertion fails if the tap opened a different screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent keeps every extra the form put on it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks often show dialogs or post work to the main looper, so they are run before the
        // caller asserts.
        idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The picker dialog's confirm button; its listener runs from the main looper. */
    private static void ok(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the form's input dialog and confirms it. */
    private void type(String value) {
        // The latest dialog must be an AppCompat AlertDialog with an account field; otherwise the
        // cast or the lookup fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account)).setText(value);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The address list (CommonlyAddressActivity, type 1) hands the chosen address back by its broadcast. */
    private void chooseAddress(Activity form, int id) {
        click(form, id);
        // The address list is not run. After its type is checked, the test sends the returnaddress
        // broadcast with the city, coordinates and detail address the form reads.
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals("com.garbetix.mylib.view.CommonlyAddressActivity", list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));
        app.sendBroadcast(new Intent("com.garbetix.returnaddress").putExtra("city", "杭州").putExtra("longitude", "120.1")
                .putExtra("latitude", "30.2").putExtra("detail_address", "西湖区文三路1号"));
        idle();
    }

    private void pickImage(Activity form, int list, String path) {
        GalleryPick.chosen.add(path);
        tapAddTile(form, list);
    }

    private void tapAddTile(Activity form, int list) {
        RecyclerView view = form.findViewById(list);
        // The last adapter position is the add tile, and it must already be laid out or the holder
        // is null.
        view.findViewHolderForAdapterPosition(view.getAdapter().getItemCount() - 1).itemView.performClick();
        idle();
    }

    /** The panel's picture button: the picked picture is uploaded and shows in the editor. */
    private void insertImage(HtmlEditorActivity editor, String path) throws InterruptedException {
        EditText rich = editor.findViewById(com.garbetix.htmllib.R.id.richEditText);
        GalleryPick.chosen.add(path);
        ((FontStylePanel) editor.findViewById(com.garbetix.htmllib.R.id.fontStylePanel)).getChildAt(4).performClick();
        Jobs.waitFor(() -> rich.getText().getSpans(0, rich.length(), RichImageSpan.class).length == 1);
    }

    /** The toolbar's confirm button (add_to_btn). */
    private void confirm(HtmlEditorActivity editor) {
        Toolbar toolbar = editor.findViewById(com.garbetix.baselib.R.id.base_toolbar);
        // performIdentifierAction returns false if no item with that id is performed, so the
        // assertion catches a missing confirm item.
        assertTrue(toolbar.getMenu().performIdentifierAction(com.garbetix.htmllib.R.id.add_to_btn, 0));
        idle();
    }

    private String png(String name) throws Exception {
        // The file name becomes the suffix of the upload URL that the tests match.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, 0));
        }
        return file.getPath();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so posted callbacks finish before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
