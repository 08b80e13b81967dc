/*
 * Robolectric tests of the script editor: saving a new script sends it to the server and moves on
 * to the camera, saving an edited script from the menu updates that script and closes, and a blank
 * title or content is refused with a toast. The first two tests check the outcome by reading the
 * server's list through TcApi, not only the screen, and they wait for the activity to finish
 * because saving completes asynchronously.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.fenledex.cixian.api.TcApi;
import cn.fenledex.cixian.entity.TcEntity;
import cn.fenledex.cixian.http.RetrofitUtil;
import cn.fenledex.cixian.ui.camera.CameraActivity;
import cn.fenledex.cixian.ui.create.CreateActivity;
import cn.fenledex.cixian.utils.IntentValue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CreateTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so any IntentValue.tcEntity must
     * be set before this call for the editor to load it, as the edit test does.
     */
    private CreateActivity open() {
        return Robolectric.buildActivity(CreateActivity.class).setup().get();
    }

    private void fill(CreateActivity create, String title, String content) {
        ((EditText) create.findViewById(R.id.titleEdit)).setText(title);
        ((EditText) create.findViewById(R.id.contentEdit)).setText(content);
    }

    @Test
    public void saveButtonCreatesTheScriptAndOpensTheCamera() {
        login();
        CreateActivity create = open();
        fill(create, "Speech", "Good evening");
        create.findViewById(R.id.saveBtn).performClick();
        // The assertions below only hold once the save has completed, and the finishing activity
        // marks that point.
        waitUntil(create::isFinishing);
        assertEquals(CameraActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        // IntentValue.tcEntity is the static through which the editor hands the saved script to
        // the camera screen.
        assertEquals("Good evening", IntentValue.tcEntity.getContent());
        // get(0) is this script because the list holds only what this test created, as the edit
        // test's size check of 1 also relies on.
        assertEquals("Speech", RetrofitUtil.getRetrofit().create(TcApi.class).list().blockingFirst().get(0).getTitle());
    }

    @Test
    public void menuSaveOfAnEditedScriptUpdatesItAndCloses() {
        login();
        TcApi api = RetrofitUtil.getRetrofit().create(TcApi.class);
        IntentValue.tcEntity = api.create(Map.of("title", "Old", "content", "old text")).blockingFirst();
        CreateActivity create = open();
        assertEquals("old text", ((EditText) create.findViewById(R.id.contentEdit)).getText().toString());
        fill(create, "New", "new text");
        shadowOf(create).clickMenuItem(R.id.navigation_save);
        waitUntil(create::isFinishing);
        // No next activity: the edit path closes without opening the camera.
        assertNull(shadowOf(create).getNextStartedActivity());
        List<TcEntity> scripts = api.list().blockingFirst();
        // A size of 1 shows the save changed the existing script instead of adding a second one.
        assertEquals(1, scripts.size());
        assertEquals("new text", scripts.get(0).getContent());
    }

    @Test
    public void emptyTitleOrContentIsNotSent() {
        // No login here, since both refusals come before any request is made.
        CreateActivity create = open();
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("标题不能为空", lastToast());
        fill(create, "Title", "");
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("内容不能为空", lastToast());
        // Neither refusal closes the screen.
        assertTrue(!create.isFinishing());
    }
}
