/*
 * Checks the data share's sending and receiving screens on one device, with a real loopback TCP
 * socket on port 9693 carrying the transfer. Each test starts on a prepared device holding a
 * 3000-byte photo and a 1500-byte PDF, and empties the ConnectionHolder lists that the picks fill,
 * since that singleton's state outlives a test. On the wire come an int count, a list of names and
 * a list of Long sizes, all written through one ObjectOutputStream, then the files' bytes back to
 * back in that order. Receiver tests open ReceiverActivity and write to its port; the list test
 * reads a prepared download folder.
 */
package com.welvalia.app.datashare;

import static com.welvalia.app.host.HostDevice.assertStarted;
import static com.welvalia.app.host.HostDevice.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.welvalia.app.host.HostDevice;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverActivity;
import com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.ReceiverLoading;
import com.welvalia.app.datashare.ui.send_files.SendMultiFilesActivity;
import com.welvalia.app.datashare.ui.sender_activity.SenderActivity;
import com.welvalia.app.datashare.ui.sender_show_phone_data.PhoneGalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.FileItem;
import transfer.ConnectionHolder;

/**
 * Picking files on the sending phone, sending them over the Wi-Fi Direct group (a real socket on
 * this machine, TCP 9693) and receiving them on the group owner's side. Each side runs against the
 * other phone's end of the wire, played by the test: two phones never share their preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectRadio.class)
public class FileTransferTest {
    /**
     * Both directions use this port: the test's ServerSocket when sending, ReceiverActivity's side
     * when receiving.
     */
    private static final int PORT = 9693;

    private ActivityController<ReceiverActivity> receiver;
    private File photo;
    private File report;

    @Before
    public void deviceWithMedia() throws Exception {
        DeviceHost.preparedDevice();
        // The singleton's lists outlive a test, so they are emptied before each one.
        ConnectionHolder.INSTANCE.getUris().clear();
        ConnectionHolder.INSTANCE.getFileNames().clear();
        ConnectionHolder.INSTANCE.getFileSizes().clear();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Added after preparedDevice(), because that empties the media store.
        photo = DeviceContent.add(dcim, "photo.jpg", "images", "image/jpeg", 3000);
        report = DeviceContent.add(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), "report.pdf", "file", "application/pdf", 1500);
    }

    @After
    public void closeReceiver() throws Exception {
        // Only the receiver tests set it; in the sender tests it stays null.
        if (receiver != null) {
            receiver.pause().stop().destroy();
            // Runs the work the teardown posted before the next test begins.
            HostDevice.idle();
        }
    }

    @Test
    public void senderCountsPicksTwoKindsAndConfirmsSending() throws Exception {
        ActivityController<SenderActivity> controller = Robolectric.buildActivity(SenderActivity.class).setup();
        SenderActivity sender = controller.get();
        // The counts load asynchronously, so the test waits for the document count before reading
        // the others.
        runUntil(() -> text(sender, R.id.textDocCount).equals("1"));
        assertEquals("1", text(sender, R.id.textImageCount));
        assertEquals("0", text(sender, R.id.textVideoCount));

        // One image and then one document are picked; names and sizes are appended in pick order.
        pickFirst(sender, R.id.containerImage, "image");
        pickFirst(sender, R.id.containerDoc, "doc");
        assertEquals(Arrays.asList("photo.jpg", "report.pdf"), ConnectionHolder.INSTANCE.getFileNames());
        assertEquals(Arrays.asList(3000L, 1500L), ConnectionHolder.INSTANCE.getFileSizes());

        // Pausing and resuming lets the screen refresh its selection label, as it does on return
        // from the gallery.
        controller.pause().resume();
        assertEquals("Send (2)", text(sender, R.id.tvFileSelected));
        // This device joins as a client, so the group owner's address recorded below is the
        // loopback address from the group info.
        DeviceHost.groupFormed(false);
        sender.findViewById(R.id.btnSendData).performClick();
        HostDevice.idle();
        // The dialog's textDisconnect view confirms the send and leads to SendMultiFilesActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.textDisconnect).performClick();
        assertStarted(SendMultiFilesActivity.class);
        assertEquals(InetAddress.getLoopbackAddress(), ConnectionHolder.INSTANCE.getGroupOwnerAddress());
    }

    /**
     * A text document counts once, and a file unticked in the gallery takes its own name and size
     * off the lists sent, also where another file has the same size.
     */
    @Test
    public void textDocumentsCountOnceAndUntickingKeepsSizesWithTheirFiles() throws Exception {
        DeviceContent.add(report.getParentFile(), "notes.txt", "file", "text/plain", 100);
        File dcim = photo.getParentFile();
        DeviceContent.add(dcim, "a.jpg", "images", "image/jpeg", 100);
        // b.jpg has the same 3000 bytes as photo.jpg, so removing an entry by size value alone
        // could take photo's size instead of b's.
        DeviceContent.add(dcim, "b.jpg", "images", "image/jpeg", 3000);
        SenderActivity sender = Robolectric.buildActivity(SenderActivity.class).setup().get();
        // Image count 3 and document count 2 show that the text file is counted once.
        runUntil(() -> text(sender, R.id.textImageCount).equals("3") && text(sender, R.id.textDocCount).equals("2"));

        sender.findViewById(R.id.containerImage).performClick();
        PhoneGalleryActivity gallery = Robolectric.buildActivity(PhoneGalleryActivity.class,
                assertStarted(PhoneGalleryActivity.class)).setup().get();
        HostDevice.idle();
        RecyclerView grid = gallery.findViewById(R.id.rvShowGalleryData);
        List<String> shown = new ArrayList<>();
        // Grid rows follow the holder's image list, so names are mapped to positions through that
        // list.
        for (FileItem image : ConnectionHolder.INSTANCE.getImageFiles().getValue()) {
            shown.add(new File(image.getPath()).getName());
        }
        // photo, a and b are ticked, then b is unticked; the lists must end as photo's 3000 and
        // a's 100, with no 3000 left behind by b.
        for (String name : Arrays.asList("photo.jpg", "a.jpg", "b.jpg", "b.jpg")) {
            grid.getChildAt(shown.indexOf(name)).findViewById(R.id.checkbox).performClick();
        }
        assertEquals(Arrays.asList("photo.jpg", "a.jpg"), ConnectionHolder.INSTANCE.getFileNames());
        assertEquals(Arrays.asList(3000L, 100L), ConnectionHolder.INSTANCE.getFileSizes());
    }

    @Test
    public void withNothingSelectedSendDoesNothing() {
        SenderActivity sender = Robolectric.buildActivity(SenderActivity.class).setup().get();
        assertEquals("No file selected", text(sender, R.id.tvFileSelected));
        Dialog before = ShadowDialog.getLatestDialog();
        sender.findViewById(R.id.btnSendData).performClick();
        HostDevice.idle();
        // The latest dialog is the same object, so tapping opened no dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(sender).getNextStartedActivity());
    }

    @Test
    public void sendingDeliversCountNamesSizesAndBytesToGroupOwner() throws Exception {
        // Picks are put straight into the holder, without the gallery.
        select(photo);
        select(report);
        ConnectionHolder.INSTANCE.setGroupOwnerAddress(InetAddress.getLoopbackAddress());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Filled by the peer thread and read after join().
        Object[] header = new Object[3];
        // The group owner's side of the wire, played by the test.
        try (ServerSocket groupOwner = new ServerSocket(PORT)) {
            // accept() blocks, so the peer side reads on its own thread while the test drives the
            // sending screen.
            Thread peer = new Thread(() -> {
                try (Socket socket = groupOwner.accept();
                     ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
                    header[0] = in.readInt();
                    header[1] = in.readObject();
                    header[2] = in.readObject();
                    byte[] buffer = new byte[1024];
                    // Reads until the sender closes the stream, so the bytes are both files
                    // together: 3000 + 1500.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            peer.start();
            SendMultiFilesActivity sending = Robolectric.buildActivity(SendMultiFilesActivity.class).setup().get();
            runUntil(() -> sending.findViewById(R.id.btn_finish).getVisibility() == View.VISIBLE);
            // The join is bounded, so a stuck peer cannot hang the test; the checks below then
            // fail.
            peer.join(5000);

            assertEquals(2, header[0]);
            assertEquals(Arrays.asList("photo.jpg", "report.pdf"), header[1]);
            assertEquals(Arrays.asList(3000L, 1500L), header[2]);
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            expected.write(Files.readAllBytes(photo.toPath()));
            expected.write(Files.readAllBytes(report.toPath()));
            assertArrayEquals(expected.toByteArray(), bytes.toByteArray());
            // 4500 bytes appear as 4.4 KB: 4500 / 1024 is about 4.39, rounded to one decimal.
            assertEquals("4.4 KB", text(sending, R.id.tvTotalFilesSizes));
            assertEquals("2", text(sending, R.id.tvTotalFiles));
            assertEquals("100%", text(sending, R.id.tvPercentageValue));
            sending.findViewById(R.id.btn_finish).performClick();
            assertTrue(sending.isFinishing());
        }
    }

    @Test
    public void receiverSavesBatchAndLoadingScreenClosesWhenDone() throws Exception {
        receiver = Robolectric.buildActivity(ReceiverActivity.class).setup();
        // The sending phone's side of the wire, played by the test.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT);
             ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
            // The header in the order the receiver reads it: count, names, sizes.
            out.writeInt(2);
            out.writeObject(new ArrayList<>(Arrays.asList("photo.jpg", "report.pdf")));
            out.writeObject(new ArrayList<>(Arrays.asList(3000L, 1500L)));
            // Only the photo is sent first, so the loading screen can be checked halfway through
            // the batch.
            out.write(Files.readAllBytes(photo.toPath()));
            // Polls until the receiver starts its next screen.
            runUntil(() -> shadowOf(receiver.get()).peekNextStartedActivity() != null);
            assertStarted(ReceiverLoading.class);
            ReceiverLoading loading = Robolectric.buildActivity(ReceiverLoading.class).setup().get();
            assertEquals("2", text(loading, R.id.tvTotalFiles));
            out.write(Files.readAllBytes(report.toPath()));
            out.flush();
            // The loading screen should finish once the second file has arrived.
            runUntil(loading::isFinishing);
        }

        File[] received = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Smart Switch - Phone transfer").listFiles();
        // Names are compared from index 14 onward, so the leading part of each saved name does not
        // decide the order.
        Arrays.sort(received, (a, b) -> a.getName().substring(14).compareTo(b.getName().substring(14)));
        assertEquals(2, received.length);
        assertTrue(received[0].getName().endsWith("_photo.jpg"));
        assertTrue(received[1].getName().endsWith("_report.pdf"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(received[0].toPath()));
        assertArrayEquals(Files.readAllBytes(report.toPath()), Files.readAllBytes(received[1].toPath()));
    }

    @Test
    public void fileCutOffByALostConnectionIsNotKept() throws Exception {
        receiver = Robolectric.buildActivity(ReceiverActivity.class).setup();
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Smart Switch - Phone transfer");
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeInt(1);
            out.writeObject(new ArrayList<>(List.of("photo.jpg")));
            out.writeObject(new ArrayList<>(List.of(3000L)));
            // Only 1000 of the 3000 bytes are sent, so the file is cut off.
            out.write(Files.readAllBytes(photo.toPath()), 0, 1000);
            out.flush();
            // Waits until the partial file is on disk with exactly the 1000 bytes sent.
            runUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == 1000);
            // The connection is reset, as when the other phone goes out of range.
            socket.setSoLinger(true, 0);
        }
        // After the reset the partial file must be removed from the folder.
        runUntil(() -> dir.listFiles().length == 0);
    }

    @Test
    public void receivedListOpensFileAndImportsVcfContact() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Smart Switch - Phone transfer");
        dir.mkdirs();
        Files.write(new File(dir, "1_report.pdf").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "3_notes.v2.pdf").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "4_photos.zip").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "2_ContactBackup.vcf").toPath(),
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lovelace\r\nTEL:+44 20 7946 0000\r\nEND:VCARD\r\n"
                        .getBytes(StandardCharsets.UTF_8));
        File gone = new File(dir, "5_Gone.vcf");
        // An empty contact file, deleted once its row has been listed.
        Files.write(gone.toPath(), new byte[0]);
        // A file still being written: reading it waits for the test's writer below.
        File slow = new File(dir, "6_Slow.vcf");
        // mkfifo creates a named pipe, so the test needs that command on the machine running it.
        new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor();
        // With this extra, the screen is expected to list the six files already in the folder.
        Intent fromMain = new Intent().putExtra("fromMainActivity", "fromMainActivity");
        receiver = Robolectric.buildActivity(ReceiverActivity.class, fromMain).setup();
        ReceiverActivity list = receiver.get();
        RecyclerView files = list.findViewById(R.id.rvReceiveData);
        runUntil(() -> files.getChildCount() == 6);

        rowNamed(files, "1_report.pdf").performClick();
        // Opening a PDF starts ACTION_VIEW with the type taken from its extension.
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A name with two dots is typed by its last one.
        assertNotNull(rowNamed(files, "3_notes.v2.pdf").findViewById(R.id.ImgGalleryBackground).getBackground());
        rowNamed(files, "4_photos.zip").performClick();
        assertEquals("application/zip", shadowOf(list).getNextStartedActivity().getType());

        // A contact file deleted after it was listed is passed over without a crash.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions left uncaught on any thread are collected; the handler is reset before the
        // list is checked empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        View goneRow = rowNamed(files, "5_Gone.vcf");
        // Deleted after its row exists, so the click hits a missing file.
        gone.delete();
        goneRow.performClick();
        rowNamed(files, "2_ContactBackup.vcf").performClick();
        // The import must store both the name row and the number row.
        runUntil(() -> DeviceContent.contacts.stream().anyMatch(row -> "Ada Lovelace".equals(
                row.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)))
                && DeviceContent.contacts.stream().anyMatch(row -> "+44 20 7946 0000".equals(
                row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER))));
        // Waits for the import's dialog to close.
        runUntil(() -> !list.getDialogue().isShowing());

        // The screen comes back while an import waits: its dialog still goes when the import ends.
        rowNamed(files, "6_Slow.vcf").performClick();
        runUntil(() -> list.getDialogue().isShowing());
        Dialog waiting = list.getDialogue();
        // Paused and resumed while the import is blocked reading the pipe.
        receiver.pause().resume();
        Thread writer = new Thread(() -> {
            try {
                Files.write(slow.toPath(), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Grace Hopper\r\nEND:VCARD\r\n"
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A daemon thread cannot keep the JVM alive if its write to the pipe stays blocked.
        writer.setDaemon(true);
        writer.start();
        // Waits on the dialog captured before the resume, not on a newer one.
        runUntil(() -> !waiting.isShowing() && DeviceContent.contacts.stream().anyMatch(row -> "Grace Hopper".equals(
                row.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME))));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
    }

    /**
     * Looks only at attached children and throws AssertionError naming the file when none matches.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.fileName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void unreachableReceiverShowsErrorDialogThatFinishes() throws Exception {
        select(photo);
        ConnectionHolder.INSTANCE.setGroupOwnerAddress(InetAddress.getLoopbackAddress());
        SendMultiFilesActivity sending = Robolectric.buildActivity(SendMultiFilesActivity.class).setup().get();
        // Nothing listens on the port in this test, so connecting fails and the error dialog
        // appears.
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textNo) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Receiver not ready", ((TextView) error.findViewById(R.id.textExit)).getText().toString());
        error.findViewById(R.id.textNo).performClick();
        assertTrue(sending.isFinishing());
    }

    private void pickFirst(SenderActivity sender, int category, String dataType) {
        sender.findViewById(category).performClick();
        Intent pick = assertStarted(PhoneGalleryActivity.class);
        assertEquals(dataType, pick.getStringExtra("data_type"));
        PhoneGalleryActivity gallery = Robolectric.buildActivity(PhoneGalleryActivity.class, pick).setup().get();
        HostDevice.idle();
        RecyclerView grid = gallery.findViewById(R.id.rvShowGalleryData);
        grid.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // The counter follows the holder's URI count: "1 Files" after the first pick, "2 Files"
        // after the second.
        assertEquals(ConnectionHolder.INSTANCE.getUris().size() + " Files", text(gallery, R.id.tvItemsCounter));
    }

    /** What the gallery adds for a ticked file. */
    private static void select(File file) {
        // Builds a content URI for the file through the app's FileProvider authority.
        Uri uri = FileProvider.getUriForFile(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.welvalia.app.fileProvider", file);
        ConnectionHolder.INSTANCE.getUris().add(uri);
        ConnectionHolder.INSTANCE.getFileNames().add(file.getName());
        // Sizes come from the file on disk: 3000 for the photo, 1500 for the report.
        ConnectionHolder.INSTANCE.getFileSizes().add(file.length());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
