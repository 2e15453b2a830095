/*
 * Applies a FilterSet to a list on a background HandlerThread and publishes the result through
 * LiveData on the thread that created the instance. applyFilterAsync starts the worker thread
 * lazily, cancels any pending apply and quit messages, and queues the new request. The worker runs
 * FilterApplier, posts the request back to the owner-side handler, and schedules a quit message 3
 * seconds later. The quit stops the thread only if no apply is pending; lock guards the worker
 * field, which both threads use.
 */
package obrevo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class ObreVo<T> {
   private FilterApplier<T> applier;
   private Handler handler;
   private final Object lock;
   private MutableLiveData<List<T>> liveData;
   private Handler worker;

   public ObreVo() {
      this.lock = new Object();
      this.applier = new FilterApplier<>();
      // Starts as an empty list, so observers see a value before the first result arrives.
      this.liveData = new MutableLiveData<>(Collections.emptyList());
      // A no-argument Handler binds to the constructing thread's Looper, so results are delivered
      // on that thread, and construction on a thread without a Looper throws.
      this.handler = new ObreVo.WeakOwnerHandler(this);
   }

   private void publishResult(List<T> result) {
      // setValue must run on the main thread, so the instance has to be constructed there for this
      // delivery to work.
      this.liveData.setValue(result);
   }

   public void applyFilterAsync(FilterSet<T> filterSet, List<T> items) {
      synchronized(this.lock) {
         // worker is null on first use and again after an idle quit, and either case starts a
         // fresh thread.
         if (this.worker == null) {
            HandlerThread thread = new HandlerThread("ObreVoApplier", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            this.worker = new ObreVo.WorkerHandler(thread.getLooper());
         }

         // what 0 applies the filters, what 1 stops the idle worker thread
         Message message = this.worker.obtainMessage(0);
         ObreVo.ApplyRequest request = new ObreVo.ApplyRequest();
         request.filterSet = filterSet;
         request.input = items;
         message.obj = request;
         // Removing queued apply messages means a request not yet started is replaced by this one,
         // and removing the quit keeps the thread alive; a request already running still finishes
         // and publishes.
         this.worker.removeMessages(0);
         this.worker.removeMessages(1);
         this.worker.sendMessage(message);
      }
   }

   public LiveData<List<T>> getResults() {
      return this.liveData;
   }

   private static class ApplyRequest {
      FilterSet filterSet;
      List input;
      /**
       * Filled on the worker thread and read on the owner's thread once the result message
       * arrives.
       */
      List output;

      private ApplyRequest() {
      }
   }

   private class WorkerHandler extends Handler {
      @Override
      public void handleMessage(Message message) {
         int what = message.what;
         if (what != 0) {
            if (what == 1) {
               synchronized(ObreVo.this.lock) {
                  // Skipping the quit while an apply message is pending keeps the thread for
                  // queued work.
                  if (ObreVo.this.worker != null && !ObreVo.this.worker.hasMessages(0)) {
                     // Quitting discards remaining messages, and clearing worker makes the next
                     // applyFilterAsync start a new thread.
                     ObreVo.this.worker.getLooper().quit();
                     ObreVo.this.worker = null;
                  }
               }
            }

         } else {
            ObreVo.ApplyRequest request = (ObreVo.ApplyRequest)message.obj;

            try {
               // On failure the exception is rethrown on the worker thread, but finally still
               // posts the request, so output stays null and observers receive null.
               request.output = ObreVo.this.applier.applyFilters(request.filterSet, request.input);
            } catch (Exception e) {
               throw new RuntimeException(e);
            } finally {
               Message resultMessage = ObreVo.this.handler.obtainMessage(what);
               resultMessage.obj = request;
               resultMessage.sendToTarget();
            }

            // stop the worker thread after 3 seconds without new work
            synchronized(ObreVo.this.lock) {
               // The delayed quit is cancelled by any applyFilterAsync within the 3 seconds.
               if (ObreVo.this.worker != null) {
                  Message quitMessage = ObreVo.this.worker.obtainMessage(1);
                  ObreVo.this.worker.sendMessageDelayed(quitMessage, 3000L);
               }
            }

         }
      }

      private WorkerHandler(Looper looper) {
         super(looper);
      }
   }

   private static class WeakOwnerHandler extends Handler {
      /**
       * The weak reference keeps queued result messages from holding the ObreVo in memory; once it
       * is collected, results are dropped.
       */
      private WeakReference<ObreVo> owner;

      private WeakOwnerHandler(ObreVo owner) {
         this.owner = new WeakReference<>(owner);
      }

      @Override
      public void handleMessage(Message message) {
         ObreVo.ApplyRequest request = (ObreVo.ApplyRequest)message.obj;
         ObreVo obreVo = this.owner.get();
         if (obreVo != null) {
            obreVo.publishResult(request.output);
         }

      }
   }
}
