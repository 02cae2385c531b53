/*
 * Calls Entry.create with a wrapped application and the test's class loader before building the
 * page. It then reads the size text view and clicks the finish button.
 */
package com.qihoo360.cleansdk.trashclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo360.replugin.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import clean_100.R;

/**
 * J5: the result page shows the cleaned size it is given and closes on its button.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashResultActivityTest {

    @Test
    public void showsTheResultAndClosesOnItsButton() {
        Entry.create(new ContextWrapper(RuntimeEnvironment.getApplication()), getClass().getClassLoader(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrashResultActivity.class)
                .putExtra("resultContent", "12.50MB cleaned");
        // The controller is closed when the try block ends, even if an assertion fails.
        try (ActivityController<TrashResultActivity> controller =
                     Robolectric.buildActivity(TrashResultActivity.class, intent).setup()) {
            TrashResultActivity page = controller.get();
            // The text is shown exactly as given, 12.50MB included, with no reformatting.
            assertEquals("12.50MB cleaned", ((TextView) page.findViewById(R.id.tv_trash_size)).getText().toString());

            page.findViewById(R.id.btn_clear_finish).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
