// Stand-in for Baidu's location options: it only keeps the values set.
package com.baidu.location;

public class LocationClientOption {
	public boolean openGps, disableCache;
	public String prodName, serviceName, coorType;
	public int scanSpan;

	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setProdName(String prodName) { this.prodName = prodName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void disableCache(boolean disableCache) { this.disableCache = disableCache; }
}
