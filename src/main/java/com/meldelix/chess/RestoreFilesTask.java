/*
 * Background task that finishes a patch. When the status is Completed it calls saveToc(true) on
 * the PatchSession and, if that succeeds, moves the contents of the temporary directory named by
 * fileName into the "./" directory. In every case it then deletes that temporary directory. Back
 * on the UI thread it reports either the given status or Failed to the listener.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class RestoreFilesTask extends AsyncTask<Void, Void, Boolean> {
   public PatchSession listener;
   public String fileName;
   public PatchState resultStatus;
   public Context context;

   public RestoreFilesTask(PatchSession listener, String fileName, PatchState status, Context context) {
      this.listener = listener;
      this.fileName = fileName;
      this.resultStatus = status;
      this.context = context;
   }

   @Override
   public Boolean doInBackground(Void... voids) {
      boolean result = true;
      File tmpFilePath;
      // Only Completed triggers saving and moving; any other status skips to cleanup and keeps
      // result true.
      if (PatchState.Completed == this.resultStatus) {
         result = this.listener.saveToc(true);
         // A false from saveToc skips the move and makes the task report Failed.
         if (result) {
            try {
               tmpFilePath = DeviceUtils.getFile(this.context, this.fileName);
               File rootDir = DeviceUtils.getFile(this.context, '.' + File.separator);
               DeviceUtils.moveDirectoryContents(tmpFilePath, rootDir);
            } catch (IOException e) {
               result = false;
            }
         }
      }

      tmpFilePath = DeviceUtils.getFile(this.context, this.fileName);
      // Deleting the temporary directory happens whether the move succeeded, failed or never ran.
      DeviceUtils.deleteRecursive(tmpFilePath);
      return result;
   }

   @Override
   public void onPostExecute(Boolean result) {
      // With a null listener no result is delivered.
      if (this.listener != null) {
         // Completed with true stays Completed, Completed with false becomes Failed, and any other
         // status passes through because its result stays true.
         PatchState status = result ? this.resultStatus : PatchState.Failed;
         this.listener.deliverResult(status);
      }

   }
}
