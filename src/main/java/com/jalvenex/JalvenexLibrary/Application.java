/*
 * Static helpers that act through Cfg.sharedActivity(): opening a URL, showing a toast, reading
 * the package id and version, checking whether another package is installed, launching it, and
 * sharing text or an image through a chooser. UI work is posted with runOnUiThread.
 * isAppInstalledBySchemeId blocks its caller until the UI-thread lookup returns. Most helpers
 * swallow exceptions and fall back to a fixed value or do nothing.
 */
package com.jalvenex.JalvenexLibrary;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.jalvenex.AppSerenity.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Application {

	// Open url in browser
	public static void openURL(String url) {
		// Runs on the caller's thread with no catch, so a bad URL or the lack of any app to handle
		// it throws to the caller.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		Cfg.sharedActivity().startActivity(intent);
	}

	// Show Toast Message
	public static void showMessage(final String message) {
		Cfg.sharedActivity().runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Cfg.sharedActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Get Application identifier
	public static String getApplicationBundleId() {
		String appBundleId;
		try {
			PackageInfo pInfo = Cfg.sharedActivity().getPackageManager().getPackageInfo(Cfg.sharedActivity().getPackageName(), 0);
			// Fallbacks are the Config package name, or "x" if reading that throws.
			appBundleId = pInfo.packageName;
		} catch (Exception e) { try { appBundleId = Config.ApplicationPackageName; } catch (Exception e1) { appBundleId = "x"; } }
		return appBundleId;
	}

	// Get Application Version (as versionName)
	public static String getApplicationVersion() {
		// "x" is returned when the package lookup fails.
		String appVersion = "x";
		try {
			PackageInfo pInfo = Cfg.sharedActivity().getPackageManager().getPackageInfo(Cfg.sharedActivity().getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (Exception e) {}
		return appVersion;
	}

//	Application is installed (values: 1 / 0)
	public static String isAppInstalledBySchemeId(final String appSchemeId) {
		try {
			FutureTask<String> futureTask;
			futureTask = new FutureTask<String>(new Callable<String>() {
				public String call() throws Exception {
					String result;
					try {
						// Only existence matters: a missing package throws NameNotFoundException,
						// which maps to "0", and the returned info is discarded; the argument is
						// used as a package name.
						Cfg.sharedActivity().getPackageManager().getPackageInfo(appSchemeId, PackageManager.GET_ACTIVITIES);
						result = "1";
					} catch (PackageManager.NameNotFoundException nnfe) { result = "0"; } catch (Exception e) { result = "0"; }
					return result;
				}
			});
			Cfg.sharedActivity().runOnUiThread(futureTask);
			// get() blocks until the UI thread has run the lookup; any failure to run or wait
			// returns "0".
			return futureTask.get();
		}
		catch (InterruptedException | ExecutionException ie) { } catch (Exception e) {}
		return "0";
	}

	// Run Application
	public static void runApplicaitonBySchemeId(final String appSchemeId) {
		Cfg.sharedActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Returns null when the package is absent or has no launch activity; any
					// exception is swallowed and nothing opens.
					Intent LaunchIntent = Cfg.sharedActivity().getPackageManager().getLaunchIntentForPackage(appSchemeId);
					Cfg.sharedActivity().startActivity(LaunchIntent);
				} catch (Exception ex) {}
			}
		});
	}

	// Universal Share Link and Image
	public static void universalShareLink(final String message, final String contentUrl, final String imagePath) {
		Cfg.sharedActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					
					String newImagePath;
					try {
						// Copies the image to screenshot.png in the external cache, overwriting
						// any earlier copy; any failure, such as an empty or missing imagePath,
						// sets the path to "" and falls back to a text share.
						newImagePath = Cfg.sharedActivity().getExternalCacheDir()+"/screenshot.png";
						try (FileInputStream inStream = new FileInputStream(imagePath);
								FileOutputStream outStream = new FileOutputStream(newImagePath)) {
							FileChannel inChannel = inStream.getChannel();
							FileChannel outChannel = outStream.getChannel();
							inChannel.transferTo(0, inChannel.size(), outChannel);
						}
					}
					catch (Exception e) { newImagePath = ""; }
				
				
      					Intent shareIntent = new Intent(Intent.ACTION_SEND);
      					
      					// Priority is image with message as text, then URL with message as
      					// subject, then message alone; for example, a failed copy with contentUrl
      					// set gives text/plain with the URL as the body.
      					if (!newImagePath.equals("")) {
	      					shareIntent.setType("image/*");
	      					shareIntent.putExtra(Intent.EXTRA_TEXT, message);
    						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(newImagePath)));
    					}
    					else if (!contentUrl.equals("")) {
		  					shareIntent.setType("text/plain");
		  					shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
      					shareIntent.putExtra(Intent.EXTRA_TEXT, contentUrl);
      				}
      				else {
	  						shareIntent.setType("text/plain");
	  						shareIntent.putExtra(Intent.EXTRA_TEXT, message);
      				}
    					// The chooser wrapper always shows the app picker titled "Share".
    					Cfg.sharedActivity().startActivity(Intent.createChooser(shareIntent, "Share"));
     			} catch (Exception ex) {}
			}
		});
	}

}
