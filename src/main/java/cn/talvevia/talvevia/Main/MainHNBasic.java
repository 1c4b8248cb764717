/*
 * Base activity that queries the server's latest version and offers an upgrade dialog when that
 * version is newer. requestRefreshData queues REQUEST_QUERY_VERSION once per instance, and
 * onRequest fetches the version unless the VERSION_QUERIED preference is already true.
 * onRequestEnd then sets that flag, keeps the VersionDto in versionInfo for
 * VersionUpdateClickListener, and shows the dialog unless the user has skipped that exact version.
 */
package cn.talvevia.talvevia.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Preferences;

import org.osgi.framework.Version;

import th.ellazo.service2.dto.VersionDto;

public abstract class MainHNBasic extends ServerRequestActivity implements View.OnClickListener
{

	public static final int REQUEST_QUERY_VERSION = 0;

	/**
	 * Holds the newest VersionDto. VersionUpdateClickListener reads its download URL, and it stays
	 * null until a version result arrives.
	 */
	VersionDto versionInfo = null;

	/**
	 * Per instance, so a new activity instance queues the request again; the VERSION_QUERIED flag
	 * then decides whether the fetch actually runs.
	 */
	private boolean versionRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestRefreshData()
	{
		// 获取版本信息。只在程序启动时获取一次即可。
		if (!versionRequested)
		{
			putNewRequest(REQUEST_QUERY_VERSION, REQUEST_QUERY_VERSION, -1);
			versionRequested = true;
		}
	}

	@Override
	protected boolean onRequest(ServerRequest thread)
	{
		switch (thread.requestId)
		{
		case REQUEST_QUERY_VERSION:
		{
			try
			{
				Preferences sp = Preferences.getRuntime(this);
				// 仅当获取版本信息尚未获取时，进行获取。
				if (!sp.getBoolean("VERSION_QUERIED", false))
					thread.result = ServerErrorHandler.getVersionApi().getLastVersion();
			}
			catch (Exception ex)
			{
				// A failure is only printed and leaves result null, which onRequestEnd treats as
				// nothing to show.
				ex.printStackTrace();
			}
		}
			break;
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest thread, Exception exception)
	{
		switch (thread.requestId)
		{
		case REQUEST_QUERY_VERSION:
		{
			// The base class gets null in place of the real exception for this request.
			super.onRequestEnd(thread, null);
			if (exception == null)
			{
				Preferences sp = Preferences.getRuntime(this);
				if (!sp.getBoolean("VERSION_QUERIED", false) && thread.result != null)
				{
					// The flag is set before the dialog is shown, so while it holds, later results
					// neither refetch nor show the dialog.
					sp.putBoolean2("VERSION_QUERIED", Boolean.valueOf(true));
					VersionDto vd = (VersionDto) thread.result;
					versionInfo = vd;

					Version v = vd.getVersion();
					// Forms "major.minor.micro.qualifier"; for example 1, 2, 3 and "b" give
					// "1.2.3.b". This string is the one compared with the skipped version.
					String version = new StringBuilder(String.valueOf(v.getMajor())).append(".").append(v.getMinor())
							.append(".").append(v.getMicro()).append(".").append(v.getQualifier()).toString();
					// Shown only when this string differs from the one saved by the skip button
					// and the server's version compares greater than the client's.
					if (!version.equals(AppPrefs.getUpgradeAgainFlag(this))
							&& (vd.getVersion().compareTo(ServerErrorHandler.getClientVersion()) > 0))
					{
						DialogHelper.showUpgradeDialog(this, vd.infoTitle, vd.info, new VersionUpdateClickListener(this),
								new VersionSkipClickListener(this, version), false);
					}
				}
			}
		}
			break;
		default:
			super.onRequestEnd(thread, exception);
			break;
		}
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
	}
}
