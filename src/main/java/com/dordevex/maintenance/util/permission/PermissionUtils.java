/*
 * Asks for Android runtime permissions on behalf of an Activity or support Fragment. It reports
 * the outcome by calling that object's own methods marked PermissionGranted, PermissionDenied or
 * PermissionNeverAsk whose request code matches. A caller builds an instance with from(), sets the
 * request code and permissions, then calls request(). The host must forward its
 * onRequestPermissionsResult to the static method here so dispatchResult can sort the results.
 * Handlers are found by reflection over the host's declared methods and run with no arguments;
 * when none matches, nothing is called.
 */
package com.dordevex.maintenance.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dordevex.maintenance.util.permission.annotation.PermissionDenied;
import com.dordevex.maintenance.util.permission.annotation.PermissionGranted;
import com.dordevex.maintenance.util.permission.annotation.PermissionNeverAsk;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils extends BaseMPermission {

    /**
     * Defaults to 0 when setRequestCode() is not called; the handlers' annotations are matched
     * against this value.
     */
    private int requestCode;
    private String[] permissions;
    /**
     * The Activity or Fragment that makes the request and also owns the annotated handlers.
     */
    private Object target;

    private PermissionUtils(Object target) {
        this.target = target;
    }

    public static PermissionUtils from(Activity activity) {
        return new PermissionUtils(activity);
    }

    /**
     * Support v4 Fragment
     */
    public static PermissionUtils from(Fragment fragment) {
        return new PermissionUtils(fragment);
    }

    public PermissionUtils setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionUtils setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void request() {
        requestPermissions(target, requestCode, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions(Object object, int requestCode, String[] permissions) {
        // When isOverMarshmallow() is false, the granted handler runs at once without checking or
        // asking for anything.
        if (!isOverMarshmallow()) {
            invokeGranted(object, requestCode);
        } else {
            //only ask for the permissions that are not granted yet
            List deniedPermissions = findDeniedPermissions(getActivity(object), permissions);
            // Only what findDeniedPermissions returns is asked for; a null or empty result runs
            // the granted handler at once, with no system dialog. Example: if CAMERA and CONTACTS
            // are set and it returns only CONTACTS, only CONTACTS is requested.
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                if (object instanceof Activity) {
                    ((Activity) object).requestPermissions((String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else {
                    // Only Activity and support Fragment can ask; any other target is rejected
                    // here, where a request has to be made.
                    if (!(object instanceof Fragment)) {
                        throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
                    }
                    ((Fragment) object).requestPermissions((String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                }
            } else {
                invokeGranted(object, requestCode);
            }
        }
    }

    /*Activity onRequestPermissionsResult*/
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dispatchResult(activity, requestCode, permissions, grantResults);
    }

    /* Fragments onRequestPermissionsResult*/
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dispatchResult(fragment, requestCode, permissions, grantResults);
    }

    /**
     * Turns one permission result into a single handler call: granted when nothing was refused,
     * otherwise NeverAsk or Denied depending on tryingRequestPermissions.
     */
    private static void dispatchResult(Object object, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /**be unauthorized*/
        List<String> deniedPermissions = new ArrayList<String>();
        //获取没有授权的权限
        for (int i = 0; i < grantResults.length; i++) {
            // Results are paired with permissions by index. Example: permissions {CAMERA,
            // CONTACTS} with results {GRANTED, DENIED} gives a denied list of {CONTACTS}.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            //try to post request it again
            boolean trying = tryingRequestPermissions(getActivity(object), deniedPermissions);
            // True from tryingRequestPermissions leads to the PermissionNeverAsk handler and false
            // to PermissionDenied, so a refusal never reaches both.
            if (trying) {
                invokeRationale(object, requestCode);
            } else {
                invokeDenied(object, requestCode);
            }
        } else {
            //Ok, it has granted all of permission
            invokeGranted(object, requestCode);
        }
    }

    /**
     * The three invoke helpers differ only in the annotation they look for; passing the request
     * code lets one host handle several separate requests.
     */
    private static void invokeGranted(Object object, int requestCode) {
        Method grantedMethod = findAnnotatedMethod(object.getClass(), PermissionGranted.class, requestCode);
        invokeMethod(object, grantedMethod);
    }

    private static void invokeDenied(Object object, int requestCode) {
        Method deniedMethod = findAnnotatedMethod(object.getClass(), PermissionDenied.class, requestCode);
        invokeMethod(object, deniedMethod);
    }

    private static void invokeRationale(Object object, int requestCode) {
        Method rationaleMethod = findAnnotatedMethod(object.getClass(), PermissionNeverAsk.class, requestCode);
        invokeMethod(object, rationaleMethod);
    }

    private static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotationClass, int requestCode) {
        //0.get all the method
        Method[] methods = clazz.getDeclaredMethods();
        for (Method m : methods) {
            //1. Get the annotation of method
            A anno = m.getAnnotation(annotationClass);
            if (anno == null) {
                continue;
            }
            //2.match the request code
            if (matchesRequestCode(m, annotationClass, requestCode)) {
                return m;
            }
        }
        // No handler for this annotation and code gives null, which invokeMethod treats as nothing
        // to call.
        return null;
    }

    private static boolean matchesRequestCode(Method method, Class annotationClass, int requestCode) {
        boolean b = true;
        if (annotationClass.equals(PermissionDenied.class)) {
            int code = method.getAnnotation(PermissionDenied.class).requestCode();
            b = (requestCode == code);
        } else if (annotationClass.equals(PermissionGranted.class)) {
            int code = method.getAnnotation(PermissionGranted.class).requestCode();
            b = (requestCode == code);
        } else if (annotationClass.equals(PermissionNeverAsk.class)) {
            int code = method.getAnnotation(PermissionNeverAsk.class).requestCode();
            b = (requestCode == code);
        } else {
            // Any other annotation type matches no method.
            b = false;
        }
        return b;
    }

    private static void invokeMethod(Object object, Method grantedMethod) {
        // Handlers are called with an empty argument list, so each must declare no parameters.
        invokeMethod(object, grantedMethod, new Object[]{});
    }

    private static void invokeMethod(Object object, Method grantedMethod, Object... args) {
        if (grantedMethod != null) {
            try {
                // Private handlers are made accessible first so that invoke() can reach them.
                if (!grantedMethod.isAccessible()) grantedMethod.setAccessible(true);
                grantedMethod.invoke(object, args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
