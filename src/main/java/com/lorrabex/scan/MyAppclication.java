/*
 * Sets up the app at process start. It stores itself for getInstance, initialises the utility and
 * OkGo libraries, opens the local greenDAO database, and builds an AppComponent that hands out the
 * application and RetrofitManager's repository manager. It also installs a default
 * uncaught-exception handler. On a crash on any thread, that handler logs the error, opens
 * ShowExceptionActivity in a fresh task with the stack trace, and kills the process.
 */
package com.lorrabex.scan;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.lorrabex.scan.exception.ShowExceptionActivity;
import com.lorrabex.scan.greendao.gen.DaoMaster;
import com.lorrabex.scan.greendao.gen.DaoSession;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lzy.okgo.OkGo;

/**
 * The application: sets up the libraries, the local database and the screens' AppComponent, and
 * shows ShowExceptionActivity when the app crashes.
 */
public class MyAppclication extends Application implements App {
    private static MyAppclication instance;
    private DaoSession daoSession;
    private AppComponent appComponent;

    public static MyAppclication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run later in onCreate can already use getInstance.
        instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        // DevOpenHelper is greenDAO's development helper, which drops and recreates all tables
        // when the schema version goes up.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "lorrabex-db").getWritableDb()).newSession();
        appComponent = new AppComponent() {
            @Override
            public Application application() {
                return MyAppclication.this;
            }

            @Override
            public IRepositoryManager repositoryManager() {
                return RetrofitManager.getInstance();
            }
        };
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("MyAppclication", "uncaught exception", e);
            startActivity(new Intent(this, ShowExceptionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("exception", Log.getStackTraceString(e)));
            Process.killProcess(Process.myPid());
        });
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
