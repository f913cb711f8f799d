/*
 * Calls load on each given GameView off the UI thread, skipping nulls, then on the UI thread tells
 * the LoadView that loading has finished.
 */
package com.lanterel.defense.formm.control;

import android.os.AsyncTask;
import android.util.Log;

import com.lanterel.defense.formm.view.GameView;
import com.lanterel.defense.formm.view.LoadView;

public class LoadBackground extends AsyncTask<GameView, Integer, Integer> {
    LoadView loadivew;

    public LoadBackground(LoadView loadview) {
        this.loadivew = loadview;
    }

    @Override // android.os.AsyncTask
    protected Integer doInBackground(GameView... gameViewArr) {
        for (int i = 0; i < gameViewArr.length; i++) {
            if (gameViewArr[i] != null) {
                gameViewArr[i].load();
            }
            Log.i("mmgo", " LoadBackground loadview ： AsyncTask  doInBackground " + i);
        }
        // The result only reaches onPostExecute, which does not read it.
        return 100;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Integer num) {
        Log.i("mmgo", " LoadBackground  loadview ： AsyncTask  onPostExecute ");
        this.loadivew.setAsynTaskLodFinished();
    }
}
