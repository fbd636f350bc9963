/*
 * Stand-in for MVPArms (me.jessyan:arms): the phone's shared storage, its folder and its size.
 */
package com.jess.arms.utils;

import android.os.Environment;
import android.os.StatFs;

public class SDCardHelper {

    public static String getSDCardBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** In MB. */
    public static long getSDCardSize() {
        StatFs statFs = new StatFs(getSDCardBaseDir());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 1024 / 1024;
    }

    /** In MB. */
    public static long getSDCardFreeSize() {
        StatFs statFs = new StatFs(getSDCardBaseDir());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
    }
}
