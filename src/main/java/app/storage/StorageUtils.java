/*
 * Decides whether the app is installed on removable storage and passes that answer, with a
 * relative path, to StoragePathResolver to build a storage path; the install flags are tried
 * first, and the files-directory path is used only if the package lookup fails.
 */
package app.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import resolver.StoragePathResolver;

public abstract class StorageUtils {

    /**
     * 检测应用是否安装在可拆卸存储设备（SD 卡）上。
     * 通过 {@link ApplicationInfo} 中 FLAG_EXTERNAL_STORAGE 标志判断。
     *
     * @param ctx 上下文
     * @return 是否在外部存储设备上
     */
    public static boolean isOnExternalStorage(Context ctx) {
        final PackageManager manager = ctx.getPackageManager();
        try {
            final int flags
                    = manager.getPackageInfo(ctx.getPackageName(), 0).applicationInfo.flags;
            // Masking isolates the one flag bit, so other flags set alongside it do not change the
            // result.
            return (flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) ==
                    ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        } catch (PackageManager.NameNotFoundException ex) {

            // 取不到包信息就检测路径
            try {
                final String path = ctx.getFilesDir().getAbsolutePath();

                // Checked first, so a path under /data/ counts as internal even if it also
                // contains /mnt/ or /sdcard/.
                if (path.startsWith("/data/")) {
                    return false;
                } else return path.contains("/mnt/") || path.contains("/sdcard/");

            } catch (final Throwable ignored) {
            }
        }

        // Reached only when the fallback path check throws.
        return false;
    }

    /**
     * 根据当前应用存储位置解析存储路径。
     *
     * @param ctx  上下文
     * @param path 相对路径
     * @return 结果
     */
    public static String resolveStoragePath(final Context ctx, final String path) {
        return StoragePathResolver.resolve(isOnExternalStorage(ctx), path);
    }
}
