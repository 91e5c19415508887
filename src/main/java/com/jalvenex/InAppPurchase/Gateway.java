/*
 * Entry points called from native code, each wrapping a Core call in a FutureTask posted to the
 * activity's UI thread while the caller blocks on get() for the result. Results are strings: ""
 * for startSession, "YES" or "NO", a price or "", and "SUCCESS" or "FAILED". Any exception,
 * including a null activity before onCreate, gives that default value. The two native methods
 * carry purchase outcomes from Java back to native code.
 */
package com.jalvenex.InAppPurchase;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Gateway
{
	// Java to C++
	protected static native void notifyPurchaseDidSuccessComplete();
	protected static native void notifyPurchaseDidFailed();
	
	
	// C++ to Java
	public static String startSession(final String productIds) 
	{
		try {
			final FutureTask<String> syncTask = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					Core.startSession(productIds);
					return "";
			}});
			
			// runOnUiThread runs the task at once if the caller is already on the UI thread;
			// otherwise get() waits until the UI thread has run it.
			Core.activity().runOnUiThread(syncTask);
			// Wait for the UI thread to run the task
			return syncTask.get();
		} catch(ExecutionException e) {}
		catch(InterruptedException e) {}
		catch(Exception e) {}
		
		return "";
	}
	
	/**
	 * The argument is not used.
	 */
	public static String isProductsAvailable(final String emptyString) 
	{
		try {
			final FutureTask<String> syncTask = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					return (Core.isProductsAvailable()) ? "YES" : "NO";
			}});
			
			Core.activity().runOnUiThread(syncTask);
			// Wait for the UI thread to run the task
			return syncTask.get();
		} catch(ExecutionException e) {}
		catch(InterruptedException e) {}
		catch(Exception e) {}
		
		return "NO";
	}
	
	public static String getProductPrice(final String productId) 
	{
		try {
			final FutureTask<String> syncTask = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					return Core.getProductPrice(productId);
			}});
			
			Core.activity().runOnUiThread(syncTask);
			// Wait for the UI thread to run the task
			return syncTask.get();
		} catch(ExecutionException e) {}
		catch(InterruptedException e) {}
		catch(Exception e) {}
		
		return "";
	}
	
	
	
	
	public static String payForProduct(final String productId) 
	{
		try {
			final FutureTask<String> syncTask = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					// "SUCCESS" only means the purchase flow was started.
					return (Core.launchPurchaseFlow(productId)) ? "SUCCESS" : "FAILED";
			}});
			
			Core.activity().runOnUiThread(syncTask);
			// Wait for the UI thread to run the task
			return syncTask.get();
		} catch(ExecutionException e) {}
		catch(InterruptedException e) {}
		catch(Exception e) {}
		
		return "FAILED";
	}
	
}
