/*
 * Main screen that hosts four tab fragments behind the RadioGroup rgcontroller and also handles
 * the app's version-check response. A checked tab goes through onCheckedChanged to switchFragment.
 * switchFragment hides every fragment already created, then adds or shows the chosen one. The
 * second and fourth tabs need ValidateUtils.checkLoginAndMember and the third needs
 * checkGiftPackage; when a check fails, the previous tab's button is checked again. handleCommand
 * switches tabs from bus commands, and selectIndex is shared by both paths so a tab already
 * showing is never switched to again. onDataReceived compares the server's version code with the
 * installed one and offers a forced or optional update.
 */
package com.belsatro.shareme.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AllBean;
import com.belsatro.shareme.bean.VersionBean;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.down.ApkInstaller;
import com.belsatro.shareme.down.DownloadProgressObserver;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.NewClassifyActivity;
import com.belsatro.shareme.ui.home.SearchActivity;
import com.belsatro.shareme.ui.home.fragment.FourFragment;
import com.belsatro.shareme.ui.home.fragment.OneFragment;
import com.belsatro.shareme.ui.home.fragment.ThreeFragment;
import com.belsatro.shareme.ui.home.fragment.TwoFragment;
import com.belsatro.shareme.ui.safe.FingerprintActivity;
import com.belsatro.shareme.ui.safe.GestureActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.StorageUtils;
import com.belsatro.shareme.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    /**
     * Holds only the transaction from the latest switchFragment call, because a new one is begun
     * on each switch.
     */
    private FragmentTransaction fragmentTransaction;
    private RadioGroup tabGroup;
    /**
     * Each fragment field stays null until its tab is first shown. hideFragments, switchFragment
     * and onActivityResult all use null to mean "not created yet".
     */
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    private ThreeFragment threeFragment;
    private FourFragment fourFragment;
    /**
     * Set only when the forced-update download starts, so onDestroy unregisters it only in that
     * case.
     */
    private DownloadProgressObserver downloadObserver;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;
    // child index of the currently selected tab inside tabGroup
    private int selectIndex = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void initViews() {
        // Only the home tab passes true here; the other tabs pass false when they set their title.
        setTitleWithButtons("收米SHAREME", true);
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        tabGroup = (RadioGroup) findViewById(R.id.rgcontroller);
        // The listener is attached before the check below, so that check runs onCheckedChanged.
        // With selectIndex already 0 the rbone branch switches nothing, which is why
        // switchFragment(1) is called directly afterwards.
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioGroup) findViewById(R.id.rgcontroller)).getChildAt(0).setOnClickListener(view -> RxBusHelper.post(""));
        ((RadioGroup) findViewById(R.id.rgcontroller)).check(R.id.rbone);
        switchFragment(1);
        // At a launch a stored app lock is asked for on top of the home screen. The unlock screens
        // reopen MainActivity without the launcher action, and a password login closes them.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            if (UserCacheManager.getUserBoolean(mContext, "finger_pwd")) {
                ActivityNavigator.openActivity(mContext, FingerprintActivity.class);
            } else if (!TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "gesture_pwd"))) {
                ActivityNavigator.openActivityWithObject(mContext, GestureActivity.class, 1);
            }
        }
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String type, String jsonData) {
        try {
            // Reads the "data" field as a VersionBean. A missing field throws JSONException, which
            // is only printed, so no dialog appears.
            VersionBean upgrade = JsonUtils.fromJson(jsonObject.getString("data"), VersionBean.class);
            int netVersionCode = upgrade.getVersioncode();
            int localVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Example: server code 12 against installed 11 offers an update, while 11 against 11
            // takes the else branch.
            if (netVersionCode > localVersionCode) {
                // A force value of 1 gives a non-cancelable dialog with only an update button, so
                // the user cannot dismiss it without downloading.
                if (upgrade.getForce() == 1) {
                    // The loading dialog's TextView is captured here so the download handler below
                    // can write the progress into it.
                    final TextView progressText = showLoadingDialog(false, "更新中...请不要关闭App");
                    new AlertDialog.Builder(this)
                            .setTitle("更新内容：")
                            .setMessage(upgrade.getContent())
                            .setPositiveButton("更新", (dialog, which) -> {
                                // The download URL and a file name built from the version name go
                                // to ApkInstaller; the observer is created after the download is
                                // started.
                                ApkInstaller.downloadApk(mContext, upgrade.getDownload(), "Uka" + upgrade.getVersionname() + ".apk");
                                // Progress arrives as Message.what. Only values above 0 are shown:
                                // for example 45 becomes "45%", while 0 or less leaves the text
                                // unchanged.
                                downloadObserver = new DownloadProgressObserver(new Handler() {
                                    @Override
                                    public void handleMessage(final Message msg) {
                                        super.handleMessage(msg);
                                        runOnUiThread(() -> {
                                            if (msg.what > 0) {
                                                progressText.setText(msg.what + "%");
                                            }
                                        });
                                    }
                                }, mContext, UserCacheManager.getUserIds(mContext));
                                // Watches the download content URI and its descendants
                                // (notifyForDescendants is true). The registration is undone in
                                // onDestroy.
                                getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    // Optional update: the negative button just closes the dialog, and the
                    // positive one starts the same download without progress tracking.
                    new AlertDialog.Builder(this)
                            .setTitle("更新内容：")
                            .setMessage(upgrade.getContent())
                            .setNegativeButton("暂不更新", (dialog, which) -> {

                            })
                            .setPositiveButton("更新", (dialog, which) -> ApkInstaller.downloadApk(mContext, upgrade.getDownload(), "Uka" + upgrade.getVersionname() + ".apk"))
                            .setCancelable(false)
                            .show();
                }
            } else {
                // Reached when the installed version is equal or newer;
                // StorageUtils.createOrClearDir is called with the "downApk" directory name.
                StorageUtils.createOrClearDir("downApk");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab numbers are 1 to 4, unlike selectIndex, which uses child positions 0, 2, 4 and 6. Any
     * other number hides every fragment and still commits.
     */
    private void switchFragment(int index) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_home, R.anim.fade_out_home);
        // Everything already created is hidden first, so after the commit only the chosen fragment
        // is visible.
        hideFragments(fragmentTransaction);
        switch (index) {
            case 1:
                if (oneFragment == null) {
                    oneFragment = new OneFragment();
                    // The first visit adds the fragment to fragment_controller; later visits only
                    // show it, so its state is kept between tab switches.
                    fragmentTransaction.add(R.id.fragment_controller, oneFragment);
                } else {
                    fragmentTransaction.show(oneFragment);
                }
                break;
            case 2:
                if (twoFragment == null) {
                    twoFragment = new TwoFragment();
                    fragmentTransaction.add(R.id.fragment_controller, twoFragment);
                } else {
                    fragmentTransaction.show(twoFragment);
                }
                break;
            case 3:
                if (threeFragment == null) {
                    threeFragment = new ThreeFragment();
                    fragmentTransaction.add(R.id.fragment_controller, threeFragment);
                } else {
                    fragmentTransaction.show(threeFragment);
                }
                break;
            case 4:
                if (fourFragment == null) {
                    fourFragment = new FourFragment();
                    fragmentTransaction.add(R.id.fragment_controller, fourFragment);
                } else {
                    fragmentTransaction.show(fourFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved, for example when a bus command arrives in the background.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments already created; null fields are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (oneFragment != null) {
            transaction.hide(oneFragment);
        }
        if (twoFragment != null) {
            transaction.hide(twoFragment);
        }
        if (threeFragment != null) {
            transaction.hide(threeFragment);
        }
        if (fourFragment != null) {
            transaction.hide(fourFragment);
        }
    }


    // State is deliberately not saved so that fragments are not restored
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch first returns unless its own button is really the checked child, so
        // callbacks raised while the buttons are being reverted do not switch tabs.
        switch (checkedId) {
            case R.id.rbone:
                if (!((RadioButton) tabGroup.getChildAt(0)).isChecked()) {
                    return;
                }
                // Updating selectIndex before switching makes a repeated callback for the same tab
                // do nothing.
                if (selectIndex != 0) {
                    selectIndex = 0;
                    setTitleWithButtons("收米SHAREME", true);
                    showDefaultTitle(getResources().getColor(R.color.colorPrimary));
                    switchFragment(1);
                }
                break;

            case R.id.rbtwo:
                if (!((RadioButton) tabGroup.getChildAt(2)).isChecked()) {
                    return;
                }
                // When the check fails, child 2 is unchecked and the child at selectIndex is
                // checked again. Example: from home (0), the re-check fires rbone with selectIndex
                // still 0, so nothing switches.
                if (ValidateUtils.checkLoginAndMember(mContext)) {
                    if (selectIndex != 2) {
                        selectIndex = 2;
                        showDefaultTitle(getResources().getColor(R.color.colorPrimary));
                        setTitleWithButtons("礼包", false);
                        switchFragment(2);
                    }
                } else {
                    ((RadioButton) group.getChildAt(2)).setChecked(false);
                    ((RadioButton) group.getChildAt(selectIndex)).setChecked(true);
                }
                break;
            case R.id.rbthree:
                if (!((RadioButton) tabGroup.getChildAt(4)).isChecked()) {
                    return;
                }
                // The third tab uses the gift-package check instead of the login and member check,
                // and it recolors the title with setFlagColor rather than showDefaultTitle.
                if (ValidateUtils.checkGiftPackage(mContext)) {
                    if (selectIndex != 4) {
                        selectIndex = 4;
                        setFlagColor(getResources().getColor(R.color.black_3A3A3A));
                        setTitleWithButtons("饭团", false);
                        switchFragment(3);
                    }
                } else {
                    ((RadioButton) group.getChildAt(4)).setChecked(false);
                    ((RadioButton) group.getChildAt(selectIndex)).setChecked(true);
                }

                break;
            case R.id.rbfour:
                if (!((RadioButton) tabGroup.getChildAt(6)).isChecked()) {
                    return;
                }
                // The fourth tab uses the same check and revert steps as the second tab, with
                // child position 6 and fragment 4.
                if (ValidateUtils.checkLoginAndMember(mContext)) {
                    if (selectIndex != 6) {
                        selectIndex = 6;
                        setFlagColor(getResources().getColor(R.color.red_mine));
                        setTitleWithButtons("我的", false);
                        switchFragment(4);
                    }
                } else {
                    ((RadioButton) group.getChildAt(6)).setChecked(false);
                    ((RadioButton) group.getChildAt(selectIndex)).setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        long timeMillis = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast. A second press at 11500 ms is 1500 ms
        // later, which is within 2000, so the app restarts. A press at 12500 ms would show the
        // toast again.
        if ((timeMillis - exitTime) > 2000) {
            DialogUtils.showShortToast(this, "再按一次退出收米");
            exitTime = timeMillis;
        } else {
            AppManager.getInstance().restartApp(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to every fragment created so far, visible or hidden, so each
        // fragment must ignore request codes that are not its own.
        if (oneFragment != null) {
            oneFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (twoFragment != null) {
            twoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (threeFragment != null) {
            threeFragment.onActivityResult(requestCode, resultCode, data);
        } if (fourFragment != null) {
            fourFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }


    @Override
    protected String getTitleText() {
        return "收米SHAREME";
    }

    @Override
    public void onViewClicked(View v) {
        // Handles the two title-bar buttons: right opens NewClassifyActivity and left opens
        // SearchActivity.
        switch (v.getId()) {
            case R.id.act_title_main_right:
                ActivityNavigator.openActivity(mContext, NewClassifyActivity.class);
                break;
            case R.id.act_title_main_left:
                ActivityNavigator.openActivity(mContext,SearchActivity.class);
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean data) {
        // The bus commands mirror onCheckedChanged but skip the login and gift checks. selectIndex
        // is set before the buttons are rechecked, so the callback raised by setChecked finds the
        // tab already current and does nothing.
        switch (data.getCommand()) {
            case "rx_jump_home_one":
            case "rx_login_exaption":
                if (selectIndex != 0) {
                    selectIndex = 0;
                    setTitleWithButtons("收米SHAREME", true);
                    showDefaultTitle(getResources().getColor(R.color.colorPrimary));
                    switchFragment(1);
                    // Every RadioButton child is unchecked before the target child is checked;
                    // children that are not RadioButtons are skipped.
                    for (int i = 0; i < tabGroup.getChildCount(); i++) {
                        if (tabGroup.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton) tabGroup.getChildAt(i)).setChecked(false);
                        }
                    }
                    ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
                }
                break;
            case "rx_refresh_gift":
                if (selectIndex != 2) {
                    selectIndex = 2;
                    setTitleWithButtons("礼包", false);
                    showDefaultTitle(getResources().getColor(R.color.colorPrimary));
                    switchFragment(2);
                    for (int i = 0; i < tabGroup.getChildCount(); i++) {
                        if (tabGroup.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton) tabGroup.getChildAt(i)).setChecked(false);
                        }
                    }
                    ((RadioButton) tabGroup.getChildAt(2)).setChecked(true);
                }
                break;
            case "rx_buy_member_success":
                // A user whose type is 3 stays on the current tab after a member purchase.
                if (getCurrentUser().getType() == 3) {
                    return;
                }
                if (selectIndex != 6) {
                    selectIndex = 6;
                    showDefaultTitle(getResources().getColor(R.color.colorPrimary));
                    setTitleWithButtons("我的", false);
                    switchFragment(4);
                    for (int i = 0; i < tabGroup.getChildCount(); i++) {
                        if (tabGroup.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton) tabGroup.getChildAt(i)).setChecked(false);
                        }
                    }
                    ((RadioButton) tabGroup.getChildAt(6)).setChecked(true);
                }
                break;
        }
    }

    /**
     * Builds a new list of five AllBean objects with ids "0" to "4"; no other fields are set.
     */
    public static List<AllBean> getList() {
        List<AllBean> proList = new ArrayList<>();
        AllBean bean;
        for (int i = 0; i < 5; i++) {
            bean = new AllBean();
            bean.setId("" + i);
            proList.add(bean);
        }
        return proList;
    }
}
