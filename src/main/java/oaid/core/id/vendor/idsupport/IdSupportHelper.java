/*
 * Gets the OPPO/OnePlus OAID by binding the system service and sending the app's package name, its
 * signing certificate's SHA-1 in lowercase hex, and a type string. It reads back one string. Each
 * getOaid call binds, waits, transacts and unbinds, so no connection is held between calls.
 * isSupported stays false until init has run.
 */
package oaid.core.id.vendor.idsupport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * OPPO/OnePlus OAID: the system's open-id service (package com.heytap.openid, interface IOpenID,
 * first call getSerID(package, signature SHA-1, "OUID")). init checks that the service is installed.
 */
public final class IdSupportHelper {
    private static final String PACKAGE = "com.heytap.openid";
    private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
    private static boolean supported;

    public static void init(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which the catch
            // turns into false.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            supported = true;
        } catch (Exception e) {
            supported = false;
        }
    }

    public static boolean isSupported() {
        return supported;
    }

    /**
     * Binds the service, waits at most 5 s for it and unbinds again; null on any failure.
     */
    public static String getOaid(Context context) {
        // Capacity 1 holds the one binder from onServiceConnected. poll below blocks the calling
        // thread, and that callback arrives on the main thread, so getOaid must run off it.
        final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binderQueue.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName(PACKAGE, "com.heytap.openid.IdentifyService"));
        // A failed bind returns before any parcel is obtained, so nothing needs recycling or
        // unbinding.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // After 5 s with no connection poll returns null, and transact on null throws, which
            // the catch turns into null.
            IBinder binder = binderQueue.poll(5L, TimeUnit.SECONDS);
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(context.getPackageName());
            data.writeString(signatureSha1(context));
            data.writeString("OUID");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
            // Runs on every path after a successful bind, including the timeout.
            context.unbindService(connection);
        }
    }

    private static String signatureSha1(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        // Only the first signature is hashed. SHA-1 gives 20 bytes, so the result is 40 hex
        // characters.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // The mask and %02x keep two lowercase digits per byte: -1 gives ff, 10 gives 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
