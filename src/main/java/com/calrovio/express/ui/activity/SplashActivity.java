/*
 * Shows a splash screen and then opens the home page through an implicit intent. On a fresh launch
 * it runs a 500 ms delay and a runtime permission request in parallel, and zips them so the screen
 * ends only when both have emitted. When the incoming intent already carries an H5Api extra, it
 * skips both and forwards that intent's extras straight to the home page. In every case splashEnd
 * starts the next screen and finishes this one.
 */
package com.calrovio.express.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrovio.express.model.h5.H5Api;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.tvDevHint)
    View tvDevHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        if ("product".equals("product")) {
            tvDevHint.setVisibility(View.GONE);
        } else {
            tvDevHint.setVisibility(View.VISIBLE);
        }

        /*延迟任务*/
        Observable<Boolean> delayTask = Observable.just(true)
                .delay(500, TimeUnit.MILLISECONDS);

        // The extra keyed by H5Api's class name marks an in-app jump back through the splash, so
        // the delay and permission prompts are not repeated.
        if (getIntent().hasExtra(H5Api.class.getName())) {
            /*说明已经打开程序了，内部跳转而已*/
            splashEnd(getIntent().getExtras());
        } else {
            /*权限申请*/
            RxPermissions rxPermission = new RxPermissions(this);
            // RxPermissions emits a single Boolean for the whole group, which is true only when
            // every listed permission is granted.
            Observable<Boolean> rxPermissionObservable = rxPermission.request(
                    Manifest.permission.GET_ACCOUNTS,//手机账户
                    Manifest.permission.READ_PHONE_STATE,//读取手机状态
                    Manifest.permission.ACCESS_FINE_LOCATION,//精准定位
                    Manifest.permission.ACCESS_COARSE_LOCATION,//手机定位
                    Manifest.permission.RECORD_AUDIO,//录音
                    Manifest.permission.WAKE_LOCK,//防止被睡眠
                    Manifest.permission.CAMERA,//相机
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//外部存储
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,//挂载，格式化文件系统
                    Manifest.permission.READ_EXTERNAL_STORAGE,//读取外部存储
                    Manifest.permission.WRITE_SETTINGS//修改手机设置
            );

            /*结束观察者*/
            Observable<Boolean> splashObservable = Observable.zip(delayTask, rxPermissionObservable, (delay, granted) -> delay && granted);

            // onNext does not look at the zipped value, so the splash ends whether or not the
            // permissions were granted.
            Observer<Boolean> splashObserver = new ProgressObserverImplementation<Boolean>(this) {
                @Override
                public void onNext(Boolean success) {
                    super.onNext(success);
                    /*处理结果*/
                    if (!jump) {
                        splashEnd(null);
                    }
                }

            }.setShow(false);

            // The delay and permission request only start once this call subscribes the observer
            // to the zipped chain.
            RxHelper.bindOnUI(splashObservable, splashObserver);
        }
    }

    /**
     * Builds an intent with no target class, so the system resolves it from the data URI.
     * Finishing afterwards keeps the splash out of the back stack.
     */
    private void splashEnd(Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        Uri data = Uri.parse("icerno://com.calrovio/home.html?/");
        intent.setData(data);
        startActivity(intent);
        finish();
    }

    /**
     * splashEnd is skipped while this flag is true.
     */
    boolean jump = false;
}
