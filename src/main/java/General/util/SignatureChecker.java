/*
 * Compares the running app's package name and signing certificate with values stored in string
 * resources. checkSignature reads a per-package preferences flag first, kept under key "checksign"
 * in a store named after the package name plus "_Signture". On a failed comparison it starts
 * CheckThread, whose handler shows an error toast and then exits the app after checkDelay.
 */
package General.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.general.lib.R;

import General.storage.PrefsStore;

import org.apache.commons.codec.binary.Hex;

public class SignatureChecker {
	
    /**
     * Milliseconds CheckThread waits between the error message and the exit message.
     */
    public final static long checkDelay = 3000;
    public final static int MSG_ERROR = 0;
    public final static int MSG_OK = 1;
    
    private final static String SIGNATURE_SUFFIX = "_Signture";
    private final static String CHECK_SIGN_KEY = "checksign";
    
	private static void saveSignatureCheckFlag(final Context mContext) {
		PrefsStore store = new PrefsStore(mContext,(mContext.getPackageName() + SIGNATURE_SUFFIX));
		store.putBoolean(CHECK_SIGN_KEY, true);
    }
	
    private static boolean isSignatureChecked(final Context mContext) {
    	PrefsStore store = new PrefsStore(mContext,(mContext.getPackageName() + SIGNATURE_SUFFIX));
    	return store.getBoolean(CHECK_SIGN_KEY, false);
    }
    
    /**
     * Should run on a thread with a Looper, because CheckHandler binds to the calling thread. When
     * the flag is already set, verification is skipped and the flag is simply written again, so
     * once one check passes later calls never verify. Otherwise a pass stores the flag, and a
     * failure starts the delayed exit without storing it.
     */
    public static void checkSignature(final Context mContext) {
		if (!isSignatureChecked(mContext)) {
			if (!verifySignature(mContext)) {
				CheckHandler handler = new CheckHandler(mContext);
				new CheckThread(handler).start();
			} else {
				saveSignatureCheckFlag(mContext);
			}
		} else {
			saveSignatureCheckFlag(mContext);
		}
    }
	
	/**
	 * Passes only when the package name equals sign_packname and the hex of the first signature
	 * equals sign_key. Any null value or mismatch returns false.
	 */
	public static boolean verifySignature(final Context mContext)
	{
		boolean ret = false;
		
		String congSn = mContext.getString(R.string.sign_packname);
		String cloThisSn = mContext.getPackageName();
		
		if ((congSn == null || cloThisSn == null) || !congSn.equals(cloThisSn)) {
			LogUtils.debugLog(SignatureChecker.class, "===================");
			return ret;
			
		}
		
		String congKey = mContext.getString(R.string.sign_key);
		String cloThisKey = getSignatureHash(mContext);
		if (congKey == null || cloThisKey == null) {
			return ret;
			
		}
		if (congKey.equals(cloThisKey)) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Returns the lowercase hex of the first signing certificate's bytes, or "" when no signatures
	 * are available.
	 */
	public static String getSignatureHash(final Context mContext)
	{
		Signature[] sigs = getPackageSignatures(mContext);
		if(sigs == null || sigs.length == 0)
			return "";

		return Hex.encodeHexString(sigs[0].toByteArray());
	}

	/**
	 * Returns null for an empty package name, an unknown package or a null PackageInfo. Otherwise
	 * returns the array PackageManager reports for GET_SIGNATURES.
	 */
	private static Signature[] getPackageSignatures(final Context mContext)
	{
		PackageInfo packageInfo = null;
		Signature[] sigs = null;
		final String packageName = mContext.getPackageName();
		if (packageName == null
				|| packageName.length() == 0)
		{
			return (sigs);
		}

		final PackageManager pm = mContext.getPackageManager();

		try
		{
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);       
			if(packageInfo == null)
				return (sigs);
		}
		catch (android.content.pm.PackageManager.NameNotFoundException e)
		{
			return (sigs);
		}

		sigs = packageInfo.signatures;

		return (sigs); 
	}
}
