/*
 * Runs UpdateManager.downloadApk on an executor thread for the first UpdateResponse passed in, and
 * skips the work if the task was cancelled before it started. Any exception, including one from an
 * empty argument array, is logged, and the task finishes with a null result.
 */
package app.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.oblevel.topic.data.model.UpdateResponse;

public class DownloadAsyncTask extends AsyncTask<UpdateResponse, Void, Void> {
    public UpdateCallback updateCallback = null;
    public Context context;

    public DownloadAsyncTask(Context context, UpdateCallback updateCallback){
        this.updateCallback = updateCallback;
        this.context = context;
    }
    @Override
    public Void doInBackground(UpdateResponse... params) { //后台下载线程
        try {
            if (isCancelled() == false) {
                UpdateManager.downloadApk(params[0], this.context, this.updateCallback);
            }
        }catch (Exception e){
            Log.e("YLUpdateManager","DownloadAsyncTask********* err="+e.toString());
        }
        return null;
    }

}
