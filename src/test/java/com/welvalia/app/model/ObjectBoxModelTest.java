/*
 * Stores an install row in ObjectBox on a plain Application and reads it back, checking that
 * putting the same object twice keeps one row and that its state survives the converter.
 */
package com.welvalia.app.model;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.InstallState;
import app.util.ObjectBoxHolder;
import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObjectBoxModelTest {

    /**
     * The store is opened inside the test itself, so it is closed here after each test.
     */
    @After
    public void closeStore() {
        ObjectBoxHolder.getStore().close();
    }

    @Test
    public void installRowsKeepTheirStateThroughTheConverter() {
        ObjectBoxHolder.initStore(RuntimeEnvironment.getApplication());
        Box<InstallModel> installs = ObjectBoxHolder.getStore().boxFor(InstallModel.class);
        InstallModel model = new InstallModel("org.sample.notes", InstallState.CREATED);
        installs.put(model);
        // The first put gives the model its id, so this second put updates that row rather than
        // adding one, and the count stays 1.
        installs.put(model);

        assertEquals(1, installs.count());
        // The upper-case name matches the lower-case row only because the query is
        // case-insensitive.
        InstallModel install = installs.query()
                .equal(InstallModelInfo.packageNameProperty, "ORG.SAMPLE.NOTES", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build().findFirst();
        assertEquals(InstallState.CREATED, install.getState());
        assertEquals(model.getId(), install.getId());
    }
}
