/*
 * Receives billing outcomes: loading notices, text messages such as the "init_complete" signal or
 * error text, and the type, JSON and signature of a completed purchase.
 */
package com.zenneto.mosaiccamera.free;

public interface PurchaseCallback {
	
	public void startLoading2();
	public void sendMessage2(String  strMessage);
	public void complete2(String  itemType, String  jsonPurchaseInfo,String signature);

}
