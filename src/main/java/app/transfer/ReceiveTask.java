/*
 * Receives one batch of files per run on a background thread: it accepts a single connection on
 * the server socket, reads a file count, a list of names and a list of sizes through a
 * class-restricted object stream, then copies each file's bytes from that same stream into a
 * folder under public Downloads. Progress goes to the view model only when a file's whole
 * percentage changes. After a normal finish, onPostExecute closes the socket, resets the counters
 * and calls the callback so another batch can be awaited; onCancelled does the same cleanup but
 * calls the callback unconditionally.
 */
package app.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.welvalia.app.datashare.ui.receiver_module.ReceiverActivity;
import com.welvalia.app.datashare.ui.receiver_module.ReceiverViewModel;
import com.welvalia.app.datashare.ui.receiver_module.receiver_service.loader.ReceiverLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ReceiveTask extends AsyncTask<Void, TransferProgress, Void> {
    private ServerSocket serverSocket;
    private ReceiverActivity activity;
    private CompletionCallback callback;
    private InputStream inputStream;
    /**
     * Denominator for the percentage of the current file; remainingBytes counts down from the same
     * size as chunks arrive.
     */
    private Long currentFileSize;
    private Long remainingBytes;
    private File file;
    private Socket socket;

    private Context context;
    ReceiverViewModel viewModel;

    /**
     * Both lists are replaced by the deserialized ones and reset to empty after each run.
     */
    ArrayList<Long>fileSizes=new ArrayList<>();
    ArrayList<String>fileNames=new ArrayList<>();
    public ReceiveTask(Context context, ServerSocket serverSocket, ReceiverActivity activity, CompletionCallback callback, ReceiverViewModel viewModel) {
        this.context = context;
        this.serverSocket = serverSocket;
        this.activity = activity;
        this.callback = callback;
        this.viewModel = viewModel;

    }

    private void startLoadingActivity() {
        Intent intent = new Intent(context, ReceiverLoading.class);
        context.startActivity(intent);
    }

    private void reportProgress(TransferProgress progress,int i) {
        Log.e("Receiver", "percentage " + progress.bytesDone + ", from: " + progress.totalBytes);
        // The loading screen shows the 1-based number of the file being received.
        viewModel.updateReceivingFile(String.valueOf(i + 1));

    }

    /**
     * Errors are caught here and only set the status, so doInBackground always goes on to
     * notifyAdapter and, unless cancelled, onPostExecute.
     */
    private void receiveFiles() {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            // With no open server socket nothing is read and the task finishes straight away.
            if (serverSocket != null && !serverSocket.isClosed()) {
                socket = serverSocket.accept();
                // Handle cancellation
                if (isCancelled()) {
                    return;
                }
              inputStream = socket.getInputStream();
                // resolveClass rejects any class other than ArrayList, Long and Number before it
                // is loaded; Strings need no entry because serialization writes them without a
                // class descriptor.
                ObjectInputStream objectInputStream = new ObjectInputStream(inputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!name.equals("java.util.ArrayList") && !name.equals("java.lang.Long") && !name.equals("java.lang.Number")) {
                            throw new InvalidClassException(name, "Unexpected class");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // The count drives the loop below, so both lists must hold at least numFiles
                // entries.
                int numFiles = objectInputStream.readInt();
                viewModel.updateTotalFiles(String.valueOf(numFiles));
                // Receive file names and sizes
                fileNames = (ArrayList<String>) objectInputStream.readObject();
                fileSizes = (ArrayList<Long>) objectInputStream.readObject();
                // A new batch starts: the status of the last one is cleared before its loading screen
                // opens.
                viewModel.updateTransferStatus("yes");
                // Posted to the UI thread while this thread keeps reading the stream.
                activity.runOnUiThread(() -> startLoadingActivity());
                for (int i = 0; i < numFiles; i++) {
                    String fileName = fileNames.get(i);
                    if (i < fileSizes.size()) {
                        remainingBytes = fileSizes.get(i);
                    }
                    currentFileSize = fileSizes.get(i);

                    // The file bytes follow the two lists inside the same object stream, which is
                    // why they are later read through objectInputStream rather than the raw socket
                    // stream.
                    File baseDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Smart Switch - Phone transfer/");
                    // The millisecond prefix gives repeated names separate files unless two fall
                    // in the same millisecond, in which case the delete below replaces the earlier
                    // one.
                    file = new File(baseDirectory, System.currentTimeMillis() + "_" + fileName);
                    // A name with enough ".." segments to climb above the folder resolves outside
                    // it and is rejected; the IOException skips the rest of the batch through the
                    // outer catch.
                    if (!file.getCanonicalPath().startsWith(baseDirectory.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    File parentDirectory = file.getParentFile();
                    if (!parentDirectory.exists()) {
                        parentDirectory.mkdirs(); // Create directory if it doesn't exist
                    }
                    if (file.exists()) {
                        file.delete(); // Delete existing file if it exists
                    }
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    TransferProgress progress = new TransferProgress();
                    progress.fileName = fileName;
                    progress.bytesRead = 0; // Initialize bytesRead
                    progress.bytesDone = 0; // Initialize bytesDone
                    progress.totalBytes = currentFileSize; // Initialize totalBytes
                    try {
                        while (remainingBytes > 0) {
                            // The cast fits an int because the length is at most 1024.
                            bytesRead = objectInputStream.read(buffer, 0, (int) Math.min(buffer.length, remainingBytes));
                            // A stream that ends early leaves the file short, and it is still
                            // closed and scanned below.
                            if (bytesRead == -1) {
                                break; // End of stream reached
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                            fileOutputStream.flush();
                            remainingBytes -= bytesRead;
                            // bytesRead holds only the latest chunk, while bytesDone keeps the
                            // running total.
                            progress.bytesRead = bytesRead;
                            // Only report progress when the whole percentage changes
                            int currentPercentage = (int) ((progress.bytesDone * 100) / currentFileSize);
                            int nextPercentage = (int) (((progress.bytesDone + progress.bytesRead) * 100) / currentFileSize);

                            // Update progress
                            progress.bytesDone += progress.bytesRead;
                            if (currentPercentage != nextPercentage) {
                                // Report progress and publish it
                                int finalI = i;
                                activity.runOnUiThread(() -> reportProgress(progress, finalI));
                                publishProgress(progress);

                                // Handle cancellation
                                if (isCancelled()) {
                                    fileOutputStream.close();
                                    return;
                                }
                            }


                        }
                    } catch ( Exception e) {
                        e.printStackTrace();
                        viewModel.updateTransferStatus("yes");
                        fileOutputStream.close();
                        file.delete();
                        throw new IOException(e);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Asks the media scanner to index the finished file so other apps can see it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
                objectInputStream.close();

            }
        } catch (IOException | NullPointerException | ClassNotFoundException e) {
            e.printStackTrace();
            viewModel.updateTransferStatus("yes");
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        receiveFiles();
        // Called once receiveFiles returns, whether it succeeded or failed.
        activity.notifyAdapter();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.notifyAdapter();
        viewModel.updateTransferStatus("Success");
        Log.d("Receiver", "onPostExecute");
        try {
            if (socket != null) {
                socket.close();
            }
            currentFileSize = 0L;
            remainingBytes = 0L;
            inputStream = null;
            fileSizes=new ArrayList<>();
            fileNames=new ArrayList<>();
            // The next receive task waits for the next batch, while the server socket is open.
            if (serverSocket != null && !serverSocket.isClosed()) {
                callback.call();
            }
            // Zeroes the file counters that the loading screen shows for the next batch.
            viewModel.updateReceivingFile("0");
            viewModel.updateTotalFiles("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(TransferProgress... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        viewModel.updateTransferStatus("yes");
        Log.d("Receiver", "Transfer Cancelled");
        try {
            if (socket != null) {
                socket.close();
            }
            currentFileSize = 0L;
            remainingBytes = 0L;
            inputStream = null;
            // Unlike onPostExecute, this does not check whether the server socket is still open.
            callback.call();
            viewModel.updateReceivingFile("0");
            viewModel.updateTotalFiles("0");
            fileSizes=new ArrayList<>();
            fileNames=new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
