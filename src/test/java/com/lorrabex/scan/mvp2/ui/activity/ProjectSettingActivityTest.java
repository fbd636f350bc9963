/*
 * Robolectric tests that drive the project-setting screen and its child editors through real
 * intents and results, against the test server from BackendTest whose model and setting records
 * are seeded before a screen opens and inspected after it saves. A child screen is launched by
 * hand from the intent its parent recorded, clicked through, and its finished result is handed
 * back with receiveResult, so the startActivityForResult and onActivityResult path runs for real.
 * Later tests skip the children and call onActivityResult directly, where the result code picks
 * the queued change (101 phone, 103 music, 104 tags, 105 defaults, 107 pictures, 4545 express,
 * 6465 place). Nothing reaches the server until tv_save, which runs the whole queue and closes the
 * screen. online toggles the network to cover offline loading and saving.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import com.google.gson.Gson;
import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.mvp.ui.activity.ProjectEditTagsActivity;
import com.lorrabex.scan.oss.OssService;
import com.lorrabex.scan.retrofit.response.CategoryBean;
import com.lorrabex.scan.retrofit.response.WorkExpressBean;
import com.lorrabex.scan.retrofit.response.WxStoreBean;
import com.zachary.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.ModelSettingApi;
import standin.ObjectStorage;
import standin.ProjectSettingApi;

/**
 * Native graphics mode makes Bitmap decoding and drawing work on real pixels, which the picture
 * editors and the cover width check need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectSettingActivityTest extends BackendTest {

    /** Hands the finished child's answer to the screen that started it. */
    private static void answer(Activity parent, Intent request, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // Fails unless the child called finish, so a confirm button that does not close its editor
        // is caught here rather than as a missing result.
        assertTrue(child.isFinishing());
        // receiveResult matches on the intent the parent actually started, so the child's code and
        // data reach the parent's onActivityResult unchanged.
        shadowOf(parent).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void expressHubPassesTheMiniProgramEditorsAnswerUp() {
        // Express type 3 with a mini-program store, the same values the server's default record
        // returns in loadsTheProjectsSettings.
        WorkExpressBean bean = new Gson().fromJson("{\"expressType\":3,\"wxStore\":{\"appId\":\"wx0001\",\"path\":\"pages/a\"}}",
                WorkExpressBean.class);
        ProjectEditExpressActivity hub = start(ProjectEditExpressActivity.class, new Intent().putExtra("bean", bean));
        click(hub.findViewById(R.id.ll_mini_program));
        // Robolectric records started intents instead of launching them, so the test takes the
        // hub's intent and starts the editor itself.
        Intent request = shadowOf(hub).getNextStartedActivity();
        ProjectEditExpressMiniProgramActivity editor = start(ProjectEditExpressMiniProgramActivity.class, request);
        // The editor opens with ivExpress selected for express type 3 and the app id copied from
        // the bean.
        assertTrue(editor.ivExpress.isSelected());
        assertEquals("wx0001", editor.etAppId.getText().toString());
        // The appended text does not stick, so the assertion pins that the path field cannot be
        // typed into here.
        editor.etPath.getText().append("/b\nc");
        assertEquals("pages/a", editor.etPath.getText().toString());

        // Choosing ivStore is what turns the answer into type 2; the new app id is then typed
        // after the switch.
        click(editor.ivStore);
        editor.etAppId.setText("wx0002");
        click(editor.findViewById(R.id.tv_confirm));
        // Once the editor's answer reaches the hub, the hub finishes in turn and passes it up
        // unchanged, as the next assertions check.
        answer(hub, request, editor);
        assertTrue(hub.isFinishing());
        // 4545 is also the code the project screen consumes for express changes in the save test.
        assertEquals(4545, shadowOf(hub).getResultCode());
        Intent result = shadowOf(hub).getResultIntent();
        assertEquals(2, result.getIntExtra("type", -1));
        WxStoreBean wxStore = result.getParcelableExtra("wxStore");
        assertEquals("wx0002", wxStore.getAppId());
        // The path keeps the bean's original value even though the type changed.
        assertEquals("pages/a", wxStore.getPath());
    }

    @Test
    public void qrCodeEditorReturnsAPickedImageOrItsRemoval() throws Exception {
        // The returned path is what the fake picker reports as its selection.
        String picked = Projects.picture("qr.png", 40, 40, Color.BLACK);
        // Type 1 with an existing URL makes the editor start with ivReserve selected and the
        // delete button shown; the address is one nothing is expected to answer.
        Intent request = new Intent().putExtra("type", 1).putExtra("url", "http://127.0.0.1:1/qr.png");
        ProjectEditExpressQrCodeActivity editor = start(ProjectEditExpressQrCodeActivity.class, request);
        assertTrue(editor.ivReserve.isSelected());
        assertEquals(View.VISIBLE, editor.ivDelete.getVisibility());
        click(editor.ivQrCode);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // select_result is the key the image picker puts its chosen paths under, here a one-item
        // list.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picked))));
        click(editor.findViewById(R.id.tv_confirm));
        // A picked image answers with code 5443 and only imgPath, with no type extra.
        assertEquals(5443, shadowOf(editor).getResultCode());
        assertEquals(picked, shadowOf(editor).getResultIntent().getStringExtra("imgPath"));
        assertFalse(shadowOf(editor).getResultIntent().hasExtra("type"));

        // A fresh editor on the same request tests the removal path separately from the pick.
        editor = start(ProjectEditExpressQrCodeActivity.class, request);
        click(editor.ivDelete);
        // Deleting asks for confirmation first; only the positive button hides the delete control.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.GONE, editor.ivDelete.getVisibility());
        click(editor.findViewById(R.id.tv_confirm));
        // Removal is reported as an empty imgPath, which the project screen treats as clearing the
        // logo (see speechIsMixedIntoTheMusicBeforeItIsUploaded).
        assertEquals("", shadowOf(editor).getResultIntent().getStringExtra("imgPath"));
    }

    /**
     * Key of the seeded records in both server.projectSettings.models and
     * server.modelSettings.settings.
     */
    private static final long MODEL_UID = 1001;

    /**
     * The screen loads its data asynchronously; tests that click before the express bean, selected
     * categories and name are in would read empty state, so this waits for all three.
     */
    private ProjectSettingActivity open() {
        ProjectSettingActivity activity = start(ProjectSettingActivity.class, new Intent().putExtra("modelUid", MODEL_UID));
        waitFor(() -> field(activity, "mWorkExpressBean") != null && field(activity, "mSelectedCategories") != null
                && activity.etProjectName.length() > 0);
        return activity;
    }

    /**
     * Reads a private field by reflection; a renamed field turns into an AssertionError, so the
     * test fails instead of waiting forever.
     */
    private static Object field(ProjectSettingActivity activity, String name) {
        try {
            Field field = ProjectSettingActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Feeds a result as if a child had answered, skipping the child screen; the request code is
     * always the screen's own constant and resultCode selects the change.
     */
    private static void answer(ProjectSettingActivity activity, int resultCode, Intent data) {
        activity.onActivityResult(ProjectSettingActivity.PROJECT_SETTING_REQUEST_CODE, resultCode, data);
    }

    /**
     * mode picks the picture slot: 0 is the cover (it sets coverWidth and the storage object), 2
     * the logo opened from ll_logo.
     */
    private static Intent picture(int mode, String path) {
        return new Intent().putExtra("mode", mode).putExtra("imgPath", path);
    }

    /**
     * Live server records: tests change fields before open to seed the screen and read them after
     * a save.
     */
    private ProjectSettingApi.Model model() {
        return server.projectSettings.models.get(MODEL_UID);
    }

    private ModelSettingApi.Setting setting() {
        return server.modelSettings.settings.get(MODEL_UID);
    }

    @Test
    public void loadsTheProjectsSettings() {
        login();
        // Phone and tags are overridden so the screen shows values not in the server's default
        // record.
        model().phone = "020-88886666";
        model().tags = new ArrayList<>(Collections.singletonList("整租"));
        ProjectSettingActivity activity = open();
        assertEquals("阳光花园样板间", activity.etProjectName.getText().toString());
        assertEquals("广州塔", activity.tvAddress.getText().toString());
        assertEquals("晨光序曲", activity.tvMusic.getText().toString());
        assertEquals("020-88886666", activity.tvPhone.getText().toString());

        click(activity.findViewById(R.id.ll_tags_edit));
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectEditTagsActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(Collections.singletonList("整租"), tags.getStringArrayListExtra("tags"));
        // The tag editor gets both the current tags and the one selected category loaded during
        // open.
        assertEquals(1, tags.<CategoryBean>getParcelableArrayListExtra("selectedCats").size());
        click(activity.findViewById(R.id.ll_city_express));
        WorkExpressBean express = shadowOf(activity).getNextStartedActivity().getParcelableExtra("bean");
        assertEquals(3, (int) express.getExpressType());
        assertEquals("wx0001", express.getWxStore().getAppId());
    }

    @Test
    public void childEditorsAnswersShowOnTheScreen() throws Exception {
        login();
        // With location already granted, the location row opens the place picker directly instead
        // of asking (compare addressPickerOpensOnceLocationIsGrantedInTheSettings).
        shadowOf(MyAppclication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ProjectSettingActivity activity = open();

        click(activity.findViewById(R.id.ll_phone_edit));
        Intent request = shadowOf(activity).getNextStartedActivity();
        ProjectEditPhoneActivity phone = start(ProjectEditPhoneActivity.class, request);
        ((EditText) phone.findViewById(R.id.et_phone)).setText(" 13912345678 ");
        click(phone.findViewById(R.id.tv_confirm));
        answer(activity, request, phone);
        assertEquals("13912345678", activity.tvPhone.getText().toString());

        click(activity.findViewById(R.id.ll_default_setting_edit));
        request = shadowOf(activity).getNextStartedActivity();
        ProjectEditDefaultSettingActivity defaults = start(ProjectEditDefaultSettingActivity.class, request);
        Switch gyroscope = defaults.findViewById(R.id.switch_gyroscope);
        // The defaults editor fills its switches asynchronously; checking gyroscope before
        // auto-rotate is on would race the load.
        waitFor(() -> ((Switch) defaults.findViewById(R.id.switch_auto_rotate)).isChecked());
        assertFalse(gyroscope.isChecked());
        gyroscope.toggle();
        click(defaults.findViewById(R.id.tv_confirm));
        answer(activity, request, defaults);
        assertTrue(activity.tvDefaultSetting.isSelected());
        click(activity.findViewById(R.id.ll_default_setting_edit));
        // After turning gyroscope on all four are true, so the other three were already on and the
        // screen passes its stored array back to the editor next time; the order matches
        // autoRotate, playMusic, gyroscope, showTitle in the save test.
        assertArrayEquals(new boolean[]{true, true, true, true},
                shadowOf(activity).getNextStartedActivity().getBooleanArrayExtra("settings"));

        click(activity.findViewById(R.id.ll_cover_edit));
        request = shadowOf(activity).getNextStartedActivity();
        // The cover editor is asked for width 1920, yet the save test stores the picture's own
        // width.
        assertEquals(1920, request.getIntExtra("width", 0));
        ProjectEditPicActivity cover = start(ProjectEditPicActivity.class, request);
        click(cover.findViewById(R.id.tv_change));
        Intent pick = shadowOf(cover).getNextStartedActivity();
        shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(Projects.picture("cover.jpg", 30, 20, Color.RED)))));
        click(cover.findViewById(R.id.tv_confirm));
        answer(activity, request, cover);
        assertTrue(activity.tvCover.isSelected());
        click(activity.findViewById(R.id.ll_logo));
        // The logo row opens the same picture editor in mode 2.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("mode", -1));

        click(activity.findViewById(R.id.ll_location_edit));
        request = shadowOf(activity).getNextStartedActivity();
        // The picker starts at the model's stored latitude.
        assertEquals(23.106431, request.<LatLng>getParcelableExtra("latLng").latitude, 1e-6);
        PlaceChooseActivity place = start(PlaceChooseActivity.class, request);
        ((EditText) place.findViewById(R.id.et_keyword)).setText("白云山");
        ListView list = place.findViewById(R.id.lv_poi);
        // Searching for the keyword fills lv_poi asynchronously; the server returns exactly one
        // place.
        waitFor(() -> list.getCount() == 1);
        // Clicking the place finishes the picker with that POI, whose name becomes the shown
        // address.
        list.performItemClick(null, 0, 0);
        answer(activity, request, place);
        assertEquals("白云山风景名胜区", activity.tvAddress.getText().toString());

        click(activity.findViewById(R.id.ll_start_point_edit));
        request = shadowOf(activity).getNextStartedActivity();
        ProjectEditStartPointActivity startPoint = start(ProjectEditStartPointActivity.class, request);
        click(startPoint.findViewById(R.id.tv_confirm));
        answer(activity, request, startPoint);
        // Confirming the start point without changes still marks the row as set.
        assertTrue(activity.tvStartPoint.isSelected());

        click(activity.findViewById(R.id.ll_music_edit));
        request = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicLibraryActivity.class.getName(), request.getComponent().getClassName());
        // The music library answers with code 103, the music name and its uid, which is enough to
        // update the label.
        shadowOf(activity).receiveResult(request, 103, new Intent().putExtra("musicName", "午后咖啡").putExtra("musicUid", 102L));
        assertEquals("午后咖啡", activity.tvMusic.getText().toString());

        click(activity.findViewById(R.id.ll_speech_setting));
        assertEquals(ProjectSettingSynthesisActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.ll_scene_correlation));
        // The scene-correlation screen gets the model uid under the key uid.
        assertEquals(MODEL_UID, shadowOf(activity).getNextStartedActivity().getLongExtra("uid", 0));
    }

    @Test
    public void saveRunsEveryQueuedChangeAndCloses() throws Exception {
        login();
        // Object storage whose acceptance is tied to the server's issued check; OssService is
        // pointed at it so uploads land in storage.objects.
        ObjectStorage storage = new ObjectStorage(server.metaScenes::issued);
        OssService.setEndpoint(MyAppclication.getInstance(), storage.url());
        ProjectSettingActivity activity = open();
        activity.etProjectName.setText("新名称");
        activity.etDescription.setText("新描述");
        // Every change is queued before saving: name, description, phone, place, music, tags,
        // defaults, three pictures and the express answer.
        answer(activity, 101, new Intent().putExtra("phoneNum", "13912345678"));
        answer(activity, 6465, new Intent().putExtra("poiName", "越秀公园").putExtra("address", "解放北路")
                .putExtra("poiItem", new PoiItem("越秀公园", "440104", new LatLonPoint(23.14, 113.26))));
        answer(activity, 103, new Intent().putExtra("musicName", "午后咖啡").putExtra("musicUid", 102L));
        answer(activity, 104, new Intent().putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("合租", "近地铁"))));
        answer(activity, 105, new Intent().putExtra("settings", new boolean[]{false, true, true, false}));
        // A 300x200 cover, so coverWidth ends up 300 rather than the 1920 asked for.
        answer(activity, 107, picture(0, Projects.picture("c.jpg", 300, 200, Color.RED)));
        answer(activity, 107, picture(1, Projects.picture("p.png", 20, 20, Color.BLUE)));
        answer(activity, 107, picture(2, Projects.picture("l.png", 20, 20, Color.GREEN)));
        WxStoreBean wxStore = new WxStoreBean();
        wxStore.setAppId("wx0002");
        answer(activity, 4545, new Intent().putExtra("type", 2).putExtra("wxStore", wxStore)
                .putExtra("imgPath", Projects.picture("q.png", 20, 20, Color.BLACK)));

        // Save runs the queue in the background; the screen finishes only after every step has
        // succeeded.
        click(activity.findViewById(R.id.tv_save));
        waitFor(activity::isFinishing);
        assertEquals(ProjectSettingActivity.PROJECT_SETTING_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("新名称", model().name);
        assertEquals("新描述", model().description);
        assertEquals("13912345678", model().phone);
        assertEquals(Arrays.asList("合租", "近地铁"), model().tags);
        ModelSettingApi.Setting setting = setting();
        assertEquals("越秀公园", setting.poiName);
        assertEquals("440104", setting.adCode);
        assertEquals(102, setting.bgmUid);
        // The defaults array is stored as a map: false, true, true, false becomes
        // autoRotate=false, playMusic=true, gyroscope=true, showTitle=false.
        assertEquals("{autoRotate=false, playMusic=true, gyroscope=true, showTitle=false}", setting.defaults.toString());
        assertEquals(300, (int) setting.coverWidth);
        // The cover goes to object storage under the bucket, the panorama folder and the model
        // uid.
        assertTrue(storage.objects.containsKey("media-bucket/panorama/1001/cover.jpg"));
        // The three logos are uploaded to the test server, so their URLs start with its address.
        assertTrue(setting.apartmentLogoUrl.startsWith(server.url()));
        assertTrue(setting.businessLogoUrl.startsWith(server.url()));
        assertTrue(setting.expressLogoUrl.startsWith(server.url()));
        assertEquals(2, (int) setting.expressType);
        assertEquals("wx0002", setting.wxStore.get("appId"));
        storage.stop();
    }

    @Test
    public void speechIsMixedIntoTheMusicBeforeItIsUploaded() {
        login();
        // An existing express logo that the empty imgPath below must clear.
        setting().expressLogoUrl = server.url() + "files/1001/old.jpg";
        ProjectSettingActivity activity = open();
        // With a music url and speech text, the speech is mixed into the track before upload, and
        // the uploaded song is stored as bgmusic.mp3.
        answer(activity, 103, new Intent().putExtra("musicName", "午后咖啡").putExtra("musicUid", 102L)
                .putExtra("url", server.url() + "bgm/102.wav").putExtra("speechDesc", "欢迎参观"));
        answer(activity, 4545, new Intent().putExtra("imgPath", ""));
        click(activity.findViewById(R.id.tv_save));
        waitFor(activity::isFinishing);
        assertEquals("bgmusic.mp3", server.modelSettings.songs.get(setting().bgmUid));
        assertNull(setting().expressLogoUrl);
    }

    @Test
    public void offlineLoadsNothingAndKeepsTheQueueForTheNextSave() {
        login();
        online(false);
        ProjectSettingActivity offline = start(ProjectSettingActivity.class, new Intent().putExtra("modelUid", MODEL_UID));
        // Offline, loading times out with a toast and leaves every field empty.
        assertEquals("网络连接超时", latestToast());
        assertEquals(0, offline.etProjectName.length());
        online(true);
        ProjectSettingActivity activity = open();
        activity.etProjectName.setText("新名称");
        online(false);
        // An offline save neither finishes nor leaves its progress dialog up, and keeps the queued
        // name for the next try.
        click(activity.findViewById(R.id.tv_save));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online(true);
        click(activity.findViewById(R.id.tv_save));
        waitFor(activity::isFinishing);
        assertEquals("新名称", model().name);
    }

    @Test
    public void refusedUploadStopsTheQueueButAFailedCoverIsSkipped() throws Exception {
        login();
        ProjectSettingActivity activity = open();
        // A zero-byte file given as a picture stops the save with the 图片为空 toast before the next
        // picture is sent.
        File empty = new File(Environment.getExternalStorageDirectory(), "empty.png");
        assertTrue(empty.createNewFile());
        answer(activity, 107, picture(1, empty.getPath()));
        answer(activity, 107, picture(2, Projects.picture("l.png", 20, 20, Color.GREEN)));
        click(activity.findViewById(R.id.tv_save));
        waitFor(() -> "图片为空".equals(latestToast()));
        assertFalse(activity.isFinishing());
        // The mode 2 logo queued after the empty picture was never uploaded.
        assertNull(setting().businessLogoUrl);

        // An endpoint nothing answers makes the cover upload fail, yet the save still finishes and
        // the logo still reaches the server.
        OssService.setEndpoint(MyAppclication.getInstance(), "http://127.0.0.1:1");
        activity = open();
        answer(activity, 107, picture(0, Projects.picture("c.jpg", 30, 20, Color.RED)));
        answer(activity, 107, picture(2, Projects.picture("l.png", 20, 20, Color.GREEN)));
        click(activity.findViewById(R.id.tv_save));
        waitFor(activity::isFinishing);
        assertTrue(setting().businessLogoUrl.startsWith(server.url()));
    }

    @Test
    public void addressPickerOpensOnceLocationIsGrantedInTheSettings() {
        login();
        ProjectSettingActivity activity = open();
        click(activity.findViewById(R.id.ll_location_edit));
        // Without location permission, clicking the row requests it instead of opening the picker.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idling lets the denial dialog show before the test looks for its button.
        idle();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Granting while the settings screen is up and then returning from it reopens the location
        // flow, this time straight to the picker.
        shadowOf(MyAppclication.getInstance()).grantPermissions(request.requestedPermissions);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(PlaceChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
