/*
 * Tests the script list on MainActivity's home tab. The @Before logs in, creates two scripts
 * through TcApi and waits for three adapter items: a header row at position 0, then the scripts in
 * creation order. row() lays the RecyclerView out by hand so view holders exist to click, and
 * started() reads the activity most recently launched from the main screen.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenledex.cixian.api.TcApi;
import cn.fenledex.cixian.http.RetrofitUtil;
import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.ui.camera.CameraActivity;
import cn.fenledex.cixian.ui.create.CreateActivity;
import cn.fenledex.cixian.utils.IntentValue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private RecyclerView list;

    @Before
    public void openWithTwoScripts() {
        login();
        TcApi api = RetrofitUtil.getRetrofit().create(TcApi.class);
        api.create(Map.of("title", "First", "content", "first script")).blockingFirst();
        api.create(Map.of("title", "Second", "content", "second script")).blockingFirst();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        // Three items are the header plus the two scripts created above.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for unbound rows, so the list is measured
        // and laid out at 1080 by 1920 before each lookup.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String titleAt(int position) {
        return ((TextView) row(position).findViewById(R.id.tcTitle)).getText().toString();
    }

    private String started() {
        return shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listShowsTheScriptsBelowTheHeaderAndReloadsOnReturn() {
        assertEquals("First", titleAt(1));
        RetrofitUtil.getRetrofit().create(TcApi.class).create(Map.of("title", "Third", "content", "x")).blockingFirst();
        // Pausing and resuming reloads the list; four items are the header plus three scripts, the
        // new one last at position 3.
        controller.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Third", titleAt(3));
    }

    @Test
    public void headerRowOpensCreate() {
        row(0).performClick();
        assertEquals(CreateActivity.class.getName(), started());
    }

    @Test
    public void longPressDeletesTheScriptOnTheServerAndTheRow() {
        row(1).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press dialog is the delete choice.
        shadowOf(dialog).clickOnItem(0);
        // After the delete only the header and one script remain, and Second moves up to position
        // 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Second", titleAt(1));
        // The script is also gone from the server.
        assertEquals(1, RetrofitUtil.getRetrofit().create(TcApi.class).list().blockingFirst().size());
    }

    @Test
    public void editOpensCreateWithTheScriptAndPhotographOpensTheCamera() {
        row(2).findViewById(R.id.editView).performClick();
        assertEquals(CreateActivity.class.getName(), started());
        // Row 2 holds the second script, which the edit button places in IntentValue.tcEntity.
        assertEquals("Second", IntentValue.tcEntity.getTitle());

        // The same permissions the splash screen asks for are granted before the camera is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
        row(1).findViewById(R.id.photograph).performClick();
        assertEquals(CameraActivity.class.getName(), started());
        // Row 1's photograph button hands the first script to the camera.
        assertEquals("first script", IntentValue.tcEntity.getContent());
    }
}
