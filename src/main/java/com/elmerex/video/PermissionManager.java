/*
 * Requests Android runtime permissions and turns each answer into the app's next step. The
 * constructor stores the context, package manager, package name and activity in static fields and
 * looks up the permission methods by reflection. Every static method here reads those fields, so
 * an instance must be built first. requestPermission either shows a tip toast on older SDKs or
 * asks through the reflected requestPermissions. The reply handed to onRequestPermissionsResult is
 * routed by request code: a grant starts the waiting activity action, while a denial is reported
 * to native code through nativeSendPermissionResult and is usually followed by the tip toast.
 */
package com.elmerex.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.elmerex.video.luatojava.Utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PermissionManager
{
    /**
     * Platform permission names passed to requestPermission and isGranted; CAMEAR and STORAGE are
     * also the keys merged in the photo camera branch.
     */
    public static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static String CALL_PHONE       = "android.permission.CALL_PHONE";
    public static String CAMEAR           = "android.permission.CAMERA";
    public static String AUDIO            = "android.permission.RECORD_AUDIO";
    public static String STORAGE          = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String SMS              = "android.permission.SEND_SMS";
    public static String LOCATION         = "android.permission.ACCESS_COARSE_LOCATION";
    public static String CONTACTS         = "android.permission.READ_CONTACTS";

    /**
     * Action codes that Util.buildInt8 combines with a status of 0 or 1 to make the int sent to
     * nativeSendPermissionResult; each branch below uses the code that matches its own request.
     */
    public final static int TYPE_ACTION_INFO_IMSI    = 1;
    public final static int TYPE_ACTION_INFO_IMEI    = 2;
    public final static int TYPE_ACTION_INFO_CAMERA = 3;
    public final static int TYPE_ACTION_INFO_CALL = 4;
    public final static int TYPE_ACTION_INFO_AUDIO = 5;
    public final static int TYPE_ACTION_INFO_STORAGE = 6;
    public final static int TYPE_ACTION_INFO_SMS = 7;
    public final static int TYPE_ACTION_INFO_QRC = 8;
    public final static int TYPE_ACTION_INFO_LOCATION = 9;
    public final static int TYPE_ACTION_INFO_CONTACTS = 10;

    /**
     * Request codes that onRequestPermissionsResult switches on. The CAMERA_PHOTO, CAMERA_BARCODE
     * and *_STORAGE values are not request codes: they are compared with numbers read from shared
     * preferences inside the camera and storage branches, so sharing a value with an outer code
     * (PHOTO and IMSI are both 1) does not clash.
     */
    public final static int RSPCODE_PERMISSION_IMSI            = 1   ;
    public final static int RSPCODE_PERMISSION_IMEI            = 2   ;
    public final static int RSPCODE_PERMISSION_CAMERA          = 3   ;
    public final static int RSPCODE_PERMISSION_CAMERA_PHOTO    = 1   ;
    public final static int RSPCODE_PERMISSION_CAMERA_BARCODE   = 2   ;
    public final static int RSPCODE_PERMISSION_CAMERA_STORAGE   = 2   ;
    public final static int RSPCODE_PERMISSION_ALBUM_STORAGE   = 1	  ;
    public final static int RSPCODE_PERMISSION_APPUPDATE_STORAGE   = 3;
    public final static int RSPCODE_PERMISSION_FILECOPY_STORAGE   = 4;

    public final static int RSPCODE_PERMISSION_CALL            = 4   ;
    public final static int RSPCODE_PERMISSION_AUDIO           = 5   ;
    public final static int RSPCODE_PERMISSION_STORAGE         = 6   ;
    public final static int RSPCODE_PERMISSION_SMS             = 7   ;
    public final static int RSPCODE_PERMISSION_QRC             = 8   ;
    public final static int RSPCODE_PERMISSION_LOCATION        = 9   ;
    public final static int RSPCODE_PERMISSION_CONTACTS        = 10   ;

    /**
     * Set by the constructor and shared by all the static methods; they stay null until an
     * instance is created.
     */
    private static Context mContext = null;
    private static VenusActivity mVa = null;
    private static PackageManager mPM = null;
    private static String mPackageName = null;


    /**
     * Reflected platform methods, left null when the SDK is below LOLLIPOP.
     */
    public static Method mRequestPermissions = null;
    public static Method mshouldShowRequestPermissionRationale = null;
    public static Method mCheckSelfPermission = null;

    /**
     * Only context and va come from the parameters; the package manager and package name are read
     * from VenusActivity.appActivity and appContext, so those must be set before this runs.
     * Building another instance overwrites the shared static state for every caller.
     */
    public PermissionManager(Context context, VenusActivity va)
    {
        Util.Trace("context===: "+context);
        mContext = context;
        mPM = VenusActivity.appActivity.getPackageManager();
        mPackageName = VenusActivity.appContext.getPackageName();
        mVa = va;
        if(Util.GetSDK() >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                // The lookups run in order, so a NoSuchMethodException on one leaves that field
                // and the ones after it unassigned; the error is only logged and construction
                // still completes.
                mRequestPermissions = Activity.class.getDeclaredMethod("requestPermissions", String[].class, int.class);
                mshouldShowRequestPermissionRationale = Activity.class.getDeclaredMethod("shouldShowRequestPermissionRationale", String.class);
                mCheckSelfPermission = Context.class.getDeclaredMethod("checkSelfPermission", String.class);
            } catch (NoSuchMethodException e) {
                Util.Trace("error message: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /**
     * Below LOLLIPOP no request is made and the user only sees the tip toast; otherwise the single
     * permission is asked for with requestCode, which later picks the branch in
     * onRequestPermissionsResult.
     */
    public static void requestPermission(String permission, int requestCode)
    {
        if (Util.GetSDK() < android.os.Build.VERSION_CODES.LOLLIPOP)
            showReason();
        else
            requestDetailPermission(permission, requestCode);
    }

    private static void requestDetailPermission(String permission, int requestCode)
    {
        try
        {
            // mContext is the receiver, so it must be an Activity. A null method, a context that
            // is not an Activity, or a failure inside the call all end in the catch, which only
            // logs, so the caller gets no signal that nothing was asked.
            mRequestPermissions.invoke(mContext, new String[]{permission}, requestCode);
        }
        catch (Exception e)
        {
            Util.Trace("exception: " + e.getMessage());
        }
    }
    private static void showReason()
    {
        // Reads the text of the application resource string permission_granted_tips and shows it
        // as a long toast on mContext.
        Toast.makeText(mContext, VenusApplication.getInstance().getResString("permission_granted_tips"),
                Toast.LENGTH_LONG).show();
    }
    /**
     * Returns the platform's rationale flag for permission through the reflected method; any
     * exception, including one from a null method, yields false.
     */
    private static boolean shouldShowDialog(String permission)
    {
        boolean bHasGranted = false;
        try
        {
            Util.Trace("shouldShowDialog permission: " + permission);
            bHasGranted = (Boolean)mshouldShowRequestPermissionRationale.invoke(mContext, permission);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bHasGranted;
    }

    /**
     * Asks the package manager about this app's own package, so it needs mPM from the constructor.
     */
    public static boolean isGranted(String permission)
    {
        boolean bHasGranted = false;
        Util.Trace("mPM==isGranted=: "+mPM);
        // checkPermission works on every API level, so no reflection is needed.
        bHasGranted = (mPM.checkPermission(permission, mPackageName) == PackageManager.PERMISSION_GRANTED);
        Util.Trace(permission + " is granted?" + bHasGranted);
        return bHasGranted;
    }
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        Util.Trace("onRequestPermissionsResul====requestCode===: "+requestCode);
        // An interrupted request gives no result entries: it counts as denied.
        if (grantResults.length == 0) {
            grantResults = new int[] {PackageManager.PERMISSION_DENIED};
        }
        // Most branches look only at grantResults[0], so each of those request codes is expected
        // to ask for one permission; the photo camera branch is the only one that reads every
        // entry.
        switch (requestCode)
        {
            case RSPCODE_PERMISSION_IMSI:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("READ_PHONE_STATE permssion is granted.");
                    // On a grant the pending IMSI lookup runs directly; on a denial native code
                    // gets the IMSI action code with status 0 and an empty info string.
                    mVa.javaGetMachineInfo(VenusActivity.EMachineInfo_IMSI);
                }
                else
                {
                    Util.Trace("READ_PHONE_STATE permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_IMSI, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_IMEI:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("READ_PHONE_STATE permssion is granted.");
                    mVa.javaGetMachineInfo(VenusActivity.EMachineInfo_IMEI);
                }
                else
                {
                    Util.Trace("READ_PHONE_STATE permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_IMEI, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_CONTACTS:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("CONTACTS permssion is granted.");
                    // On a grant the contact read starts asynchronously on the activity; a denial
                    // is reported with the CONTACTS action code and status 0.
                    mVa.getContactsAsync();
                }
                else
                {
                    Util.Trace("CONTACTS permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CONTACTS, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_CAMERA:
            {
                Util.Trace("onRequestPermissionsResul====RSPCODE_PERMISSION_CAMERA===: ");
                // The camera request code serves two flows, and which one is pending is stored
                // under paperCameraPermission. The default 0 matches neither case, so a missing
                // value makes this branch do nothing.
                int paperCameraPermission = VenusActivity.getInstance().mSharePrefs.getInt("paperCameraPermission",0);
                Util.Trace("paperCameraPermission = "+paperCameraPermission);
                switch (paperCameraPermission){
                    case RSPCODE_PERMISSION_CAMERA_PHOTO:
                    {
                        Util.Trace("paperCameraPermission===RSPCODE_PERMISSION_CAMERA_PHOTO==== ");
                        // Both entries start as the app holds them now, so a permission missing from
                        // the result arrays keeps its current state. Only the returned entries
                        // overwrite them. If both arrays are empty, the camera runs only if both are held.
                        Map<String, Integer> perms = new HashMap<String, Integer>();
                        perms.put(CAMEAR, mPM.checkPermission(CAMEAR, mPackageName));
                        perms.put(STORAGE, mPM.checkPermission(STORAGE, mPackageName));
                        for (int i = 0; i < permissions.length; i++) {
                            perms.put(permissions[i], grantResults[i]);
                        }
                        // For example, if storage is already held and only CAMERA was asked for
                        // and granted, both map entries read GRANTED and runCamera is called.
                        if(perms.get(CAMEAR)==PackageManager.PERMISSION_GRANTED
                                && perms.get(STORAGE) == PackageManager.PERMISSION_GRANTED){
                            Util.Trace("RSPCODE_PERMISSION_CAMERA_PHOTO===CAMERA And Storage permssion is granted.");
                            mVa.cameraObserver.runCamera();
                        }
                        else{
                            Util.Trace("RSPCODE_PERMISSION_CAMERA_PHOTO===CAMERA And Storage permssion isn't granted.");
                            // Any refusal in the photo flow reports status 0 for the camera action
                            // and shows the toast, even when only storage was refused.
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CAMERA, (short) 0), "");
                            showReason();
                        }
                        break;
                    }
                    case RSPCODE_PERMISSION_CAMERA_BARCODE:
                    {
                        Util.Trace("paperCameraPermission===RSPCODE_PERMISSION_CAMERA_BARCODE==== ");
                        // The barcode flow reports both outcomes to native code, with status 1 or
                        // 0 and Utils.mRequsetAndroidPermissionMethod as the info string, and it
                        // shows no toast.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        {
                            Util.Trace("RSPCODE_PERMISSION_CAMERA_BARCODE===Camera permssion is granted.");
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CAMERA, (short) 1), Utils.mRequsetAndroidPermissionMethod);
                        }
                        else
                        {
                            Util.Trace("RSPCODE_PERMISSION_CAMERA_BARCODE===Camera permssion isn't granted.");
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CAMERA, (short) 0), Utils.mRequsetAndroidPermissionMethod);

                        }
                        break;
                    }
                }
                break;
            }
            case RSPCODE_PERMISSION_CALL:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("CALL permssion is granted.");
                    // Replays the call with the number, type and call values the call observer
                    // kept from the original attempt.
                    mVa.callObserver.initCall(
                            mVa.callObserver.getPhoneNumber(),
                            mVa.callObserver.getType(),
                            mVa.callObserver.getCall()
                    );
                }
                else
                {
                    Util.Trace("CALL permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_CALL, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_AUDIO:
            {
                // A grant here only logs and nothing is resumed; only a denial reaches native
                // code.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("AUDIO permssion is granted.");
                }
                else
                {
                    Util.Trace("AUDIO permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_AUDIO, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_STORAGE:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.Trace("STORAGE permssion is granted.");
                    // paperExternStoragePermission selects the pending storage flow. For example,
                    // value 1 on a grant opens the album with the stored photoNum, or with 9 if
                    // none is saved, and value 4 reports status 1 to native code. Any other value,
                    // including the default 0, does nothing on a grant.
                    int paperStoragePermission = VenusActivity.getInstance().mSharePrefs.getInt("paperExternStoragePermission",0);
                    Util.Trace("paperStoragePermission = "+paperStoragePermission);
                    switch (paperStoragePermission){
                        case RSPCODE_PERMISSION_ALBUM_STORAGE:{
                            int photoNum = VenusActivity.getInstance().mSharePrefs.getInt("photoNum",9);
                            mVa.cameraObserver.runAlbum(photoNum);
                            break;
                        }
                        case RSPCODE_PERMISSION_FILECOPY_STORAGE:{
                            Util.Trace("paperStoragePermission default==== ");
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_STORAGE, (short) 1), Utils.mRequsetAndroidPermissionMethod);
                            break;
                        }
                    }
                }
                else
                {
                    Util.Trace("STORAGE permssion isn't granted.");
                    int paperStoragePermission = VenusActivity.getInstance().mSharePrefs.getInt("paperExternStoragePermission",0);
                    Util.Trace("paperStoragePermission =======isn't granted=== "+paperStoragePermission);
                    // On a denial, values 1 to 4 each report status 0 for the storage action, and
                    // only the file copy flow passes the method string as info. The toast after
                    // the switch is shown for every value, even one that matched no case.
                    switch (paperStoragePermission){
                        case RSPCODE_PERMISSION_ALBUM_STORAGE:
                        {
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_STORAGE, (short) 0), "");
                            break;
                        }
                        case RSPCODE_PERMISSION_CAMERA_STORAGE:
                        {
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_STORAGE, (short) 0), "");
                            break;
                        }
                        case RSPCODE_PERMISSION_APPUPDATE_STORAGE:
                        {
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_STORAGE, (short) 0), "");
                            break;
                        }
                        case RSPCODE_PERMISSION_FILECOPY_STORAGE:{
                            Util.Trace("paperStoragePermission default==== ");
                            nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_STORAGE, (short) 0), Utils.mRequsetAndroidPermissionMethod);
                            break;
                        }
                    }
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_SMS:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("SMS permssion is granted.");
                    // Resends the SMS with the address, content and silent flag kept in
                    // VenusActivity's static fields.
                    mVa.javaSendSMS(VenusActivity.mAddress, VenusActivity.mContent, VenusActivity.isSilent);
                }
                else
                {
                    Util.Trace("SMS permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_SMS, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_QRC:
            {
                // As with audio, a grant only logs; a denial is reported with the QRC action code.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("CAMERA permssion is granted.");
                }
                else
                {
                    Util.Trace("CAMERA permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_QRC, (short) 0), "");
                    showReason();
                }
                break;
            }
            case RSPCODE_PERMISSION_LOCATION:
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Util.Trace("LOCATION permssion is granted.");
                    // A grant starts the location lookup through the Utils singleton with argument
                    // 0; a denial is reported with the LOCATION action code.
                    Utils.getInstance().getLocFromBaiduLocSDK(0);
                }
                else
                {
                    Util.Trace("LOCATION permssion isn't granted.");
                    nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.TYPE_ACTION_INFO_LOCATION, (short) 0), "");
                    showReason();
                }
                break;
            }
        }
    }
    /**
     * Implemented in native code through JNI. result is the value Util.buildInt8 builds from an
     * action code and a status; in the calls here, info is either empty or
     * Utils.mRequsetAndroidPermissionMethod.
     */
    public static native void nativeSendPermissionResult(int result, String info);
}
