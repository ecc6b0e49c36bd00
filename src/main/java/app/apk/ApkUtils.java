/*
 * Supports the app's self-update: it finds the installed APK, reads the signing certificate of the
 * installed package and of an archive file so they can be compared, patches the installed APK into
 * a new file with HPatch, and launches the system installer. Signatures are compared by the
 * character form of the first certificate only. When install permission is missing, installApk
 * opens the unknown-sources settings with installRequestCode, so the caller can recognise the
 * return in onActivityResult and try again.
 */
package app.apk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.github.sisong.HPatch;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApkUtils {
    /**
     * Request code that openUnknownSourceSettings passes to startActivityForResult; callers match
     * it in onActivityResult.
     */
    public static int installRequestCode = 20207;

    public static boolean isSameSignature(Context context,String filePath){
        // An archive that can't be read gives null, and String.equals(null) is false, so an
        // unreadable file counts as a different signature.
        return getInstalledSignature(context).equals(getApkSignature(filePath));
    }

    public static String getApkPath(Context context){
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            // sourceDir is the path of the base APK, which applyPatch uses as the old file; null
            // is returned if the lookup fails.
            return appInfo.sourceDir;
        }catch (Exception e){
            return null;
        }
    }

    public static String getInstalledSignature(Context context){
        try {
            // GET_SIGNATURES is needed or packageInfo.signatures stays unfilled; only the first
            // signer at index 0 is used.
            PackageInfo packageInfo =  context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return sign.toCharsString();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads the signing certificate of an archive through the hidden PackageParser API
    public static String getApkSignature(String archiveFilePath) {
        try {
            // Three reflective paths follow: API 21 and up uses the no-argument parser with
            // parsePackage(File, int), P and up then reads mSigningDetails.signatures, below P it
            // reads mSignatures, and API 20 and below uses the path constructor with the
            // four-argument parsePackage; any missing class, method or field ends in the catch and
            // null.
            String PARSE_CLASS = "android.content.pm.PackageParser";
            Class packageParserClass = Class.forName(PARSE_CLASS);
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            // The metrics are only passed to the four-argument parsePackage of the oldest branch.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // KITKAT_WATCH is API 20, so this branch covers API 21 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Object objectPackageParser = packageParserClass.getConstructor().newInstance();
                Method parsePackage = packageParserClass.getDeclaredMethod("parsePackage", File.class, int.class);
                Object objectPackage = parsePackage.invoke(objectPackageParser,
                        new File(archiveFilePath), PackageManager.GET_SIGNATURES);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From P, collectCertificates takes (Package, boolean) instead of an int flag.
                    Method collectCertificates = packageParserClass.getDeclaredMethod("collectCertificates", objectPackage.getClass(), boolean.class);
                    collectCertificates.invoke(objectPackageParser, objectPackage, Build.VERSION.SDK_INT > Build.VERSION_CODES.P);

                    collectCertificates = packageParserClass.getDeclaredMethod("collectCertificates", objectPackage.getClass(), boolean.class);
                    collectCertificates.invoke(objectPackageParser, objectPackage, false);

                    // From P the certificates sit in the private mSigningDetails object, so the
                    // field is made accessible before reading.
                    Field signingDetailsField = objectPackage.getClass().getDeclaredField("mSigningDetails");
                    signingDetailsField.setAccessible(true);
                    Object signingDetails = signingDetailsField.get(objectPackage);
                    Class signingDetailsClass = signingDetails.getClass();

                    Field signaturesField = signingDetailsClass.getDeclaredField("signatures");
                    signaturesField.setAccessible(true);
                    // Only the first signer is taken; an empty array throws, which the catch turns
                    // into null.
                    Signature signature = ((Signature[])signaturesField.get(signingDetails))[0];
                    return signature.toCharsString();
                } else {
                    Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", objectPackage.getClass(), int.class);
                    collectCertificatesMethod.invoke(objectPackageParser, objectPackage, PackageManager.GET_SIGNATURES);
                    Field signaturesField = objectPackage.getClass().getDeclaredField("mSignatures");
                    Signature signature = ((Signature[])signaturesField.get(objectPackage))[0];
                    return signature.toCharsString();
                }
            } else {
                // The old parser is built around the archive path itself.
                Constructor cons = packageParserClass.getConstructor(typeArgs);
                Object objectPackageParser = cons.newInstance(archiveFilePath);
                typeArgs = new Class[4];
                typeArgs[0] = File.class;
                typeArgs[1] = String.class;
                typeArgs[2] = DisplayMetrics.class;
                typeArgs[3] = int.class;
                Method parsePackage = packageParserClass.getDeclaredMethod("parsePackage", typeArgs);
                Object objectPackage = parsePackage.invoke(objectPackageParser,
                        new File(archiveFilePath), archiveFilePath, metrics, PackageManager.GET_SIGNATURES);
                typeArgs = new Class[2];
                typeArgs[0] = objectPackage.getClass();
                typeArgs[1] = int.class;
                Method collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates", typeArgs);
                Object[] valuesArgs = new Object[2];
                valuesArgs[0] = objectPackage;
                valuesArgs[1] = PackageManager.GET_SIGNATURES;
                collectCertificatesMethod.invoke(objectPackageParser, valuesArgs);
                Field signaturesField = objectPackage.getClass().getDeclaredField("mSignatures");
                Signature signature = ((Signature[])signaturesField.get(objectPackage))[0];
                return signature.toCharsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void installApk(Context context, String filePath) {
        // The context is cast to Activity here, so when install permission is missing the caller
        // must pass an Activity.
        if (!canRequestInstall(context)) {
            openUnknownSourceSettings((Activity) context );
            return;
        }
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = context.getPackageName() + ".provider";
            fileUri = FileProvider.getUriForFile(context, authority, apkFile);
        } else {
            fileUri = Uri.fromFile(apkFile);
        }

        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        try {
            // A failure to start the installer, such as no handler, is only printed.
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean canRequestInstall(Context context) {
        // The per-app install permission exists only from O; below that the global unknown-sources
        // setting applies, so true is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) {
                return false;
            }
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }


    /**
     * patchFilePath is the patch and newFilePath the output; the installed APK is the base. Returns
     * HPatch's result code unchanged.
     */
    public static int applyPatch(Context context, String patchFilePath,String newFilePath){
        // getApkPath returns null on failure, and that null goes to HPatch as the old file.
        String oldApkPath = ApkUtils.getApkPath(context);
        long oldPatchSumCode = 0;//如果已知sumCode,这里可以直接设置
        return HPatch.patch(oldApkPath,patchFilePath,newFilePath,oldPatchSumCode);
    }

    /**
     * From O the package: URI opens this app's own unknown-sources toggle; older versions only
     * offer the general security settings. A null activity does nothing.
     */
    public static void openUnknownSourceSettings(Activity activity) {
        if(activity == null) return;
        Intent intent = new Intent();
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
        {
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        }
        else
        {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        activity.startActivityForResult(intent,installRequestCode);
    }
}
