package com.ibm.atlas.displaymanager;

/**
 * What a display request asks for: the area to show, a text describing the request, the calling
 * user and, for the evacuation view, a mode selector.
 */
public class RequestParameters {

	private final int areaId;
	private final String requestDescriptor;
	private final String caller;
	private final String modeSelector;

	/**
	 * @param modeSelector null for the normal view
	 * @param caller null when the user is not known
	 */
	public RequestParameters(int areaId, String requestDescriptor, String caller, String modeSelector) {
		this.areaId = areaId;
		this.requestDescriptor = requestDescriptor;
		this.caller = caller;
		this.modeSelector = modeSelector;
	}

	public int getAreaId() {
		return areaId;
	}

	public String getRequestDescriptor() {
		return requestDescriptor;
	}

	public String getCaller() {
		return caller;
	}

	public String getModeSelector() {
		return modeSelector;
	}
}
