/*
 * Runs a background timer that, while the service lives, periodically asks the current
 * concernsubmit_fragment instance to validate, and asks once more shortly after the service is
 * destroyed. Starting the service schedules the timer, and destroying it cancels the timer.
 */
package com.torvirel.concernregistration.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.torvirel.concernregistration.concernsubmit_fragment;

import java.util.Timer;
import java.util.TimerTask;

public class TaskChecker extends Service {
    Timer timer = new Timer();
    int delay = 5000;   // delay for 5 sec.
    int period = 60000*1;  // repeat every 1 min.

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Start service", "Service started");
        // Each start command adds another repeating task to the same timer, so repeated starts
        // multiply the validate calls.
        callRepeatedTask();
        return Service.START_NOT_STICKY;  // prevent automatic service restart if killed
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // The Handler binds to the thread running onDestroy, so the final validate runs there one
        // second later, after the timer is already cancelled.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                concernsubmit_fragment taskValidator = concernsubmit_fragment.instance;
                if (taskValidator != null) {
                    taskValidator.validate();
                }
            }
        },1000);
    }

    private void callRepeatedTask(){

        // Below method is called repeatedly.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("Start service", "Service Timer");

                // Runs on the Timer's own thread, not the main thread; the null check covers the
                // case where no fragment instance is set.
                concernsubmit_fragment taskValidator = concernsubmit_fragment.instance;
                if (taskValidator != null) {
                    taskValidator.validate();
                }
            }
        }, delay, period);
    }
}
