package com.welvalia.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @After
    public void closeStore() {
        ObjectBoxHolder.getStore().close();
    }

    @Test
    public void handWrittenCursorsStoreAndFindRows() {
        ObjectBoxHolder.initStore(RuntimeEnvironment.getApplication());
        Box<DownloadModel> downloads = ObjectBoxHolder.getStore().boxFor(DownloadModel.class);
        DownloadModel model = new DownloadModel(12, "Notes", "org.sample.notes", 3, 77, "apk");
        downloads.put(model);
        model.setUri("file:///x/org.sample.notes-3.apk");
        model.setCheck(true);
        downloads.put(model);

        assertEquals(1, downloads.count());
        DownloadModel found = downloads.query().equal(DownloadModelInfo.referenceIdProperty, 77).build().findFirst();
        assertEquals("org.sample.notes", found.getPackageName());
        assertEquals("file:///x/org.sample.notes-3.apk", found.getUri());
        assertEquals(12, found.getApplicationId());
        assertEquals(3, found.getVersionCode());
        assertTrue(found.isCheck());

        Box<InstallModel> installs = ObjectBoxHolder.getStore().boxFor(InstallModel.class);
        installs.put(new InstallModel("org.sample.notes", InstallState.CREATED));
        InstallModel install = installs.query()
                .equal(InstallModelInfo.packageNameProperty, "ORG.SAMPLE.NOTES", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build().findFirst();
        assertEquals(InstallState.CREATED, install.getState());
    }
}
