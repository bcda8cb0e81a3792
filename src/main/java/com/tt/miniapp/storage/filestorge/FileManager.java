package com.tt.miniapp.storage.filestorge;

import android.content.Context;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;

import java.io.File;
import java.io.IOException;

/**
 * The files of the running mini app. Apps see them under "ttfile://": "ttfile://temp/..." its temp
 * dir, "ttfile://user/..." its user dir; other paths are read from its package. An app may only
 * read inside these.
 */
public class FileManager {
    public static final String SCHEMA = "ttfile://";
    private static final String TEMP = "temp";
    private static final String USER = "user";
    private static final FileManager INST = new FileManager();

    public static FileManager inst() {
        return INST;
    }

    private File sandbox() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        String appId = appInfo != null && appInfo.appId != null ? appInfo.appId : "_";
        return new File(new File(context.getFilesDir(), "TT/sandbox"), appId);
    }

    public File getTempDir() {
        File dir = new File(sandbox(), TEMP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getUserDir() {
        File dir = new File(sandbox(), USER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file a path of the app names: ttfile:// paths in the sandbox, others in the package. */
    public String getRealFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith(SCHEMA + TEMP)) {
            return new File(getTempDir(), path.substring((SCHEMA + TEMP).length())).getAbsolutePath();
        }
        if (path.startsWith(SCHEMA + USER)) {
            return new File(getUserDir(), path.substring((SCHEMA + USER).length())).getAbsolutePath();
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) {
            return path;
        }
        String installPath = AppbrandApplication.getInst().getAppInstallPath();
        return installPath != null ? new File(installPath, path).getAbsolutePath() : path;
    }

    /** As getRealFilePath, as a uri the image loader takes. */
    public String getRealSchemaPath(String path) {
        String real = getRealFilePath(path);
        if (real != null && real.startsWith("/")) {
            return "file://" + real;
        }
        return real;
    }

    /** The ttfile:// path the app sees for a file of its sandbox. */
    public String getSchemaFilePath(String realPath) {
        if (realPath == null) {
            return null;
        }
        String temp = getTempDir().getAbsolutePath();
        String user = getUserDir().getAbsolutePath();
        if (realPath.startsWith(temp)) {
            return SCHEMA + TEMP + realPath.substring(temp.length());
        }
        if (realPath.startsWith(user)) {
            return SCHEMA + USER + realPath.substring(user.length());
        }
        return realPath;
    }

    /** Only files inside the sandbox or the app's package may be read. */
    public boolean canRead(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            String path = file.getCanonicalPath();
            String installPath = AppbrandApplication.getInst().getAppInstallPath();
            return isInside(path, sandbox().getCanonicalPath())
                    || (installPath != null && isInside(path, new File(installPath).getCanonicalPath()));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isInside(String path, String dir) {
        return path.equals(dir) || path.startsWith(dir + File.separator);
    }
}
