package com.lorrabex.scan.greendao;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.greendao.entity.FactoryProject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a local project, as the screen that lists projects would, and pictures for it.
 */
public final class Projects {

    private Projects() {
    }

    public static FactoryProject create(String name, long uid, String headImgName) {
        FactoryProject project = new FactoryProject();
        project.setProjectName(name);
        project.setUid(uid);
        project.setHeadImgName(headImgName);
        new FactoryProjectDb().saveProject(project);
        return project;
    }

    /** A picture file of one colour under external storage (needs native graphics). */
    public static String picture(String name, int width, int height, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Stores the picture as the project's picture at the station. */
    public static ImageRow image(FactoryProject project, String path, long station) {
        ImageRow row = new ImageRow();
        row.setProjectUid(project.getId());
        row.setFilePath(path);
        row.setSaveFileName(new File(path).getName());
        row.setLocationId(station);
        new ThetaDao().saveImage(row);
        return row;
    }
}
